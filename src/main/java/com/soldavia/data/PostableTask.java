/*
 * Base class for callbacks such as MessageDbHelper's change listener. The Handler given at
 * construction decides whether runAsync calls execute inline or posts it to that Handler.
 */
package com.soldavia.data;

import android.os.Handler;

/**
 * 可投递到Handler执行的任务
 */
public abstract class PostableTask {
	public PostableTask(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 没有Handler时直接执行，否则投递到Handler执行
	 */
	public final void runAsync() {
		if(handler == null) {
			execute();
		} else {
			handler.post(new TaskRunner(this));
		}
	}
	
	/**
	 * 执行任务
	 */
	public abstract void execute();
	
	/** 处理器 */
	private Handler handler;
}
