/*
 * Sends a voice message to the voice SMS center address as one plain text SMS. The recipient,
 * type, voice value and content are packed into the text.
 */
package com.soldavia.api.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

import com.soldavia.R;
import com.soldavia.model.SmsMessage2;

/**
 * 发送短信辅助类
 * 
 */
public class SmsSender {
	/** 日志标签 */
	private static final String logTag = SmsSender.class.getSimpleName();
	
    /**
     * 发送语音短信到语音短信中心
     */
    public static void sendVoiceMessage(Context context, SmsMessage2 message, PendingIntent sentIntent, PendingIntent deliveredIntent) {
		// Fields are joined as toNumber##messageType,voice##content, so toNumber 'A', type 1,
		// voice 0 and content 'hi' give 'A##1,0##hi'.
		String text = new StringBuilder(String.valueOf(message.toNumber)).append("##")
																.append(message.messageType).append(",")
																.append(message.voice).append("##")
																.append(message.content).toString();
		SmsManager manager = SmsManager.getDefault();
		// A null service center argument uses the default center; the two PendingIntents report
		// send and delivery status.
		manager.sendTextMessage(context.getString(R.string.voice_sms_center_address), 
				       							null, 
				       							text,   
				       							sentIntent, 
				       							deliveredIntent);
		Log.v(logTag + "_send", text);
    }
}
