/*
 * Bottom navigation bar inflated into itself. Each of its six buttons starts the matching screen
 * and then finishes the hosting activity with no transition animation, so switching replaces the
 * current screen instead of stacking it. A tap on the button of the screen already shown does
 * nothing. The context must be an Activity, because the click handler casts it.
 */
package com.soldavia.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.soldavia.R;
import com.soldavia.ui.HelpActivity;
import com.soldavia.ui.NewMessageActivity;
import com.soldavia.ui.SettingActivity;
import com.soldavia.ui.draft.DraftboxListActivity;
import com.soldavia.ui.inbox.InboxListActivity;
import com.soldavia.ui.outbox.OutboxListActivity;

public class BottomBar extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Hosting activity, used both to start the next screen and to finish itself.
	 */
	private Context context;
	
	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root adds the layout's views as children, so the findViewById
		// calls below find the buttons.
		layoutInflater.inflate(R.layout.bottom_bar, this);
		
		this.findViewById(R.id.bottom_new).setOnClickListener(this);
		this.findViewById(R.id.bottom_inbox).setOnClickListener(this);
		this.findViewById(R.id.bottom_outbox).setOnClickListener(this);
		this.findViewById(R.id.bottom_draftbox).setOnClickListener(this);
		this.findViewById(R.id.bottom_setting).setOnClickListener(this);
		this.findViewById(R.id.bottom_help).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bottom_new:
			if (this.context instanceof NewMessageActivity) {
				return;
			}
			intent.setClass(context, NewMessageActivity.class);
			break;
		case R.id.bottom_inbox:
			// The inbox, outbox and draft buttons all test InboxListActivity's boxType: 1, 2 and 3
			// mark the current box. For example, boxType 2 makes an outbox tap return early.
			if ((this.context instanceof InboxListActivity) && ((InboxListActivity) this.context).boxType == 1) {
				return;
			}
			intent.setClass(context, InboxListActivity.class);
			break;
		case R.id.bottom_outbox:
			if ((this.context instanceof InboxListActivity) && ((InboxListActivity) this.context).boxType == 2) {
				return;
			}
			intent.setClass(context, OutboxListActivity.class);
			break;
		case R.id.bottom_draftbox:
			if ((this.context instanceof InboxListActivity) && ((InboxListActivity) this.context).boxType == 3) {
				return;
			}
			intent.setClass(context, DraftboxListActivity.class);
			break;
		case R.id.bottom_setting:
			if (this.context instanceof SettingActivity) {
				return;
			}
			intent.setClass(context, SettingActivity.class);
			break;
		case R.id.bottom_help:
			if (this.context instanceof HelpActivity) {
				return;
			}
			intent.setClass(context, HelpActivity.class);
			break;
		default:
			break;
		}
		// Zero for both animation resources turns the transition off, and finishing afterwards
		// removes the current screen from the back stack.
		this.context.startActivity(intent);
		((Activity) this.context).overridePendingTransition(0, 0);
		((Activity) this.context).finish();
	}
}
