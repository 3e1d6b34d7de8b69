/*
 * Runs AsyncTasks on one shared fixed pool of five threads through BUtils.executeAsyncTask,
 * wrapping the single TaskParams in an array.
 */
package com.renvinor.frame.asynctask;

import android.os.AsyncTask;

import com.renvinor.frame.utils.BUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskUtils {

	/**
	 * number of threads in the task executor
	 */
	protected static int MODEL_NTHREADS = 5;
	/**
	 * The pool is built once when the class loads, so changing MODEL_NTHREADS later does not
	 * resize it.
	 */
	protected static ExecutorService modelExecutor = Executors
			.newFixedThreadPool(MODEL_NTHREADS);

	public static void exeTask(TaskParams taskParams,
			AsyncTask<TaskParams, Void, Boolean> asyncTask) {

		// A null task is ignored without any error.
		if (asyncTask != null) {
			BUtils.executeAsyncTask(modelExecutor, asyncTask,
					new TaskParams[] { taskParams });
		}
	}
}
