/*
 * Connects the network side to the board screen. onCreate builds the OnlineEngine.Link with this
 * activity as its listener, and onDestroy closes it. onPaired receives the engine and hands it to
 * the ChessLayout, which from then on takes the moves and calls back here for results, settings
 * and back. Until pairing, engine stays null, so chat, typing notices and the wording of onExit
 * all depend on that check.
 */
package com.telvadex.chinesechess.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.adapters.AdapterChat;
import com.telvadex.chinesechess.application.ChessApplication;
import com.telvadex.chinesechess.objects.ChatMessage;
import com.telvivo.chess.ChessLayout;
import com.telvivo.chess.IChessEventListener;
import com.telvivo.chess.OnlineEngine;

import java.util.Random;

/**
 * Online play: connects to the game server that the default preferences name ("online_host",
 * default localhost; "online_port", default 5555) as "online_name" (default "Player" and a number),
 * waits for an opponent, then plays the game through an OnlineEngine, the user's colour at the
 * bottom, with a chat below the board. Back, the opponent leaving or no server closes it with a
 * message.
 */
public class GameOnlineActivity extends Activity implements IChessEventListener, OnlineEngine.Listener {
	private ChessLayout gameLayout;
	private TextView players;
	private EditText message;
	private AdapterChat adapterChat;
	private OnlineEngine.Link link;
	/**
	 * Null until onPaired; the chat and typing paths test it before use.
	 */
	private OnlineEngine engine;
	// Whether the other was last told the user is typing
	private boolean typing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_online_activity);
		gameLayout = (ChessLayout) findViewById(R.id.gameLayout);
		gameLayout.setChessListener(this);
		gameLayout.setEnableSound(ChessApplication.getConfigSound());
		// No seat swap or computer online
		gameLayout.findViewById(R.id.btnSwap).setVisibility(View.GONE);
		gameLayout.findViewById(R.id.btnPlayerType).setVisibility(View.GONE);
		players = (TextView) findViewById(R.id.online_players);
		adapterChat = new AdapterChat(this);
		((ListView) findViewById(R.id.online_chat)).setAdapter(adapterChat);
		message = (EditText) findViewById(R.id.online_message);
		message.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A notice goes out only when the text switches between empty and non-empty. For
				// example, typing a second letter leaves s.length() > 0 equal to typing, so
				// nothing is sent.
				if (engine != null && typing != s.length() > 0) {
					typing = !typing;
					engine.typing(typing);
				}
			}
		});
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing name falls back to a random one from 1 + nextInt(999), so the number runs from
		// 1 to 999.
		link = new OnlineEngine.Link(pre.getString("online_host", "localhost"), pre.getInt("online_port", 5555),
				pre.getString("online_name", "Player " + (1 + new Random().nextInt(999))), this);
	}

	@Override
	protected void onDestroy() {
		// The link is closed before super.onDestroy. stopTimer removes the pending clock tick so
		// it no longer fires on a finished screen.
		link.close();
		gameLayout.stopTimer();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super is not called; finish() closes the screen, and onDestroy then closes the link.
		Toast.makeText(this, "You left the online game", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Takes a View so it can serve as a click handler. Blank text, or chat before pairing, is
	 * ignored.
	 */
	public void sendMessage(View v) {
		String text = message.getText().toString().trim();
		if (engine == null || text.isEmpty())
			return;
		engine.chat(text);
		// The user's own line is shown locally. Clearing the field afterwards fires
		// afterTextChanged with empty text, which sends typing false.
		addMessage(ChatMessage.FROM_ME, text);
		message.setText("");
	}

	private void addMessage(int from, String text) {
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setFrom(from);
		chatMessage.setMessage(text);
		adapterChat.addMessage(chatMessage);
	}

	@Override
	public void onPaired(OnlineEngine engine, String red, String black) {
		this.engine = engine;
		// Totals of -1 start both clocks at zero. resetDelta must follow at once: startGame copied
		// the old delta into the countdown, and this replaces it with 300 seconds per move before
		// the first tick, one second later.
		gameLayout.startGame(engine, -1, -1);
		gameLayout.resetDelta(300);
		players.setText("Red: " + red + "   Black: " + black);
	}

	@Override
	public void onChat(String text) {
		addMessage(ChatMessage.FROM_FRIEND, text);
	}

	@Override
	public void onTyping(boolean typing) {
		adapterChat.setFriendTyping(typing);
	}

	@Override
	public void onExit() {
		// A null engine means no pairing ever happened, so the exit is reported as an unreachable
		// server.
		Toast.makeText(this, engine == null ? "Could not reach the game server" : "Your opponent left the game",
				Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onYouWin() {
		MainActivity.showWin(this);
	}

	@Override
	public void onYouLost() {
		MainActivity.showLost(this);
	}

	@Override
	public void onSettings() {
		// The "in" extra tells the settings screen that the online game opened it.
		startActivity(new Intent(this, SettingsActivity.class).putExtra("in", "game_online"));
	}

	@Override
	public void onReturn(boolean bMain) {
		// The board's own back control ends the game the same way as the system back key.
		onBackPressed();
	}

	/**
	 * Left empty: the swap and player-type buttons are hidden in onCreate, and these callbacks
	 * need no action online.
	 */
	@Override
	public void onSwap() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onRenew() {
	}

	@Override
	public void onReady() {
	}

	@Override
	public void showDraw() {
	}

	@Override
	public void onChangePlayerType() {
	}
}
