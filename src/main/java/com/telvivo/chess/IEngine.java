/*
 * Declares the engine's operations: starting undo, renew, draw or response requests, answering the
 * other side's requests with a boolean, giving up and syncing player info.
 */
package com.telvivo.chess;

public interface IEngine {

	// 引擎可能的一些动作
	final public static int ACTION_UNDO = 0x001; // 悔棋
	final public static int ACTION_RENEW = 0x002; // 重启
	final public static int ACTION_DRAW = 0x004; // 和棋
	final public static int ACTION_GIVEUP = 0x008; // 认输
	final public static int ACTION_RESPONSE = 0x010; // 响应

	public int getVaildAction();

	public void giveUp();

	public void responseAskRenew(boolean bResult);

	public void beginRenew();

	public void responseAskUndo(boolean bResult);

	public void beginUndo();

	public void responseAskDraw(boolean bResult);

	public void beginDraw();

	public void beginResponse();

	public void syncPlayerInfo();

	public void beginRenewTwo(boolean bResult);

	public void beginRenewThree();
}
