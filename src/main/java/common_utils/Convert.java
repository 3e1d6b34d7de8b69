/*
 * Converts between dp and pixels using the screen density, and turns numbers into time text. A
 * fractional hour-of-day becomes a 24-hour or 12-hour clock string, and a millisecond duration
 * becomes a countdown text prefixed with "- ". Both clock formatters add half a minute and then
 * wrap the value into [0, 24) through fixhour, so that minutes round to the nearest value instead
 * of being cut off and times near midnight roll over to 00:00.
 */
package common_utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class Convert {

    //convert from dp to pixel
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The scale factor is densityDpi over the 160 dpi baseline; e.g. 10 dp on a 320 dpi screen
        // gives 10 * 2 = 20 px.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    //convert from pixel to dp
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // This is the inverse of convertDpToPixel; e.g. 20 px on a 480 dpi screen gives 20 / 3 ≈
        // 6.67 dp.
        float dp = px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    // truyền bất cứ số nguyên hay thực nào đi vào thì chỉ ra số trong khoảng từ 0 cho đến 24
    private static double fixhour(double hour) {
        // Removes whole days, including for negative input; e.g. 26.5 gives 2.5, and -1.0 gives -1
        // + 24 = 23.
        hour = hour - 24.0 * (Math.floor(hour / 24.0));
        hour = hour < 0 ? hour + 24 : hour;
        return hour;
    }

    //string 24h from time double
    public static String getTime24StringFromTimeDouble(double time) {
        String str = "";
        // Adding 1/120 of an hour (half a minute) turns the floor below into rounding; e.g. 9.995
        // h is 9:59.7, plus 0.5 min gives 10:00; 23.995 wraps through fixhour to 00:00.
        double wrappedTime = Convert.fixhour(time + 1 / (double) 120);
        int hours = (int) Math.floor(wrappedTime);
        double minute = Math.floor((wrappedTime - hours) * 60);

        // minute is already a whole number, so Math.round only converts it to a long and avoids a
        // trailing ".0"; each branch pads whichever of hours or minutes has one digit.
        if ((hours >= 0 && hours <= 9) && (minute >= 0 && minute <= 9)) {
            str = "0" + hours + ":" + "0" + Math.round(minute);
        } else if (hours >= 0 && hours <= 9) {
            str = "0" + hours + ":" + Math.round(minute);
        } else if (minute >= 0 && minute <= 9) {
            str = hours + ":" + "0" + Math.round(minute);
        } else {
            str = hours + ":" + Math.round(minute);
        }
        return str;
    }

    // string 12h from time double
    public static String getTime12StringFromTimeDouble(double time, boolean withAmPm) {
        String str = "";
        double wrappedTime = Convert.fixhour(time + 1 / (double) 120);
        int hours = (int) Math.floor(wrappedTime);
        double minute = Math.floor((wrappedTime - hours) * 60);
        String hoursM = "am";
        if (hours >= 12) hoursM = "pm";
        // Maps 0..23 onto 1..12: 0 gives (11 % 12) + 1 = 12, 12 gives 12, 13 gives 1.
        hours = ((hours + 12 - 1) % 12) + 1;
        // The flag only controls whether the am/pm suffix is added; hours are zero-padded either
        // way.
        if (withAmPm) {
            if ((hours >= 0 && hours <= 9) && (minute >= 0 && minute <= 9)) {
                str = "0" + hours + ":" + "0" + Math.round(minute) + " " + hoursM;
            } else if (hours >= 0 && hours <= 9) {
                str = "0" + hours + ":" + Math.round(minute) + " " + hoursM;
            } else if (minute >= 0 && minute <= 9) {
                str = hours + ":" + "0" + Math.round(minute) + " " + hoursM;
            } else {
                str = hours + ":" + Math.round(minute) + " " + hoursM;
            }
        } else {
            if ((hours >= 0 && hours <= 9) && (minute >= 0 && minute <= 9)) {
                str = "0" + hours + ":" + "0" + Math.round(minute);
            } else if (hours >= 0 && hours <= 9) {
                str = "0" + hours + ":" + Math.round(minute);
            } else if (minute >= 0 && minute <= 9) {
                str = hours + ":" + "0" + Math.round(minute);
            } else {
                str = hours + ":" + Math.round(minute);
            }
        }

        return str;
    }

    //get time như "- 01:20"
    public static String getTimeTroiFromMillis(long millis) {
        // Zero or negative durations return "00:00" with no "- " prefix, unlike every other
        // result.
        if (millis <= 0) return "00:00";

        String durationText = new String();

        // Splits the duration into hours, remaining minutes and seconds, and drops leftover
        // milliseconds. E.g. 3,725,000 ms gives 1 h, 2 min, 5 s and "- 01:02:05". 125,000 ms gives
        // "- 02:05", because the hours part appears only when it is above zero.
        int hours = (int) (millis / (1000 * 60 * 60));
        long minutesInMillis = millis % (1000 * 60 * 60);
        int minutes = (int) minutesInMillis / (1000 * 60);

        long secondsInMillis = minutesInMillis % (1000 * 60);
        int seconds = (int) secondsInMillis / (1000);


        if (hours > 0) {
            if (hours < 10) durationText = "- 0" +
                    hours + ":";
            else durationText = "- " +
                    hours + ":";
        } else {
            durationText = "- ";
        }

        if (minutes < 10) {
            durationText += "0" + minutes;
        } else {
            durationText += minutes + "";
        }

        if (seconds < 10) {
            durationText += ":" + "0" + seconds;
        } else {
            durationText += ":" + seconds + "";
        }

        return durationText;
    }
}
