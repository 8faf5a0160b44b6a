/*
 * Lets the user pick contacts in memory and returns the picked numbers as one comma-separated
 * string. onCreate needs the "wNumberStr" extra, splits it into presetNumbers and starts
 * LoadContactsTask. That task fills contacts through the static loaders, sorts them and installs
 * ContactAdapter. Selection is kept twice, as each Contact's selected flag and as selectedNumbers,
 * and every toggle updates both while updateSelectAllState syncs the all-check box. The right
 * title-bar button strips the leading comma and returns the string under "wNumberStr".
 */
package com.soldavia.ui.phonebook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import com.soldavia.util.TraceLog;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class PhonebookActivity2 extends Activity 
								implements  AdapterView.OnItemClickListener,
											TitleBarListener {
	
	final static int DIALOG_PROGRESS = 0;
	
	private TitleBar titleBar;
	
	private View emptyView = null;
	
	/**
	 * Every piece carries a leading comma, for example ",111,222". The first comma is stripped
	 * only in onRightClick.
	 */
	protected String selectedNumbers = "";
	
	/**
	 * buildDefaultSelection normalizes these in place, and it blanks to "" any entry that matches
	 * a loaded contact.
	 */
	protected String[] presetNumbers = null;
	
	ListView listView;
	
	private CheckBox selectAllBox;
	
	private EditText searchBox;
	
	private CompoundButton.OnCheckedChangeListener checkedListener = new ActivitySelectAllListener(this);
	
	/**
	 * The full unfiltered list. The adapter's items point to it unless a non-empty search has
	 * replaced them.
	 */
	public ArrayList contacts = new ArrayList();
	
	ContactAdapter adapter;
	
	/**
	 * Normalizes the preset numbers and returns those mobile numbers
	 * that have no contact, each prefixed with a comma.
	 */
	static String buildDefaultSelection(String[] presets, ArrayList contacts) {
		if (presets == null) {
			return "";
		}
		
		String defaultSelection = "";
		for (int i = 0; i < presets.length; i++) {
			presets[i] = ContactUtil.normalizePhoneNumber(presets[i]);
			// Presets that are not mobile numbers stay in the array but are never added to the
			// result.
			if (ContactUtil.isMobileNumber(presets[i])) {
				for (int j = 0; j < contacts.size(); j++) {
					Contact thisCT = (Contact) contacts.get(j);
					// A preset equal to a loaded contact's number is blanked and skipped, so only
					// presets with no contact are returned. Example: presets "111" and "222" with
					// a contact numbered 111 give ",222".
					if (presets[i].equals(thisCT.number)) {
						presets[i] = "";
						break;
					}
				}
				if (!presets[i].equals("")) {
					defaultSelection += ("," + presets[i]);
				}
			}
		}
		return defaultSelection;
	}
	
	static void loadPhoneContacts(PhonebookActivity2 activity, ArrayList items) {
		Cursor cursor = ContactUtil.queryContactsByName(activity.getContentResolver(), null);
		TraceLog.log("count:" + cursor.getCount());
		while (cursor.moveToNext()) {
			Contact contact = new Contact();
			contact.name = cursor.getString(1);
			contact.number = cursor.getString(2);
			contact.number = ContactUtil.normalizePhoneNumber(contact.number);
			contact.selected = false;
			if (ContactUtil.isMobileNumber(contact.number)) {
				// LoadContactsTask passes activity.contacts as items too, so this check keeps each
				// number in the list once.
				if (!containsNumber(activity.contacts, contact.number)) {
					// Presets are still the raw split strings at this point, because
					// buildDefaultSelection normalizes them only after loading.
					if (containsPreset(activity.presetNumbers, contact.number)) {
						contact.selected = true;
						activity.selectedNumbers += ("," + contact.number);
					}
					items.add(contact);
				}
			}
		}
		cursor.close();
	}
	
	static void loadContactsFromUri(PhonebookActivity2 activity, ArrayList items, String uriString) {
		Cursor cursor = null;
		try {
			// Any exception, including a null cursor from an unavailable URI, lands in the catch
			// below. Contacts added before the failure are kept.
			cursor = activity.getContentResolver().query(Uri.parse(uriString), null, null, null, null);
			TraceLog.log("add:" + uriString + " count:" + cursor.getCount());
			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				// Columns are found here by name, not by the fixed indices used in
				// loadPhoneContacts.
				contact.name = cursor.getString(cursor.getColumnIndex("name"));
				contact.number = cursor.getString(cursor.getColumnIndex("number"));
				contact.number = ContactUtil.normalizePhoneNumber(contact.number);
				contact.selected = false;
				if (ContactUtil.isMobileNumber(contact.number)) {
					if (!containsNumber(items, contact.number)) {
						if (containsPreset(activity.presetNumbers, contact.number)) {
							contact.selected = true;
							activity.selectedNumbers += ("," + contact.number);
						}
						items.add(contact);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
    /**
     * Linear scan, so loading n contacts costs on the order of n² comparisons.
     */
    private static boolean containsNumber(ArrayList contacts, String number) {
    	for (int i = 0; i < contacts.size(); i++) {
    		Contact thisCT = (Contact) contacts.get(i);
    		if (number.equals(thisCT.number)) {
    			return true;
    		}
    	}
   		return false;
    }
    
    private static boolean containsPreset(String[] presets, String number) {
    	if (presets == null) {
    		return false;
    	}
    	
    	for (int i = 0; i < presets.length; i++) {
    		if (number.equals(presets[i])) {
    			return true;
    		}
    	}
    	
    	return false;
    }

    @Override
	public final void onLeftClick() {
		finish();
	}

    /**
     * Example: selected flags true, false, true stop at i = 1, which unchecks a checked box. If
     * all flags are true, i == count and the box is checked.
     */
    public final void updateSelectAllState(ArrayList contacts) {
    	int count = contacts.size();
		int i;
		for (i = 0; i < count; i++) {
			Contact thisCT = (Contact) contacts.get(i);
			if (!thisCT.selected) {
				break;
			}
		}
		// empty list, so all-check is unchecked
		if (count == 0) {
			// An empty list also leaves i == count, so this case is tested first to keep the box
			// unchecked.
			if (selectAllBox.isChecked()) {
				selectAllBox.setChecked(false);
			}
		}
		// all boxes are checked, so all-check is re-checked
		else if (i == count && !selectAllBox.isChecked()) {
			// ActivitySelectAllListener fires with true but finds every contact already selected,
			// so selectedNumbers is unchanged.
			selectAllBox.setChecked(true);
		}
		// only a few boxes are checked, so all-check should be unchecked though last time all boxes are checked
		else if (i != count && selectAllBox.isChecked()) {
			// The listener fires with false, finds an unselected contact and leaves the rest
			// selected.
			selectAllBox.setChecked(false);
		}
    }
    
	@Override
	public final void onRightClick() {
		if (!selectedNumbers.equals("")) {
			// Example: ",111,222" becomes "111,222".
			selectedNumbers = selectedNumbers.substring(1);
		}
		Intent intent = new Intent();
		intent.putExtra("wNumberStr", selectedNumbers);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.phonebook);
		
		listView = (ListView) findViewById(R.id.phone_list);
		
		listView.setOnItemClickListener(this);
		
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.setListener(this);

		selectAllBox = (CheckBox) findViewById(R.id.phonebook_all);
		selectAllBox.setOnCheckedChangeListener(checkedListener);

		searchBox = (EditText) findViewById(R.id.phonebook_search);
		searchBox.addTextChangedListener(new ActivitySearchWatcher(this));
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		String numberStr = getIntent().getExtras().getString("wNumberStr");
		
		if (numberStr == null) {
			// Without the extra the picker closes at once and loads nothing.
			finish();
		}
		else {
			// Full-width commas also act as separators: "111，222" splits into "111" and "222".
			presetNumbers = numberStr.replace("，", ",").split(",");
			// Loading runs off the UI thread, so the adapter and the all-check state exist only
			// after onPostExecute.
			new LoadContactsTask(this).execute("");
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = null;
        switch (id) {
        case DIALOG_PROGRESS:
    		dialog = new ProgressDialog(this);
    		dialog.setMessage(getString(R.string.phonebook_loading));
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
    		break;
        default:
            break;
        }
        return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		TraceLog.log("position:" + position);
		Contact contact = (Contact) adapter.getItem(position);
		// The tapped row's checkbox is flipped through its ViewHolder. The Contact flag and
		// selectedNumbers are then changed to match it.
		CheckBox checkBox = ((ViewHolder) view.getTag()).checkBox;
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			// The lookahead removes only a whole number: taking out "111" from ",1112,111" leaves
			// ",1112". Pattern.quote keeps characters such as "+" literal.
			selectedNumbers = selectedNumbers.replaceAll("," + Pattern.quote(contact.number) + "(?=,|$)", "");
			contact.selected = false;
		}
		else {
			checkBox.setChecked(true);
			selectedNumbers += ("," + contact.number);
			contact.selected = true;
		}
		// This runs over the visible, possibly filtered, items, so the all-check box reflects only
		// the rows on screen.
		updateSelectAllState(adapter.items);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
