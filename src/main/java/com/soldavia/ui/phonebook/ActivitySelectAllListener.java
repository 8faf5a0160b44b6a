package com.soldavia.ui.phonebook;

import android.widget.CompoundButton;

import java.util.regex.Pattern;

/**
 * Applies the select-all box to the in-memory picker. It also fires when updateSelectAllState
 * changes the box from code.
 */
final class ActivitySelectAllListener implements CompoundButton.OnCheckedChangeListener {

	private PhonebookActivity2 activity;
	
	ActivitySelectAllListener(PhonebookActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// contacts not loaded yet or none found
		if (activity.adapter == null) {
			return;
		}
		
		// Only rows left by the current filter count, so select-all acts on the visible contacts.
		int count = activity.adapter.getCount();

		// check all boxes upon clicking of all-check
		if (isChecked) {
			// Appends only contacts not yet selected, so this step adds no repeated numbers.
			for (int i = 0; i < count; i++) {
				Contact thisCT = (Contact) activity.adapter.getItem(i);
				if (!thisCT.selected) {
					thisCT.selected = true;
					activity.selectedNumbers += ("," + thisCT.number);
				}
			}
			activity.adapter.notifyDataSetChanged();
		}
		// when unchecking from list level(this level won't trigger this event),
		// all-check will be unchecked, but when unchecking from this level(User touch all-check),
		// since all-check has already been unchecked for list level(if also clicks all-check, will not 
		// enter this "else" clause but the upper), this level will be triggered, thus all boxes are 
		// unchecked from this level
		else {
			int i;
			for (i = 0; i < count; i++) {
				Contact thisCT = (Contact) activity.adapter.getItem(i);
				if (!thisCT.selected) {
					break;
				}
			}
			// only when all boxes are checked, unchecking of all-check may
			// come from this level
			if (i == count) {
				for (i = 0; i < count; i++) {
					Contact thisCT = (Contact) activity.adapter.getItem(i);
					thisCT.selected = false;
					activity.selectedNumbers = activity.selectedNumbers.replaceAll("," + Pattern.quote(thisCT.number) + "(?=,|$)", "");
				}
				activity.adapter.notifyDataSetChanged();
			}
		}

	}

}
