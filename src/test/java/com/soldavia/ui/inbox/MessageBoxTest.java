/*
 * Checks the three message lists, which the tests treat as InboxListActivity screens sharing one
 * list view. It covers newest-first rows, the read mark, live reload and where a tap leads. The
 * inbox opens the viewer InboxActivity and stays open, while outbox and draftbox hand the message
 * to the compose screen and finish. Deletion is tested from the viewer behind a confirm dialog,
 * and in the list's edit mode, where taps toggle a row's check and the title buttons switch the
 * mode.
 */
package com.soldavia.ui.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.soldavia.AppTestCase;
import com.soldavia.R;
import com.soldavia.data.MessageDbHelper;
import com.soldavia.model.SmsMessage2;
import com.soldavia.ui.NewMessageActivity;
import com.soldavia.ui.draft.DraftboxListActivity;
import com.soldavia.ui.outbox.OutboxListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The inbox, outbox and draftbox lists, the message viewer, and deletion. */
public class MessageBoxTest extends AppTestCase {

    /**
     * All three list screens use the inbox_list id for their list.
     */
    private static ListView list(InboxListActivity activity) {
        return activity.findViewById(R.id.inbox_list);
    }

    /**
     * Answers the newest alert dialog, then idles so the work of its click runs.
     */
    private static void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void inboxListsNewestFirstAndReloadsOnInsert() {
        long read = insert(1, "13800000001", null, "first");
        insert(1, "13800000002", null, "second");
        insert(2, null, "13900000000", "sent");
        // Only the first message is marked read, and the outbox message must not show in the
        // inbox.
        MessageDbHelper.getInstance(app).updateReadStatus(read);

        InboxListActivity inbox = Robolectric.buildActivity(InboxListActivity.class).setup().get();
        ListView list = list(inbox);
        assertEquals(2, list.getCount());
        View newest = row(list, 0);
        // The time line is a date of four, two and two digits, then two spaces, then the sender
        // number.
        assertTrue(text(newest, R.id.list_item_time).matches("\\d{4}-\\d{2}-\\d{2}  13800000002"));
        assertEquals("second", text(newest, R.id.list_item_content));
        // The checkbox shows the read flag: unchecked for the unread newest row, checked for the
        // read older one.
        assertFalse(((CheckBox) newest.findViewById(R.id.list_item_read)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.list_item_read)).isChecked());

