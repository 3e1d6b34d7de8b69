package com.telvivo.chess;

/**
 * Callbacks for the game screen's user-level events: seat swap, settings, finish, restart and
 * results.
 */
public interface IChessEventListener {
	void onSwap();								// 黑白方交换座位
	void onSettings();						// 设置
	void onFinish();							// 结束游戏
	void onRenew();								// 重新开始游戏
	
	void onReady();								// 已准备好
	void showDraw();							// 显示和棋
	void onYouWin();							// 我胜利
	void onYouLost();							// 我失败
	
	void onChangePlayerType();		// 改变人机方式
	void onReturn(boolean bMain);	// 返回
}
