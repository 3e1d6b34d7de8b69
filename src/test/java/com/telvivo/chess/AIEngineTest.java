/*
 * Tests AIEngine, whose computer side works on its own thread and posts each reply to the main
 * looper. Every test therefore calls awaitComputer to wait for that post and run it. The Boards
 * helpers build positions and record each listener call as a string, so the tests can assert the
 * exact order of move, undo, draw, renew and game-over events. Each test cuts the search time to
 * 0.3 seconds.
 */
package com.telvivo.chess;

import static com.telvivo.chess.Boards.listen;
import static com.telvivo.chess.Boards.setUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AIEngineTest {

	/** Waits for the computer's thread to post its move, then runs it. */
	static void awaitComputer() {
		// poll blocks for up to 5000 ms until a message is queued, and idle then runs everything
		// due, including the posted move.
		ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		looper.poll(5000);
		looper.idle();
	}

	@Test
	public void computerAnswersALegalMoveWithALegalMoveInItsTime() {
		// With 0 the human plays red and moves first. With 1 the computer opens, as the undo test
		// shows.
		AIEngine e = new AIEngine(0);
		e.setSearchSeconds(0.3f);
		List<String> calls = listen(e);
		e.start();
		assertTrue(e.move(1, 7, 4, 7));
		assertFalse(e.isHumanTurn());
		// While the computer is on turn, the human's black move is refused.
		assertFalse(e.move(7, 0, 6, 2));
		// Legal replies are collected from the board after red's cannon move, before the computer
		// plays, so its answer can be checked against them.
		List<String> legal = new ArrayList<String>();
		for (int[] m : Engine.legalMoves(e.getBoard(), Engine.BLACK))
			legal.add(Arrays.toString(m));
		long started = System.nanoTime();
		awaitComputer();
		// 1.5e9 ns is 1.5 s, five times the 0.3 s search budget.
		assertTrue(System.nanoTime() - started < 1.5e9);
		assertEquals(Arrays.asList("onMove[1]", "onMove[2]"), calls);
		assertTrue(legal.contains(Arrays.toString(e.getListMoves().get(1))));
		assertTrue(e.isHumanTurn());
	}

	@Test
	public void computerOnTurnInAGameGoingOnWinsInOne() {
		// setUp with BLACK puts one empty move in the list, so the computer's winning move is
		// reported as onMove[2]. With two black rooks against the red king, black wins in one
		// move.
		AIEngine e = setUp(new AIEngine(0), "K49 k30 r08 r87", Engine.BLACK);
		e.setSearchSeconds(0.3f);
		List<String> calls = listen(e);
		e.start();
		awaitComputer();
		assertEquals(Arrays.asList("onMove[2]", "onGameOver"), calls);
		assertEquals(Engine.BLACK, e.getWinner());
	}

	@Test
	public void aLockedComputerPlaysNothing() {
		AIEngine e = new AIEngine(0);
		e.setSearchSeconds(0.3f);
		List<String> calls = listen(e);
		assertTrue(e.move(1, 7, 4, 7));
		// Locking right after red's move means only onMove[1] is recorded. Unlocking lets the
		// computer play, which brings the list to 2.
		e.setLock(true);
		awaitComputer();
		assertEquals(Arrays.asList("onMove[1]"), calls);
		e.setLock(false);
		awaitComputer();
		assertEquals(2, e.getListMoves().size());
	}

	@Test
	public void userUndoesPairsRenewsOffersDrawAndGivesUp() {
		AIEngine e = new AIEngine(1);
		e.setSearchSeconds(0.3f);
		List<String> calls = listen(e);
		e.start();
		awaitComputer();
		// Undo and draw asked right after the computer's opening are both refused, recorded as
		// onEndUndo[false] and onEndDraw[false].
		e.beginUndo();
		e.beginDraw();
		int[] m = Engine.legalMoves(e.getBoard(), Engine.BLACK).get(0);
		assertTrue(e.move(m[0], m[1], m[2], m[3]));
		awaitComputer();
		// Undo after the human's move and the reply takes back the pair. This leaves 1 move, the
		// computer's opening, with the human on turn.
		e.beginUndo();
		assertEquals(Arrays.asList("onMove[1]", "onEndUndo[false]", "onEndDraw[false]", "onMove[2]", "onMove[3]", "onEndUndo[true]"), calls);
		assertEquals(1, e.getListMoves().size());
		assertTrue(e.isHumanTurn());

		calls.clear();
		// Renew restarts with the computer opening again. Giving up then makes RED, the computer's
		// side here, the winner.
		e.beginRenew();
		awaitComputer();
		e.giveUp();
		assertEquals(Arrays.asList("onEndRenew[true]", "onMove[1]", "onGameOver"), calls);
		assertEquals(Engine.RED, e.getWinner());

		// With red to move and only a rook left, beginDraw is agreed at once. The game ends with
		// no winner and neither side on turn.
		e = setUp(new AIEngine(0), "K49 k30 R05", Engine.RED);
		calls = listen(e);
		e.beginDraw();
		assertEquals(Arrays.asList("onEndDraw[true]"), calls);
		assertFalse(e.isHumanTurn());
		assertEquals(Engine.NONE, e.getWinner());
	}
}
