/*
 * Joins three flows. A touch on BoardView becomes onTap, which asks the engine to move. The engine
 * calls back through IEngineEventListener (onMove, onEnd…, onAsk…), and the layout updates the
 * selection, countdown, sound and controls. A one-second tick charges the side to move and ends
 * the game on timeout. engine is null until startGame; refresh and drawing check for that.
 * Results, back, swap and settings go out to the IChessEventListener given by setChessListener.
 */
package com.telvivo.chess;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinor.frame.delegate.Idelegate;
import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.application.ChessApplication;

import brilenex.API_AlertDialog;

/**
 * The game screen: the board and its pieces drawn on a canvas, the clocks, a message line and the
 * controls, above the banner container the layout file gives it. It listens to the engine it
 * plays and moves the pieces by touch. Clocks count the seconds each side has used; a side whose
 * countdown (delta seconds for one move) runs out loses.
 */
public class ChessLayout extends LinearLayout implements IEngineEventListener, View.OnClickListener {
	/** Undos allowed in one game against the computer. */
	public static final int MAX_UNDO = 3;
	// Board colour and line colour of board settings 1..5
	private static final int[] BOARD_COLORS = {0xFFE8C27A, 0xFFB8D4E8, 0xFFDDE8D0, 0xFFFFFFFF, 0xFFA0522D};
	/**
	 * Paired with BOARD_COLORS and indexed by banCo - 1, so board setting 1 uses index 0.
	 */
	private static final int[] LINE_COLORS = {0xFF5D3A1A, 0xFF1A3A5C, 0xFF3A4A2A, 0xFF000000, 0xFFFFE4B5};
	// Red and black piece colours of piece settings 6..10
	private static final int[] RED_COLORS = {0xFFC00000, 0xFFD81B60, 0xFFE65100, 0xFFB8860B, 0xFF6D4C41};
	/**
	 * Paired with RED_COLORS and indexed by quanCo - 6, so piece setting 6 uses index 0.
	 */
	private static final int[] BLACK_COLORS = {0xFF212121, 0xFF1A237E, 0xFF1B5E20, 0xFF4A148C, 0xFF263238};
	// Piece labels by code KING..SOLDIER, red then black
	private static final String TRADITIONAL = "帥仕相傌俥炮兵將士象馬車砲卒";
	/**
	 * Each string holds 14 one-character labels: red codes 1..7 at 0..6 and black codes at 7..13.
	 * label() indexes by code minus one, plus 7 for black.
	 */
	private static final String SIMPLIFIED = "帅仕相马车炮兵将士象马车炮卒";
	/**
	 * One word per code, shared by both colours.
	 */
	private static final String[] VIETNAMESE = {"Tướng", "Sĩ", "Tượng", "Mã", "Xe", "Pháo", "Tốt"};
	private static final int[] BUTTON_IDS = {R.id.btnBack, R.id.btnUndo, R.id.btnRenew, R.id.btnDraw,
			R.id.btnGiveUp, R.id.btnSwap, R.id.btnPlayerType, R.id.btnSettings};
	/**
	 * Matches BUTTON_IDS by index. refresh's needs array, and its tests on indices 0, 6 and 7,
	 * rely on this order.
	 */
	private static final String[] BUTTON_WORDS = {"Back", "Undo", "New game", "Draw", "Give up", "Swap",
			"Two players", "Settings"};

