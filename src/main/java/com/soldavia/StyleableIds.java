package com.soldavia;

public final class StyleableIds {
    /**
     * Holds four ids, listed in ascending order.
     */
    public static final int[] attrIds = {
		0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
    };
}
