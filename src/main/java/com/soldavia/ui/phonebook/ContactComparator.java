/*
 * Orders contacts by name with a Chinese-locale collator. LoadContactsTask uses it to sort the
 * loaded list by that locale's collation rules.
 */
package com.soldavia.ui.phonebook;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class ContactComparator implements Comparator {

	private PhonebookActivity2 activity;
	
	ContactComparator(PhonebookActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		Contact c1 = (Contact) o1;
		Contact c2 = (Contact) o2;

		return Collator.getInstance(Locale.CHINA).compare(c1.name, c2.name);
	}

}
