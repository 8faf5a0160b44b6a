/*
 * Filters contacts for ContactAdapter. performFiltering runs on the filter's worker thread and
 * collects the contacts from the activity's full list whose lowercased name or number contains the
 * lowercased query. publishResults runs on the UI thread, installs the result as the adapter's
 * items and refreshes the select-all box.
 */
package com.soldavia.ui.phonebook;

import android.widget.Filter;

import java.util.ArrayList;

final class ContactFilter extends Filter {

    private ContactAdapter adapter;
    
    private final Object lock = new Object();
    
    ContactFilter(ContactAdapter adapter) {
    	super();
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence prefix) {
    	FilterResults results = new FilterResults();

    	synchronized (lock) {
    		// FYI:if prefix is null/"" then whole list is restored
    		if (prefix == null || prefix.length() == 0) {
    			// An empty query returns the activity's full list object itself, so the adapter
    			// items and the activity contacts become the same list again.
    			ArrayList contacts = adapter.activity.contacts;
    			results.values = contacts;
    			results.count = contacts.size();
    		}
    		else {
    			String key = prefix.toString().toLowerCase();
    			ArrayList contacts = adapter.activity.contacts;
    			int count = contacts.size();
    			ArrayList items = new ArrayList(count);
    			for (int i = 0; i < count; i++) {
    				Contact contact = (Contact) contacts.get(i);
    				// compare in lower case
    				String name = contact.name.toLowerCase();
    				String number = contact.number.toLowerCase();
    				// whether contact contains the filter
    				if (name.contains(key) || number.contains(key)) {
    					items.add(contact);
    				}
    			}
    			results.values = items;
    			results.count = items.size();
    		}
    	}
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (ArrayList) results.values;
        // A zero-count result invalidates the data set instead of reporting a change.
        if (results.count > 0) {
        	adapter.notifyDataSetChanged();
        }
        else {
            adapter.notifyDataSetInvalidated();
        }
        // new select-all state for new whole list
        adapter.activity.updateSelectAllState(adapter.items);
    }

}
