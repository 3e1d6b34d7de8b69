/*
 * Holds three public static string settings; they are not final, so any code can reassign them at
 * runtime.
 */
package common_utils;

public class Common {

    public static String KEY_GA = "YOUR_GA_TRACKING_ID";
    public static String AD_MANHINH_PHONE = "YOUR_AD_UNIT_ID_PHONE";
    public static String AD_UNIT_ID_TABLET = "YOUR_AD_UNIT_ID_TABLET";
}
