package com.telvivo.chess;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user against another player through the game server (the stand-in gameserver.GameServer
 * pairs players and relays their lines). A Link connects on its own thread and sends
 * "NAME <name>"; once the server answers "PAIRED RED <other>" or "PAIRED BLACK <other>" it makes
 * the engine, the user's colour at the bottom (RED: direction 0, BLACK: 1), and hands it to its
 * Listener, which starts the game with it. From then on the players exchange one UTF-8 line per
 * action:
 *
 * MOVE fx fy tx ty       a move, played here through the same rules; one out of turn or illegal
 *                        is ignored
 * ASK UNDO|RENEW|DRAW    an ask, heard as onAskUndo, onAskRenew or onAskDraw
 * ANSWER UNDO n          the answer to an undo: n moves taken back on both boards, 0 refused
 * ANSWER RENEW|DRAW 1|0  the answer to a new game or draw; both hear onEndUndo, onEndRenew or
 *                        onEndDraw with the outcome
 * GIVEUP                 the other gave up: the user wins
 * CHAT text, TYPING 1|0  the chat, for the Listener
 *
 * An undo takes back the asker's last move, with the other's answer to it when there is one.
 * An answer nobody asked for is ignored. The server's "LEFT", or the connection dropping, reaches
 * the engine's listener as onExit and the Listener as onExit. Lines are read and written off the
 * main thread; what they cause happens on it.
 */
public class OnlineEngine extends Engine {

	/** The online screen: pairing, the chat and the connection's end. */
	public interface Listener {
		/** Paired: the engine to play and both players' names. */
		void onPaired(OnlineEngine engine, String red, String black);

		void onChat(String text);

		void onTyping(boolean typing);

		/** The other left, or the connection dropped or never came up. */
		void onExit();
	}

	private final Link link;
	private final String red, black;
	// ACTION_ flags of the user's asks waiting for an answer
	private int asked;

	private OnlineEngine(int direction, Link link, String red, String black) {
		super(direction);
		this.link = link;
		this.red = red;
		this.black = black;
	}

	@Override
	void start() {
		listener.onSyncPlayerInfo(red, black, getVaildAction());
	}

	@Override
	boolean isHumanTurn() {
		// The user touches only on their own colour's turn; the other side's moves arrive through
		// receive.
		return getTurn() == getUserSide() && super.isHumanTurn();
	}

	@Override
	boolean move(int fromX, int fromY, int toX, int toY) {
		// A move is sent only once it has been played here, so a refused move never reaches the
		// other player.
		if (!super.move(fromX, fromY, toX, toY))
			return false;
		link.send("MOVE " + fromX + " " + fromY + " " + toX + " " + toY);
		return true;
	}

	/** How many moves take back side's last move, with the other's answer when there is one. */
	private int undoCount(int side) {
		// If side is to move, the other has already replied, so 2 moves go back. For example, red
		// plays, black answers, and red to move means 2.
		return getTurn() == side ? 2 : 1;
	}

	@Override
	protected int undoCount() {
		return undoCount(getUserSide());
	}

	/** Whether the game goes on: not locked, not ended, not won. */
	private boolean goesOn() {
		// ACTION_GIVEUP is set only when the engine is not locked, not ended and not won.
		return (getVaildAction() & ACTION_GIVEUP) != 0;
	}

	private void ask(int action, String what) {
		// An ask that is not valid now ends at once as refused and is never sent.
		if ((getVaildAction() & action) == 0) {
			end(action, false);
			return;
		}
		// Only an answer whose kind was asked for gets accepted later.
		asked |= action;
		link.send("ASK " + what);
	}

	private void end(int action, boolean bResult) {
		if (action == ACTION_UNDO)
			listener.onEndUndo(bResult);
		else if (action == ACTION_RENEW)
			listener.onEndRenew(bResult);
		else
			listener.onEndDraw(bResult);
	}

	@Override
	public void beginUndo() {
		ask(ACTION_UNDO, "UNDO");
	}

	@Override
	public void beginRenew() {
		ask(ACTION_RENEW, "RENEW");
	}

	@Override
	public void beginDraw() {
		ask(ACTION_DRAW, "DRAW");
	}

	@Override
	public void responseAskUndo(boolean bResult) {
		// The other player asked, so the count is from their side. The count is sent so both
		// boards take back the same moves.
		int count = undoCount(1 - getUserSide());
		bResult &= goesOn() && listMoves.size() >= count;
		if (bResult)
			takeBack(count);
		link.send("ANSWER UNDO " + (bResult ? count : 0));
		listener.onEndUndo(bResult);
	}

	@Override
	public void responseAskRenew(boolean bResult) {
		bResult &= (getVaildAction() & ACTION_RENEW) != 0;
		if (bResult)
			renew();
		link.send("ANSWER RENEW " + (bResult ? 1 : 0));
		listener.onEndRenew(bResult);
	}

