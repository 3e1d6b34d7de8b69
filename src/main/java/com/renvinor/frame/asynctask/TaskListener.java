/*
 * Callbacks a task reports to, each carrying its task id: progress, success with a list and a
 * total string, or failure with an error text.
 */
package com.renvinor.frame.asynctask;

import android.content.Context;

import java.util.ArrayList;

public interface TaskListener {
	public Context getContext();
	
	public void onProgress(int taskId, int progress);

	public void onSuccess(int taskId, ArrayList<?> list, String total);

	public void onFail(int taskId, String error);
}
