/*
 * Measures the screen by filling a fresh DisplayMetrics from the activity's default display and
 * reading its widthPixels.
 */
package com.renvinor.frame.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

	/**
	 * Width of the activity's window in pixels.
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
