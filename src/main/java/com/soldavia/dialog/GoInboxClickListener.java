/*
 * Button handler for IncomingNotifyDialog that opens the inbox and then closes the notice
 * activity.
 */
package com.soldavia.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.soldavia.ui.inbox.InboxListActivity;

final class GoInboxClickListener implements DialogInterface.OnClickListener {
    private IncomingNotifyDialog activity;

    GoInboxClickListener(IncomingNotifyDialog activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, InboxListActivity.class);
        // REORDER_TO_FRONT brings an inbox activity that already exists forward instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.activity.startActivity(intent);
        // Finishing after the start keeps the notice from staying under the inbox.
        this.activity.finish();
    }
}
