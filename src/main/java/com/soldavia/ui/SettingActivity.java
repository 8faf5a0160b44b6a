/*
 * Settings screen for the default message prompt and for whether sent messages are saved to the
 * outbox. onCreate loads both values through SettingsStore. The title bar's right text writes them
 * to the "setting" preferences, shows a success toast and closes. The left text closes without
 * saving.
 */
package com.soldavia.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.soldavia.R;
import com.soldavia.data.SettingsStore;
import com.soldavia.dialog.ToastHelper;
import com.soldavia.layout.TitleBar;
import com.soldavia.layout.TitleBarListener;

public class SettingActivity extends Activity implements TitleBarListener {
    
    private EditText promptEdit;
    
    private RadioGroup saveOutboxGroup;
    
    @Override
    public final void onLeftClick() {
        this.finish();
    }
    
    @Override
    public final void onRightClick() {
        // MODE_PRIVATE makes the file readable only by this app.
        SharedPreferences preferences = this.getSharedPreferences("setting",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The prompt is stored trimmed; NewMessageActivity compares trimmed content against it to
        // spot an unchanged prompt.
        editor.putString("PROMPT_MESSAGE", this.promptEdit.getText().toString().trim());
        // True only when the yes button is checked, so the no button gives false.
        editor.putBoolean("IS_SAVE_OUT_MESSAGE",
                this.saveOutboxGroup.getCheckedRadioButtonId() == R.id.setting_yes ? true : false);
        // commit writes the values before it returns, so they are stored by the time the toast
        // shows and the screen closes.
        editor.commit();
        ToastHelper.show(this, R.string.save_success, R.drawable.success);
        this.finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting);
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.title);
        titleBar.setListener(this);
        
        this.promptEdit = (EditText) this.findViewById(R.id.setting_prompt);
        this.promptEdit.setText(SettingsStore.getPromptMessage(this));

        this.saveOutboxGroup = (RadioGroup) this.findViewById(R.id.setting_save_outbox);
        boolean isSaveOutbox = SettingsStore.isSaveOutMessage(this);
        // The stored flag picks which of the two radio buttons starts checked.
        this.saveOutboxGroup.check(isSaveOutbox ? R.id.setting_yes : R.id.setting_no);
    }
}
