/*
 * Shows a titled message dialog whose single OK button just dismisses it, with no callback.
 */
package com.telvadex.chinesechess.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtils {

	public static void showDialogWithMessageAndTitle(Activity activity, String message, String title) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}
}
