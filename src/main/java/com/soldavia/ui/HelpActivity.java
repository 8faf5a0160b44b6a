/*
 * Help screen whose title bar's left text closes it and whose right text does nothing. The body
 * text depends on AppConstants.defaultMode.
 */
package com.soldavia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.soldavia.AppConstants;
import com.soldavia.R;
import com.soldavia.layout.TitleBar;
import com.soldavia.layout.TitleBarListener;

public class HelpActivity extends Activity implements TitleBarListener {
    
    @Override
    public final void onLeftClick() {
        this.finish();
    }
    
    @Override
    public final void onRightClick() {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.help);
        
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.help_title);
        // Registering this activity makes title bar taps reach onLeftClick and onRightClick.
        titleBar.setListener(this);
        
        TextView content = (TextView) this.findViewById(R.id.help_content);
        // Modes 1 and 2 each set their own help text; any other value keeps the text from the
        // layout.
        switch (AppConstants.defaultMode) {
        case 1:
            content.setText(R.string.help_content1);
            break;
        case 2:
            content.setText(R.string.help_content2);
            break;
        default:
            break;
        }
    }
}
