package com.telvivo.chess;

import java.util.ArrayList;

/**
 * Xiangqi rules and game state. SKELETON: the engine issue fills this in.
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

	protected final int direction;
	private boolean aiPlayer;
	private boolean lock;
	protected int[][] board = new int[9][10];
	protected ArrayList<int[]> listMoves = new ArrayList<int[]>();
	IEngineEventListener listener;

	/** direction 0: the user plays red at the bottom; 1: the user plays black at the bottom. */
	public Engine(int direction) {
		this.direction = direction;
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
		return listMoves.size() % 2 == 0 ? RED : BLACK;
	}

	/** The side at the bottom of the screen. */
	int getUserSide() {
		return direction == 0 ? RED : BLACK;
	}

	/** Whether a touch may move a piece of the side to move now. */
	boolean isHumanTurn() {
		return !lock;
	}

	/** Whether the side to move may play this move. */
	boolean canMove(int fromX, int fromY, int toX, int toY) {
		return false;
	}

	/** Plays a move from the screen; false when it is refused. */
	boolean move(int fromX, int fromY, int toX, int toY) {
		return false;
	}

	/** The last move played, or null. */
	MoveInfo getLastMove() {
		return null;
	}

	/** RED or BLACK once the game is won, NONE while it goes on or after a draw. */
	int getWinner() {
		return NONE;
	}

	public int getVaildAction() {
		return 0;
	}

	public void giveUp() {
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
}
