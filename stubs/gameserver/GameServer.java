package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the online game's server, which is not rebuilt: a small TCP server on this machine
 * that pairs players in the order they come and relays lines between them. It knows no game
 * rules.
 *
 * Each line is UTF-8 text. A player first sends "NAME <name>". Once paired, each hears
 * "PAIRED RED <other's name>" (the first of the pair) or "PAIRED BLACK <other's name>"; every
 * later line from one reaches the other as it is; when one leaves, the other hears "LEFT".
 *
 * Start: java -cp target/classes gameserver.GameServer [port] (default 5555).
 */
public class GameServer extends Thread {
	private final ServerSocket serverSocket;
	private Player waiting;

	public GameServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	/** The port it listens on (useful when started on port 0). */
	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	@Override
	public void run() {
		try {
			while (true) {
				new Player(serverSocket.accept()).start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	/** Pairs the player with the one waiting, or leaves it waiting. */
	private synchronized void pair(Player player) {
		if (waiting == null || waiting.left) {
			waiting = player;
			return;
		}
		Player red = waiting;
		waiting = null;
		red.other = player;
		player.other = red;
		red.send("PAIRED RED " + player.name);
		player.send("PAIRED BLACK " + red.name);
	}

	private synchronized void leave(Player player) {
		player.left = true;
		if (waiting == player)
			waiting = null;
		if (player.other != null)
			player.other.send("LEFT");
	}

	private class Player extends Thread {
		final Socket socket;
		final PrintWriter out;
		String name;
		volatile Player other;
		volatile boolean left;

		Player(Socket socket) throws IOException {
			this.socket = socket;
			out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
			setDaemon(true);
		}

		synchronized void send(String line) {
			out.println(line);
		}

		@Override
		public void run() {
			try (BufferedReader in = new BufferedReader(
					new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
				String line = in.readLine();
				if (line == null || !line.startsWith("NAME "))
					return;
				name = line.substring(5);
				pair(this);
				while ((line = in.readLine()) != null) {
					Player to = other;
					if (to != null)
						to.send(line);
				}
			} catch (IOException e) {
				// the player's connection dropped
			} finally {
				leave(this);
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 5555);
		System.out.println("Game server stand-in listening on port " + server.getPort());
		server.setDaemon(false);
		server.start();
	}
}
