/*
 * Gives a view brief tap feedback by dropping it to half opacity and restoring full opacity 200 ms
 * later.
 */
package common_utils;

import android.os.Handler;
import android.view.View;

public class MyEffect {

    public static void playClickedEffect(final View myView) {
        myView.setAlpha(0.5f);
        // new Handler() binds to the calling thread's Looper, so callers need a thread that has
        // one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myView.setAlpha(1.0f);
            }
        }, 200);
    }
}
