/*
 * Start screen with six buttons, each opening one screen. Unlike the bottom bar, it does not
 * finish itself, so back returns here. The logo depends on AppConstants.defaultMode.
 */
package com.soldavia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.soldavia.AppConstants;
import com.soldavia.R;
import com.soldavia.ui.draft.DraftboxListActivity;
import com.soldavia.ui.inbox.InboxListActivity;
import com.soldavia.ui.outbox.OutboxListActivity;

public class HomepageActivity extends Activity implements View.OnClickListener {
    
    @Override
    public void onClick(View v) {
        // One intent is given its target class from the tapped button's id.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.homepage_new_button:
            intent.setClass(this, NewMessageActivity.class);
            break;
        case R.id.homepage_outbox_button:
            intent.setClass(this, OutboxListActivity.class);
            break;
        case R.id.homepage_inbox_button:
            intent.setClass(this, InboxListActivity.class);
            break;
        case R.id.homepage_setting_button:
            intent.setClass(this, SettingActivity.class);
            break;
        case R.id.homepage_draftbox_button:
            intent.setClass(this, DraftboxListActivity.class);
            break;
        case R.id.homepage_help_button:
            intent.setClass(this, HelpActivity.class);
            break;
        default:
            break;
        }
        // This activity is not finished, so it stays beneath the opened screen.
        this.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.homepage);

        // This activity handles clicks on all six buttons; onClick tells them apart by view id.
        this.findViewById(R.id.homepage_new_button).setOnClickListener(this);
        this.findViewById(R.id.homepage_outbox_button).setOnClickListener(this);
        this.findViewById(R.id.homepage_inbox_button).setOnClickListener(this);
        this.findViewById(R.id.homepage_setting_button).setOnClickListener(this);
        this.findViewById(R.id.homepage_draftbox_button).setOnClickListener(this);
        this.findViewById(R.id.homepage_help_button).setOnClickListener(this);
        
        ImageView logo = (ImageView) this.findViewById(R.id.homepage_logo);
        // Modes 1 and 2 each pick their own logo; any other value keeps the image from the layout.
        switch (AppConstants.defaultMode) {
        case 1:
            logo.setImageResource(R.drawable.logo1);
            break;
        case 2:
            logo.setImageResource(R.drawable.logo2);
            break;
        default:
            break;
        }
    }
}
