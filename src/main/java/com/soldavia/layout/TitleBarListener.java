/*
 * Gets taps on a TitleBar's left and right texts, once registered through setListener.
 */
package com.soldavia.layout;

public interface TitleBarListener {

    void onLeftClick();

    void onRightClick();
}