        insert(1, "13800000003", null, "third");
        // The screen is not reopened, so inserting while it is up must reload the list once the
        // main looper has run.
        idle();
        assertEquals(3, list.getCount());
        assertEquals("third", text(row(list, 0), R.id.list_item_content));
    }

    @Test
    public void outboxAndDraftboxOpenTheirMessageInTheEditor() {
        insert(2, null, "13900000001", "sent one");
        insert(3, null, "13900000002", "draft one");
        Object[][] boxes = {
            {OutboxListActivity.class, R.string.outbox, "sent one"},
            {DraftboxListActivity.class, R.string.draftbox, "draft one"},
        };
        for (Object[] box : boxes) {
            @SuppressWarnings("unchecked")
            InboxListActivity screen = Robolectric
                    .buildActivity((Class<? extends InboxListActivity>) box[0]).setup().get();
            assertEquals(str((Integer) box[1]), text(screen(screen), R.id.title_bar_title));
            assertEquals(1, list(screen).getCount());

            tapRow(list(screen), 0);
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(NewMessageActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(box[2], ((SmsMessage2) started.getSerializableExtra("message")).content);
            // Unlike the inbox, these lists finish when they open the editor.
            assertTrue(screen.isFinishing());
        }
    }

    private InboxActivity openInViewer(InboxListActivity list) {
        tapRow(list(list), 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(InboxActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(list.isFinishing());
        return Robolectric.buildActivity(InboxActivity.class, started).setup().get();
    }

    @Test
    public void viewerShowsMarksReadAndDeletesAfterConfirmation() {
        insert(1, "13800000009", null, "hello there");
        InboxListActivity list = Robolectric.buildActivity(InboxListActivity.class).setup().get();
        InboxActivity viewer = openInViewer(list);
        View screen = screen(viewer);
        assertEquals(str(R.string.inbox), text(screen, R.id.title_bar_title));
        assertEquals("13800000009", text(screen, R.id.inbox_from));
        assertEquals("hello there", text(screen, R.id.inbox_content));
        // Opening the message in the viewer stores it as read, and its name column now holds the
        // sender number.
        assertEquals(Arrays.asList("hello there|13800000009|1|null|2|3"), box(1));

        click(screen, R.id.title_bar_right);
        // Cancelling the delete prompt keeps both the row and the viewer.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, box(1).size());
        assertFalse(viewer.isFinishing());

        click(screen, R.id.title_bar_right);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, box(1).size());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerShowsSentMessageUnderOutbox() {
        // This message is built by hand and never stored; the viewer is expected to show it from
        // the extra alone, and box 2 switches it to the outbox wording.
        SmsMessage2 sent = new SmsMessage2();
        sent.box = 2;
        sent.name = "Zhang";
        sent.content = "on its way";
        Intent intent = new Intent(app, InboxActivity.class).putExtra("message", sent);
        View screen = screen(Robolectric.buildActivity(InboxActivity.class, intent).setup().get());
        assertEquals(str(R.string.outbox), text(screen, R.id.title_bar_title));
        assertEquals(str(R.string.to), text(screen, R.id.inbox_text));
        assertEquals("Zhang", text(screen, R.id.inbox_from));
    }

    @Test
    public void editModeDeletesCheckedMessages() {
        insert(1, "13800000001", null, "a");
        insert(1, "13800000002", null, "b");
        insert(1, "13800000003", null, "c");
        InboxListActivity inbox = Robolectric.buildActivity(InboxListActivity.class).setup().get();
        View screen = screen(inbox);
        ListView list = list(inbox);

        click(screen, R.id.title_bar_right);
        // The first press enters edit mode: the button turns into confirm and the rows show their
        // check.
        assertEquals(str(R.string.confirm), text(screen, R.id.title_bar_right));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.list_item_check).getVisibility());
        click(screen, R.id.title_bar_right);
        // Confirming with nothing checked must not ask anything.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tapRow(list, 0);
        tapRow(list, 1);
        tapRow(list, 2);
        // Rows run c, b, a; the second tap on a unchecks it, so only c and b are deleted.
        tapRow(list, 2);
        click(screen, R.id.title_bar_right);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("a"), contents(list));

        click(screen, R.id.title_bar_left);
        assertEquals(str(R.string.delete), text(screen, R.id.title_bar_right));
        // The left button leaves edit mode without closing: the button reads delete again and the
        // checks are hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.list_item_check).getVisibility());
        assertFalse(inbox.isFinishing());

        click(screen, R.id.title_bar_right);
        // Back in edit mode is expected to leave the mode rather than close the screen.
        inbox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        inbox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(inbox.editMode);
        assertFalse(inbox.isFinishing());
    }

    @Test
    public void selectedRowIsHighlightedUntilTheListLosesFocusOrScrolls() {
        insert(1, "13800000001", null, "a");
        insert(1, "13800000002", null, "b");
        InboxListActivity inbox = Robolectric.buildActivity(InboxListActivity.class).setup().get();
        ListView list = list(inbox);
        // Focus comes first, since the last step checks that losing focus clears the highlight.
        list.requestFocus();

        list.setSelection(1);
        // idle runs any posted selection handling before the selected view is read.
        idle();
        MessageViewHolder row = (MessageViewHolder) list.getSelectedView().getTag();
        // A highlighted row shows the inbox icon and lets its content run to two lines.
        assertEquals(View.VISIBLE, row.imageView.getVisibility());
        assertEquals(R.drawable.inbox, shadowOf(row.imageView.getDrawable()).getCreatedFromResId());
        assertEquals(2, row.contentView.getMaxLines());
        // A move gesture counts as scrolling and hides the highlight.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        assertEquals(View.GONE, row.imageView.getVisibility());

        list.setSelection(0);
        idle();
        row = (MessageViewHolder) list.getSelectedView().getTag();
        assertEquals(View.VISIBLE, row.imageView.getVisibility());
        list.clearFocus();
        // Losing focus hides the icon and shrinks the content back to one line.
        assertEquals(View.GONE, row.imageView.getVisibility());
        assertEquals(1, row.contentView.getMaxLines());
    }

    /**
     * Collects the content text of each row in list order, read through freshly bound views.
     */
    private static List<String> contents(ListView list) {
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            contents.add(text(row(list, i), R.id.list_item_content));
        }
        return contents;
    }
}
