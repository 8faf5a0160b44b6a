/*
 * Receives a dialog's answer; the dialog listeners pass true on confirm and false on cancel.
 */
package com.soldavia.dialog;

public interface ConfirmCallback {
    void onResult(boolean result);
}
