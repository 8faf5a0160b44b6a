/*
 * Drives the app's SMS handling with GSM delivery PDUs sent as ordered broadcasts. It then reads
 * the inbox table, the next started activity and a lower-priority receiver to see what was stored,
 * shown and consumed. Notices from the centre address are colon-separated fields whose second
 * field picks the kind. The notify dialog tests collect every MediaPlayer the screen creates, so
 * its sound can be followed from start to release.
 */
package com.soldavia.api.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.android.internal.telephony.GsmAlphabet;
import com.soldavia.AppTestCase;
import com.soldavia.R;
import com.soldavia.dialog.IncomingNotifyDialog;
import com.soldavia.ui.inbox.InboxListActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The voice-SMS centre's notices: SMSReceiver, the inbox entry and the notify dialog. */
public class SMSReceiverTest extends AppTestCase {

    /** Counts the SMS_RECEIVED broadcasts that reach a receiver after the app's. */
    private final List<Intent> laterReceiver = new ArrayList<>();

    /**
     * Registered before every test, so laterReceiver starts empty; the tests expect it to be
     * reached only when the app's receiver lets the ordered broadcast go on.
     */
    @Before
    public void registerLaterReceiver() {
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(0);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                laterReceiver.add(intent);
            }
        }, filter);
    }

    /** A GSM SMS-DELIVER PDU: no SMSC, first octet 0x04, sender, PID, DCS 0, timestamp, body. */
    private static byte[] pdu(String sender, String body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length is the digit count, 11 for 13800000000, not the number of octets that
        // follow.
        out.write(sender.length());
        out.write(0x81);
        // Digits are packed two per octet, so an odd count is padded with F: 13800000000 becomes
        // 13800000000F.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written low digit first: "13" is read as hex "31" and stored as 0x31,
            // and the final "0F" as 0xF0.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        out.writeBytes(new byte[] {0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00});
        // The packed form's leading byte holds the septet count, which serves as the user-data
        // length.
        out.writeBytes(GsmAlphabet.stringToGsm7BitPacked(body));
        return out.toByteArray();
    }

    private void receive(String sender, String body) throws Exception {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu(sender, body)});
        // Sent ordered, so a receiver may abort it and keep it from laterReceiver; idle then runs
        // the receivers queued on the main looper.
        app.sendOrderedBroadcast(intent, null);
        idle();
    }

    private String centre() {
        return str(R.string.voice_sms_center_address);
    }

    private void assertDialogStarted() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingNotifyDialog.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void unreadNoticeIsStoredNamedByTheContactStore() throws Exception {
        setUpContacts();
        addContact("Zhang San", "13800000000");
        receive(centre(), "//VMS:1:13800000000:x:hi");
        // The fields are the kind, the caller's number, a field not checked here, and the text.
        // The name comes from the contact store, read, voice and message type stay 0, and
        // to_number stays null.
        assertEquals(Arrays.asList("hi|Zhang San|0|null|0|0"), box(1));
        assertDialogStarted();
        assertEquals(Collections.emptyList(), laterReceiver);
    }

    @Test
    public void centreNoticeIsStoredUnderTheCentreName() throws Exception {
        receive(centre(), "//VMS:2:x:notice text");
        // A kind-2 notice has one field fewer, so its text is the fourth field, and it is named
        // after the centre itself.
        assertEquals(Arrays.asList("notice text|" + str(R.string.voice_sms_center) + "|0|null|0|0"), box(1));
        assertDialogStarted();
    }

    @Test
    public void shortOrIgnoredNoticesStoreNothingButAreStillAborted() throws Exception {
        // These are a notice with too few fields, an unhandled kind 3 and an unknown kind 9.
        receive(centre(), "//VMS:1:13800000000");
        receive(centre(), "//VMS:3:13800000000:x:hi");
        receive(centre(), "//VMS:9:13800000000:x:hi");
        assertEquals(Collections.emptyList(), box(1));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Collections.emptyList(), laterReceiver);
    }

    @Test
    public void messagesFromOtherSendersGoOnToOtherReceivers() throws Exception {
        // The body is the same, but it comes from an ordinary number, so the app leaves it for
        // later receivers.
        receive("13800000000", "//VMS:1:13800000000:x:hi");
        assertEquals(Collections.emptyList(), box(1));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, laterReceiver.size());
    }

    private List<ShadowMediaPlayer> players(int notificationVolume) {
        // Gives the default notification sound a 500 ms length and no preparation delay, so the
        // shadow player can prepare and later complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        app.getSystemService(AudioManager.class)
                .setStreamVolume(AudioManager.STREAM_NOTIFICATION, notificationVolume, 0);
        return players;
    }

    @Test
    public void notifyDialogPlaysTheSoundAndGoesToTheInbox() {
        List<ShadowMediaPlayer> players = players(5);
        ActivityController<IncomingNotifyDialog> controller =
                Robolectric.buildActivity(IncomingNotifyDialog.class).setup();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Once the 500 ms have elapsed, the player completes and is expected to be released, which
        // the shadow reports as END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.inbox_notify_title), shadowOf(dialog).getTitle().toString());
        // The dialog is expected to ignore Back and stay up until a button is pressed.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // A second notice while the screen is up plays the sound again with a new player but
        // reuses the same dialog.
        controller.newIntent(new Intent(app, IncomingNotifyDialog.class));
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InboxListActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void mutedNotifyDialogStaysSilentAndCloses() {
        List<ShadowMediaPlayer> players = players(0);
        IncomingNotifyDialog notify = Robolectric.buildActivity(IncomingNotifyDialog.class).setup().get();
        // At zero volume the player is created but released without ever being started.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(notify.isFinishing());
        assertNull(shadowOf(notify).getNextStartedActivity());
    }
}
