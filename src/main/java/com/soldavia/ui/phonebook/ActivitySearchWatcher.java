/*
 * Passes each finished edit of the search text to the contact adapter's filter, which narrows
 * PhonebookActivity2's list to matching contacts. The before-change and on-change callbacks do
 * nothing, so filtering runs once per edit.
 */
package com.soldavia.ui.phonebook;

import android.text.Editable;
import android.text.TextWatcher;

final class ActivitySearchWatcher implements TextWatcher {
	
	private PhonebookActivity2 activity;

	ActivitySearchWatcher(PhonebookActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// contacts not loaded yet or none found
		if (activity.adapter == null) {
			return;
		}
		activity.adapter.getFilter().filter(s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// nothing
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// nothing
	}
}
