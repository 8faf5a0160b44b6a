/*
 * Starts DeleteMessagesTask for the checked ids once the user confirms. An unstarted task object
 * is reused, a new one is made after the last one finished, and nothing starts while one is
 * running.
 */
package com.soldavia.ui.inbox;

import android.os.AsyncTask;

import com.soldavia.dialog.ConfirmCallback;

import java.util.ArrayList;
import java.util.List;

final class InboxListDeleteListener implements ConfirmCallback {

	private InboxListActivity activity;
	private final ArrayList selectedIds;

	InboxListDeleteListener(InboxListActivity activity, ArrayList selectedIds) {
		this.activity = activity;
		this.selectedIds = selectedIds;
	}

	@Override
	public final void onResult(final boolean confirmed) {
		if (confirmed) {
			// An AsyncTask object runs only once, so a finished task is replaced before execute is
			// called.
			if (activity.deleteTask == null
					|| activity.deleteTask.getStatus() == AsyncTask.Status.FINISHED) {
				activity.deleteTask = new DeleteMessagesTask(activity);
			}
			if (activity.deleteTask.getStatus() != AsyncTask.Status.RUNNING) {
				// selectedIds is the list the adapter holds, not a copy of it.
				activity.deleteTask.execute(new List[] { selectedIds });
			}
		}
	}
}
