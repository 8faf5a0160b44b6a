/*
 * Shows PhonebookActivity2's in-memory contacts as rows with a name, a number and a checkbox that
 * mirrors each Contact's selected flag. ContactFilter swaps the items list when the search text
 * changes. getCount, getItem and getView all read whatever list was last assigned, while the
 * activity keeps the full list separately.
 */
package com.soldavia.ui.phonebook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.soldavia.R;

import java.util.ArrayList;

/**
 * 电话簿 
 */
public final class ContactAdapter extends BaseAdapter implements Filterable {

	/**
	 * Starts as the activity's own contacts list. After filtering it holds either a new matching
	 * list or that same full list again.
	 */
	ArrayList items;
	
	PhonebookActivity2 activity;
	
	private LayoutInflater inflater;
	
	private Filter filter;
	
	public ContactAdapter(PhonebookActivity2 activity, ArrayList contacts) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		items = contacts;
	}

	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Filter getFilter() {
		// Created lazily once, so every caller shares one ContactFilter.
		if (filter == null) {
			filter = new ContactFilter(this);
		}
		return filter;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just row positions, so they refer to different contacts after a filter changes
		// items.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			// A fresh row's child views are cached in a ViewHolder tag, and recycled rows reuse
			// that tag instead of searching again.
			convertView = inflater.inflate(R.layout.phone_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.phone_list_item_name);
			viewHolder.numberView = (TextView) convertView
					.findViewById(R.id.phone_list_item_number);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.phone_list_item_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Contact contact = (Contact) items.get(position);
		
		viewHolder.nameView.setText(contact.name);
		viewHolder.numberView.setText(contact.number);
		viewHolder.checkBox.setChecked(contact.selected);

		return convertView;
	}
	
}
