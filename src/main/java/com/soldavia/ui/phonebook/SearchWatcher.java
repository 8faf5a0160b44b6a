/*
 * On each search edit, unchecks every row and the select-all box, then re-queries the list through
 * the adapter's filter. Clearing comes first because checks are held by position, and after the
 * cursor changes those positions would point at other contacts.
 */
package com.soldavia.ui.phonebook;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchWatcher implements TextWatcher {
	
	private PhonebookActivity activity;

	SearchWatcher(PhonebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int count = activity.adapter.getCount();
		for (int i = 0; i < count; i++) {
			activity.listView.setItemChecked(i, false);
		}
		activity.selectAllBox.setChecked(false);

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
