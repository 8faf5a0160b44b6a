package com.soldavia.ui.phonebook;

import android.widget.CompoundButton;

/**
 * Applies the select-all box to the cursor list. It also fires when onItemClick or SearchWatcher
 * change the box from code.
 */
final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {

	private PhonebookActivity activity;
	
	SelectAllListener(PhonebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Counts rows of the current, possibly filtered, cursor only.
		int count = activity.adapter.getCount();

		// check all boxes upon clicking of all-check
		if (isChecked) {
			for (int i = 0; i < count; i++) {
				activity.listView.setItemChecked(i, true);
			}
		}
		// when unchecking from list level(this level won't trigger this event),
		// all-check will be unchecked, but when unchecking from this level(User touch all-check),
		// since all-check has already been unchecked for list level(if also clicks all-check, will not 
		// enter this "else" clause but the upper), this level will be triggered, thus all boxes are 
		// unchecked from this level
		else {
			int i;
			for (i = 0; i < count; i++) {
				if (!activity.listView.isItemChecked(i)) {
					break;
				}
			}
			// only when all boxes are checked, unchecking of all-check may
			// come from this level
			if (i == count) {
				for (i = 0; i < count; i++) {
					activity.listView.setItemChecked(i, false);
				}
			}
		}

	}

}
