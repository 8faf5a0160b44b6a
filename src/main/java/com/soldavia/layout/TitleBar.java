/*
 * Title bar that inflates its layout into itself and sets four texts from resource ids given as
 * XML attributes. Taps on its left and right texts reach one TitleBarListener only after
 * setListener is called; before that, tapping them does nothing.
 */
package com.soldavia.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldavia.R;
import com.soldavia.StyleableIds;

public class TitleBar extends LinearLayout {

    private TextView leftView;
    private TextView rightView;
    private TextView titleView;
    private TextView titleEnView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.title_bar, this);

        this.leftView = (TextView) this.findViewById(R.id.title_bar_left);
        this.rightView = (TextView) this.findViewById(R.id.title_bar_right);
        this.titleView = (TextView) this.findViewById(R.id.title_bar_title);
        this.titleEnView = (TextView) this.findViewById(R.id.title_bar_title_en);

        // Indices 0 to 3 follow the order of StyleableIds.attrIds, read below as left, title,
        // English title and right.
        TypedArray arr = context.obtainStyledAttributes(attrs, StyleableIds.attrIds);
        
        // The left, title and English title attributes get no -1 check, so they must be set in
        // XML.
        int leftTextId = arr.getResourceId(0, -1);
        this.leftView.setText(leftTextId);
        
        int rightTextId = arr.getResourceId(3, -1);
        // Only the right text is optional: a missing attribute gives -1, which shows an empty
        // text.
        if (rightTextId == -1) {
            this.rightView.setText("");
        } else {
            this.rightView.setText(rightTextId);
        }

        int titleTextId = arr.getResourceId(1, -1);
        this.titleView.setText(titleTextId);
        
        int enTextId = arr.getResourceId(2, -1);
        this.titleEnView.setText(enTextId);
        
        // Recycling hands the array back for reuse, so it must not be read after this.
        arr.recycle();
    }
    
    public final void setRightText(int textId) {
        this.rightView.setText(textId);
    }

    /**
     * Each call replaces both handlers; the listener must be non-null, since the handlers call it
     * without a check.
     */
    public final void setListener(TitleBarListener listener) {
        this.leftView.setOnClickListener(new TitleBarLeftClickListener(this, listener));
        this.rightView.setOnClickListener(new TitleBarRightClickListener(this, listener));
    }
    
    public final void setTitleText(int textId) {
        this.titleView.setText(textId);
    }
    
    public final void setTitleEnText(int textId) {
        this.titleEnView.setText(textId);
    }
}
