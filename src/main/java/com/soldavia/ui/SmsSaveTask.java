/*
 * Stores one message in the database off the main thread and reports the outcome on
 * NewMessageActivity. On success it shows a toast, hides the audio view, clears the screen and
 * finishes it; on failure a toast is shown and the screen stays open.
 */
package com.soldavia.ui;

import android.os.AsyncTask;

import com.soldavia.R;
import com.soldavia.data.MessageDbHelper;
import com.soldavia.dialog.ToastHelper;
import com.soldavia.model.SmsMessage2;

final class SmsSaveTask extends AsyncTask {

	private NewMessageActivity activity;

	SmsSaveTask(NewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... message) {
		SmsMessage2[] messages = (SmsMessage2[]) message;
		return MessageDbHelper.getInstance(activity).insertMessage(
				messages[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A result of -1 from insertMessage is treated as failure, and any other value as success.
		if ((Long) result != -1) {
			ToastHelper.show(activity, R.string.save_success,
					R.drawable.success);
			activity.hideAudioView();
			activity.clear();
			activity.finish();
		} else {
			ToastHelper.show(activity, R.string.save_failure,
					R.drawable.failure);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
