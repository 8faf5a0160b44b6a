/*
 * Builds the main screen as a two-tab host, inbox first and new message second. Each tab's
 * indicator is inflated from a shared layout and filled with an icon and a title. Its content
 * comes from launching the given activity class inside the tab.
 */
package com.soldavia;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.soldavia.ui.NewMessageActivity;
import com.soldavia.ui.inbox.InboxListActivity;

public class MainActivity extends TabActivity {
    
    private TabHost tabHost;
    
    /**
     * 新增一个Tab选项卡
     * @param drawableId 标签图标
     * @param titleId 标签标题
     * @param cls Tab要放置的Activity
     */
    private void addTab(int drawableId, int titleId, Class cls) {
    	// The indicator is inflated without a parent so that TabHost can attach it itself when the
    	// spec is added.
    	View tabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        ImageView tabIconImageView = (ImageView)tabView.findViewById(R.id.main_tab_indicator_icon);
        tabIconImageView.setBackgroundResource(drawableId);
        TextView tabTitleTextView = (TextView)tabView.findViewById(R.id.main_tab_indicator_title);
        tabTitleTextView.setText(titleId);
        
        // The title string also serves as the tab tag, so tags follow the current locale, and two
        // tabs with the same title would share a tag.
        String tabTag = getString(titleId);
    	TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTag)
    				        	.setIndicator(tabView)
					        	.setContent(new Intent(this, cls));
    	tabHost.addTab(tabSpec);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout is set before getTabHost so that the host is taken from this layout.
        setContentView(R.layout.tab_content);
        
        tabHost = super.getTabHost();
        
        // Tabs appear in call order, so the inbox, added first, is the tab shown at start.
        addTab(R.drawable.tab_inbox_icon , R.string.inbox, InboxListActivity.class);
        addTab(R.drawable.tab_new_message_icon, R.string.new_message, NewMessageActivity.class);
    }
}
