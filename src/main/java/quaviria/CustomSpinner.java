/*
 * A Spinner that asks for confirmation before opening when ChessApplication.stateGame holds
 * recorded moves and the spinner is spDoithu or spLevel; in every other case it opens at once.
 * Opening always goes through realPerformClick, which sets the opened flag and notifies the
 * listener. performClosedEvent clears the flag and reports the close, but nothing in this class
 * calls it, so outside code must.
 */
package quaviria;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.telvadex.chinesechess.R;
import com.telvadex.chinesechess.application.ChessApplication;
import com.renvinor.frame.delegate.Idelegate;

import brilenex.API_AlertDialog;

public class CustomSpinner extends Spinner {

	public interface OnSpinnerEventsListener {

		void onSpinnerOpened();

		void onSpinnerClosed();

	}

	private OnSpinnerEventsListener mListener;
	private boolean mOpenInitiated = false;

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		// With no game state or no moves yet, there is nothing to cancel, so the spinner opens
		// directly without a dialog.
		if (ChessApplication.stateGame == null
				|| ChessApplication.stateGame.listMoves == null
				|| ChessApplication.stateGame.listMoves.size() == 0)
			return realPerformClick();

		if (this.getId() == R.id.spDoithu) {
			// show Dialog confirm
			API_AlertDialog.showAlertDialog((Activity) getContext(),
					"Confirm",
					"Changing competitor will cancel the current game. Are you sure?",
					"Ok", "Cancel", true, new Idelegate() {

						@Override
						public void callBack(Object obj, int index) {
							// Only a callback index of 1 opens the spinner; any other index leaves
							// it closed.
							if (index == 1)
								realPerformClick();
						}
					});
			// The spinner is not opened here; false is returned and opening waits for the dialog
			// callback.
			return false;
		} else if (this.getId() == R.id.spLevel) {
			API_AlertDialog.showAlertDialog((Activity) getContext(),
					"Confirm",
					"Changing level will cancel the current game. Are you sure?",
					"Ok", "Cancel", true, new Idelegate() {

						@Override
						public void callBack(Object obj, int index) {
							if (index == 1)
								realPerformClick();
						}
					});
			return false;
		} else {
			return realPerformClick();
		}

	}

	private boolean realPerformClick() {
		mOpenInitiated = true;
		if (mListener != null) {
			mListener.onSpinnerOpened();
		}
		return super.performClick();
	}

	public void setSpinnerEventsListener(
			OnSpinnerEventsListener onSpinnerEventsListener) {
		mListener = onSpinnerEventsListener;
	}

	public void performClosedEvent() {
		mOpenInitiated = false;
		if (mListener != null) {
			mListener.onSpinnerClosed();
		}
	}

	public boolean hasBeenOpened() {
		return mOpenInitiated;
	}

}
