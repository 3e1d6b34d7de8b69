/*
 * Formats times as text. It gives the current date as dd/MM/yyyy and the current clock time in a
 * 12-hour form with a marker. It also turns fractional hour counts such as 23.5 into 24-hour or
 * 12-hour clock strings. Both converters add half a minute and wrap the hour into [0, 24) through
 * fixhour before splitting hours from minutes.
 */
package common_utils.datetime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class API_DateTime {
	
	public static String layNgay(){
		Calendar c = Calendar.getInstance();
		
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy",java.util.Locale.getDefault());
		String formattedDate = df.format(c.getTime());
		
		return formattedDate;
	}
	
	public static String layGioPhut(){
		Calendar c = Calendar.getInstance();
		// "hh" yields hours 01–12 and "a" the locale's am/pm marker, so the output depends on the
		// device's default locale.
		SimpleDateFormat df = new SimpleDateFormat("hh:mm a",java.util.Locale.getDefault());
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}
	
	/**
	 * <pre>
	 * convert 25 hours => 1 hours
	 * convert -1 hours => 23 hours
	 * convert 24 hours => 0 hours
	 * </pre>
	 */
	private static double fixhour(double time) {
		// Subtracting whole days wraps any hour value: 25 gives 25 − 1·24 = 1, and −1 gives −1 −
		// (−1)·24 = 23.
		double newtime = time - Math.floor(time / 24) * 24;
		if (newtime < 0) {
			newtime += 24;
		}
		return newtime;
	}
	
	
	/** convert from time double (ex: 23.5h = 23h30) to string 24h format*/
	public static String getTime24StringFromTimeDouble(double time) {
		// Adding 1/120 hour (half a minute) before flooring rounds to the nearest minute. For
		// example, 8.9999 becomes about 9.0082, giving 9 and 0 minutes, so "09:00" rather than
		// "08:59".
		double giophut = fixhour(time + (1.0 / 120));
		int gio = (int) Math.floor(giophut);
		double phut = Math.floor((giophut - gio) * 60);
		String timeStr = "";
		// Each part below 10 gets a leading zero, and Math.round turns the minute into a long so
		// no ".0" appears. For example, 9.25 gives 9 and floor(0.2583·60) = 15, so "09:15".
		if (gio >= 0 && gio <= 9 && phut >= 0 && phut <= 9) {
			timeStr = "0" + gio + ":" + "0" + Math.round(phut);
		} else if (gio >= 0 && gio <= 9) {
			timeStr = "0" + gio + ":" + Math.round(phut);
		} else if (phut >= 0 && phut <= 9) {
			timeStr = gio + ":" + "0" + Math.round(phut);
		} else {
			timeStr = gio + ":" + Math.round(phut);
		}
		return timeStr;
	}
	
	/** convert from time double (ex: 23.5h = 23h30) to string 12h format*/
	public static String getTime12StringFromTimeDouble(double time , boolean kemHienthiAmpm) {
		double giophut = fixhour(time + (1.0 / 120));
		int gio = (int) Math.floor(giophut);
		double phut = Math.floor((giophut - gio) * 60);
		String timeStr = "";
		
		// check buoi
		String buoi;
		// The marker is decided from the 24-hour value, before gio is mapped onto the 12-hour
		// clock below.
		if(gio>=12){
			buoi = "pm";
		}else{
			buoi = "am";
		}
		
		// Maps 0–23 onto 1–12: 0 gives (11 % 12) + 1 = 12, 12 gives 12, and 13 gives (24 % 12) + 1
		// = 1. After this step gio is never 0.
		gio = ((gio+12-1)%12)+1;
		
		// set time string
		if (kemHienthiAmpm && gio >= 0 && gio <= 9 && phut >= 0 && phut <= 9) {
			timeStr = "0" + gio + ":" + "0" + Math.round(phut) + " " + buoi;
		} else if (kemHienthiAmpm && gio >= 0 && gio <= 9) {
			timeStr = "0" + gio + ":" + Math.round(phut) + " " + buoi;
		} else if (kemHienthiAmpm && phut >= 0 && phut <= 9) {
			timeStr = gio + ":" + "0" + Math.round(phut) + " " + buoi;
		} else if (kemHienthiAmpm) {
			timeStr = gio + ":" + Math.round(phut) + " " + buoi;
		} // no ampm
		else if (gio >= 0 && gio <= 9 && phut >= 0 && phut <= 9) {
			timeStr = "0" + gio + ":" + "0" + Math.round(phut);
		} else if (gio >= 0 && gio <= 9) {
			timeStr = "0" + gio + ":" + Math.round(phut);
		} else if (phut >= 0 && phut <= 9) {
			timeStr = gio + ":" + "0" + Math.round(phut);
		} else {
			timeStr = gio + ":" + Math.round(phut);
		}
		return timeStr;
	}
	
	

}
