/*
 * Runs two GameOnlineActivity instances against a real GameServer and opens them in turn, so the
 * first plays red and the second black. Just before each activity is built, it is pointed at the
 * server through the online_host, online_port and online_name preferences. await pumps the main
 * looper until network replies have been posted and handled. The tests cover pairing, moves, chat
 * with a typing row, undo, giving up, leaving, a raw socket client sending bad lines, and an
 * unreachable server. After every test, each activity still alive is torn down before the server
 * closes.
 */
package com.telvivo.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.activities.GameOnlineActivity;
import com.telvadex.chinesechess.activities.MainActivity;
import com.telvadex.chinesechess.objects.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {
	private GameServer server;
	/**
	 * Holds every controller opened, so stopServer can tear down those a test left running.
	 */
	private final List<ActivityController<GameOnlineActivity>> opened = new ArrayList<>();
	private ActivityController<GameOnlineActivity> red, black;

	@Before
	public void startServer() throws Exception {
		// Clients read the port back through getPort; they never use the number passed here.
		server = new GameServer(0);
		server.start();
	}

	@After
	public void stopServer() throws Exception {
		// Activities a test already destroyed are skipped, and the rest are destroyed before the
		// server closes.
		for (ActivityController<GameOnlineActivity> c : opened)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
		server.close();
	}

	private ActivityController<GameOnlineActivity> open(String name) {
		// The preferences are committed, so they are written at once, before the activity is built
		// and set up.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("online_host", "127.0.0.1").putInt("online_port", server.getPort()).putString("online_name", name).commit();
		ActivityController<GameOnlineActivity> c = Robolectric.buildActivity(GameOnlineActivity.class).setup();
		opened.add(c);
		return c;
	}

	/** Runs the main looper's posts until done, for at most 5 seconds. */
	private static void await(BooleanSupplier done) {
		ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		// Uses a wall-clock deadline, since server replies arrive from real threads and not from
		// fake looper time.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// poll waits up to 50 ms for a new message. idle then runs what is due before the
			// condition is checked again.
			looper.poll(50);
			looper.idle();
		}
	}

	private static Engine engine(GameOnlineActivity a) {
		return ((ChessLayout) a.findViewById(R.id.gameLayout)).getEngine();
	}

	private static String players(GameOnlineActivity a) {
		return ((TextView) a.findViewById(R.id.online_players)).getText().toString();
	}

	private static void tap(GameOnlineActivity a, int... points) {
		ChessLayout.BoardView board = (ChessLayout.BoardView) a.findViewById(R.id.board);
		for (int i = 0; i < points.length; i += 2)
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
				board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, board.px(points[i]), board.py(points[i + 1]), 0));
	}

	private static ChatMessage lastChat(GameOnlineActivity a) {
		ListView list = (ListView) a.findViewById(R.id.online_chat);
		int count = list.getAdapter().getCount();
		// Returns null for an empty chat, so a wait can test for the first message.
		return count == 0 ? null : (ChatMessage) list.getAdapter().getItem(count - 1);
	}

	private static void click(GameOnlineActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ann and Bob open online play, Ann first: she plays red. */
	private void pair() {
		// Until a second player connects, the first one sees the waiting text.
		red = open("Ann");
		assertEquals("Waiting for an opponent…", players(red.get()));
		black = open("Bob");
		// Pairing counts as done once both activities have built their engine after the server's
		// reply.
		await(() -> engine(red.get()) != null && engine(black.get()) != null);
	}

	/** The message of a's latest dialog. */
	private static String dialog(Activity a) {
		// Keeps the last shown dialog whose base context is a. Both activities live in one
		// process, so this tells their dialogs apart. Returns null if a has shown none.
		String message = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (((ContextWrapper) d.getContext()).getBaseContext() == a)
				message = shadowOf((AlertDialog) d).getMessage().toString();
		return message;
	}

	@Test
	public void pairedPlayersMoveChatAndUndo() {
		pair();
		GameOnlineActivity ann = red.get(), bob = black.get();
		assertEquals("Red: Ann   Black: Bob", players(ann));
		assertEquals(players(ann), players(bob));
		// Each side gets its own board direction, and the swap button is hidden in online play.
		assertEquals(0, engine(ann).getDirection());
		assertEquals(1, engine(bob).getDirection());
		assertEquals(View.GONE, ann.findViewById(R.id.btnSwap).getVisibility());

		// black may not move first; red's cannon move reaches black's board
		tap(bob, 1, 2, 1, 5);
		tap(ann, 7, 7, 4, 7);
		// Red's move reaches black through the server, so the test waits for it.
		await(() -> engine(bob).getPiece(4, 7) == Engine.CANNON);
		// an illegal move and a move out of turn are refused
		tap(bob, 1, 2, 2, 4);
		tap(ann, 4, 7, 4, 3);
		// Both refused attempts left black's list at red's single move.
		assertEquals(1, engine(bob).getListMoves().size());
		tap(bob, 1, 2, 1, 5);
		await(() -> engine(ann).getListMoves().size() == 2);

		((TextView) ann.findViewById(R.id.online_message)).setText("hi");
		// Text typed but not yet sent shows a FROM_TYPING row at the end of the other player's
		// chat.
		await(() -> lastChat(bob) != null && lastChat(bob).getFrom() == ChatMessage.FROM_TYPING);
		click(ann, R.id.online_send);
		assertEquals(ChatMessage.FROM_ME, lastChat(ann).getFrom());
		await(() -> lastChat(bob).getFrom() == ChatMessage.FROM_FRIEND);
		assertEquals("hi", lastChat(bob).getMessage());
		// the typing row, drawn in a row that showed "hi", shows only the typing bubble
		ListView chat = (ListView) bob.findViewById(R.id.online_chat);
		// The row view for "hi" is kept so it can be passed back below as the view to reuse.
		View row = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat);
		((TextView) ann.findViewById(R.id.online_message)).setText("again");
		await(() -> lastChat(bob).getFrom() == ChatMessage.FROM_TYPING);
		TextView typing = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, row, chat).findViewById(R.id.items_chat_layout_friend_chat);
		assertEquals(View.VISIBLE, typing.getVisibility());
		assertEquals("", typing.getText().toString().trim());

		// red asks to undo its move: black's yes takes back it and black's answer on both boards
		click(ann, R.id.btnUndo);
		// The undo request reaches black as a dialog, and black answers it Yes.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, engine(bob).getListMoves().size());
		await(() -> engine(ann).getListMoves().isEmpty());
		// Red's cannon is back on its starting square (7, 7).
		assertEquals(Engine.CANNON, engine(ann).getPiece(7, 7));
	}

	@Test
	public void givingUpAndLeavingReachTheOther() {
		pair();
		click(red.get(), R.id.btnGiveUp);
		// The loser sees one of the texts in array_player_lost. The shown text is also the
		// assertion's message.
		String lost = dialog(red.get());
		assertTrue(lost, Arrays.asList(red.get().getResources().getStringArray(R.array.array_player_lost)).contains(lost));
		await(() -> dialog(black.get()) != null);
		// The winner's dialog shows string_player_win.
		assertEquals(red.get().getString(R.string.string_player_win), dialog(black.get()));

		click(black.get(), R.id.btnBack);
		assertTrue(black.get().isFinishing());
		// Back only finishes black. Once its activity is destroyed, red is told and finishes, with
		// a toast.
		black.pause().stop().destroy();
		await(() -> red.get().isFinishing());
		assertEquals("Your opponent left the game", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOthersIllegalLinesAreIgnored() throws Exception {
		// A raw socket plays red against one activity, so lines the activity would never send can
		// be fed to it.
		try (Socket socket = new Socket("127.0.0.1", server.getPort())) {
			// Reads time out after 5 s instead of blocking the test forever.
			socket.setSoTimeout(5000);
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			// Sending NAME before the activity connects makes the raw client red. The server
			// answers with PAIRED RED and the other player's name.
			out.println("NAME Raw");
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			GameOnlineActivity bob = open("Bob").get();
			assertEquals("PAIRED RED Bob", in.readLine());
			await(() -> engine(bob) != null);
			// a blocked chariot, a malformed line, a legal move, then black's move out of turn and an
			// answer nobody asked for
			for (String line : new String[] { "MOVE 0 9 0 4", "MOVE 7", "MOVE 7 7 4 7", "MOVE 1 2 1 5", "ANSWER DRAW 1", "CHAT done" })
				out.println(line);
			// CHAT is sent last, so once it shows, every earlier line has been handled.
			await(() -> lastChat(bob) != null);
			// Only the legal cannon move counted. The unasked draw answer left the draw action
			// available.
			assertEquals(1, engine(bob).getListMoves().size());
			assertEquals(Engine.CANNON, engine(bob).getPiece(4, 7));
			assertTrue((engine(bob).getVaildAction() & IEngine.ACTION_DRAW) != 0);
		}
	}

	@Test
	public void noServerSaysSo() throws Exception {
		// After the server closes, its port has no listener. The saved port sends the activity
		// started by MainActivity's online button there.
		server.close();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("online_port", server.getPort()).commit();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btnChoiTrucTuyen).performClick();
		GameOnlineActivity a = Robolectric.buildActivity(GameOnlineActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The failed connection finishes the activity, with a toast.
		await(a::isFinishing);
		assertEquals("Could not reach the game server", ShadowToast.getTextOfLatestToast());
	}
}
