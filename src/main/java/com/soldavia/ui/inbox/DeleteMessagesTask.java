/*
 * Deletes the rows whose ids are in the given list off the main thread. If any row was removed, it
 * empties the adapter's checked ids and reloads the list.
 */
package com.soldavia.ui.inbox;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.soldavia.data.MessageDbHelper;

import java.util.List;

final class DeleteMessagesTask extends AsyncTask {

	private InboxListActivity activity;

	DeleteMessagesTask(InboxListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		List selectedIds = ((List[]) params)[0];
		// For ids 4, 7 and 9, the selection built is _id in (4,7,9).
		String selection = "_id in ("
				+ TextUtils.join(",", selectedIds) + ")";

		return MessageDbHelper.getInstance(activity).deleteMessages(
				selection);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		Integer count = (Integer) result;
		super.onPostExecute(count);
		if (count > 0) {
			activity.adapter.getSelectedIds().clear();
			activity.loadMessages();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
