package com.soldavia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavia.data.MessageDbHelper;
import com.soldavia.model.SmsMessage2;

import device.ContactsStoreProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up for the app's tests: a fresh message database and helpers to read screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask work runs at once on the calling thread; onPostExecute still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // MessageDbHelper is a process-wide singleton: each test starts with a fresh one.
        Field instance = MessageDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work that a Filter does on its own thread. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 5_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected String str(int id) {
        return app.getString(id);
    }

    protected static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void setText(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** A freshly bound view of a list's row. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    protected boolean toasted(int textId) {
        return ShadowToast.showedCustomToast(str(textId), R.id.window_text);
    }

    protected void setCdmaPhone() {
        shadowOf(app.getSystemService(TelephonyManager.class))
                .setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
    }

    /** Plays the radio: the last sent SMS's PendingIntent fires with the given result code. */
    protected void radioAnswers(int resultCode) throws Exception {
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
                .send(app, resultCode, null);
        idle();
    }

    /** Stores a message the way the app does; each one at a later millisecond than the last. */
    protected long insert(int box, String from, String to, String content) {
        SmsMessage2 m = new SmsMessage2();
        m.box = box;
        m.fromNumber = from;
        m.toNumber = to;
        m.content = content;
        m.voice = 2;
        m.messageType = 3;
        long id = MessageDbHelper.getInstance(app).insertMessage(m);
        long stored = System.currentTimeMillis();
        while (System.currentTimeMillis() <= stored) {
            Thread.onSpinWait();
        }
        return id;
    }

    /** "content|name|read|to_number|voice|message_type" of each message in a box, newest first. */
    protected List<String> box(int box) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = MessageDbHelper.getInstance(app).queryMessages(
                new String[] {"content", "name", "read", "to_number", "voice", "message_type"}, box)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|"
                        + c.getString(3) + "|" + c.getInt(4) + "|" + c.getInt(5));
            }
        }
        return rows;
    }

    /** Registers the contact-store stand-in under content://contacts and content://icc. */
    protected void setUpContacts() {
        Robolectric.setupContentProvider(ContactsStoreProvider.class, "contacts");
        Robolectric.setupContentProvider(ContactsStoreProvider.class, "icc");
    }

    protected void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("number", number);
        app.getContentResolver().insert(Uri.parse("content://contacts/phones"), values);
    }

    protected void addSimContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        app.getContentResolver().insert(Uri.parse("content://icc/adn"), values);
    }
}
