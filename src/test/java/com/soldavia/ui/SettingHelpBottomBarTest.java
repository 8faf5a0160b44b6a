/*
 * Covers the settings screen's prompt and save-outbox choice, and their effect on a later compose
 * screen. It also covers the help screen and the bottom bar that every main screen carries. The
 * bottom-bar test builds a fresh screen for each of the 36 host and button pairs, since a pressed
 * button may finish its host.
 */
package com.soldavia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.soldavia.AppTestCase;
import com.soldavia.R;
import com.soldavia.data.SettingsStore;
import com.soldavia.ui.draft.DraftboxListActivity;
import com.soldavia.ui.inbox.InboxListActivity;
import com.soldavia.ui.outbox.OutboxListActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The settings and help screens, and the bottom bar that joins the screens. */
public class SettingHelpBottomBarTest extends AppTestCase {

    @Test
    public void settingsAreStoredAndUsedByTheComposeScreen() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RadioGroup saveOutbox = settings.findViewById(R.id.setting_save_outbox);
        // The defaults are the resource prompt and saving sent messages to the outbox.
        assertEquals(str(R.string.default_prompt_message), text(screen(settings), R.id.setting_prompt));
        assertEquals(R.id.setting_yes, saveOutbox.getCheckedRadioButtonId());

        setText(screen(settings), R.id.setting_prompt, "  say it  ");
        saveOutbox.check(R.id.setting_no);
        // The right title button stores both settings and closes the screen.
        click(screen(settings), R.id.title_bar_right);
        assertTrue(toasted(R.string.save_success));
        assertTrue(settings.isFinishing());
        // Surrounding spaces are trimmed before the prompt is stored.
        assertEquals("say it", SettingsStore.getPromptMessage(app));

        setCdmaPhone();
        NewMessageActivity compose = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        // The stored prompt becomes the compose screen's starting content.
        assertEquals("say it", text(screen(compose), R.id.new_content));
        setText(screen(compose), R.id.new_recipients_edittext, "13800000001");
        // The content must differ from the prompt, which is refused as unchanged.
        setText(screen(compose), R.id.new_content, "hello");
        click(screen(compose), R.id.new_send);
        radioAnswers(Activity.RESULT_OK);
        assertTrue(compose.isFinishing());
        // With saving turned off, a successful send still closes the screen but leaves the outbox
        // empty.
        assertEquals(Collections.emptyList(), box(2));
    }

    @Test
    public void settingsLeftButtonClosesWithoutStoring() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setText(screen(settings), R.id.setting_prompt, "not kept");
        ((RadioGroup) settings.findViewById(R.id.setting_save_outbox)).check(R.id.setting_no);
        click(screen(settings), R.id.title_bar_left);
        assertTrue(settings.isFinishing());
        // The left button discards both edits, so the defaults read back.
        assertEquals(str(R.string.default_prompt_message), SettingsStore.getPromptMessage(app));
        assertTrue(SettingsStore.isSaveOutMessage(app));
    }

    @Test
    public void helpShowsModeOneTextAndCloses() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Help is expected to open on help_content1.
        assertEquals(str(R.string.help_content1), text(screen(help), R.id.help_content));
        click(screen(help), R.id.title_bar_left);
        assertTrue(help.isFinishing());
    }

    @Test
    public void bottomBarReplacesTheScreenWithAnother() {
        Object[][] buttons = {
            {R.id.bottom_new, NewMessageActivity.class},
            {R.id.bottom_inbox, InboxListActivity.class},
            {R.id.bottom_outbox, OutboxListActivity.class},
            {R.id.bottom_draftbox, DraftboxListActivity.class},
            {R.id.bottom_setting, SettingActivity.class},
            {R.id.bottom_help, HelpActivity.class},
        };
        for (Object[] host : buttons) {
            for (Object[] button : buttons) {
                @SuppressWarnings("unchecked")
                Activity activity = Robolectric.buildActivity((Class<? extends Activity>) host[1]).setup().get();
                click(screen(activity), (Integer) button[0]);
                ShadowActivity shadow = shadowOf(activity);
                Intent started = shadow.getNextStartedActivity();
                // Both loops walk the same array, so reference equality marks the host's own
                // button, which must do nothing.
                if (host == button) {
                    assertNull(started);
                    assertFalse(activity.isFinishing());
                } else {
                    assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
                    assertTrue(activity.isFinishing());
                    // Both ids must be 0, the value that turns off the transition animation.
                    assertEquals(0, shadow.getPendingTransitionEnterAnimationResourceId());
                    assertEquals(0, shadow.getPendingTransitionExitAnimationResourceId());
                }
            }
        }
    }
}
