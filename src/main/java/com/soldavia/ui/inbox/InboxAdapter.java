/*
 * Binds rows of a message cursor to list items and keeps the ids of the rows checked in edit mode.
 * newView builds each item once, with a MessageViewHolder as its tag. bindView refills that
 * holder's reused SmsMessage2 from the cursor and sets the texts, checkbox and read marker from
 * the activity's editMode and boxType. The checked ids are emptied whenever the data set or the
 * content changes.
 */
package com.soldavia.ui.inbox;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.soldavia.R;
import com.soldavia.model.SmsMessage2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InboxAdapter extends ResourceCursorAdapter {

	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Holds Long ids. SelectionChangeListener adds and removes them, InboxListDeleteListener
	 * passes this same list to DeleteMessagesTask, and that task clears it after a delete.
	 */
	final ArrayList selectedIds = new ArrayList();
	private final InboxListActivity activity;
	private static final String TAG = InboxAdapter.class.getSimpleName();

	public InboxAdapter(InboxListActivity activity) {
		super(activity, R.layout.list_item, null, false);
		this.activity = activity;
	}

	public final ArrayList getSelectedIds() {
		return selectedIds;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Log.v(TAG, "bindView");
		MessageViewHolder holder = (MessageViewHolder) view.getTag();
		SmsMessage2 message = holder.message;
		// Column indexes follow PROJECTION in InboxListActivity: 0 _id, 1 from_number, 2
		// to_number, 3 name, 4 time, 5 content, 6 voice, 7 message_type, 8 box, 9 read.
		message.id = cursor.getLong(0);
		message.fromNumber = cursor.getString(1);
		message.toNumber = cursor.getString(2);
		message.voice = cursor.getInt(6);
		message.messageType = cursor.getInt(7);
		// The time column is read as milliseconds and shown as year-month-day, without the hour.
		message.time = dateFormat.format(new Date(cursor.getLong(4)));
		message.content = cursor.getString(5);
		message.box = cursor.getInt(8);
		message.read = cursor.getInt(9);
		message.name = cursor.getString(3);
		// With no stored name, the inbox list (boxType 1) shows the sender and other boxes show
		// the recipient.
		if (TextUtils.isEmpty(message.name)) {
			if (activity.boxType == 1) {
				message.name = message.fromNumber;
			} else {
				message.name = message.toNumber;
			}
		}
		holder.timeView.setText(new StringBuilder(message.time).append("  ")
				.append(message.name).toString());
		holder.contentView.setText(message.content);

		if (activity.editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The old listener is detached before setChecked, so restoring the state of a recycled
			// view does not add or remove ids.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(selectedIds.contains(message.id));
			holder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(
					this, message));
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// The read marker appears only for box 1 messages and is checked when read is 1.
		if (message.box == 1) {
			holder.readCheckBox.setVisibility(View.VISIBLE);
			holder.readCheckBox.setChecked(message.read == 1);
		} else {
			holder.readCheckBox.setVisibility(View.GONE);
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Log.v(TAG, "newView");
		View view = super.newView(context, cursor, parent);
		MessageViewHolder holder = new MessageViewHolder();
		holder.imageView = (ImageView) view.findViewById(R.id.list_item_image);
		holder.timeView = (TextView) view.findViewById(R.id.list_item_time);
		holder.contentView = (TextView) view
				.findViewById(R.id.list_item_content);
		holder.checkBox = (CheckBox) view.findViewById(R.id.list_item_check);
		holder.readCheckBox = (CheckBox) view.findViewById(R.id.list_item_read);
		view.setTag(holder);
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.v(TAG, "notifyDataSetChanged");
		selectedIds.clear();
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		Log.v(TAG, "onContentChanged");
		selectedIds.clear();
	}
}
