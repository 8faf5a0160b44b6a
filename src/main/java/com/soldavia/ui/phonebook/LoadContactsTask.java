package com.soldavia.ui.phonebook;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.Comparator;

final class LoadContactsTask extends AsyncTask {
	
	private PhonebookActivity2 activity;

	LoadContactsTask(PhonebookActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground(Object... params) {
		PhonebookActivity2.loadPhoneContacts(activity, activity.contacts);
		PhonebookActivity2.loadContactsFromUri(activity, activity.contacts, "content://icc/adn");
		PhonebookActivity2.loadContactsFromUri(activity, activity.contacts, "content://sim/adn");
		return "";
	}

	@Override
	public final void onPostExecute(Object result) {
		// On the UI thread. With no contacts the adapter stays null and only the dialog is
		// removed.
		if (!activity.contacts.isEmpty()) {
			Comparator comparator = new ContactComparator(activity);
			Collections.sort(activity.contacts, comparator);
			
			// preset numbers without a matching contact stay selected
			String defaultSelection = PhonebookActivity2.buildDefaultSelection(activity.presetNumbers, activity.contacts);
			
			// Unmatched presets go first, e.g. ",555" + ",111" gives ",555,111".
			activity.selectedNumbers = defaultSelection + activity.selectedNumbers;
			
		    activity.adapter = new ContactAdapter(activity, activity.contacts);
		    // This stands for filling list with all contacts
		    activity.listView.setAdapter(activity.adapter);
		    
		    activity.updateSelectAllState(activity.contacts);
		}
		
		// Removing the dialog discards the cached one, so a later show builds a new one.
		activity.removeDialog(PhonebookActivity2.DIALOG_PROGRESS);
	}
	
	@Override
	protected final void onPreExecute() {
		activity.showDialog(PhonebookActivity2.DIALOG_PROGRESS);
	}

}
