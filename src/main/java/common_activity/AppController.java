package common_activity;

import android.util.Log;

/**
 * Page and action tracking. The analytics service is not part of this build, so each event is
 * written to the log.
 */
public class AppController {

    public static void sendAnalyticMoTrang(String page) {
        // This only logs, at info level; nothing is returned.
        Log.i("AppController", "open page: " + page);
    }

    public static void sendAnalyticTrongTrang(String action) {
        Log.i("AppController", "action: " + action);
    }
}
