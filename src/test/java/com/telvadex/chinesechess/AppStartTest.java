package com.telvadex.chinesechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way Android does: the manifest's launcher activity, whose window is saved
 * as a PNG to the file the system property "screenshot" names (target/screenshot.png by default).
 * The system property "tap" names view ids (comma-separated) tapped in order before the shot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherActivityStartsAndShowsHome() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // AsyncTasks (the saved game's read, the engine's start) run at once on the main thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The launcher is resolved from the manifest, so renaming that activity needs no change
        // here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs what was posted to the main thread during start-up before the home view is checked.
        shadowOf(Looper.getMainLooper()).idle();

        View home = activity.findViewById(R.id.currentView);
        assertEquals(View.VISIBLE, home.getVisibility());
        // An unset or empty property splits to one empty name, which is skipped.
        for (String name : System.getProperty("tap", "").split(",")) {
            if (name.isEmpty())
                continue;
            // An unknown name gives id 0, no view matches, and the click throws.
            View view = activity.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
            // performClick returns false when the view has no click listener, which fails the test
            // with the view's name.
            assertTrue(name, view.performClick());
            // past the 500 ms slide-in that starts the engine task
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        View root = activity.getWindow().getDecorView();
        // The decor view was laid out by setup(). NATIVE graphics mode makes the draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/screenshot.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
