package com.telvivo.chess;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Xiangqi rules and game state, shared by the engines.
 *
 * Board: board[x][y], x the file 0..8, y the rank 0..9; black's back rank is y = 0, red's is
 * y = 9. A cell holds 0 when empty, a red piece as a positive code and a black one as its
 * negative: KING 1, ADVISOR 2, ELEPHANT 3, HORSE 4, CHARIOT 5, CANNON 6, SOLDIER 7. Red moves
 * first. Each move in the list is {fromX, fromY, toX, toY, captured piece code}.
 *
 * The listener hears, on the main thread: onMove(number of moves) after every move played,
 * the user's or the computer's; onGameOver() once the game is decided (after the deciding move's
 * onMove, or on giveUp), getWinner() then telling who won; onEndUndo, onEndRenew, onEndDraw with
 * each request's outcome; and, in a two-player game, onAskUndo, onAskRenew, onAskDraw for the
 * other player, who answers through responseAsk...
 */
public abstract class Engine implements IEngine {
	public static final int RED = 0, BLACK = 1, NONE = -1;
	public static final int KING = 1, ADVISOR = 2, ELEPHANT = 3, HORSE = 4, CHARIOT = 5, CANNON = 6, SOLDIER = 7;

	static final int[][] ORTHO = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
	static final int[][] DIAG = { { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };
	static final int[][] JUMPS = { { 1, 2 }, { -1, 2 }, { 1, -2 }, { -1, -2 }, { 2, 1 }, { 2, -1 }, { -2, 1 }, { -2, -1 } };
	private static final int[] BACK_RANK = { CHARIOT, HORSE, ELEPHANT, ADVISOR, KING, ADVISOR, ELEPHANT, HORSE, CHARIOT };

	protected final int direction;
	private boolean aiPlayer;
	private boolean lock;
	protected int[][] board = new int[9][10];
	protected ArrayList<int[]> listMoves = new ArrayList<int[]>();
	IEngineEventListener listener;
	// The side that gave up, or NONE; drawn once a draw is agreed. Both end the game.
	private int resigned = NONE;
	private boolean drawn;

	/** direction 0: the user plays red at the bottom; 1: the user plays black at the bottom. */
	public Engine(int direction) {
		this.direction = direction;
		renew();
	}

	public int getDirection() {
		return direction;
	}

	public void setAIPlayer(boolean aiPlayer) {
		this.aiPlayer = aiPlayer;
	}

	public boolean isAIPlayer() {
		return aiPlayer;
	}

	public void setSearchSeconds(float seconds) {
	}

	/** A locked engine takes no more moves, the computer's included. */
	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public boolean isLock() {
		return lock;
	}

	public ArrayList<int[]> getListMoves() {
		return listMoves;
	}

	public void setListMoves(ArrayList<int[]> moves) {
		listMoves = moves;
	}

	public int[][] getBoard() {
		return board;
	}

	public void setBoard(int[][] board) {
		this.board = board;
	}

	void setEventListener(IEngineEventListener listener) {
		this.listener = listener;
	}

	/** Called once the listener is set: the computer starts thinking when it is its turn. */
	void start() {
	}

	/** The piece code at (x, y). */
	int getPiece(int x, int y) {
		return board[x][y];
	}

	/** RED or BLACK: the side to move. */
	int getTurn() {
		// Red moves first, so an even move count means red to move. For example, after 3 moves it
		// is black's turn.
		return listMoves.size() % 2 == 0 ? RED : BLACK;
	}

	/** The side at the bottom of the screen. */
	int getUserSide() {
		return direction == 0 ? RED : BLACK;
	}

	/** Whether a touch may move a piece of the side to move now. */
	boolean isHumanTurn() {
		// A won game also stops touches: the side to move has no legal move left.
		return !lock && !ended() && getWinner() == NONE;
	}

	/** Whether the side to move may play this move. */
	boolean canMove(int fromX, int fromY, int toX, int toY) {
		for (int[] m : legalMoves(board, getTurn()))
			if (m[0] == fromX && m[1] == fromY && m[2] == toX && m[3] == toY)
				return true;
		return false;
	}

	/** Plays a move from the screen; false when it is refused. */
	boolean move(int fromX, int fromY, int toX, int toY) {
		return isHumanTurn() && play(fromX, fromY, toX, toY);
	}

	/** The last move played, or null. */
	MoveInfo getLastMove() {
		if (listMoves.isEmpty())
			return null;
		int[] m = listMoves.get(listMoves.size() - 1);
		MoveInfo info = new MoveInfo();
		info.fromX = m[0];
		info.fromY = m[1];
		info.toX = m[2];
		info.toY = m[3];
		return info;
	}

	/** RED or BLACK once the game is won, NONE while it goes on or after a draw. */
	int getWinner() {
		if (resigned != NONE)
			return 1 - resigned;
		// A side with no legal move loses, whether it is in check or not.
		if (drawn || !legalMoves(board, getTurn()).isEmpty())
			return NONE;
		return 1 - getTurn();
	}

	/**
	 * Plays a legal move of the side to move, whoever chose it, and tells the listener; false,
	 * playing nothing, when the engine is locked, the game is over or the move is illegal.
	 */
	protected boolean play(int fromX, int fromY, int toX, int toY) {
		if (lock || ended() || !canMove(fromX, fromY, toX, toY))
			return false;
		// The captured code is read before doMove overwrites the target square, so undoMove can
		// put it back.
		int[] m = { fromX, fromY, toX, toY, board[toX][toY] };
		doMove(board, m);
		listMoves.add(m);
		listener.onMove(listMoves.size());
		// The move is already in the list here, so getWinner tests the side that must answer it.
		if (getWinner() != NONE)
			listener.onGameOver();
		return true;
	}

	/** Takes back the last count moves. */
	protected void takeBack(int count) {
		// count must not exceed listMoves.size(); callers check this before calling.
		for (int i = 0; i < count; i++)
			undoMove(board, listMoves.remove(listMoves.size() - 1));
	}

	/** The start position again, with no moves played. */
	protected void renew() {
		listMoves.clear();
		for (int x = 0; x < 9; x++) {
			Arrays.fill(board[x], 0);
			board[x][0] = -BACK_RANK[x];
			board[x][9] = BACK_RANK[x];
			// Soldiers start on the even files 0, 2, 4, 6 and 8.
			if (x % 2 == 0) {
				board[x][3] = -SOLDIER;
				board[x][6] = SOLDIER;
			}
		}
		board[1][2] = board[7][2] = -CANNON;
		board[1][7] = board[7][7] = CANNON;
		resigned = NONE;
		drawn = false;
		lock = false;
	}

	/** Ends the game as a draw. */
	protected void setDrawn() {
		drawn = true;
	}

	/** Ends the game, side having given up. */
	protected void resign(int side) {
		resigned = side;
		listener.onGameOver();
	}

	/** Whether the game ended by a draw or by giving up. */
	private boolean ended() {
		return resigned != NONE || drawn;
	}

	/** How many moves an undo takes back now; 0 when none may be. */
	protected int undoCount() {
		return 1;
	}

	public int getVaildAction() {
		// A new game once this one has moves or is over, locked at its end included
		int actions = listMoves.isEmpty() && !lock && !ended() ? 0 : ACTION_RENEW;
		if (lock || ended())
			return actions;
		// An undo needs at least as many moves played as it takes back.
		if (undoCount() > 0 && listMoves.size() >= undoCount())
			actions |= ACTION_UNDO;
		if (getWinner() == NONE)
			actions |= ACTION_DRAW | ACTION_GIVEUP;
		return actions;
	}

	/** The side to move gives up. */
	public void giveUp() {
		if ((getVaildAction() & ACTION_GIVEUP) != 0)
			resign(getTurn());
	}

	public void beginUndo() {
	}

	public void responseAskUndo(boolean bResult) {
	}

	public void beginRenew() {
	}

	public void responseAskRenew(boolean bResult) {
	}

	public void beginDraw() {
	}

	public void responseAskDraw(boolean bResult) {
	}

	public void beginResponse() {
	}

	public void syncPlayerInfo() {
	}

	public void beginRenewTwo(boolean bResult) {
	}

	public void beginRenewThree() {
	}

	static int sideOf(int piece) {
		return piece > 0 ? RED : piece < 0 ? BLACK : NONE;
	}

	static boolean onBoard(int x, int y) {
		return x >= 0 && x < 9 && y >= 0 && y < 10;
	}

	static boolean inPalace(int side, int x, int y) {
		return x >= 3 && x <= 5 && (side == RED ? y >= 7 && y <= 9 : y >= 0 && y <= 2);
	}

	static void doMove(int[][] b, int[] m) {
		b[m[2]][m[3]] = b[m[0]][m[1]];
		b[m[0]][m[1]] = 0;
	}

	static void undoMove(int[][] b, int[] m) {
		b[m[0]][m[1]] = b[m[2]][m[3]];
		b[m[2]][m[3]] = m[4];
	}

	private static void add(int[][] b, int side, int x, int y, int toX, int toY, ArrayList<int[]> out) {
		// Refuses squares off the board and squares holding the mover's own piece. The target's
		// code is kept as the capture.
		if (onBoard(toX, toY) && sideOf(b[toX][toY]) != side)
			out.add(new int[] { x, y, toX, toY, b[toX][toY] });
	}

	/** Adds side's moves by the pieces' own rules, whether or not they leave its king in check. */
	static void pseudoMoves(int[][] b, int side, ArrayList<int[]> out) {
		// Red's back rank is y = 9, so red advances toward y = 0.
		int forward = side == RED ? -1 : 1;
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 10; y++) {
				int type = Math.abs(b[x][y]);
				if (sideOf(b[x][y]) != side)
					continue;
				if (type == KING || type == ADVISOR) {
					// King steps one square orthogonally and advisor one square diagonally, both
					// only inside their own palace.
					for (int[] d : type == KING ? ORTHO : DIAG)
						if (inPalace(side, x + d[0], y + d[1]))
							add(b, side, x, y, x + d[0], y + d[1], out);
				} else if (type == ELEPHANT) {
					for (int[] d : DIAG) {
						int toY = y + 2 * d[1];
						// The elephant goes two squares diagonally and never crosses the river
						// (red stays at y >= 5, black at y <= 4). The square between must be
						// empty.
						if (onBoard(x + 2 * d[0], toY) && (side == RED ? toY >= 5 : toY <= 4) && b[x + d[0]][y + d[1]] == 0)
							add(b, side, x, y, x + 2 * d[0], toY, out);
					}
				} else if (type == HORSE) {
					for (int[] d : JUMPS)
						if (onBoard(x + d[0], y + d[1]) && b[x + d[0] / 2][y + d[1] / 2] == 0)
							add(b, side, x, y, x + d[0], y + d[1], out);
				} else if (type == CHARIOT || type == CANNON) {
					for (int[] d : ORTHO) {
						int screens = 0;
						for (int toX = x + d[0], toY = y + d[1]; onBoard(toX, toY); toX += d[0], toY += d[1]) {
							if (b[toX][toY] == 0) {
								// Past a screen, empty squares are no longer reachable.
								if (screens == 0)
									add(b, side, x, y, toX, toY, out);
								continue;
							}
							// A chariot takes the first piece it meets; a cannon takes the first
							// piece after exactly one screen.
							if (screens == (type == CANNON ? 1 : 0))
								add(b, side, x, y, toX, toY, out);
							// A chariot stops at the first piece, a cannon after the second.
							if (++screens > 1 || type == CHARIOT)
								break;
						}
					}
				} else if (type == SOLDIER) {
					add(b, side, x, y, x, y + forward, out);
					// Soldiers move sideways only after crossing the river: red at y <= 4, black
					// at y >= 5.
					if (side == RED ? y <= 4 : y >= 5) {
						add(b, side, x, y, x - 1, y, out);
						add(b, side, x, y, x + 1, y, out);
					}
				}
			}
	}

