package com.telvadex.chinesechess.objects;

/**
 * One spinner row: an icon (-1 for none), its text and an optional second line.
 */
public class SpinnerObject {
	/**
	 * -1 means no icon; sString may be absent for one-line rows.
	 */
	private int iconRes;
	private String pString;
	private String sString;

	public SpinnerObject(int iconRes, String pString, String sString) {
		this.iconRes = iconRes;
		this.pString = pString;
		this.sString = sString;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getpString() {
		return pString;
	}

	public String getsString() {
		return sString;
	}
}
