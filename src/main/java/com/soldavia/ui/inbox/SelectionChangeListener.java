/*
 * Keeps the adapter's checked ids in step with one row's checkbox: checking adds the message id
 * and unchecking removes it.
 */
package com.soldavia.ui.inbox;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.soldavia.model.SmsMessage2;

final class SelectionChangeListener implements OnCheckedChangeListener {

	private InboxAdapter adapter;
	private final SmsMessage2 message;

	SelectionChangeListener(InboxAdapter adapter, SmsMessage2 message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// message is the holder's reused object, so the id used is the one bound to this view most
		// recently.
		if (isChecked) {
			adapter.selectedIds.add(Long.valueOf(message.id));
		} else {
			adapter.selectedIds.remove(Long.valueOf(message.id));
		}
	}
}
