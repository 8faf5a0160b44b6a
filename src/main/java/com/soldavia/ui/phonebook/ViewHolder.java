package com.soldavia.ui.phonebook;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Stores the views of a phone list item
 */
public final class ViewHolder {
	
	/** Name */
	public TextView nameView;
	
	/** Number */
	public TextView numberView;
	
	/** Checked box */
	public CheckBox checkBox;
	/**
	 * Latest bound contact
	 */
	public Contact contact = new Contact();
}
