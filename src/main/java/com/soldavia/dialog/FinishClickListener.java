/*
 * Button handler for IncomingNotifyDialog that closes its activity, so closing the notice leaves
 * no empty screen behind.
 */
package com.soldavia.dialog;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    private IncomingNotifyDialog activity;

    FinishClickListener(IncomingNotifyDialog activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
