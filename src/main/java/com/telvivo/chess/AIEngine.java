package com.telvivo.chess;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The user against the computer, which plays the side at the top. It searches on its own thread
 * (iterative deepening alpha-beta on material and position) for at most the seconds set, then
 * plays its move on the main thread.
 */
public class AIEngine extends Engine {
	/**
	 * Far above any material sum. A mate found ply plies down scores -MATE + ply, so a mate at ply
	 * 1 is -99999 and shorter mates rank higher.
	 */
	private static final int MATE = 100000;
	// Piece values by code; a soldier across the river is worth double.
	private static final int[] VALUE = { 0, 0, 200, 200, 400, 900, 450, 100 };
	/**
	 * m[4] is the captured piece's signed code, 0 for none. Biggest captures come first and quiet
	 * moves last, which quiesce relies on.
	 */
	private static final Comparator<int[]> CAPTURES_FIRST = (m, n) -> VALUE[Math.abs(n[4])] - VALUE[Math.abs(m[4])];

	private final Handler handler = new Handler(Looper.getMainLooper());
	private float searchSeconds = 0.5f;
	// Counts the searches started: a search's move is played only if no later one started.
	private int searchId;

	public AIEngine(int direction) {
		super(direction);
	}

	@Override
	public void setSearchSeconds(float seconds) {
		searchSeconds = seconds;
	}

	@Override
	public void setLock(boolean lock) {
		super.setLock(lock);
		// Unlocking resumes the search if the computer is to move.
		if (!lock)
			think();
	}

	@Override
	void start() {
		think();
	}

	@Override
	boolean isHumanTurn() {
		return getTurn() == getUserSide() && super.isHumanTurn();
	}

	@Override
	boolean move(int fromX, int fromY, int toX, int toY) {
		if (!super.move(fromX, fromY, toX, toY))
			return false;
		// think returns at once on the user's turn, so only the user's moves start a search here.
		think();
		return true;
	}

	/** The user's last move and the computer's answer, on the user's turn only. */
	@Override
	protected int undoCount() {
		// 0 on the computer's turn, while it is still searching.
		return getTurn() == getUserSide() ? 2 : 0;
	}

	@Override
	public void giveUp() {
		if ((getVaildAction() & ACTION_GIVEUP) != 0)
			resign(getUserSide());
	}

	@Override
	public void beginUndo() {
		boolean done = (getVaildAction() & ACTION_UNDO) != 0;
		// Two plies: the computer's answer and the user's move before it.
		if (done)
			takeBack(2);
		listener.onEndUndo(done);
	}

	@Override
	public void beginRenew() {
		boolean done = (getVaildAction() & ACTION_RENEW) != 0;
		if (done) {
			renew();
			// The computer moves first if it has the first turn in the new game.
			think();
		}
		listener.onEndRenew(done);
	}

	/** The computer accepts a draw only when its evaluation says it stands worse. */
	@Override
	public void beginDraw() {
		// The evaluation is from the computer's side, the one not at userSide.
		boolean done = (getVaildAction() & ACTION_DRAW) != 0 && evaluate(board, 1 - getUserSide()) < 0;
		if (done)
			setDrawn();
		listener.onEndDraw(done);
	}

