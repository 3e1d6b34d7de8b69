/*
 * Drives the settings screen under Robolectric. Each test opens SettingsActivity through open,
 * which runs the full lifecycle and drains the main looper before any assertion. The tests check
 * how spinner rows render and which integer codes land in the default shared preferences. They
 * also check that a game with moves makes the rival and level spinners ask first, and cover the
 * info, close, back and online-mode paths. The saved-game test sets the static
 * ChessApplication.stateGame and puts it back to null at its end, so later tests start with no
 * game.
 */
package com.telvadex.chinesechess.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.application.ChessApplication;
import com.telvadex.chinesechess.objects.StateGame;
import com.telvivo.chess.PersonEngine;

import common_activity.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * The intent may be null, as in every call but the online-mode one. Idling the main looper
	 * lets work posted during setup run before the test reads any view.
	 */
	private SettingsActivity open(Intent intent) {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Renders one row fresh from the adapter and reports it as "resId text", with -1 when the
	 * row's image is GONE. For example, level row 3 hides its image and gives "-1 " plus its
	 * description. The text id differs by spinner: p_string for board and pieces, s_string for
	 * rival and level.
	 */
	private static String row(Spinner s, int position, int textId) {
		View v = s.getAdapter().getView(position, null, s);
		ImageView image = v.findViewById(R.id.image);
		return (image.getVisibility() == View.GONE ? -1 : shadowOf(image.getDrawable()).getCreatedFromResId())
				+ " " + ((TextView) v.findViewById(textId)).getText();
	}

	/**
	 * Idling after setSelection lets any posted selection callback run, so the preference it
	 * writes is readable by the next assertion.
	 */
	private static void choose(Spinner s, int position) {
		s.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void choicesAreStoredAsCodesAndShownOnReopen() {
		SettingsActivity a = open(null);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(a);
		Spinner board = a.findViewById(R.id.spBanco), pieces = a.findViewById(R.id.spQuanco);
		Spinner rival = a.findViewById(R.id.spDoithu), level = a.findViewById(R.id.spLevel);
		assertEquals(5, board.getCount());
		// Board row 2 shows the thumb_board3 drawable, so row positions and drawable names do not
		// line up one to one.
		assertEquals(R.drawable.thumb_board3 + " " + a.getString(R.string.string_bc_dongian), row(board, 2, R.id.p_string));
		assertEquals(R.drawable.qc_codai + " " + a.getString(R.string.string_qc_codai), row(pieces, 4, R.id.p_string));
		assertEquals(R.drawable.dbh + " " + a.getString(R.string.string_doithu_dbh_des), row(rival, 1, R.id.s_string));
		assertEquals("-1 " + a.getString(R.string.string_lv_master_des), row(level, 3, R.id.s_string));
		assertEquals(0, pref.getInt("setting_change", 0));

		choose(board, 2);
		choose(pieces, 4);
		choose(rival, 1);
		assertEquals(1, pref.getInt("setting_change", 0));
		// setting_change reads 1 after the first three choices. It is reset to 0 by hand so the
		// level choice alone can be seen setting it back to 1.
		pref.edit().putInt("setting_change", 0).commit();
		choose(level, 3);
		assertEquals(1, pref.getInt("setting_change", 0));
		((ToggleButton) a.findViewById(R.id.tbVolumn)).setChecked(false);
		// Positions are not stored as they are: board position 2 is saved as 3, pieces 4 as 10,
		// rival 1 as 12 and level 3 as 16. The sound toggle turned off stores 17 under "vl".
		assertEquals("3 10 12 16 17", pref.getInt("ban_co", 0) + " " + pref.getInt("quan_co", 0) + " "
				+ pref.getInt("dt_co", 0) + " " + pref.getInt("lv_co", 0) + " " + pref.getInt("vl", 0));

		// A new activity reading the same preferences maps each stored code back to its spinner
		// position and restores the unchecked toggle.
		a = open(null);
		assertEquals(2, ((Spinner) a.findViewById(R.id.spBanco)).getSelectedItemPosition());
		assertEquals(4, ((Spinner) a.findViewById(R.id.spQuanco)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) a.findViewById(R.id.spDoithu)).getSelectedItemPosition());
		assertEquals(3, ((Spinner) a.findViewById(R.id.spLevel)).getSelectedItemPosition());
		assertFalse(((ToggleButton) a.findViewById(R.id.tbVolumn)).isChecked());
	}

	@Test
	public void savedGameMakesRivalAndLevelAskFirst() {
		// A game with one move in listMoves is what makes the activity ask before the rival or
		// level can change.
		ChessApplication.stateGame = new StateGame(new PersonEngine(0));
		ChessApplication.stateGame.listMoves.add(new int[]{4, 9, 4, 8, 0});
		SettingsActivity a = open(null);
		Spinner rival = a.findViewById(R.id.spDoithu), level = a.findViewById(R.id.spLevel);
		rival.performClick();
		// Answering No to the dialog raised by the rival spinner's click leaves its drop-down
		// closed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rival.isPopupShowing());
		level.performClick();
		// Answering Yes on the level spinner's dialog opens the drop-down list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(level.isPopupShowing());
		// Clears the shared static game so other tests that open activities find none.
		ChessApplication.stateGame = null;
	}

	@Test
	public void infoCloseBackAndOnlineMode() {
		SettingsActivity a = open(null);
		// The info text starts InfoActivity. The close button and the back key both finish the
		// activity with slide_out_bottom as the exit animation.
		a.findViewById(R.id.tv_s_gt).performClick();
		assertEquals(InfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_close_settings).performClick();
		assertTrue(a.isFinishing());
		assertEquals(R.anim.slide_out_bottom, shadowOf(a).getPendingTransitionExitAnimationResourceId());
		a = open(null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_offline).getVisibility());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertEquals(R.anim.slide_out_bottom, shadowOf(a).getPendingTransitionExitAnimationResourceId());
		// Passing "game_online" under the "in" extra hides the offline settings block.
		a = open(new Intent().putExtra("in", "game_online"));
		assertEquals(View.GONE, a.findViewById(R.id.setting_offline).getVisibility());
		// destroyed without being closed, as on rotation: its network poll stops
		ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
		// The reference is kept before recreate because recreate replaces the controller's
		// activity with a new instance.
		SettingsActivity gone = c.get();
		c.recreate();
		assertFalse(gone.h.hasCallbacks(gone.rNetworkHienthiQcBanner));
	}
}
