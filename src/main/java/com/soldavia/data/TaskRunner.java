/*
 * Runnable adapter through which PostableTask posts itself to a Handler, which then calls its
 * execute.
 */
package com.soldavia.data;

/**
 * 执行任务的Runnable
 */
final class TaskRunner implements Runnable {
	public TaskRunner(PostableTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.execute();
	}
	
	/** 任务 */
	private PostableTask task;
}