	/**
	 * Counts undo requests in this game against MAX_UNDO; it goes back to zero when a new game is
	 * accepted.
	 */
	public int countUndo;
	private Engine engine;
	private IChessEventListener chessListener;
	private boolean enableSound;
	/**
	 * Seconds used by red (User1) and black (User2). delta is the allowance for one move;
	 * remaining is the live countdown, reset to delta after each move.
	 */
	private int totalTimerUser1, totalTimerUser2, delta, remaining;
	// Whether this game's result has been announced (or a draw agreed)
	private boolean announced;
	/**
	 * selX of -1 means no piece is selected; selY matters only when selX >= 0.
	 */
	private int selX = -1, selY;
	/**
	 * These defaults match ChessApplication's defaults, and startGame rereads both.
	 */
	private int banCo = 1, quanCo = 6;
	private final BoardView board;
	private final TextView clockRed, countdown, clockBlack, message;
	private final TextView[] buttons = new TextView[BUTTON_IDS.length];
	private final Handler handler = new Handler(Looper.getMainLooper());
	final SoundPool soundPool = new SoundPool.Builder().build();
	private final int moveSound;
	/**
	 * Stream id of the last move sound, kept so stopSound can cut it off.
	 */
	private int moveStream;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Charges this second to the side to move, red to totalTimerUser1.
			if (engine.getTurn() == Engine.RED)
				totalTimerUser1++;
			else
				totalTimerUser2++;
			// Pre-decrement: with remaining 1, this tick brings it to 0 and the side to move loses
			// instead of the tick being reposted. A 300-second delta therefore ends on the 300th
			// tick.
			if (--remaining <= 0)
				endGame(engine.getTurn() == Engine.RED ? Engine.BLACK : Engine.RED);
			else
				handler.postDelayed(this, 1000);
			showClocks();
		}
	};

	public ChessLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFF2E6C8);
		board = new BoardView(context);
		board.setId(R.id.board);
		// Height 0 with weight 1 lets the board take whatever height the clocks and controls
		// leave.
		addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout clocks = row();
		clockRed = text(clocks, R.id.clockRed, Gravity.LEFT);
		countdown = text(clocks, R.id.countdown, Gravity.CENTER);
		clockBlack = text(clocks, R.id.clockBlack, Gravity.RIGHT);
		message = text(this, R.id.message, Gravity.CENTER);
		message.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout controls = null;
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			// A new row starts every fourth button, so the 8 buttons form two rows of four.
			if (i % 4 == 0)
				controls = row();
			buttons[i] = text(controls, BUTTON_IDS[i], Gravity.CENTER);
			buttons[i].setText(BUTTON_WORDS[i]);
			buttons[i].setTextColor(0xFFFFFFFF);
			buttons[i].setBackgroundColor(0xFF8B1A1A);
			buttons[i].getLayoutParams().height = dp(34);
			((LayoutParams) buttons[i].getLayoutParams()).setMargins(dp(1), dp(1), dp(1), dp(1));
			buttons[i].setOnClickListener(this);
		}
		// Loaded once; play in onMove needs the returned sound id.
		moveSound = soundPool.load(context, R.raw.move, 1);
		// With no engine yet, refresh enables only Back and Settings.
		refresh();
	}

	private int dp(int value) {
		// Rounds down after scaling: 34 at density 2.0 gives 68 px, and 1 at density 1.5 gives 1.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private LinearLayout row() {
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView text(LinearLayout parent, int id, int gravity) {
		TextView view = new TextView(getContext());
		view.setId(id);
		view.setGravity(gravity);
		view.setTextSize(13);
		view.setTextColor(0xFF3E2723);
		view.setSingleLine();
		view.setPadding(dp(4), 0, dp(4), 0);
		// Width 0 with weight 1 gives each view an equal share of its row.
		parent.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return view;
	}

	public void setChessListener(IChessEventListener listener) {
		chessListener = listener;
	}

	/**
	 * startGame overwrites this from the saved setting.
	 */
	public void setEnableSound(boolean enable) {
		enableSound = enable;
	}

	/** Plays engine from here on; a total of -1 is a new game's clock. */
	public void startGame(Engine engine, int totalUser1, int totalUser2) {
		// Cancels any earlier tick so only one one-second chain runs.
		stopTimer();
		this.engine = engine;
		// -1 becomes 0, while a saved total is kept as it is.
		totalTimerUser1 = Math.max(totalUser1, 0);
		totalTimerUser2 = Math.max(totalUser2, 0);
		announced = false;
		selX = -1;
		// Settings are read again at each start, so changes made in the settings screen apply to
		// the next game.
		banCo = ChessApplication.getConfigBanCo();
		quanCo = ChessApplication.getConfigQuanCo();
		enableSound = ChessApplication.getConfigSound();
		engine.setEventListener(this);
		// Uses the current delta; a resetDelta after this call replaces both values.
		remaining = delta;
		handler.postDelayed(tick, 1000);
		message.setText("");
		refresh();
		// Started last, once the listener is set, so any callback the engine makes at start
		// reaches this layout.
		engine.start();
	}

	/** The seconds a player has for one move; the countdown restarts from it. */
	public void resetDelta(int seconds) {
		delta = remaining = seconds;
		showClocks();
	}

	public Engine getEngine() {
		return engine;
	}

	public void stopTimer() {
		handler.removeCallbacks(tick);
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
		// The game is ended first, then the listener is told.
		onGameOver();
		if (chessListener != null)
			chessListener.onFinish();
	}

	/**
	 * Ends the game in play: the engine's "game decided" call, and the screen's own end on back and
	 * swap. Only a decided game not yet announced shows its result.
	 */
	public void onGameOver() {
		// When getWinner is NONE, endGame still stops the clock and locks the engine but announces
		// nothing.
		endGame(engine.getWinner());
	}

	private void endGame(int winner) {
		stopTimer();
		// Locking blocks further moves.
		engine.setLock(true);
		stopSound();
		// announced keeps a result from showing twice, for example when back is pressed after a
		// win was already announced.
		if (winner != Engine.NONE && !announced) {
			announced = true;
			// Example: the user plays red, and red wins on the black clock running out, so
			// onYouWin is called.
			if (winner == engine.getUserSide())
				chessListener.onYouWin();
			else
				chessListener.onYouLost();
		}
		refresh();
	}

	public void stopSound() {
		soundPool.stop(moveStream);
	}

	private void showMessage(String text) {
		message.setText(text);
	}

	private static String clock(int seconds) {
		// Minutes and zero-padded seconds: 125 gives "2:05", and 600 gives "10:00".
		return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
	}

	private void showClocks() {
		clockRed.setText("Red " + clock(totalTimerUser1));
		countdown.setText(clock(remaining));
		clockBlack.setText("Black " + clock(totalTimerUser2));
	}

	/** Enables the controls the engine allows now and redraws. */
	private void refresh() {
		int actions = engine == null ? 0 : engine.getVaildAction();
		// The engine action bit each button needs, by button index; 0 means it needs none.
		int[] needs = {0, IEngine.ACTION_UNDO, IEngine.ACTION_RENEW, IEngine.ACTION_DRAW, IEngine.ACTION_GIVEUP, 0, 0, 0};
		for (int i = 0; i < buttons.length; i++) {
			// Example: Undo needs ACTION_UNDO in actions. With no engine, actions is 0, so only
			// buttons 0 and 7 pass, because the rest are also gated on engine != null.
			boolean enabled = (i == 0 || i == 7 || engine != null) && (actions & needs[i]) == needs[i];
			buttons[i].setEnabled(enabled);
			buttons[i].setAlpha(enabled ? 1 : 0.4f);
		}
		if (engine != null)
			buttons[6].setText(engine.isAIPlayer() ? "Two players" : "Computer");
		showClocks();
		board.invalidate();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack)
			chessListener.onReturn(false);
		else if (id == R.id.btnUndo) {
			// The fourth press in a game only shows the message. A press counts even if the
			// opponent later refuses.
			if (countUndo >= MAX_UNDO)
				showMessage("No more undos in this game");
			else {
				countUndo++;
				engine.beginUndo();
			}
		} else if (id == R.id.btnRenew) {
			// The listener is told at once, before the engine answers through onEndRenew.
			engine.beginRenew();
			chessListener.onRenew();
		} else if (id == R.id.btnDraw)
			engine.beginDraw();
		else if (id == R.id.btnGiveUp)
			engine.giveUp();
		else if (id == R.id.btnSwap)
			chessListener.onSwap();
		else if (id == R.id.btnPlayerType)
			chessListener.onChangePlayerType();
		else
			chessListener.onSettings();
	}

	/** A tap on the board point (x, y): selects a piece of the side to move or moves the selected one there. */
	private void onTap(int x, int y) {
		if (engine == null || !engine.isHumanTurn())
			return;
		int piece = engine.getPiece(x, y);
		// A piece belongs to red when positive. Tapping another piece of the side to move changes
		// the selection, so a capture needs a target of the other side.
		if (piece != 0 && (piece > 0 ? Engine.RED : Engine.BLACK) == engine.getTurn()) {
			selX = x;
			selY = y;
		} else if (selX >= 0 && engine.canMove(selX, selY, x, y))
			engine.move(selX, selY, x, y);
		board.invalidate();
	}

	private void ask(String question, final int action) {
		// The empty title shows none, and the dialog can't be cancelled, so an answer is needed.
		// Yes returns param 1, and No returns 2, which reads as false.
		API_AlertDialog.showAlertDialog((Activity) getContext(), "", question, "Yes", "No", false, new Idelegate() {
			@Override
			public void callBack(Object o, int param) {
				if (action == IEngine.ACTION_UNDO)
					engine.responseAskUndo(param == 1);
				else if (action == IEngine.ACTION_RENEW)
					engine.responseAskRenew(param == 1);
				else
					engine.responseAskDraw(param == 1);
			}
		});
	}

	@Override
	public void onMove(int nStep) {
		selX = -1;
		// Each move gives the next player the full delta again.
		remaining = delta;
		if (enableSound)
			moveStream = soundPool.play(moveSound, 1, 1, 1, 0, 1);
		// getTurn already gives the side to play after this move.
		showMessage(engine.getTurn() == Engine.RED ? "Red to move" : "Black to move");
		refresh();
	}

	@Override
	public void onEndUndo(boolean bResult) {
		if (bResult) {
			selX = -1;
			remaining = delta;
			showMessage("");
		} else
			showMessage("Undo refused");
		refresh();
	}

	@Override
	public void onEndRenew(boolean bResult) {
		if (bResult) {
			// The tick is stopped before it is reposted, so exactly one chain runs from zeroed
			// totals.
			stopTimer();
			totalTimerUser1 = totalTimerUser2 = 0;
			remaining = delta;
			announced = false;
			selX = -1;
			if (countUndo > 0)
				countUndo = 0;
			handler.postDelayed(tick, 1000);
			showMessage("");
		} else
			showMessage("New game refused");
		refresh();
	}

	@Override
	public void onEndDraw(boolean bResult) {
		if (bResult) {
			// Set before endGame(NONE) so that a later onGameOver can't announce a winner for this
			// game.
			announced = true;
			endGame(Engine.NONE);
			showMessage("Draw agreed");
			chessListener.showDraw();
		} else
			showMessage("Draw refused");
	}

	@Override
	public void onAskUndo() {
		ask("Your opponent asks to undo a move. Agree?", IEngine.ACTION_UNDO);
	}

	@Override
	public void onAskRenew() {
		ask("Your opponent asks for a new game. Agree?", IEngine.ACTION_RENEW);
	}

	@Override
	public void onAskDraw() {
		ask("Your opponent offers a draw. Agree?", IEngine.ACTION_DRAW);
	}

	@Override
	public void onGameMessage(String szMessage, int nTimeSecond) {
		// The seconds argument is ignored; the text stays until the next message.
		showMessage(szMessage);
	}

	@Override
	public void onReady() {
		chessListener.onReady();
	}

	/**
	 * The callbacks from here on need nothing on this screen.
	 */
	@Override
	public void onEndResponse(boolean bResult) {
	}

	@Override
	public void onExit() {
	}

	@Override
	public void onTimeChange(int nTime) {
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onSyncPlayerInfo(String red, String black, int nAction) {
	}

	@Override
	public void onSyncGame() {
	}

	@Override
	public void onAskRenewTwo(boolean bResult) {
	}

	@Override
	public void onEndDrawTwo(boolean bResult) {
	}

	@Override
	public void onDrawFinish() {
	}

	/** The board: black's back rank at the top unless the engine's direction turns it. */
	class BoardView extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		BoardView(Context context) {
			super(context);
		}

		private float cell() {
			// The largest square cell that fits 9 files across and 10 ranks down: a 900×1200 view
			// gives min(100, 120) = 100.
			return Math.min(getWidth() / 9f, getHeight() / 10f);
		}

		/** The screen x of board file x. */
		float px(int x) {
			float c = cell();
			// Centres the grid horizontally, with points in the middle of cells. With width 900
			// and a cell of 100, file x sits at 50 + 100x. Direction 1 mirrors it, using 8 - x.
			return (getWidth() - 9 * c) / 2 + c / 2 + c * (engine != null && engine.getDirection() == 1 ? 8 - x : x);
		}

		/** The screen y of board rank y. */
		float py(int y) {
			float c = cell();
			// Same as px over 10 ranks; direction 1 mirrors with 9 - y.
			return (getHeight() - 10 * c) / 2 + c / 2 + c * (engine != null && engine.getDirection() == 1 ? 9 - y : y);
		}

		private void line(Canvas canvas, int x1, int y1, int x2, int y2) {
			canvas.drawLine(px(x1), py(y1), px(x2), py(y2), paint);
		}

		private void mark(Canvas canvas, int x, int y) {
			float h = cell() / 2;
			// A square one cell wide, centred on the point.
			canvas.drawRect(px(x) - h, py(y) - h, px(x) + h, py(y) + h, paint);
		}

		private String label(int piece) {
			int k = Math.abs(piece) - 1;
			// One Latin letter per code, the same for both colours.
			if (quanCo == 7)
				return "KAEHRCP".substring(k, k + 1);
			if (quanCo == 8)
				return VIETNAMESE[k];
			// Black labels start 7 characters later in the string.
			k += piece > 0 ? 0 : 7;
			return (quanCo == 9 ? SIMPLIFIED : TRADITIONAL).substring(k, k + 1);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float c = cell();
			canvas.drawColor(BOARD_COLORS[banCo - 1]);
			paint.setStyle(Paint.Style.STROKE);
			// Scales with the cell but never falls below 1 px: a cell of 60 gives 2.
			paint.setStrokeWidth(Math.max(1, c / 30));
			paint.setColor(LINE_COLORS[banCo - 1]);
			for (int y = 0; y < 10; y++)
				line(canvas, 0, y, 8, y);
			for (int x = 0; x < 9; x++) {
				// The edge files run the full length. Inner files stop at rank 4 and resume at 5,
				// which leaves the river gap.
				line(canvas, x, 0, x, x == 0 || x == 8 ? 9 : 4);
				line(canvas, x, 5, x, 9);
			}
			// y is 0 and then 7, drawing the crossed diagonals of both palaces over files 3..5.
			for (int y = 0; y < 10; y += 7) {
				line(canvas, 3, y, 5, y + 2);
				line(canvas, 5, y, 3, y + 2);
			}
			if (engine == null)
				return;
			paint.setStyle(Paint.Style.FILL);
			// Translucent green marks the squares of the last move.
			paint.setColor(0x6600C853);
			MoveInfo last = engine.getLastMove();
			if (last != null) {
				mark(canvas, last.fromX, last.fromY);
				mark(canvas, last.toX, last.toY);
			}
			paint.setTextAlign(Paint.Align.CENTER);
			for (int x = 0; x < 9; x++)
				for (int y = 0; y < 10; y++) {
					int piece = engine.getPiece(x, y);
					if (piece == 0)
						continue;
					paint.setStyle(Paint.Style.FILL);
					paint.setColor((piece > 0 ? RED_COLORS : BLACK_COLORS)[quanCo - 6]);
					canvas.drawCircle(px(x), py(y), c * 0.44f, paint);
					// a light inner ring, or a blue outer one on the selected piece
					boolean selected = x == selX && y == selY;
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(selected ? c / 10 : c / 30);
					paint.setColor(selected ? 0xFF2962FF : 0xCCFFFFFF);
					canvas.drawCircle(px(x), py(y), c * (selected ? 0.44f : 0.38f), paint);
					paint.setStyle(Paint.Style.FILL);
					String label = label(piece);
					paint.setColor(0xFFFFFFFF);
					paint.setTextSize(c * 0.55f);
					float width = paint.measureText(label);
					if (width > c * 0.8f)
						paint.setTextSize(c * 0.55f * c * 0.8f / width);
					Paint.FontMetrics fm = paint.getFontMetrics();
					// Ascent is negative, so this offset centres the glyphs vertically on the
					// point.
					canvas.drawText(label, px(x), py(y) - (fm.ascent + fm.descent) / 2, paint);
				}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Inverts px and py by rounding to the nearest point. The step is negative when
				// mirrored: with c 100, px(0)=850 and px(1)=750, so a tap at 260 gives round(5.9)
				// = 6.
				int x = Math.round((event.getX() - px(0)) / (px(1) - px(0)));
				int y = Math.round((event.getY() - py(0)) / (py(1) - py(0)));
				// Taps beyond the grid are ignored.
				if (x >= 0 && x < 9 && y >= 0 && y < 10)
					onTap(x, y);
			}
			// Returning true keeps the view receiving the gesture through to ACTION_UP.
			return true;
		}
	}
}
