/*
 * Reuses the inbox list for drafts by setting boxType to 3 before the parent's onCreate reads it.
 */
package com.soldavia.ui.draft;

import android.os.Bundle;

import com.soldavia.ui.inbox.InboxListActivity;

public class DraftboxListActivity extends InboxListActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		boxType = 3;
		super.onCreate(savedInstanceState);
	}

}
