/*
 * Wires a view so that a click plays the shared click effect and then runs the given activity's
 * back navigation.
 */
package common_activity;

import android.app.Activity;
import android.view.View;

import common_utils.MyEffect;

public class ActivityUtils {

    public static void listenOnToolbarBackPressed(View rootView, final Activity ac) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                ac.onBackPressed();
            }
        });
    }
}
