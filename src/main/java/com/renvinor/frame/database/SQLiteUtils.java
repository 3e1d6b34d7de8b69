/*
 * String helpers for building SQL text: a quote-balance check used by BaseDb.rawQuery, quote
 * doubling and removal of listed characters, plus table name constants.
 */
package com.renvinor.frame.database;

public class SQLiteUtils {

	public static String DbYeuThich = "yeuthich";
	public static String TABLE_Yeuthich = "yeuthich1";
	public static String TABLE_Record = "record";

	/**
	 * check that the query has balanced single quotes
	 */
	public static boolean isInputRawQueryValidated(String sql) {
		// Example: "name='a'" has two quotes and passes; "O'Neil" has one and fails.
		int sumToCheck = 0;
		for (char ch : sql.toCharArray()) {
			if (ch == '\'') {
				sumToCheck++;
			}
		}
		return (sumToCheck % 2) == 0;
	}

	/**
	 * formation input string for query, SHOULD test carefully
	 */
	static String blockCharacterSet = "~#^|&+$%*!@/()\"':;?{}[]=!$^;?×÷<>{}€£¥₩%~`¤♡♥|《》¡¿°•○●□■◇◆♧♣▲▼▶◀↑↓←→☆★▪:);):(:(";

	/**
	 * Doubles each single quote, e.g. O'Neil becomes O''Neil; text without quotes is returned as
	 * is.
	 */
	public static String formatInputSQL(String input) {
		if (!input.contains("'")) {
			return input;
		}
		String result = new String();
		char[] input_char = input.toCharArray();
		for (char ch : input_char) {
			if (ch == '\'') {
				result += "'";
			}
			result += ch;

		}
		return result;
	}

	/**
	 * Drops every character found in blockCharacterSet, e.g. "a(b)" becomes "ab"; null gives an
	 * empty string.
	 */
	public static String formatInputSQL_RemoveBlockCharacters(String input) {
		if (input == null) {
			return new String();
		}
		String result = new String();
		char[] input_char = input.toCharArray();
		for (char ch : input_char) {
			if (!blockCharacterSet.contains("" + ch)) {
				result += ch;
			}
		}
		return result;
	}

}
