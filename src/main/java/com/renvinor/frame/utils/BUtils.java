package com.renvinor.frame.utils;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class BUtils {

	/**
	 * Runs the task on the given executor instead of AsyncTask's default serial one.
	 */
	@SafeVarargs
	public static <P, G, R> void executeAsyncTask(Executor executor, AsyncTask<P, G, R> task, P... params) {
		// An AsyncTask runs only once; executing the same task again throws.
		task.executeOnExecutor(executor, params);
	}
}
