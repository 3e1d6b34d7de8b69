package brilenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renvinor.frame.delegate.Idelegate;

public class API_AlertDialog {

	/**
	 * The first button answers 1 and the second 2; an empty second label leaves that button out,
	 * and an empty title shows none.
	 */
	public static void showAlertDialog(Activity activity, String title, String message, String firstButton,
			String secondButton, boolean cancelable, final Idelegate delegate) {
		// Not cancelable keeps back and outside taps from closing it, so only a button answers.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(firstButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The delegate gets the dialog itself; a null delegate fails only when a
						// button is tapped.
						delegate.callBack(dialog, 1);
					}
				});
		if (title != null && title.length() > 0)
			builder.setTitle(title);
		if (secondButton != null && secondButton.length() > 0)
			builder.setNegativeButton(secondButton, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					delegate.callBack(dialog, 2);
				}
			});
		builder.show();
	}
}
