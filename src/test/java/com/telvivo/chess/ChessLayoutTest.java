/*
 * Exercises the game board inside MainActivity end to end. Buttons are clicked and then the looper
 * runs for one second of fake time, squares are tapped through the view's px/py mapping, and
 * Yes/No dialogs are answered. AsyncTask work runs inline, so game setup finishes inside the
 * click. One test checks that sound turned off in settings stays off in the next game. The other
 * plays a two-player game through a refused undo, an accepted undo and an agreed draw.
 */
package com.telvivo.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.activities.MainActivity;
import com.telvadex.chinesechess.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChessLayoutTest {
	private MainActivity activity;

	private void click(int id) {
		activity.findViewById(id).performClick();
		// idleFor also advances the looper's clock by a second, so delayed posts due in that
		// window run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void tap(int x, int y) {
		ChessLayout.BoardView board = (ChessLayout.BoardView) activity.findViewById(R.id.board);
		// Each tap is a down then an up at the pixel that px and py give for square (x, y).
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, board.px(x), board.py(y), 0));
	}

	/** Answers the open Yes / No dialog. */
	private void answer(boolean yes) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String message() {
		return ((TextView) activity.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void soundTurnedOffInSettingsIsFollowedByTheNextGame() {
		// Makes AsyncTask work run on the calling thread, so it has finished when click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(R.id.btnCatDat);
		// The intent MainActivity started is replayed into a real SettingsActivity, so its toggle
		// writes the preference that the next game reads.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		((ToggleButton) settings.findViewById(R.id.tbVolumn)).setChecked(false);
		settings.finish();
		click(R.id.btnChoi2Nguoi);
		tap(7, 7);
		tap(4, 7);
		// (7, 7) to (4, 7) is a red cannon move. The sound pool's record shows the move sound was
		// not played.
		assertEquals(Engine.CANNON, activity.gameLayout.getEngine().getPiece(4, 7));
		assertFalse(shadowOf(activity.gameLayout.soundPool).wasResourcePlayed(R.raw.move));
	}

	@Test
	public void twoPlayersMoveByTouchAndAnswerEachOthersAsks() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(R.id.btnChoi2Nguoi);
		ChessLayout layout = activity.gameLayout;
		Engine engine = layout.getEngine();
		// a black piece is not the side to move's, (5, 5) no cannon move
		tap(1, 2);
		tap(4, 2);
		tap(7, 7);
		tap(5, 5);
		// None of those taps made a move.
		assertEquals(0, engine.getListMoves().size());
		tap(4, 7);
		assertEquals(Engine.CANNON, engine.getPiece(4, 7));
		assertTrue(shadowOf(layout.soundPool).wasResourcePlayed(R.raw.move));
		click(R.id.btnUndo);
		answer(false);
		// A No to undo shows "Undo refused". A Yes empties the move list and clears the message.
		assertEquals("Undo refused", message());
		click(R.id.btnUndo);
		answer(true);
		assertEquals(0, engine.getListMoves().size());
		assertEquals("", message());
		tap(7, 7);
		tap(4, 7);
		click(R.id.btnDraw);
		answer(true);
		assertEquals("Draw agreed", message());
		assertTrue(engine.isLock());
		// An agreed draw locks the engine and stops user 2's clock, so five more seconds of fake
		// time add nothing. Only Renew stays enabled.
		int used = layout.getTotalTimerUser2();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(used, layout.getTotalTimerUser2());
		for (int id : new int[] { R.id.btnUndo, R.id.btnDraw, R.id.btnGiveUp })
			assertFalse(activity.findViewById(id).isEnabled());
		assertTrue(activity.findViewById(R.id.btnRenew).isEnabled());
	}
}
