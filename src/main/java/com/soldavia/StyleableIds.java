/*
 * Lists four custom attribute ids; array position fixes each one's index.
 */
package com.soldavia;

public final class StyleableIds {
    public static final int[] attrIds = {
		R.attr.leftText, R.attr.titleText, R.attr.titleEnText, R.attr.rightText
    };
}
