/*
 * Sends debug and error lines to the Android log under one shared tag.
 */
package com.renvinor.frame.utils;

import android.util.Log;

public class Mlog {
	static final String TAG = "renvinor";

	public static void D(String msg) {
		Log.d(TAG, msg);
	}

	public static void E(String msg) {
		Log.e(TAG, msg);
	}
}
