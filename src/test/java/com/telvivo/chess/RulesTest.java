/*
 * Checks Engine's move rules on small positions built from piece tokens. targets asks canMove for
 * all 90 squares with the side to move set to the piece's own. The expected strings therefore
 * spell out each piece's rule, including blocked legs and eyes, cannon screens and soldiers
 * crossing the river. Further tests cover check detection, moves that would expose the general or
 * leave the two generals facing, and a side with no legal move losing.
 */
package com.telvivo.chess;

import static com.telvivo.chess.Boards.board;
import static com.telvivo.chess.Boards.listen;
import static com.telvivo.chess.Boards.setUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** Where the piece at (x, y) may go, the side to move being its own, as "xy" by rank then file. */
	private static String targets(String pieces, int x, int y) {
		// The piece's sign picks the side to move: positive means red.
		Engine e = setUp(new PersonEngine(0), pieces, board(pieces)[x][y] > 0 ? Engine.RED : Engine.BLACK);
		StringBuilder s = new StringBuilder();
		for (int ty = 0; ty < 10; ty++)
			for (int tx = 0; tx < 9; tx++)
				if (e.canMove(x, y, tx, ty))
					s.append(' ').append(tx).append(ty);
		return s.toString().trim();
	}

	@Test
	public void eachPieceMovesByItsRule() {
		// Red has 44 legal moves in the opening position.
		assertEquals(44, Engine.legalMoves(new PersonEngine(0).getBoard(), Engine.RED).size());
		// The general stays in its palace: from (3, 9), (2, 9) is out, leaving (3, 8) and (4, 9).
		assertEquals("38 49", targets("K39 k50", 3, 9));
		assertEquals("37 57 39 59", targets("K49 k50 A48", 4, 8));
		// An advisor steps one square diagonally, so from (3, 7) only the palace centre (4, 8) is
		// open.
		assertEquals("48", targets("K49 k50 A37", 3, 7));
		// eye blocked at (1, 6); the river stops the other two
		assertEquals("47", targets("K49 k50 E25 H16", 2, 5));
		// leg blocked at (7, 6)
		assertEquals("56 58 69 89", targets("K49 k50 H77 S76", 7, 7));
		// The chariot runs until blocked. Up, it goes to (0, 3) and captures the soldier at (0,
		// 2). Right, it goes to (1, 4) and captures the cannon at (2, 4). Down, its own horse at
		// (0, 6) stops it at (0, 5).
		assertEquals("02 03 14 24 05", targets("K49 k50 R04 s02 H06 c24", 0, 4));
		// captures over one screen only, never straight
		assertEquals("81 83 74 85", targets("K49 k50 C84 S82 s81 r80 h64 S86", 8, 4));
		// A soldier before the river only steps forward. Once across, it may also step sideways.
		assertEquals("25", targets("K49 k50 S26", 2, 6));
		assertEquals("23 14 34", targets("K49 k50 S24", 2, 4));
		// A black soldier moves down the board, to higher y, and sideways once it is across.
		assertEquals("35 55 46", targets("K49 k50 s45", 4, 5));

		PersonEngine e = new PersonEngine(0);
		listen(e);
		// The red soldier at (0, 6) blocks the chariot, and (0, 0) holds a black piece on red's
		// turn.
		assertFalse(e.move(0, 9, 0, 5));
		assertFalse(e.move(0, 0, 0, 1));
		assertTrue(e.move(1, 7, 4, 7));
		assertEquals(-Engine.KING, e.getPiece(4, 0));
		assertEquals(Engine.CANNON, e.getPiece(4, 7));
		assertEquals(Engine.BLACK, e.getTurn());
		// Red may not move twice in a row.
		assertFalse(e.move(4, 7, 4, 3));
	}

	@Test
	public void noMoveMayLeaveTheGeneralInCheckOrFacingTheOther() {
		// A chariot checks along an open file. A piece between blocks it, while a cannon needs
		// exactly that one screen.
		assertTrue(Engine.checked(board("K49 k30 r42"), Engine.RED));
		assertFalse(Engine.checked(board("K49 k30 r42 S45"), Engine.RED));
		assertTrue(Engine.checked(board("K49 k30 c42 S45"), Engine.RED));
		assertFalse(Engine.checked(board("K49 k30 c42"), Engine.RED));
		// The horse at (3, 7) reaches (4, 9) unless its leg square (3, 8) is occupied.
		assertTrue(Engine.checked(board("K49 k30 h37"), Engine.RED));
		assertFalse(Engine.checked(board("K49 k30 h37 A38"), Engine.RED));
		assertTrue(Engine.checked(board("K49 k30 s48"), Engine.RED));
		// The soldier at (3, 8) checks sideways. At (4, 9) it sits behind the general and cannot,
		// since soldiers never step back.
		assertTrue(Engine.checked(board("K48 k30 s38"), Engine.RED));
		assertFalse(Engine.checked(board("K48 k30 s49"), Engine.RED));
		assertTrue(Engine.checked(board("K59 k31 S32"), Engine.BLACK));
		assertFalse(Engine.checked(board("K59 k31 S30"), Engine.BLACK));
		// Generals facing each other on an open file count as check, and a piece between them
		// breaks it.
		assertTrue(Engine.checked(board("K49 k40"), Engine.BLACK));
		assertFalse(Engine.checked(board("K49 k40 h45"), Engine.BLACK));

		PersonEngine e = setUp(new PersonEngine(0), "K49 k30 r42 R07", Engine.RED);
		// (3, 9) would face the black general on file 3, and (4, 8) stays on the rook's file. Of
		// the chariot's moves, only (4, 7) blocks the check.
		assertTrue(e.canMove(4, 9, 5, 9));
		assertFalse(e.canMove(4, 9, 3, 9));
		assertFalse(e.canMove(4, 9, 4, 8));
		assertTrue(e.canMove(0, 7, 4, 7));
		assertFalse(e.canMove(0, 7, 0, 6));
		e = setUp(new PersonEngine(0), "K49 k40 H45", Engine.RED);
		// The horse is the only piece between the generals, so moving it is refused.
		assertFalse(e.canMove(4, 5, 3, 3));
	}

	@Test
	public void aSideLeftWithoutMovesLoses() {
		PersonEngine e = setUp(new PersonEngine(0), "K39 k40 R01 R85", Engine.RED);
		List<String> calls = listen(e);
		assertEquals(Engine.NONE, e.getWinner());
		// The rook's move to (8, 0) leaves black no legal move, which ends the game as a red win
		// with draw and give-up no longer valid.
		assertTrue(e.move(8, 5, 8, 0));
		assertEquals(Arrays.asList("onMove[1]", "onGameOver"), calls);
		assertEquals(Engine.RED, e.getWinner());
		assertFalse(e.isHumanTurn());
		assertEquals(0, e.getVaildAction() & (IEngine.ACTION_DRAW | IEngine.ACTION_GIVEUP));

		e = setUp(new PersonEngine(0), "K49 k30 R05", Engine.RED);
		calls = listen(e);
		// Black is not in check, yet (3, 1) is covered by the rook and (4, 0) would face the red
		// general, so red still wins.
		assertTrue(e.move(0, 5, 0, 1));
		assertFalse(Engine.checked(e.getBoard(), Engine.BLACK));
		assertEquals(Engine.RED, e.getWinner());
		assertEquals(Arrays.asList("onMove[1]", "onGameOver"), calls);
	}
}
