/*
 * Declares the callbacks an engine raises: the other side's requests, results of undo, renew and
 * draw, moves, timer changes, messages and game end.
 */
package com.telvivo.chess;

interface IEngineEventListener {

	void onEndResponse(boolean bResult);

	void onEndDraw(boolean bResult);

	void onEndUndo(boolean bResult);

	void onEndRenew(boolean bResult);

	void onAskRenew();

	void onAskUndo();

	void onAskDraw();

	void onExit();

	void onTimeChange(int nTime);

	void onGameMessage(String szMessage, int nTimeSecond);

	void onGameOver();

	void onMove(int nStep);

	void onSelected();

	void onReady();

	/**
	 * Passes strings for the red and black sides together with an action value.
	 */
	void onSyncPlayerInfo(String red, String black, int nAction);

	void onSyncGame();

	void onAskRenewTwo(boolean bResult);

	void onEndDrawTwo(boolean bResult);

	void onDrawFinish();
}
