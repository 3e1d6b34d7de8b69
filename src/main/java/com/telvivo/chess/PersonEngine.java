package com.telvivo.chess;

/**
 * Two players on one device, moving in turn. An undo, new-game or draw request goes to the other
 * player through onAskUndo, onAskRenew or onAskDraw; the answer, given to responseAsk..., comes
 * back through onEndUndo, onEndRenew or onEndDraw.
 */
public class PersonEngine extends Engine {

	public PersonEngine(int direction) {
		super(direction);
	}

	@Override
	public void beginUndo() {
		if ((getVaildAction() & ACTION_UNDO) != 0)
			listener.onAskUndo();
		else
			listener.onEndUndo(false);
	}

	/** An accepted undo takes back the last move. */
	@Override
	public void responseAskUndo(boolean bResult) {
		// Checked again at answer time, since the game may have changed since the ask.
		bResult &= (getVaildAction() & ACTION_UNDO) != 0;
		if (bResult)
			takeBack(1);
		listener.onEndUndo(bResult);
	}

	@Override
	public void beginRenew() {
		if ((getVaildAction() & ACTION_RENEW) != 0)
			listener.onAskRenew();
		else
			listener.onEndRenew(false);
	}

	@Override
	public void responseAskRenew(boolean bResult) {
		bResult &= (getVaildAction() & ACTION_RENEW) != 0;
		if (bResult)
			renew();
		listener.onEndRenew(bResult);
	}

	@Override
	public void beginDraw() {
		if ((getVaildAction() & ACTION_DRAW) != 0)
			listener.onAskDraw();
		else
			listener.onEndDraw(false);
	}

	@Override
	public void responseAskDraw(boolean bResult) {
		bResult &= (getVaildAction() & ACTION_DRAW) != 0;
		if (bResult)
			setDrawn();
		listener.onEndDraw(bResult);
	}
}
