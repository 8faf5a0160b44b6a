/*
 * When execute is called, reloads the list unless edit mode is on. In edit mode a reload would
 * rebind the rows and empty the checked ids.
 */
package com.soldavia.ui.inbox;

import android.os.Handler;

import com.soldavia.data.PostableTask;

final class InboxObserver extends PostableTask {

	private InboxListActivity activity;

	public InboxObserver(InboxListActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void execute() {
		if (!activity.editMode) {
			activity.loadMessages();
		}
	}
}
