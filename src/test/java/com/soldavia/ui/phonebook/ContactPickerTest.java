/*
 * Drives the two phonebook pickers through Robolectric against contacts that each test adds, and
 * checks how stored messages show contact names. The number picker, PhonebookActivity2, takes
 * preset numbers in the wNumberStr extra and returns the chosen ones in that same extra. The
 * cursor picker, PhonebookActivity, returns a serializable list of Contact under "result". The
 * names helper turns a list into strings so that one assertion checks both the order of the names
 * and which rows are ticked.
 */
package com.soldavia.ui.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.soldavia.AppTestCase;
import com.soldavia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Both contact pickers over the contact-store stand-in, and contact names in stored messages. */
public class ContactPickerTest extends AppTestCase {

    /**
     * Runs before each test, so the contacts each test adds go into the store that the pickers
     * read.
     */
    @Before
    public void setUpStore() {
        setUpContacts();
    }

    /**
     * Reads every row the adapter holds and appends "+" to a name whose check box is ticked, so
     * ["Li Si+", "Wang Wu"] means only Li Si is chosen.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            boolean checked = ((CheckBox) row.findViewById(R.id.phone_list_item_check)).isChecked();
            names.add(text(row, R.id.phone_list_item_name) + (checked ? "+" : ""));
        }
        return names;
    }

    private PhonebookActivity2 openPicker(String numbers) {
        Intent intent = new Intent(app, PhonebookActivity2.class).putExtra("wNumberStr", numbers);
        PhonebookActivity2 picker = Robolectric.buildActivity(PhonebookActivity2.class, intent).setup().get();
        idle();
        return picker;
    }

    @Test
    public void numberPickerListsMobileContactsOnceAndReturnsTheChosenNumbers() {
        // Zhang San's +86 prefix and dashes are stripped, so row 2 shows 13800000001. Li Si Work
        // and the SIM entry Li Si Sim reduce to Li Si's number and add no rows, and the landline
        // Office is left out.
        addContact("Zhang San", "+86-138-0000-0001");
        addContact("Li Si", "13800000002");
        addContact("Li Si Work", "8613800000002");
        addContact("Office", "010-12345678");
        addSimContact("Wang Wu", "13800000003");
        addSimContact("Li Si Sim", "13800000002");

        // The preset string uses a full-width comma as its separator. 13800000002 pre-ticks Li Si,
        // while 13900000009 matches no row.
        PhonebookActivity2 picker = openPicker("13800000002，13900000009");
        ListView list = picker.findViewById(R.id.phone_list);
        assertEquals(Arrays.asList("Li Si+", "Wang Wu", "Zhang San"), names(list));
        assertEquals("13800000001", text(row(list, 2), R.id.phone_list_item_number));

        // Ticks Wang Wu, then ticks and unticks Zhang San, so Wang Wu is the only newly chosen
        // contact.
        tapRow(list, 1);
        tapRow(list, 2);
        tapRow(list, 2);
        click(screen(picker), R.id.title_bar_right);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The unmatched preset number comes first, then the ticked rows in list order, joined by
        // plain commas.
        assertEquals("13900000009,13800000002,13800000003",
                shadowOf(picker).getResultIntent().getStringExtra("wNumberStr"));
    }

    @Test
    public void numberPickerAllBoxAndSearchKeepTheChoice() throws Exception {
        addContact("Zhang San", "13800000001");
        addContact("Li Si", "13800000002");
        addContact("Wang Wu", "13800000003");
        PhonebookActivity2 picker = openPicker("");
        ListView list = picker.findViewById(R.id.phone_list);
        CheckBox all = picker.findViewById(R.id.phonebook_all);

        all.performClick();
        assertEquals(Arrays.asList("Li Si+", "Wang Wu+", "Zhang San+"), names(list));
        // Unticking one row clears the all box, and ticking it again so that every row is ticked
        // sets the box back.
        tapRow(list, 0);
        assertFalse(all.isChecked());
        assertEquals(Arrays.asList("Li Si", "Wang Wu+", "Zhang San+"), names(list));
        tapRow(list, 0);
        assertTrue(all.isChecked());
        all.performClick();
        assertEquals(Arrays.asList("Li Si", "Wang Wu", "Zhang San"), names(list));

        // Search matches names regardless of case ("WANG") and numbers by part of the number
        // ("0001"). The tick on Wang Wu survives both filters and the cleared search. waitFor is
        // used because the list changes after the text is set rather than at once.
        setText(screen(picker), R.id.phonebook_search, "WANG");
        waitFor(() -> list.getCount() == 1);
        tapRow(list, 0);
        setText(screen(picker), R.id.phonebook_search, "0001");
        waitFor(() -> names(list).equals(Arrays.asList("Zhang San")));
        setText(screen(picker), R.id.phonebook_search, "");
        waitFor(() -> list.getCount() == 3);
        assertEquals(Arrays.asList("Li Si", "Wang Wu+", "Zhang San"), names(list));
        click(screen(picker), R.id.title_bar_right);
        assertEquals("13800000003", shadowOf(picker).getResultIntent().getStringExtra("wNumberStr"));
    }

    @Test
    public void numberPickerLeftButtonReturnsNothingAndNoNumbersCloseIt() {
        PhonebookActivity2 picker = openPicker("13800000001");
        click(screen(picker), R.id.title_bar_left);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());

        // An intent without the wNumberStr extra makes the picker finish during setup.
        Intent noNumbers = new Intent(app, PhonebookActivity2.class).putExtra("other", 1);
        assertTrue(Robolectric.buildActivity(PhonebookActivity2.class, noNumbers).setup().get().isFinishing());
    }

    @Test
    public void cursorPickerFiltersByNameAndReturnsCheckedContacts() throws Exception {
        addContact("alice", "13800000001");
        addContact("Bob", "13800000002");
        addContact("Albert", "13800000003");
        PhonebookActivity picker = Robolectric.buildActivity(PhonebookActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.phone_list);
        CheckBox all = picker.findViewById(R.id.phonebook_all);
        // Names sort with capitals before lower case, so alice comes after Bob.
        assertEquals(Arrays.asList("Albert", "Bob", "alice"), names(list));

        // "al" matches both Albert and alice regardless of case.
        setText(screen(picker), R.id.phonebook_search, "al");
        waitFor(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Albert", "alice"), names(list));

        all.performClick();
        assertEquals(Arrays.asList("Albert+", "alice+"), names(list));
        tapRow(list, 0);
        assertFalse(all.isChecked());
        assertEquals(Arrays.asList("Albert", "alice+"), names(list));
        tapRow(list, 0);
        assertTrue(all.isChecked());
        // The third tap unticks Albert again, which leaves only alice to return.
        tapRow(list, 0);

        click(screen(picker), R.id.title_bar_right);
        @SuppressWarnings("unchecked")
        List<Contact> result = (List<Contact>) shadowOf(picker).getResultIntent().getSerializableExtra("result");
        assertEquals(1, result.size());
        assertEquals("alice", result.get(0).name);
        assertEquals("13800000001", result.get(0).number);
    }

    @Test
    public void storedMessagesAreNamedByTheirContacts() {
        addContact("Zhang San", "13800000001");
        // A known number is replaced by the contact's name and an unknown one is kept, while the
        // space and the trailing comma are dropped. Field 1 of the pipe-separated row holds these
        // names.
        insert(2, null, "13800000001, 13900000000,", "to two");
        // A message that carries only a stranger's number keeps that number as its name field.
        insert(1, "13700000000", null, "from a stranger");
        assertEquals("Zhang San,13900000000", box(2).get(0).split("\\|")[1]);
        assertEquals("13700000000", box(1).get(0).split("\\|")[1]);
    }
}
