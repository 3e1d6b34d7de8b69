package com.telvivo.chess;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The game screen. SKELETON: the game screen issue fills this in.
 */
public class ChessLayout extends FrameLayout {
	public int countUndo;
	private Engine engine;
	private IChessEventListener chessListener;
	private boolean enableSound;
	private int totalTimerUser1, totalTimerUser2, delta;

	public ChessLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChessListener(IChessEventListener listener) {
		chessListener = listener;
	}

	public void setEnableSound(boolean enable) {
		enableSound = enable;
	}

	public void startGame(Engine engine, int totalUser1, int totalUser2) {
		this.engine = engine;
		totalTimerUser1 = Math.max(totalUser1, 0);
		totalTimerUser2 = Math.max(totalUser2, 0);
	}

	public void resetDelta(int seconds) {
		delta = seconds;
	}

	public Engine getEngine() {
		return engine;
	}

	public void stopTimer() {
	}

	public int getTotalTimerUser1() {
		return totalTimerUser1;
	}

	public int getTotalTimerUser2() {
		return totalTimerUser2;
	}

	public int getDelta() {
		return delta;
	}

	public void finishGame() {
		if (chessListener != null)
			chessListener.onFinish();
	}

	public void onGameOver() {
	}

	public void stopSound() {
	}
}
