package com.telvadex.chinesechess.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.telvadex.chinesechess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	private MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		looper.idle();
		return a;
	}

	private Intent tap(MainActivity a, int id) {
		a.findViewById(id).performClick();
		looper.idle();
		return shadowOf(a).getNextStartedActivity();
	}

	private void handle(MainActivity a, String action, String scheme, String type, String pkg) {
		IntentFilter f = new IntentFilter(action);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null) f.addDataScheme(scheme);
		try {
			if (type != null) f.addDataType(type);
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		ComponentName c = new ComponentName(pkg, pkg + ".A");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, f);
	}

	@Test
	public void homeButtonsDoTheirJobs() {
		MainActivity a = start();
		assertEquals(Uri.parse("market://details?id=com.telvadex.chinesechess"), tap(a, R.id.rate).getData());

		handle(a, Intent.ACTION_SENDTO, "mailto", null, "com.mail");
		Intent mail = tap(a, R.id.feedback);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertTrue(((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("App version: 1.0"));

		assertEquals(null, tap(a, R.id.share_facebook));
		assertEquals("Không tìm thấy ứng dụng Faceook.", ShadowToast.getTextOfLatestToast());
		handle(a, Intent.ACTION_SEND, null, "text/plain", "com.facebook.katana");
		Intent share = tap(a, R.id.share_facebook);
		assertEquals("com.facebook.katana", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

		Intent pdf = tap(a, R.id.btnHuongDan);
		File copy = new File(a.getExternalFilesDir(null), "hdChoiGame.pdf");
		assertTrue(copy.length() > 0);
		assertEquals(Uri.fromFile(copy), pdf.getData());
		assertEquals("application/pdf", pdf.getType());
		shadowOf(a.getApplication()).checkActivities(true);
		assertEquals(null, tap(a, R.id.btnHuongDan));
		assertEquals("You have not installed pdf reader in your device yet.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(a.getApplication()).checkActivities(false);

		assertEquals(SettingsActivity.class.getName(), tap(a, R.id.btnCatDat).getComponent().getClassName());

		a.onBackPressed();
		looper.idleFor(Duration.ofSeconds(3));
		a.onBackPressed();
		assertFalse(a.isFinishing());
		looper.idleFor(Duration.ofSeconds(1));
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
