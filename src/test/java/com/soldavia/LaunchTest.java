/*
 * Checks the two entry screens, each built through its full create, start and resume cycle. The
 * tab host opens on its inbox tab and wires each tab's icon, title and content activity. The
 * homepage shows its logo and starts one activity per button while itself staying open.
 */
package com.soldavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TabHost;
import android.view.View;

import com.soldavia.ui.HelpActivity;
import com.soldavia.ui.HomepageActivity;
import com.soldavia.ui.NewMessageActivity;
import com.soldavia.ui.SettingActivity;
import com.soldavia.ui.draft.DraftboxListActivity;
import com.soldavia.ui.inbox.InboxListActivity;
import com.soldavia.ui.outbox.OutboxListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

/** The app's start: its two launcher screens, created in the host. */
public class LaunchTest extends AppTestCase {

    @Test
    public void mainActivityShowsInboxThenNewMessageTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowTabHost tabs = shadowOf(main.getTabHost());

        // Tabs are tagged with their localised title strings, so the tag to look up is read from
        // the same resource.
        assertEquals(str(R.string.inbox), tabs.getCurrentTabSpec().getTag());
        assertTab(tabs.getSpecByTag(str(R.string.inbox)), R.drawable.tab_inbox_icon,
                R.string.inbox, InboxListActivity.class);
        assertTab(tabs.getSpecByTag(str(R.string.new_message)), R.drawable.tab_new_message_icon,
                R.string.new_message, NewMessageActivity.class);
    }

    private void assertTab(TabHost.TabSpec spec, int icon, int title, Class<?> content) {
        View indicator = shadowOf(spec).getIndicatorAsView();
        ImageView iconView = indicator.findViewById(R.id.main_tab_indicator_icon);
        // The icon is expected as the image view's background, not its source, and is matched by
        // the resource it was inflated from.
        assertEquals(icon, shadowOf(iconView.getBackground()).getCreatedFromResId());
        assertEquals(str(title), text(indicator, R.id.main_tab_indicator_title));
        assertEquals(content.getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
    }

    @Test
    public void homepageShowsLogoAndOpensEachScreen() {
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        ImageView logo = home.findViewById(R.id.homepage_logo);
        assertEquals(R.drawable.logo1, shadowOf(logo.getDrawable()).getCreatedFromResId());

        Object[][] buttons = {
            {R.id.homepage_new_button, NewMessageActivity.class},
            {R.id.homepage_outbox_button, OutboxListActivity.class},
            {R.id.homepage_inbox_button, InboxListActivity.class},
            {R.id.homepage_setting_button, SettingActivity.class},
            {R.id.homepage_draftbox_button, DraftboxListActivity.class},
            {R.id.homepage_help_button, HelpActivity.class},
        };
        // getNextStartedActivity pops from a queue, so each click is checked only against the
        // start it caused; a button that starts nothing gives null and the assertion fails there.
        for (Object[] button : buttons) {
            click(screen(home), (Integer) button[0]);
            assertEquals(((Class<?>) button[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Unlike the bottom bar, the homepage is expected to stay open under the screens it
        // starts.
        assertEquals(false, home.isFinishing());
    }
}