	@Override
	public void responseAskDraw(boolean bResult) {
		bResult &= (getVaildAction() & ACTION_DRAW) != 0;
		if (bResult)
			setDrawn();
		link.send("ANSWER DRAW " + (bResult ? 1 : 0));
		listener.onEndDraw(bResult);
	}

	@Override
	public void giveUp() {
		if (goesOn()) {
			link.send("GIVEUP");
			resign(getUserSide());
		}
	}

	/** Sends a chat message (on one line). */
	public void chat(String text) {
		link.send("CHAT " + text.replace('\n', ' '));
	}

	/** Tells the other whether the user is typing. */
	public void typing(boolean typing) {
		link.send("TYPING " + (typing ? 1 : 0));
	}

	/** One line from the other player, on the main thread. */
	private void receive(String line) {
		// Missing words throw ArrayIndexOutOfBoundsException; Link.receive catches it.
		String[] w = line.split(" ");
		if (w[0].equals("MOVE")) {
			// A move out of turn is dropped here, and play drops illegal moves or moves while
			// locked.
			if (getTurn() != getUserSide())
				play(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
		} else if (line.equals("ASK UNDO"))
			listener.onAskUndo();
		else if (line.equals("ASK RENEW"))
			listener.onAskRenew();
		else if (line.equals("ASK DRAW"))
			listener.onAskDraw();
		else if (w[0].equals("ANSWER")) {
			// An unknown kind maps to 0, which never matches asked, so the line is ignored.
			int action = w[1].equals("UNDO") ? ACTION_UNDO : w[1].equals("RENEW") ? ACTION_RENEW : w[1].equals("DRAW") ? ACTION_DRAW : 0;
			if ((asked & action) == 0)
				return;
			asked &= ~action;
			int count = Integer.parseInt(w[2]);
			// 0 means refused. An undo of more moves than have been played is also treated as
			// refused.
			boolean bResult = count > 0 && (action != ACTION_UNDO || count <= listMoves.size());
			if (bResult && action == ACTION_UNDO)
				takeBack(count);
			else if (bResult && action == ACTION_RENEW)
				renew();
			else if (bResult)
				setDrawn();
			end(action, bResult);
		} else if (line.equals("GIVEUP")) {
			if (goesOn())
				resign(1 - getUserSide());
		} else if (line.startsWith("CHAT "))
			link.screen.onChat(line.substring(5));
		else if (w[0].equals("TYPING"))
			link.screen.onTyping(line.equals("TYPING 1"));
	}

	/** The connection to the server: reads on its own thread, writes on another. */
	public static class Link extends Thread {
		private final String host, name;
		private final int port;
		private final Listener screen;
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final ExecutorService sender = Executors.newSingleThreadExecutor();
		private final Socket socket = new Socket();
		/**
		 * out is written on the reader thread and used on the sender thread.
		 */
		private volatile PrintWriter out;
		// Main thread only
		private OnlineEngine engine;
		private boolean closed;

		/** Connects to host:port as name and waits for an opponent; screen hears the rest. */
		public Link(String host, int port, String name, Listener screen) {
			this.host = host;
			this.port = port;
			this.name = name;
			this.screen = screen;
			// A daemon thread does not keep the process alive.
			setDaemon(true);
			start();
		}

		@Override
		public void run() {
			try {
				socket.connect(new InetSocketAddress(host, port), 10000);
				// With autoflush on, each println goes out at once.
				out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
				out.println("NAME " + name);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;) {
					final String received = line;
					// Lines are handed to the main thread, the only thread that touches engine and
					// closed.
					handler.post(() -> receive(received));
				}
			} catch (IOException e) {
				// no server, or the connection dropped
			}
			// The end of the stream or a failure takes the same path as the server's LEFT.
			handler.post(() -> receive("LEFT"));
		}

		private void send(String line) {
			if (!closed)
				sender.execute(() -> out.println(line));
		}

		/** A line from the server, on the main thread. */
		private void receive(String line) {
			// After close, any lines still queued are dropped, so onExit is heard only once.
			if (closed)
				return;
			if (line.equals("LEFT")) {
				close();
				if (engine != null)
					engine.listener.onExit();
				screen.onExit();
			} else if (engine != null) {
				try {
					engine.receive(line);
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					// a missing or malformed number: not a line of this protocol, ignored
				}
			} else if (line.startsWith("PAIRED ")) {
				// A limit of 3 keeps a name with spaces whole; a missing name becomes "".
				String[] w = line.split(" ", 3);
				String other = w.length > 2 ? w[2] : "";
				boolean red = w[1].equals("RED");
				engine = new OnlineEngine(red ? 0 : 1, this, red ? name : other, red ? other : name);
				screen.onPaired(engine, engine.red, engine.black);
			}
		}

		/** Leaves: the server tells the other. */
		public void close() {
			if (closed)
				return;
			closed = true;
			// The socket closes on the sender after any lines already queued, so they go out
			// first. shutdown still runs the queued tasks.
			sender.execute(() -> {
				try {
					socket.close();
				} catch (IOException e) {
				}
			});
			sender.shutdown();
		}
	}
}
