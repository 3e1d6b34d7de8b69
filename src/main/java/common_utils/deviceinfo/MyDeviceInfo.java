/*
 * Builds a three-line text summary of the device maker and model, the Android release and API
 * level, and the app's version name and code, read from the package manager.
 */
package common_utils.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class MyDeviceInfo {

    /**
     * Device model, Android version and app version, one per line, for the feedback mail.
     */
    public static String getAllDeviceInfo(Context context) {
        // Kept when the package manager cannot find this app's own package, so the summary still
        // has all three lines.
        String appVersion = "unknown";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nApp version: " + appVersion;
    }
}
