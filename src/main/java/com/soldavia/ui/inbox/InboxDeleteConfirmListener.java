/*
 * Runs a confirmed delete of the message shown on InboxActivity. A new DeleteMessageTask is made
 * when none exists or the last one finished; a task still running is left alone and no second
 * delete starts.
 */
package com.soldavia.ui.inbox;

import android.os.AsyncTask;

import com.soldavia.dialog.ConfirmCallback;

final class InboxDeleteConfirmListener implements ConfirmCallback {

	private InboxActivity activity;

	InboxDeleteConfirmListener(InboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final boolean confirmed) {
		if (confirmed) {
			if (activity.deleteTask == null
					|| activity.deleteTask.getStatus() == AsyncTask.Status.FINISHED) {
				activity.deleteTask = new DeleteMessageTask(activity);
			}
			if (activity.deleteTask.getStatus() != AsyncTask.Status.RUNNING) {
				activity.deleteTask.execute(new Long[] { activity.message.id });
			}
		}
	}

}
