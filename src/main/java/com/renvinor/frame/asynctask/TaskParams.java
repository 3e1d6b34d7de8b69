package com.renvinor.frame.asynctask;

/**
 * Parameters handed to a task run through AsyncTaskUtils.exeTask.
 */
public class TaskParams {
}
