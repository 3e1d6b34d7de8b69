package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: the
 * library's screens only use what Activity already has.
 */
public class AppCompatActivity extends Activity {
}
