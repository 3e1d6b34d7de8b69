/*
 * Checks many small helpers with Robolectric. The first test covers unit conversion at a fixed
 * density, time-of-day and duration strings, number display and parsing, LinkedHashMap lookups and
 * resource-id lookup. The second covers the toast gravity, a font from assets and the toolbar back
 * handler with its brief dim. It also covers MediaPlayer checks and release, the write-storage
 * permission, network detection, and running an AsyncTask with given params.
 */
package common_utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import android_sdk23.MyCheckPermission;
import common_activity.ActivityUtils;
import common_utils.datetime.API_DateTime;
import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.asynctask.TaskParams;
import com.telvadex.chinesechess.R;
import zaltaFen.API_LinkHashMap;
import zaltaFen.API_ParseHienthiDouble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void formatting() {
		// xxhdpi has a density factor of 3, so 10 dp is 30 px and back.
		RuntimeEnvironment.setQualifiers("+xxhdpi");
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(30, Convert.convertDpToPixel(10, ac), 0);
		assertEquals(10, Convert.convertPixelsToDp(30, ac), 0);
		// 9.999 hours is 9 h 59.94 min, which rounds up to "10:00".
		assertEquals("10:00", Convert.getTime24StringFromTimeDouble(9.999));
		assertEquals("12:30 am", Convert.getTime12StringFromTimeDouble(0.5, true));
		// 3725000 ms gives "- 01:02:05"; under an hour, 65000 ms drops the hour part and gives "-
		// 01:05".
		assertEquals("- 01:02:05", Convert.getTimeTroiFromMillis(3725000));
		assertEquals("- 01:05", Convert.getTimeTroiFromMillis(65000));
		// A negative time wraps past midnight: 24 - 0.917 = 23.083 h, and 0.083 h is 4.98 min,
		// which rounds to 05.
		assertEquals("23:05", API_DateTime.getTime24StringFromTimeDouble(-0.917));
		// With the flag false, 13.5 is shown on a 12-hour clock as "01:30" with no am or pm
		// suffix.
		assertEquals("01:30", API_DateTime.getTime12StringFromTimeDouble(13.5, false));
		assertTrue(API_DateTime.layNgay().matches("\\d\\d/\\d\\d/\\d{4}"));
		// Grouping commas and at most two decimals are used; a whole number shows no decimal part.
		assertEquals("-1,234,567.89", API_ParseHienthiDouble.getTextHienthiFromDouble(-1234567.891));
		assertEquals("-123,456", API_ParseHienthiDouble.getTextHienthiFromDouble(-123456));
		assertEquals(1234.5, API_ParseHienthiDouble.getDoubleValueFromInputText("1,234.5"), 0);
		// Grouped input parses as a number, and unparsable text gives NaN rather than an
		// exception.
		assertTrue(Double.isNaN(API_ParseHienthiDouble.getDoubleValueFromInputText("abc")));
		LinkedHashMap<Integer, String> m = new LinkedHashMap<>();
		m.put(5, "a");
		m.put(9, "b");
		assertEquals(9, API_LinkHashMap.getKeyFromValue("b", m));
		// Position 1 in insertion order is the second key, 9.
		assertEquals(9, API_LinkHashMap.getKeyFromHashmapItemPosition(1, m));
		assertEquals(R.drawable.play_icon, ResourceUtils.getResIdFromName("play_icon", "drawable", ac));
	}

	@Test
	public void smallHelpers() throws Exception {
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		ToastUtils.showLongToast("Saved", ac);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		TextView tv = new TextView(ac);
		FontUtils.setTextViewFont(ac, tv, "fonts/HelveticaNeueBold.ttf");
		assertEquals("fonts/HelveticaNeueBold.ttf", shadowOf(tv.getTypeface()).getFontDescription().getFamilyName());
		View v = new View(ac);
		ActivityUtils.listenOnToolbarBackPressed(v, ac);
		v.performClick();
		// The click dims the view to half alpha, restores it after 200 ms and finishes the
		// activity.
		assertEquals(0.5f, v.getAlpha(), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1f, v.getAlpha(), 0);
		assertTrue(ac.isFinishing());

		MediaPlayer mp = new MediaPlayer();
		shadowOf(mp).setState(ShadowMediaPlayer.State.STARTED);
		// A STARTED player counts as playing; release moves it to END, and a null player is
		// reported as not playing.
		assertTrue(MyAndroidMPUtils.isPlaying(mp));
		MyAndroidMPUtils.releaseMediaPlayer(mp);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertFalse(MyAndroidMPUtils.isPlaying(null));

		// The permission starts ungranted and is reported once the application grants it.
		assertFalse(MyCheckPermission.isWriteExternalStorageEnable(ac));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(MyCheckPermission.isWriteExternalStorageEnable(ac));

		assertTrue(CheckInternet.isNetworkAvailable(ac));
		shadowOf(ac.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// The default shadow network counts as available, and clearing the active network makes
		// the check fail.
		assertFalse(CheckInternet.isNetworkAvailable(ac));

		TaskParams given = new TaskParams();
		AsyncTask<TaskParams, Void, Boolean> task = new AsyncTask<TaskParams, Void, Boolean>() {
			protected Boolean doInBackground(TaskParams... p) {
				return p[0] == given;
			}
		};
		AsyncTaskUtils.exeTask(given, task);
		// get() blocks until the task finishes; true means doInBackground received the very
		// TaskParams instance that was passed to exeTask.
		assertTrue(task.get());
	}
}