	/** Starts a search when it is the computer's turn in a game going on, and plays its result. */
	private void think() {
		// Counted before the checks, so even a call that starts nothing drops any search still
		// running from an older position.
		final int id = ++searchId;
		if (isLock() || getTurn() == getUserSide() || getWinner() != NONE)
			return;
		// The search thread changes its board with doMove and undoMove, so it gets a copy and the
		// real board stays on the main thread.
		final int[][] copy = new int[9][];
		for (int x = 0; x < 9; x++)
			copy[x] = board[x].clone();
		final int side = getTurn();
		// At 0.5 seconds the deadline is now plus 500,000,000 ns.
		final long deadline = System.nanoTime() + (long) (searchSeconds * 1e9);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int[] m = bestMove(copy, side, deadline);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A result from an older position is dropped.
						if (id == searchId)
							play(m[0], m[1], m[2], m[3]);
					}
				});
			}
		}).start();
	}

	private static class Timeout extends RuntimeException {
	}

	/** The best move found for side by the deadline, deepening one ply at a time. */
	static int[] bestMove(int[][] b, int side, long deadline) {
		// Needs at least one legal move; with none, get(0) throws.
		ArrayList<int[]> moves = legalMoves(b, side);
		int[] best = moves.get(0);
		try {
			for (int depth = 1; depth < 100; depth++) {
				// The previous depth's best goes first, so a depth cut short by the deadline only
				// replaces it with a move that scored higher at the new depth.
				moves.remove(best);
				moves.add(0, best);
				int alpha = -MATE - 1;
				for (int[] m : moves) {
					doMove(b, m);
					// The window's upper bound is the best score so far, which prunes the later
					// moves.
					int score = -search(b, 1 - side, depth - 1, -MATE - 1, -alpha, 1, deadline);
					undoMove(b, m);
					if (score > alpha) {
						alpha = score;
						best = m;
					}
				}
				// A forced mate either way is found, so deeper search changes nothing.
				if (Math.abs(alpha) > MATE - 100)
					break;
			}
		} catch (Timeout e) {
			// the deepest search done gives the move
		}
		return best;
	}

	private static int search(int[][] b, int side, int depth, int alpha, int beta, int ply, long deadline) {
		// The throw skips the pending undoMove calls and leaves b changed; bestMove therefore runs
		// only on a copy.
		if (System.nanoTime() > deadline)
			throw new Timeout();
		if (depth <= 0)
			return quiesce(b, side, alpha, beta);
		ArrayList<int[]> moves = new ArrayList<int[]>();
		pseudoMoves(b, side, moves);
		moves.sort(CAPTURES_FIRST);
		boolean any = false;
		for (int[] m : moves) {
			doMove(b, m);
			// Pseudo moves leaving the mover's own king in check are skipped as illegal.
			if (!checked(b, side)) {
				any = true;
				int score = -search(b, 1 - side, depth - 1, -beta, -alpha, ply + 1, deadline);
				// Beta cutoff: the opponent won't allow this line, so the other moves are not
				// searched.
				if (score >= beta) {
					undoMove(b, m);
					return score;
				}
				alpha = Math.max(alpha, score);
			}
			undoMove(b, m);
		}
		// A side with no legal move has lost, checkmated or stalemated.
		return any ? alpha : -MATE + ply;
	}

	/** Searches captures only, until the position is quiet. */
	private static int quiesce(int[][] b, int side, int alpha, int beta) {
		// Standing pat: the side to move may decline every capture.
		int score = evaluate(b, side);
		if (score >= beta)
			return score;
		alpha = Math.max(alpha, score);
		ArrayList<int[]> moves = new ArrayList<int[]>();
		pseudoMoves(b, side, moves);
		moves.sort(CAPTURES_FIRST);
		for (int[] m : moves) {
			// Captures are sorted first, so the first quiet move ends the list.
			if (m[4] == 0)
				break;
			doMove(b, m);
			// A capture that exposes the own king scores as a loss.
			score = checked(b, side) ? -MATE : -quiesce(b, 1 - side, -beta, -alpha);
			undoMove(b, m);
			if (score >= beta)
				return score;
			alpha = Math.max(alpha, score);
		}
		return alpha;
	}

	/** Material and position for side: soldiers gain across the river, horses and soldiers near the middle file. */
	static int evaluate(int[][] b, int side) {
		int score = 0;
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 10; y++) {
				// Positive codes are red. advance counts ranks from the own back rank: red from y
				// 9, black from y 0.
				int p = b[x][y], type = Math.abs(p), advance = p > 0 ? 9 - y : y;
				if (p == 0)
					continue;
				int value = VALUE[type];
				if (type == SOLDIER && advance >= 5)
					value += 100;
				if (type == HORSE || type == SOLDIER && advance >= 5)
					value += 10 * (4 - Math.abs(x - 4)) + 5 * Math.min(advance, 7);
				score += p > 0 ? value : -value;
			}
		// Totals are from red's view and negated for black.
		return side == RED ? score : -score;
	}
}
