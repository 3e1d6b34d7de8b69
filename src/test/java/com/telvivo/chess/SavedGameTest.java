/*
 * Checks that a saved game resumes where it stopped. A PersonEngine plays three moves and is
 * wrapped in a StateGame with a score of 100, written through FileSupport, then read back. An
 * AIEngine is rebuilt from the stored direction, move list and board, in the order a restore
 * against the computer uses. The test then checks that the computer answers exactly once and that
 * an undo takes the game back to the position before the player's last move.
 */
package com.telvivo.chess;

import static com.telvivo.chess.Boards.listen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telvadex.chinesechess.objects.StateGame;
import com.telvadex.chinesechess.utils.FileSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedGameTest {

	@Test
	public void aGameSavedAndReadBackGoesOnWhereItStopped() {
		Context context = RuntimeEnvironment.getApplication();
		PersonEngine played = new PersonEngine(0);
		// listen returns the list of callback names that the engine reports from then on; the list
		// for this first engine is not checked.
		listen(played);
		assertTrue(played.move(1, 7, 4, 7));
		assertTrue(played.move(7, 0, 6, 2));
		assertTrue(played.move(4, 7, 4, 3));
		StateGame saved = new StateGame(played);
		saved.setTotalUser1(100);
		assertTrue(FileSupport.writeToFile(saved, context, "game"));

		// as MainActivity restores a game against the computer
		StateGame read = (StateGame) FileSupport.readFromFile(context, "game");
		// The engine is built only from fields of the read-back StateGame, so every assertion
		// below also checks what the file round trip kept.
		AIEngine engine = new AIEngine(read.direction);
		// The search is capped at 0.3 seconds so that awaitComputer returns quickly after the
		// engine's single reply.
		engine.setSearchSeconds(0.3f);
		engine.setListMoves(read.listMoves);
		engine.setBoard(read.boards);
		// The listener is attached only after the board and move list are set, so the restore
		// itself logs nothing and only the computer's reply is recorded.
		List<String> calls = listen(engine);
		assertEquals(100, read.getTotalUser1());
		assertTrue(Arrays.deepEquals(played.getBoard(), engine.getBoard()));
		engine.start();
		AIEngineTest.awaitComputer();
		assertEquals(Arrays.asList("onMove[4]"), calls);
		// Three player moves plus the computer's reply make four entries, and the undo removes
		// two, leaving 2. The cannon returns to 4,7 and -SOLDIER is back on 4,3.
		engine.beginUndo();
		assertEquals(2, engine.getListMoves().size());
		assertEquals(-Engine.SOLDIER, engine.getPiece(4, 3));
		assertEquals(Engine.CANNON, engine.getPiece(4, 7));
	}
}
