package zaltaFen;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public class API_ParseHienthiDouble {
	public static String getTextHienthiForEditFromDouble(double number){
		DecimalFormat df = new DecimalFormat("#.##");
		String afterSplitStr = df.format(number);
		
		return afterSplitStr;
	}
	
	
	/**
	 * Formats to at most 2 decimals and groups the integer part in threes, using the opposite of
	 * the locale's decimal mark. Example with "." as the mark: 1234567.891 gives "1,234,567.89".
	 */
	public static String getTextHienthiFromDouble(double number){
		DecimalFormat df = new DecimalFormat("#.##");
		String afterSplitStr = df.format(number);
		
		// xem kí tự ngăn cách số thập phân hệ thống nên được dùng là dấu "." hay "," 
		String kituNgancach = ",";
		if (getKituNgancach_phay_cham_fromDefaultLocale().contains(","))
		{
			kituNgancach = ".";
		}
		
		// Splits on either mark, so the first token is the integer digits, including any minus
		// sign.
		StringTokenizer tokens = new StringTokenizer(afterSplitStr.replace(",", "|").replace(".", "|"), "|");
		String firstToken_of_afterSplitStr = tokens.nextToken(); // value string chưa có dấu ngăn cách "," 
		
		String resultStr= new String();
		
		char[] charArray = firstToken_of_afterSplitStr.toCharArray();
		
		// lần lượt add từng ký tự vào
		ArrayList<String> arrChars = new ArrayList<>();
		for (int i = charArray.length -1; i >=0;  i--) // add đảo...
		{
			arrChars.add("" + charArray[i]);
		}
		
		ArrayList<String> reversedArr = new ArrayList<>();
		// add 1 dấu ngắt cách mỗi 3 ký tự
		int i = 0;
	    while(i < arrChars.size()){   
	    	reversedArr.add(arrChars.get(i));
	        i++;
	        
	        // The minus sign counts as a digit here, so -123 would become "-,123"; the replace
	        // below removes that mark.
	        if(i % 3 == 0 && i != arrChars.size()){
	        	reversedArr.add(kituNgancach);
	        }
	       
	    }
	    
	    // add từ sau ra trước...
	    for (i = reversedArr.size() - 1; i>=0;  i--)
	    {
	    	resultStr = resultStr + reversedArr.get(i);
	    }
	    	    
		
		// cuối cùng là add thêm phần thập phân vào
		resultStr = afterSplitStr.replace(firstToken_of_afterSplitStr, resultStr);
		
		resultStr = resultStr.replace("-" + kituNgancach, "-");
		
		return resultStr;
	

	}

	
	/**
	 * Parses using the default locale's grouping and decimal marks. Unparseable text gives NaN.
	 */
	public static double getDoubleValueFromInputText(String text){ // assume locale hiện tại va 'text' giống nhau
		NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        Number number = Double.NaN;
        try {
            number = format.parse(text);
            
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return number.doubleValue();
    	
	}
	
	/**
	 * Finds the locale's decimal mark by formatting 1.5 and checking the result.
	 */
	public static String getKituNgancach_phay_cham_fromDefaultLocale(){
		DecimalFormat df = new DecimalFormat("#.##");
		String afterSplitStr = df.format(1.5);
		if (afterSplitStr.contains("."))
			return ".";
		else return ",";
	}
	
}
