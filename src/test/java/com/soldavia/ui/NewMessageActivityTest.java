/*
 * Exercises the compose screen end to end. A send goes through SmsManager to the voice centre, and
 * the message is stored in the outbox only once the radio reports success. A draft is stored when
 * the form is left with changes. The reopen test chains the draftbox list's started intent into a
 * new compose screen, and the picker test passes PhonebookActivity2's result back with
 * receiveResult.
 */
package com.soldavia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.soldavia.AppTestCase;
import com.soldavia.R;
import com.soldavia.ui.draft.DraftboxListActivity;
import com.soldavia.ui.phonebook.PhonebookActivity2;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The compose screen: send, save as draft, reopen a draft, pick recipients, recreate. */
public class NewMessageActivityTest extends AppTestCase {

    private static void fill(Activity activity, String recipients, String content) {
        setText(screen(activity), R.id.new_recipients_edittext, recipients);
        setText(screen(activity), R.id.new_content, content);
    }

    private static ShadowSmsManager smsManager() {
        return shadowOf(SmsManager.getDefault());
    }

    @Test
    public void sendGoesToTheVoiceCentreAndStoresTheMessageInTheOutbox() throws Exception {
        // Sending is allowed only on a CDMA phone; the default GSM type is refused in the next
        // test.
        setCdmaPhone();
        NewMessageActivity compose = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        // Recipients split by a full-width comma are expected to be sent and stored joined with
        // ASCII commas.
        fill(compose, "13800000001，13800000002", "hello");
        ((CheckBox) compose.findViewById(R.id.new_with_sms)).setChecked(true);
        click(screen(compose), R.id.new_send);

        ShadowSmsManager.TextSmsParams sent = smsManager().getLastSentTextMessageParams();
        assertEquals(str(R.string.voice_sms_center_address), sent.getDestinationAddress());
        // The SMS body is recipients, then message type and voice, then content, split by ##. The
        // type is 3 because the with-SMS box is ticked, and the voice is 1, the default male
        // voice.
        assertEquals("13800000001,13800000002##3,1##hello", sent.getText());

        // A failed send only warns and leaves the form open; the success below fires the same sent
        // PendingIntent again.
        radioAnswers(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertTrue(toasted(R.string.send_failure));
        assertFalse(compose.isFinishing());

        radioAnswers(Activity.RESULT_OK);
        assertTrue(toasted(R.string.send_success));
        // The outbox row's name column holds the recipient list, and the row is stored as read.
        assertEquals(Arrays.asList("hello|13800000001,13800000002|1|13800000001,13800000002|1|3"), box(2));
        assertTrue(compose.isFinishing());
    }

    @Test
    public void sendRefusesMissingRecipientsOrContentAndGsmPhones() {
        // Cleared so that the null check at the end shows nothing was sent here.
        smsManager().clearLastSentTextMessageParams();
        NewMessageActivity compose = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        click(screen(compose), R.id.new_send);
        assertEquals(str(R.string.to_notnull), ShadowToast.getTextOfLatestToast());

        // The preset prompt and a blank content are both refused.
        setText(screen(compose), R.id.new_recipients_edittext, "13800000001");
        // Recipients are now set, but the content is still the preset prompt, which is refused
        // like a blank one.
        click(screen(compose), R.id.new_send);
        setText(screen(compose), R.id.new_content, " ");
        click(screen(compose), R.id.new_send);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(str(R.string.content_notnull), ShadowToast.getTextOfLatestToast());

        setText(screen(compose), R.id.new_content, "hello");
        click(screen(compose), R.id.new_send);
        // A valid form on the default GSM phone type is still refused before anything is sent.
        assertEquals(str(R.string.only_c), ShadowToast.getTextOfLatestToast());
        assertNull(smsManager().getLastSentTextMessageParams());
    }

    @Test
    public void rightButtonOrLeavingSavesADraftButAnUntouchedFormIsNotSaved() {
        ActivityController<NewMessageActivity> saved = Robolectric.buildActivity(NewMessageActivity.class).setup();
        fill(saved.get(), "13800000005", "draft text");
        ((RadioGroup) saved.get().findViewById(R.id.new_voice)).check(R.id.new_voice_female);
        click(screen(saved.get()), R.id.title_bar_right);
        assertTrue(toasted(R.string.save_success));
        assertTrue(saved.get().isFinishing());
        // Destroying the screen after the save must not store a second copy; box(3) holds exactly
        // one row.
        saved.pause().stop().destroy();
        // The draft is named after its recipient, with voice 2 for the female button and message
        // type 2 because the with-SMS box stays unticked.
        assertEquals(Arrays.asList("draft text|13800000005|1|13800000005|2|2"), box(3));

        ActivityController<NewMessageActivity> left = Robolectric.buildActivity(NewMessageActivity.class).setup();
        fill(left.get(), "13800000006", "left behind");
        click(screen(left.get()), R.id.title_bar_left);
        left.pause().stop().destroy();
        // idle lets any posted save work finish before the box is read.
        idle();
        assertEquals("left behind", box(3).get(0).split("\\|")[0]);

        ActivityController<NewMessageActivity> untouched = Robolectric.buildActivity(NewMessageActivity.class).setup();
        untouched.get().onBackPressed();
        untouched.pause().stop().destroy();
        idle();
        // Back on a form still holding its defaults adds no row.
        assertEquals(2, box(3).size());
    }

    @Test
    public void reopenedDraftIsSentAndMovedToTheOutbox() throws Exception {
        // insert sets voice 2 and message type 3, which the editor must show as the female button
        // and a ticked with-SMS box.
        insert(3, null, "13800000007", "draft body");
        DraftboxListActivity drafts = Robolectric.buildActivity(DraftboxListActivity.class).setup().get();
        tapRow(drafts.findViewById(R.id.inbox_list), 0);
        Intent opened = shadowOf(drafts).getNextStartedActivity();

        setCdmaPhone();
        NewMessageActivity compose = Robolectric.buildActivity(NewMessageActivity.class, opened).setup().get();
        View screen = screen(compose);
        assertEquals("13800000007", text(screen, R.id.new_recipients_edittext));
        assertEquals("draft body", text(screen, R.id.new_content));
        assertEquals(R.id.new_voice_female, ((RadioGroup) compose.findViewById(R.id.new_voice)).getCheckedRadioButtonId());
        assertTrue(((CheckBox) compose.findViewById(R.id.new_with_sms)).isChecked());
        assertEquals(str(R.string.draftbox), text(screen, R.id.title_bar_title));

        click(screen, R.id.new_send);
        radioAnswers(Activity.RESULT_OK);
        // A successful send removes the draft and stores it in the outbox.
        assertEquals(Collections.emptyList(), box(3));
        assertEquals("draft body", box(2).get(0).split("\\|")[0]);
    }

    @Test
    public void recipientsComeFromTheContactPicker() {
        setUpContacts();
        addContact("Zhang San", "13900000002");
        NewMessageActivity compose = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        setText(screen(compose), R.id.new_recipients_edittext, "13800000001");
        click(screen(compose), R.id.new_recipients_imageview);

        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(PhonebookActivity2.class.getName(), pick.intent.getComponent().getClassName());
        // The picker gets the numbers already typed, under the extra wNumberStr.
        assertEquals("13800000001", pick.intent.getStringExtra("wNumberStr"));

        PhonebookActivity2 picker = Robolectric.buildActivity(PhonebookActivity2.class, pick.intent).setup().get();
        idle();
        // The only contact is row 0; tapping it selects it, and the right title button confirms.
        tapRow(picker.findViewById(R.id.phone_list), 0);
        click(screen(picker), R.id.title_bar_right);
        shadowOf(compose).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // The picked number is appended after the typed one with a comma.
        assertEquals("13800000001,13900000002", text(screen(compose), R.id.new_recipients_edittext));
    }

    @Test
    public void recreatedScreenKeepsTheForm() {
        ActivityController<NewMessageActivity> controller = Robolectric.buildActivity(NewMessageActivity.class).setup();
        fill(controller.get(), "13800000001", "kept");
        controller.recreate();
        assertEquals("13800000001", text(screen(controller.get()), R.id.new_recipients_edittext));
        assertEquals("kept", text(screen(controller.get()), R.id.new_content));
        // After recreate only one receiver for the send action may remain, so the destroyed
        // instance's registration must have been removed.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("com.soldavia.sms.send")).size());
    }
}
