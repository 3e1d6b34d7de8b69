/*
 * Robolectric tests of MainActivity's home buttons, back handling and saved-game menu. Helpers tap
 * a view and return the next started Intent. They register dummy activities with intent filters so
 * that resolution finds a target. They also read which of four panels are visible as a string of
 * 1s and 0s. Each test follows visible panels and database rows step by step, so every assertion
 * depends on the taps and saves before it.
 */
package com.telvadex.chinesechess.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.databases.MyDatabase;
import com.telvivo.chess.AIEngine;
import com.telvivo.chess.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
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
		// Null when the tap started no activity, which the share and pdf checks rely on.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Registers a dummy activity in package pkg with one filter, so that queries for this action,
	 * scheme or MIME type find a match.
	 */
	private void handle(MainActivity a, String action, String scheme, String type, String pkg) throws Exception {
		IntentFilter f = new IntentFilter(action);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null) f.addDataScheme(scheme);
		if (type != null) f.addDataType(type);
		ComponentName c = new ComponentName(pkg, pkg + ".A");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, f);
	}

	@Test
	public void homeButtonsDoTheirJobs() throws Exception {
		MainActivity a = start();
		assertEquals(Uri.parse("market://details?id=com.telvadex.chinesechess"), tap(a, R.id.rate).getData());

		handle(a, Intent.ACTION_SENDTO, "mailto", null, "com.mail");
		Intent mail = tap(a, R.id.feedback);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		// The chooser wraps the mail Intent, whose text carries the MyDeviceInfo summary,
		// including the app version line.
		assertTrue(((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("App version: 1.0"));

		// Before any share target is registered nothing starts, and a toast is shown instead.
		assertEquals(null, tap(a, R.id.share_facebook));
		assertEquals("Không tìm thấy ứng dụng Faceook.", ShadowToast.getTextOfLatestToast());
		handle(a, Intent.ACTION_SEND, null, "text/plain", "com.facebook.katana");
		Intent share = tap(a, R.id.share_facebook);
		assertEquals("com.facebook.katana", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

		Intent pdf = tap(a, R.id.btnHuongDan);
		// The guide is expected to be copied into app-specific external storage first and opened
		// from there as a file Uri.
		File copy = new File(a.getExternalFilesDir(null), "hdChoiGame.pdf");
		assertTrue(copy.length() > 0);
		assertEquals(Uri.fromFile(copy), pdf.getData());
		assertEquals("application/pdf", pdf.getType());
		// With checkActivities on, startActivity fails when nothing resolves, so the pdf tap
		// starts nothing and shows a dialog. It is switched off again for the later taps.
		shadowOf(a.getApplication()).checkActivities(true);
		assertEquals(null, tap(a, R.id.btnHuongDan));
		assertEquals("You have not installed pdf reader in your device yet.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(a.getApplication()).checkActivities(false);

		assertEquals(SettingsActivity.class.getName(), tap(a, R.id.btnCatDat).getComponent().getClassName());

		a.onBackPressed();
		looper.idleFor(Duration.ofSeconds(3));
		// A second press 3 s after the first does not finish, but the next press 1 s later does.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		looper.idleFor(Duration.ofSeconds(1));
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// destroyed without being closed, as on rotation: its network poll stops
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity gone = c.get();
		c.recreate();
		assertFalse(gone.h.hasCallbacks(gone.rNetworkHienthiQcBanner));
	}

	private String dialog(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Button 0 reads the message without pressing anything; the idle lets a pressed button's
		// follow-up run first.
		if (button != 0) d.getButton(button).performClick();
		looper.idleFor(Duration.ofSeconds(1));
		return shadowOf(d).getMessage().toString();
	}

	private void save(MainActivity a, String name) {
		((EditText) a.findViewById(R.id.layout_save_game_et)).setText(name);
		tap(a, R.id.btn_save_game);
	}

	private String shown(MainActivity a) {
		String s = "";
		for (int id : new int[]{R.id.gameLayout, R.id.settingLayout, R.id.saveGameLayout, R.id.listSaveGameLayout})
			s += a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		return s;
	}

	private String rows(MainActivity a) {
		ListView list = a.findViewById(R.id.listSaveGame);
		String s = "";
		for (int i = 0; i < list.getChildCount(); i++)
			s += ((TextView) list.getChildAt(i).findViewById(R.id.item_save_game_tv_name)).getText()
					+ (list.getChildAt(i).findViewById(R.id.item_save_game_btn_delete).getVisibility() == View.VISIBLE ? "x" : "") + ";";
		return s + new MyDatabase(a).getListGameObject().size();
	}

	@Test
	public void savedGamesFromTheGameMenu() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity a = start();
		a.goChoi2Nguoi(null);
		looper.idleFor(Duration.ofSeconds(1));
		Engine played = a.gameLayout.getEngine();
		// A move is added by hand so the saved game has content; at 814 it must come back
		// unchanged from the loaded game.
		played.getListMoves().add(new int[]{7, 7, 4, 7, 0});
		a.onSettings();
		tap(a, R.id.btn_luuvanco);
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals("1110", shown(a));
		// Saved under " first\tgame " but listed later as "first game". Saving "first game" again
		// fails, as does a blank name.
		save(a, " first\tgame ");
		assertEquals(a.getString(R.string.string_save_game_success), dialog(0));
		String fail = a.getString(R.string.string_save_game_fail);
		save(a, "first game");
		assertEquals(fail, dialog(0));
		save(a, " ");
		assertEquals(fail, dialog(0));
		// The move list is cleared, yet the "second" save still counts, as the list later shows
		// two rows.
		played.getListMoves().clear();
		save(a, "second");
		a.onBackPressed();
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals("1100", shown(a));

		tap(a, R.id.btn_xemlai);
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals("1001", shown(a));
		assertEquals("first gamex;secondx;2", rows(a));
		ListView list = a.findViewById(R.id.listSaveGame);
		// Tapping the first row loads that game, closes every panel but the game and restores its
		// move.
		list.performItemClick(list.getChildAt(0), 0, 0);
		looper.idleFor(Duration.ofSeconds(2));
		assertEquals("1000", shown(a));
		assertArrayEquals(new int[]{7, 7, 4, 7, 0}, a.gameLayout.getEngine().getListMoves().get(0));

		a.onSettings();
		looper.idleFor(Duration.ofSeconds(1));
		tap(a, R.id.btn_xemlai);
		// The edit button toggles the delete buttons off and, on the second tap, back on.
		tap(a, R.id.save_game_list_btn_edit);
		assertEquals("first game;second;2", rows(a));
		tap(a, R.id.save_game_list_btn_edit);
		assertEquals("first gamex;secondx;2", rows(a));
		// The file name is read before deleting so its removal can be checked; index 1 matches the
		// second row, "second".
		String file = new MyDatabase(a).getListGameObject().get(1).getFile_name();
		list.getChildAt(1).findViewById(R.id.item_save_game_btn_delete).performClick();
		dialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("first gamex;1", rows(a));
		assertFalse(new File(a.getFilesDir(), file).exists());
		file = new MyDatabase(a).getListGameObject().get(0).getFile_name();
		tap(a, R.id.save_game_list_btn_delete_all);
		// Cancel on delete-all keeps the row; OK then removes every row and the remaining game's
		// file.
		dialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("first gamex;1", rows(a));
		tap(a, R.id.save_game_list_btn_delete_all);
		dialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", rows(a));
		assertFalse(new File(a.getFilesDir(), file).exists());
		a.onBackPressed();
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals("1000", shown(a));

		a.onSettings();
		looper.idleFor(Duration.ofSeconds(1));
		tap(a, R.id.btn_thoat);
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals("1000", shown(a));
		a.onSettings();
		looper.idleFor(Duration.ofSeconds(1));
		a.onBackPressed();
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals("1000", shown(a));
		// Back from the bare game screen closes it, and current_path is expected in the files
		// directory afterwards.
		a.onBackPressed();
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals("0000", shown(a));
		assertTrue(new File(a.getFilesDir(), "current_path").exists());
	}

	@Test
	public void computerGameAfterASettingChangeStartsFresh() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity a = start();
		a.goChoi2Nguoi(null);
		looper.idleFor(Duration.ofSeconds(1));
		a.gameLayout.getEngine().getListMoves().add(new int[]{7, 7, 4, 7, 0});
		a.onBackPressed();
		looper.idleFor(Duration.ofSeconds(1));
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(a);
		// setting_change = 1 is expected to make the next computer game start with no moves, and
		// to be reset to 0.
		pref.edit().putInt("setting_change", 1).putInt("lv_co", 16).putInt("dt_co", 12).commit();
		a.goChoiVSMay(null);
		looper.idleFor(Duration.ofSeconds(1));
		Engine engine = a.gameLayout.getEngine();
		assertTrue(engine instanceof AIEngine && engine.isAIPlayer());
		assertEquals(0, engine.getListMoves().size());
		assertEquals(0, pref.getInt("setting_change", 1));
		// master level, 7 s, and the deep thinker's half second more
		Field seconds = AIEngine.class.getDeclaredField("searchSeconds");
		seconds.setAccessible(true);
		assertEquals(7.5f, seconds.getFloat(engine), 0);
	}
}