	/** Whether side's general is attacked, or faces the other general on an open file. */
	static boolean checked(int[][] b, int side) {
		// enemy is the opponent's sign, so enemy * code is an opponent piece and -enemy * KING is
		// side's own king. Only files 3..5 are searched for it.
		int kx = -1, ky = 0, enemy = side == RED ? -1 : 1;
		for (int x = 3; x <= 5; x++)
			for (int y = 0; y < 10; y++)
				if (b[x][y] == -enemy * KING) {
					kx = x;
					ky = y;
				}
		// With no king on the board, the side counts as in check.
		if (kx < 0)
			return true;
		for (int[] d : ORTHO) {
			int screens = 0;
			for (int x = kx + d[0], y = ky + d[1]; onBoard(x, y); x += d[0], y += d[1]) {
				int p = b[x][y];
				if (p == 0)
					continue;
				// Checked by a chariot, or by the other king with nothing between them; or by a
				// cannon behind exactly one screen.
				if (screens == 0 && (p == enemy * CHARIOT || p == enemy * KING) || screens == 1 && p == enemy * CANNON)
					return true;
				if (++screens > 1)
					break;
			}
		}
		for (int[] d : JUMPS) {
			int x = kx + d[0], y = ky + d[1];
			// The leg that blocks the horse is next to the horse, not the king. A horse at (kx +
			// 1, ky + 2) is blocked by a piece at (kx + 1, ky + 1).
			if (onBoard(x, y) && b[x][y] == enemy * HORSE && b[x - d[0] / 2][y - d[1] / 2] == 0)
				return true;
		}
		// An enemy soldier attacks from the square ahead of it, which is ky + enemy as seen from
		// the king, or from beside the king.
		return b[kx][ky + enemy] == enemy * SOLDIER || b[kx - 1][ky] == enemy * SOLDIER || b[kx + 1][ky] == enemy * SOLDIER;
	}

	/** The moves side may play on board b. */
	static ArrayList<int[]> legalMoves(int[][] b, int side) {
		ArrayList<int[]> moves = new ArrayList<int[]>(), legal = new ArrayList<int[]>();
		pseudoMoves(b, side, moves);
		for (int[] m : moves) {
			// Each move is tried on b and undone again, so b ends up as it started.
			doMove(b, m);
			if (!checked(b, side))
				legal.add(m);
			undoMove(b, m);
		}
		return legal;
	}
}
