/*
 * Plays a two-player PersonEngine game in which the same object both asks and answers. Undo, draw
 * and renew requests are raised with begin calls and settled with the matching response calls. The
 * recorded listener calls show each request firing its ask event and then ending with the answer
 * given. Giving up ends the game and leaves renew as the only valid action, and the lock refuses
 * moves.
 */
package com.telvivo.chess;

import static com.telvivo.chess.Boards.listen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonEngineTest {

	@Test
	public void theOtherPlayerAnswersUndoDrawAndNewGame() {
		PersonEngine e = new PersonEngine(0);
		List<String> calls = listen(e);
		// Copies each column of the opening board before any move, for comparison after undo and
		// renew.
		int[][] start = new int[9][];
		for (int x = 0; x < 9; x++)
			start[x] = e.getBoard()[x].clone();
		assertTrue(e.move(1, 7, 4, 7));
		e.beginUndo();
		e.responseAskUndo(false);
		assertEquals(1, e.getListMoves().size());
		e.beginUndo();
		e.responseAskUndo(true);
		assertTrue(Arrays.deepEquals(start, e.getBoard()));
		assertEquals(Engine.RED, e.getTurn());
		// Undo with no move left ends at once with onEndUndo[false] and no ask.
		e.beginUndo();

		assertTrue(e.move(1, 7, 4, 7));
		assertTrue(e.move(7, 0, 6, 2));
		e.beginDraw();
		e.responseAskDraw(true);
		// After an agreed draw, no move is accepted and there is no winner.
		assertFalse(e.move(4, 7, 4, 3));
		assertEquals(Engine.NONE, e.getWinner());
		e.beginRenew();
		e.responseAskRenew(true);
		assertTrue(Arrays.deepEquals(start, e.getBoard()));
		assertEquals(Arrays.asList("onMove[1]", "onAskUndo", "onEndUndo[false]", "onAskUndo", "onEndUndo[true]", "onEndUndo[false]",
				"onMove[1]", "onMove[2]", "onAskDraw", "onEndDraw[true]", "onAskRenew", "onEndRenew[true]"), calls);

		calls.clear();
		assertTrue(e.move(1, 7, 4, 7));
		e.giveUp();
		assertEquals(Engine.RED, e.getWinner());
		assertEquals(Arrays.asList("onMove[1]", "onGameOver"), calls);
		// After giving up, renew is the only valid action.
		assertEquals(IEngine.ACTION_RENEW, e.getVaildAction());

		e.beginRenew();
		e.responseAskRenew(true);
		// While locked, the engine refuses moves but still offers renew.
		e.setLock(true);
		assertFalse(e.move(1, 7, 4, 7));
		assertEquals(IEngine.ACTION_RENEW, e.getVaildAction());
	}
}
