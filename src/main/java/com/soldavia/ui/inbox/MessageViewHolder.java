/*
 * Holds the views of one list item, found once in newView, and a message object that bindView
 * overwrites for each row the item shows.
 */
package com.soldavia.ui.inbox;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldavia.model.SmsMessage2;

public final class MessageViewHolder {

	public ImageView imageView;
	public TextView timeView;
	public TextView contentView;
	public CheckBox checkBox;
	public CheckBox readCheckBox;
	public SmsMessage2 message = new SmsMessage2();
}
