/*
 * Presets an AlertDialog builder as a delete confirmation whose two buttons report true or false
 * to one callback; the caller still creates and shows the dialog.
 */
package com.soldavia.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.soldavia.R;

public final class ConfirmDialogBuilder extends AlertDialog.Builder {
    public ConfirmDialogBuilder(Context context, ConfirmCallback callback) {
        super(context);
        setTitle(R.string.delete);
        setMessage(R.string.delete_message);
        super.setPositiveButton(R.string.confirm, new ConfirmClickListener(this, callback));
        super.setNegativeButton(R.string.cancel, new CancelClickListener(this, callback));
    }
}
