package com.soldavia.ui.outbox;

import android.os.Bundle;

import com.soldavia.ui.inbox.InboxListActivity;

public class OutboxListActivity extends InboxListActivity {
	
	/**
	 * Assigned before super.onCreate so the inherited setup already sees this box type.
	 */
	public void onCreate(Bundle savedInstanceState) {
		// box type listed by the inherited list screen
		boxType = 2;
		super.onCreate(savedInstanceState);
	}

}
