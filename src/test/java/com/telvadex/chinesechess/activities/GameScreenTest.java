/*
 * Robolectric tests that drive MainActivity's game screen through its buttons and through touch
 * events on the board view. AsyncTasks run inline, so a saved game loads and the engine starts
 * within each click. tap converts board points to pixels, with red at the bottom. playFrom puts a
 * hand-built position into ChessApplication.stateGame before the game is opened. awaitComputer
 * waits for the computer's move, which arrives from another thread, before a test checks the
 * board.
 */
package com.telvadex.chinesechess.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.application.ChessApplication;
import com.telvadex.chinesechess.objects.StateGame;
import com.telvivo.chess.ChessLayout;
import com.telvivo.chess.Engine;
import com.telvivo.chess.PersonEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private MainActivity activity;

    @Before
    public void open() {
        // the saved game's read and the engine's start run at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Also called mid-test to build a second activity, as when the app is reopened.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // A second of main-looper time after each click lets posted work and timed transitions
        // finish before the next assertion.
        idle(1000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the computer's thread to post its move, then plays it. */
    private static void awaitComputer() {
        // idle(0) runs what is already queued. poll then waits up to 5000 ms for the engine
        // thread's message, and the last idle(0) handles it.
        idle(0);
        ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(5000);
        idle(0);
    }

    private View board() {
        return activity.findViewById(R.id.board);
    }

    /** Taps board point (x, y), red at the bottom: the board is 9 x 10 cells centred in its view. */
    private void tap(int x, int y) {
        // Worked example for a 900 x 1200 view: c = min(100, 120) = 100 and the board spans 900 x
        // 1000, leaving 100 px above. Point (4, 7) then lands at x = 100 * 4.5 = 450 and y = 100 +
        // 100 * 7.5 = 850.
        float c = Math.min(board().getWidth() / 9f, board().getHeight() / 10f);
        float sx = (board().getWidth() - 9 * c) / 2 + c * (x + .5f), sy = (board().getHeight() - 10 * c) / 2 + c * (y + .5f);
        // A down and an up at the same spot with zero times make one tap; playCannon taps the
        // piece first and then its target point.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            board().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, sx, sy, 0));
    }

    /** Red's cannon to the centre file, then the computer's answer. */
    private void playCannon() {
        tap(7, 7);
        tap(4, 7);
        awaitComputer();
    }

    private static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String lost() {
        // The loss message is one of several strings in this array, so tests check containment in
        // the array's text rather than equality.
        return Arrays.toString(activity.getResources().getStringArray(R.array.array_player_lost));
    }

    /** Starts a game against the computer, red to move, from pieces such as "K49 r02": letter (red upper case), x, y. */
    private ChessLayout playFrom(String pieces) {
        Engine engine = new PersonEngine(0);
        engine.setBoard(new int[9][10]);
        for (String p : pieces.split(" "))
            engine.getBoard()[p.charAt(1) - '0'][p.charAt(2) - '0'] = ("KAEHRCS".indexOf(Character.toUpperCase(p.charAt(0))) + 1) * (Character.isUpperCase(p.charAt(0)) ? 1 : -1);
        // Set before the play button, so the new game is expected to start from this position
        // rather than the opening one.
        ChessApplication.stateGame = new StateGame(engine);
        click(R.id.btnChoiVSMay);
        return activity.gameLayout;
    }

    @Test
    public void playVsComputerMovesByTouchAndBackResumesTheGame() {
        click(R.id.btnChoiVSMay);
        ChessLayout layout = activity.gameLayout;
        assertEquals(View.VISIBLE, layout.getVisibility());
        Engine engine = layout.getEngine();
        playCannon();
        assertEquals(Engine.CANNON, engine.getBoard()[4][7]);
        // Two moves: red's cannon and the computer's reply.
        assertEquals(2, engine.getListMoves().size());
        click(R.id.btnBack);
        assertEquals(View.GONE, layout.getVisibility());
        open();
        click(R.id.btnChoiVSMay);
        // The reopened game must hold a new Engine object with the same board and move list, not
        // the old object.
        assertNotSame(engine, activity.gameLayout.getEngine());
        assertArrayEquals(engine.getBoard(), activity.gameLayout.getEngine().getBoard());
        assertEquals(2, activity.gameLayout.getEngine().getListMoves().size());
    }

    @Test
    public void eachControlDoesWhatItSays() {
        click(R.id.btnChoiVSMay);
        ChessLayout layout = activity.gameLayout;
        Engine engine = layout.getEngine();
        assertFalse(activity.findViewById(R.id.btnUndo).isEnabled());
        // MAX_UNDO + 1 rounds: the last undo is refused, so the final cannon move and its reply
        // stay, along with the refusal message.
        for (int i = 0; i <= ChessLayout.MAX_UNDO; i++) {
            playCannon();
            click(R.id.btnUndo);
        }
        assertEquals(2, engine.getListMoves().size());
        TextView message = (TextView) activity.findViewById(R.id.message);
        assertEquals("No more undos in this game", message.getText().toString());
        click(R.id.btnRenew);
        assertEquals(0, engine.getListMoves().size());
        click(R.id.btnDraw);
        assertEquals("Draw refused", message.getText().toString());
        click(R.id.btnGiveUp);
        // Giving up shows a loss message, locks the engine and disables the button until Renew
        // unlocks both.
        assertTrue(lost().contains(dialog()));
        assertTrue(engine.isLock());
        assertFalse(activity.findViewById(R.id.btnGiveUp).isEnabled());
        click(R.id.btnRenew);
        assertFalse(engine.isLock());
        assertTrue(activity.findViewById(R.id.btnGiveUp).isEnabled());
        click(R.id.btnPlayerType);
        // Toggled once, the engine is no longer an AI player and the button reads "Computer".
        assertFalse(layout.getEngine().isAIPlayer());
        assertEquals("Computer", ((TextView) activity.findViewById(R.id.btnPlayerType)).getText().toString());
        click(R.id.btnSwap);
        assertEquals(1, layout.getEngine().getDirection());
        // black at the bottom: red's cannon (7, 7) shows at the top left
        tap(1, 2);
        // Mirroring both axes maps board (x, y) to screen (8 - x, 9 - y). So (7, 7) becomes (1, 2)
        // and (4, 7) becomes (4, 2), and the move lands at board[4][7].
        tap(4, 2);
        assertEquals(Engine.CANNON, layout.getEngine().getBoard()[4][7]);
        click(R.id.btnSettings);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settingLayout).getVisibility());
    }

    @Test
    public void changingThePlayerTypeMidGamePlaysOnWithANewGamesCountdown() {
        click(R.id.btnChoiVSMay);
        playCannon();
        click(R.id.btnPlayerType);
        idle(2000);
        ChessLayout layout = activity.gameLayout;
        assertEquals(2, layout.getEngine().getListMoves().size());
        // 300 matches the timer value seen after the timed-out game resets below. The two moves
        // stay, the engine stays unlocked and no dialog opens.
        assertEquals(300, layout.getDelta());
        assertFalse(layout.getEngine().isLock());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void checkmateShowsTheWinnerAndBackShowsNothingMore() {
        // Rook (8, 2) to (8, 0) checks the black king at (4, 0) along row 0, while the rook on row
        // 1 covers its only step forward, so red wins without a computer move.
        playFrom("k40 R01 R82 K39");
        tap(8, 2);
        tap(8, 0);
        assertEquals(activity.getString(R.string.string_player_win), dialog());
        int shown = ShadowDialog.getShownDialogs().size();
        // Back after the game has ended must open no further dialog, so the count of shown dialogs
        // stays the same.
        click(R.id.btnBack);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        open();
        // After red's soldier step, the computer's reply is expected to end the game with red
        // lost.
        playFrom("K49 S03 k30 r08 r87");
        tap(0, 3);
        tap(0, 2);
        awaitComputer();
        assertTrue(lost().contains(dialog()));
    }

    @Test
    public void theClockRunningOutLosesTheGameForTheSideToMove() {
        click(R.id.btnChoi2Nguoi);
        ChessLayout layout = activity.gameLayout;
        tap(7, 7);
        tap(4, 7);
        idle(299000);
        // After 299 s the stored value is 299 and the clock reads 4:59, that is 4 * 60 + 59 = 299
        // s. No dialog is up yet; the next 2 s pass the limit.
        assertEquals(299, layout.getTotalTimerUser2());
        assertEquals("Black 4:59", ((TextView) activity.findViewById(R.id.clockBlack)).getText().toString());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        idle(2000);
        // black, to move at the top, lost: the bottom player wins
        assertEquals(activity.getString(R.string.string_player_win), dialog());
        idle(5000);
        // Five seconds after the loss the timer value is back to 300, while the engine stays
        // locked.
        assertEquals(300, layout.getTotalTimerUser2());
        assertTrue(layout.getEngine().isLock());
    }

    /** The colour at board point (x, y) moved by (dx, dy) cells. */
    private int colour(int x, int y, float dx, float dy) {
        Bitmap bitmap = Bitmap.createBitmap(board().getWidth(), board().getHeight(), Bitmap.Config.ARGB_8888);
        board().draw(new Canvas(bitmap));
        // Same geometry as tap. With dx = dy = .5, the pixel sits where cells (0, 0), (1, 0), (0,
        // 1) and (1, 1) meet; dy = -.3 reads 0.3 cell above the centre of point (4, 9).
        float c = Math.min(board().getWidth() / 9f, board().getHeight() / 10f);
        return bitmap.getPixel((int) ((board().getWidth() - 9 * c) / 2 + c * (x + .5f + dx)), (int) ((board().getHeight() - 10 * c) / 2 + c * (y + .5f + dy)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChangedBoardOrPieceSettingShowsInTheNextGame() {
        click(R.id.btnChoiVSMay);
        assertEquals(0xFFE8C27A, colour(0, 0, .5f, .5f));
        assertEquals(0xFFC00000, colour(4, 9, 0, -.3f));
        click(R.id.btnBack);
        // Settings changed between games must show in the next game opened, so both sampled pixels
        // are expected to change.
        ChessApplication.setSetting("ban_co", 2);
        ChessApplication.setSetting("quan_co", 7);
        click(R.id.btnChoiVSMay);
        assertEquals(0xFFB8D4E8, colour(0, 0, .5f, .5f));
        assertEquals(0xFFD81B60, colour(4, 9, 0, -.3f));
    }
}
