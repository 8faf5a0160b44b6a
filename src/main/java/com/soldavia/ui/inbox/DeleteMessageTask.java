/*
 * Deletes a single message by id off the main thread. Once at least one row is removed, it
 * finishes the InboxActivity that showed the message; when nothing is deleted, the screen stays
 * open.
 */
package com.soldavia.ui.inbox;

import android.os.AsyncTask;

import com.soldavia.data.MessageDbHelper;

final class DeleteMessageTask extends AsyncTask {

	private InboxActivity activity;

	DeleteMessageTask(InboxActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Long id = ((Long[]) params)[0];
		String selection = "_id = " + id;

		return MessageDbHelper.getInstance(activity).deleteMessages(
				selection);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		Integer count = (Integer) result;
		super.onPostExecute(count);
		if (count > 0) {
			activity.finish();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
