/*
 * Handles the positive button of the delete dialog that ConfirmDialogBuilder builds, turning a
 * click into a true answer.
 */
package com.soldavia.dialog;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private ConfirmDialogBuilder builder;
    private final ConfirmCallback callback;

    ConfirmClickListener(ConfirmDialogBuilder builder, ConfirmCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With a null callback the click does nothing more, and the dialog is dismissed as usual.
        if (this.callback != null) {
            this.callback.onResult(true);
        }
    }
}
