/*
 * Binds contact cursor rows to phone_list_item views for PhonebookActivity. newView inflates
 * through ResourceCursorAdapter and caches the name, number and checkbox views in a ViewHolder
 * tag. bindView copies columns 0, 1 and 2 into the holder's Contact and text views. getView then
 * sets the checkbox from the ListView's checked positions, because the cursor holds no checked
 * state.
 */
package com.soldavia.ui.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.soldavia.R;

public class PhonebookCursorAdapter extends ResourceCursorAdapter {
	
	private final static String TAG = PhonebookCursorAdapter.class.getSimpleName();

	private PhonebookActivity activity;
	
	private ListView listView;
	
	public PhonebookCursorAdapter(PhonebookActivity activity, ListView listView) {
		// There is no initial cursor and auto-requery is off. PhonebookActivity supplies cursors
		// through changeCursor.
		super(activity, R.layout.phone_list_item, null, false);
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Log.v(TAG, "bindView");
		
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// One Contact per row view, overwritten on each bind, so it describes only the row most
		// recently bound.
		Contact contact = viewHolder.contact;
		
		contact.contactId = cursor.getLong(0);
		contact.name = cursor.getString(1);
		contact.number = cursor.getString(2);
		
		viewHolder.nameView.setText(contact.name);
		viewHolder.numberView.setText(contact.number);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v(TAG, "getView");
		
		View view = super.getView(position, convertView, parent);
		
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		CheckBox checkBox = viewHolder.checkBox;
		// This is set after super.getView has bound the row, so a recycled view never keeps an old
		// check mark.
		checkBox.setChecked(listView.isItemChecked(position));

		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Log.v(TAG, "newView");

		View view = super.newView(context, cursor, parent);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.nameView = (TextView) view.findViewById(R.id.phone_list_item_name);
		viewHolder.numberView = (TextView) view.findViewById(R.id.phone_list_item_number);
		viewHolder.checkBox = (CheckBox) view.findViewById(R.id.phone_list_item_check);
		view.setTag(viewHolder);
		
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.v(TAG, "notifyDataSetChanged");
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		Log.v(TAG, "onContentChanged");
	}

}
