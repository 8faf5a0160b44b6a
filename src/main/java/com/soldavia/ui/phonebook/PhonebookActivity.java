/*
 * Cursor-backed multi-select contact picker. onStart queries the contacts provider and hands the
 * cursor to PhonebookCursorAdapter, onStop detaches it, and search text re-runs the query through
 * PhonebookQueryProvider. Checked state lives in the ListView's multiple-choice positions, not in
 * Contact objects, and SelectAllListener and onItemClick keep the select-all box consistent with
 * those positions. The right title-bar button turns the checked positions into Contacts and
 * returns them under "result". The left button finishes without setting a result.
 */
package com.soldavia.ui.phonebook;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.soldavia.R;
import com.soldavia.layout.TitleBar;
import com.soldavia.layout.TitleBarListener;
import com.soldavia.util.ContactUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhonebookActivity extends Activity 
								implements  View.OnFocusChangeListener, 
											View.OnTouchListener,
											AdapterView.OnItemClickListener, 
											AdapterView.OnItemSelectedListener, 
											TitleBarListener {
	
	private static final String TAG = PhonebookActivity.class.getSimpleName();
	
	private final static String[] PROJECTION = { BaseColumns._ID, Contacts.DISPLAY_NAME, Phone.NUMBER  };
	
	private TitleBar titleBar;
	
	private View emptyView = null;
	
	ListView listView;
	
	public CheckBox selectAllBox;
	
	private EditText searchBox;
	
	private CompoundButton.OnCheckedChangeListener checkedListener = new SelectAllListener(this);
	
	PhonebookCursorAdapter adapter;

    @Override
	public final void onLeftClick() {
		finish();
	}

	@Override
	public final void onRightClick() {
		// Positions refer to the currently shown, possibly filtered, cursor. The sparse array can
		// also hold entries that were unchecked, hence the valueAt test.
		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
		
		List<Contact> selection = new ArrayList<Contact>();
		for (int i = 0; i < checkedItems.size(); i++) {
			boolean isItemChecked = checkedItems.valueAt(i);
			if (!isItemChecked) {
				continue;
			}
			
			int position = checkedItems.keyAt(i);

			if (position == -1) {
				throw new java.lang.IllegalArgumentException("Position not in list bounds");
			}

			// For a cursor adapter, getItem returns the cursor moved to that row. Column 2 is then
			// read as the number and column 1 as the name.
			Cursor item = (Cursor) adapter.getItem(position);
			
			Contact contact = null;
			if (item != null) {
				contact = new Contact();
				contact.number = item.getString(2);
				contact.name = item.getString(1);
			}
			
			selection.add(contact);
		}
		
		Intent intent = new Intent();
		// The list built here is an ArrayList, which is Serializable, so the cast holds.
		intent.putExtra("result", (Serializable) selection);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.phonebook);
		
		listView = (ListView) findViewById(R.id.phone_list);
		// The adapter starts without a cursor until onStart supplies one. The query provider makes
		// its filter re-query the provider rather than filter in memory.
		adapter = new PhonebookCursorAdapter(this, listView);
		adapter.setFilterQueryProvider(new PhonebookQueryProvider(this));
		listView.setAdapter(adapter);
		// Multiple choice makes the ListView track each row's check, which getView reads back to
		// set the checkbox.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.setListener(this);

		listView.setOnItemClickListener(this);
		
		selectAllBox = (CheckBox) findViewById(R.id.phonebook_all);
		selectAllBox.setOnCheckedChangeListener(checkedListener);

		searchBox = (EditText) findViewById(R.id.phonebook_search);
		searchBox.addTextChangedListener(new SearchWatcher(this));
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.v(TAG + "_" + "onFocusChange", "hasFocus:" + hasFocus);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.v(TAG + "_" + "onItemClick", "position:" + position);
		
		// The scan stops at the first unchecked row, so i == count means every row is checked
		// (vacuously for an empty list). Example: with 3 rows and row 1 unchecked, it stops at i =
		// 1.
		int count = adapter.getCount();
		// find the first unchecked item
		int i;
		for (i = 0; i < count; i++) {
			if (!listView.isItemChecked(i)) {
				break;
			}
		}
		// all boxes are checked, so all-check is re-checked
		if (i == count && !selectAllBox.isChecked()) {
			// This fires SelectAllListener with true, which rechecks rows that are already
			// checked.
			selectAllBox.setChecked(true);
		}
		// only a few boxes are checked, so all-check should be unchecked though last time all boxes are checked
		else if (i != count && selectAllBox.isChecked()) {
			// The listener then sees false with a row unchecked, so it leaves the other checks
			// alone.
			selectAllBox.setChecked(false);
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		Log.v(TAG + "_" + "onItemSelected", "position:" + position);
	}
	
	@Override 
	public void onNothingSelected(AdapterView parent) {
		Log.v(TAG, "onNothingSelected");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A null constraint gives the unfiltered query. changeCursor closes the previous cursor.
		Cursor cursor = ContactUtil.queryContactsByName(getContentResolver(), null);
		adapter.changeCursor(cursor);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the cursor while the screen is hidden. onStart queries again.
		adapter.changeCursor(null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
