package com.soldavia.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.soldavia.R;
import com.soldavia.api.sms.SmsSender;
import com.soldavia.data.MessageDbHelper;
import com.soldavia.data.SettingsStore;
import com.soldavia.layout.TitleBar;
import com.soldavia.layout.TitleBarListener;
import com.soldavia.model.SmsMessage2;
import com.soldavia.ui.phonebook.PhonebookActivity2;
import com.soldavia.util.PhoneUtil;

/**
 * Compose screen for a voice message. When a "message" extra is passed, it opens that message for
 * editing as a draft.
 */
public class NewMessageActivity extends Activity implements View.OnClickListener, TitleBarListener {

    private static final String TAG = NewMessageActivity.class.getSimpleName();
    
    private EditText recipientsEdit;
    private EditText contentEdit;
    private RadioGroup voiceGroup;
    private CheckBox withSmsCheck;
    private SmsResultReceiver sendReceiver;
    private SmsResultReceiver deliveryReceiver;
    private SmsSaveTask saveTask;
    
    /**
     * The message the screen was opened with, or null for a new one. resumed is set in onResume
     * and allows the draft save when finishing.
     */
    SmsMessage2 draft;
    boolean resumed;
    
    /**
     * Returns null when the content is empty or still equals the prompt text preset in onCreate.
     * showToast decides whether the user sees a toast about it.
     */
    private SmsMessage2 readForm(boolean showToast) {
        SmsMessage2 m = null;
        String recipients = this.recipientsEdit.getText().toString().trim();
        // Full-width commas become ASCII commas, so "123，456" is read as "123,456".
        recipients = recipients.replace("，", ",");
        String content = this.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) || SettingsStore.getPromptMessage(this).equals(content)) {
            if (showToast) {
                Toast.makeText(this, R.string.content_notnull, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Codes: voice 2 is female and 1 is male; messageType 3 is with SMS and 2 is without.
            // fillForm decodes these same values.
            int voiceType = (this.voiceGroup.getCheckedRadioButtonId() == R.id.new_voice_female ? 2 : 1);
            int sms = (this.withSmsCheck.isChecked() ? 3 : 2);

            m = new SmsMessage2();
            m.toNumber = recipients;
            m.messageType = sms;
            m.voice = voiceType;
            m.content = content;
        }
        return m;
    }
    
    /**
     * Saves the form through an SmsSaveTask into the given box. As called here, 3 (drafts) comes
     * from the right button and the finish-time save, and 2 (outbox) comes from saveToOutbox.
     */
    final void saveForm(int box, boolean showToast) {
        SmsMessage2 m = this.readForm(showToast);
        if (m != null) {
            // An AsyncTask runs only once, so a finished task is replaced. A pending one is
            // reused.
            if (this.saveTask == null
                    || this.saveTask.getStatus() == AsyncTask.Status.FINISHED) {
                this.saveTask = new SmsSaveTask(this);
            }
            // While a save is running, a new request is dropped, not queued.
            if (this.saveTask.getStatus() != AsyncTask.Status.RUNNING) {
                m.box = box;
                this.saveTask.execute(new SmsMessage2[] { m });
            }
        }
    }

    private void fillForm(SmsMessage2 m) {
        this.recipientsEdit.setText(m.toNumber);
        this.contentEdit.setText(m.content);
        this.voiceGroup.check(m.voice == 1 ? R.id.new_voice_male : R.id.new_voice_female);
        this.withSmsCheck.setChecked(m.messageType == 3);
    }

    // Deletes the opened draft (box 3); false if nothing was deleted.
    static boolean deleteOpenedDraft(NewMessageActivity activity) {
        // Only an opened draft of box 3 is deleted. With no draft or another box, nothing is
        // deleted and the result is still true.
        if (activity.draft != null && activity.draft.box == 3) {
            String where = "_id = " + activity.draft.id;
            if (MessageDbHelper.getInstance(activity).deleteMessages(where) <= 0) {
                return false;
            }
        }
        return true;
    }

    // Stops the form from being saved as a draft when the activity finishes.
    static void clearResumed(NewMessageActivity activity) {
        activity.resumed = false;
    }

    /**
     * Saves into box 2 and with no toast, so an empty form is skipped silently.
     */
    static void saveToOutbox(NewMessageActivity activity) {
        activity.saveForm(2, false);
    }

    /**
     * After a successful send: deletes the opened draft and, when that succeeds, saves the
     * message to the outbox.
     */
    final void saveMessage() {
        if (deleteOpenedDraft(this)) {
            saveToOutbox(this);
        }
    }

    /**
     * Empties the form and stops the finish-time draft save.
     */
    final void clear() {
        this.recipientsEdit.setText("");
        this.contentEdit.setText("");
        clearResumed(this);
    }

    final void hideAudioView() {
        this.voiceGroup.setVisibility(View.GONE);
    }

    @Override
    public final void onLeftClick() {
        this.finish();
    }

    @Override
    public final void onRightClick() {
        this.saveForm(3, true);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.v(TAG + "_onActivityResult", "requestCode:" + requestCode + ";resultCode:" + resultCode + ";data:" + data);
    	// Request 1 is the phonebook pick started in onClick. Its "wNumberStr" result replaces the
    	// whole recipients field.
    	if (resultCode == RESULT_OK) {   
            switch (requestCode) {  
            case 1:   
            	String recipientstext = data.getStringExtra("wNumberStr");   
            	this.recipientsEdit.setText(recipientstext);
                break;   
            }   
            
        }  
    }
    
    @Override
    public void onClick(View v) {
        // Sending needs recipients, content other than the prompt text, and a CDMA phone;
        // otherwise a toast explains and nothing is sent.
        if (v.getId() == R.id.new_send) {
            String recipients = this.recipientsEdit.getText().toString().trim();
            if (TextUtils.isEmpty(recipients)) {
                Toast.makeText(this, R.string.to_notnull, Toast.LENGTH_SHORT).show();
            } else {
                SmsMessage2 m = this.readForm(true);
                if (m != null) {
                	if(!PhoneUtil.isCdmaPhone(this)){
                		Toast.makeText(this, R.string.only_c, Toast.LENGTH_SHORT).show();
                	}else{
                		Intent sendIntent = new Intent("com.soldavia.sms.send");
                        // Both use request code 0, but their actions differ, so they stay separate
                        // PendingIntents. Results reach the receivers registered in onCreate.
                        PendingIntent sendPendingIntent = PendingIntent.getBroadcast(this, 0, sendIntent, 0);
                        Intent deliveryIntent = new Intent("com.soldavia.sms.delivery");
                        PendingIntent deliveryPendingIntent = PendingIntent.getBroadcast(this, 0, deliveryIntent, 0);
                        SmsSender.sendVoiceMessage(this, m, sendPendingIntent, deliveryPendingIntent);
                	}
                } 
            }
        }else if(v.getId() == R.id.new_recipients_imageview){
        	Intent intent = new Intent(this,PhonebookActivity2.class);
        	// The current recipients are passed under the same key the picker returns them in.
        	intent.putExtra("wNumberStr", this.recipientsEdit.getText().toString().trim());
        	startActivityForResult(intent, 1);
        }
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_message);
	        // These receivers are unregistered in onDestroy, so they stay registered for the
	        // activity's whole life.
	        this.sendReceiver = new SmsResultReceiver(this);
	        IntentFilter sendFilter = new IntentFilter("com.soldavia.sms.send");
	        this.registerReceiver(this.sendReceiver, sendFilter);
	        this.deliveryReceiver = new SmsResultReceiver(this);
	        IntentFilter deliveryFilter = new IntentFilter("com.soldavia.sms.delivery");
	        this.registerReceiver(this.deliveryReceiver, deliveryFilter);
	        this.recipientsEdit = (EditText) this.findViewById(R.id.new_recipients_edittext);
	        this.contentEdit = (EditText) this.findViewById(R.id.new_content);
	        // The prompt text stands in for empty content; readForm refuses to save or send it
	        // unchanged.
	        this.contentEdit.setText(SettingsStore.getPromptMessage(this));
	        
	        this.voiceGroup = (RadioGroup) this.findViewById(R.id.new_voice);
	        this.withSmsCheck = (CheckBox) this.findViewById(R.id.new_with_sms);
	        TitleBar titleBar = (TitleBar) this.findViewById(R.id.title);
	        titleBar.setListener(this);
	        this.findViewById(R.id.new_send).setOnClickListener(this);
	        findViewById(R.id.new_recipients_imageview).setOnClickListener(this);
	        
	        // The "message" extra takes precedence over saved state. draft is set only from the
	        // extra, so a restored form counts as new.
	        SmsMessage2 m = (SmsMessage2) this.getIntent().getSerializableExtra("message");
	        if (m != null) {
	            this.draft = m;
	            this.fillForm(m);
	            titleBar.setTitleText(R.string.draftbox);
	            titleBar.setTitleEnText(R.string.draftbox_en);
	        } else if (savedInstanceState != null) {
	            SmsMessage2 message = (SmsMessage2) savedInstanceState.getSerializable("message");
	            if (message != null) {
	                this.fillForm(message);
	            }
	        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // On finishing after a resume, the form is saved as a draft (box 3), unless it is an
        // opened draft with unchanged content. clearResumed turns this off.
        if (this.isFinishing()) {
            if (this.resumed) {
                if (this.draft == null
                        || !this.draft.content.equals(this.contentEdit.getText().toString().trim())) {
                    this.saveForm(3, false);
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.sendReceiver);
        this.unregisterReceiver(this.deliveryReceiver);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a form that readForm accepts is kept. onCreate restores it only when no "message"
        // extra is present.
        SmsMessage2 m = this.readForm(false);
        if (m != null) {
            outState.putSerializable("message", m);
        }
    }
}
