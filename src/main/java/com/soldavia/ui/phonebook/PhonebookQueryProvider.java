/*
 * Gives the cursor adapter's filter a new contacts query for the typed constraint. The filter runs
 * it on its worker thread and swaps the returned cursor into the adapter.
 */
package com.soldavia.ui.phonebook;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.soldavia.util.ContactUtil;

final class PhonebookQueryProvider implements FilterQueryProvider {

	private PhonebookActivity activity;

	PhonebookQueryProvider(PhonebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Cursor runQuery(CharSequence constraint) {
		return ContactUtil.queryContactsByName(activity.getContentResolver(), constraint);
	}

}
