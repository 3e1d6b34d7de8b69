package com.telvadex.chinesechess.objects;

/**
 * One chat line: from the user, from the friend, or the friend's typing bubble.
 */
public class ChatMessage {
	public static final int FROM_ME = 0;
	public static final int FROM_FRIEND = 1;
	/**
	 * A display kind rather than a sender: the friend's typing bubble.
	 */
	public static final int FROM_TYPING = 2;

	private int from;
	private String message;

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
