/*
 * Forwards a tap on the title bar's left text to the listener's onLeftClick; the listener is
 * called without a null check.
 */
package com.soldavia.layout;

import android.view.View;

final class TitleBarLeftClickListener implements View.OnClickListener {
    private TitleBar titleBar;
    private final TitleBarListener listener;

    TitleBarLeftClickListener(TitleBar titleBar, TitleBarListener listener) {
        this.titleBar = titleBar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        this.listener.onLeftClick();
    }
}
