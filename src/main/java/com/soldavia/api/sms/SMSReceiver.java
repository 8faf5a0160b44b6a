/*
 * Handles incoming SMS broadcasts by decoding the PDUs carried in the intent into messages.
 * Messages sent from the configured voice SMS center address get a colon-separated body that is
 * parsed. Recognized notifications are stored as inbox rows through MessageDbHelper, and the
 * incoming-message dialog is opened. Messages from that address are also kept from later receivers
 * by aborting the broadcast. The current broadcast's context is kept in a field so the helpers can
 * use it.
 */
package com.soldavia.api.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.soldavia.R;
import com.soldavia.model.SmsMessage2;
import com.soldavia.data.MessageDbHelper;
import com.soldavia.dialog.IncomingNotifyDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *短信接收广播接收器
 * 
 */
public class SMSReceiver extends BroadcastReceiver{
	/** 日志标签 */
	private static final String logTag = SMSReceiver.class.getSimpleName();
	
	/**
	 * Set at the start of each onReceive, so showIncomingDialog and the database calls use the
	 * context of the broadcast being handled.
	 */
	private Context context;
	
	/**
	 * Looks up a declared createFromPdu(byte[], int) on SmsMessage by reflection and invokes it.
	 * Any reflection failure prints the trace and returns null, which getMessagesFromIntent treats
	 * as a cue to fall back to the one-argument factory.
	 */
	private static SmsMessage createMessageFromPdu(byte[] pdu, int encoding) {
		SmsMessage message = null;
		try {
			Method method = SmsMessage.class.getDeclaredMethod("createFromPdu",
					new Class[] {byte[].class, int.class});
			message = (SmsMessage)method.invoke(SmsMessage.class,
					new Object[] {pdu, encoding});
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	
	private void showIncomingDialog() {
		Intent intent = new Intent(context, IncomingNotifyDialog.class);
		// This flag is needed because the activity is started from a receiver's context rather
		// than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private static SmsMessage[] getMessagesFromIntent(Intent intent) {
		SmsMessage[] smsMessages = null;
		try {
			// A missing pdus extra leaves objs null, so the next line throws and the catch returns
			// an empty array instead of failing the receiver.
			Object[] objs = (Object[])intent.getSerializableExtra("pdus");
			byte[][] pdus = new byte[objs.length][];
			// A value of -1 means the encoding extra is absent and selects the plain createFromPdu
			// path below.
			int encoding = intent.getIntExtra("encoding", -1);
			Log.v(logTag + "_getMessagesFromIntent", "encoding:" + encoding);
			
	
			for (int i = 0; i < objs.length; i++) {
				pdus[i] = (byte[])objs[i];
			}
			
			smsMessages = new SmsMessage[pdus.length];
			for (int i = 0, il = pdus.length; i < il; i++) {
				if (-1 == encoding) {
					smsMessages[i] = SmsMessage.createFromPdu(pdus[i]);//创建短信对象
				} else {
					smsMessages[i] = createMessageFromPdu(pdus[i], encoding);//创建短信对象
					if (smsMessages[i] == null)
					{
						smsMessages[i] = SmsMessage.createFromPdu(pdus[i]);//创建短信对象
					}
				}
			}
		} catch (Exception e) {
				e.printStackTrace();
				// Any exception or error yields an empty array, so onReceive then handles no
				// messages.
				smsMessages = new SmsMessage[0];
		} catch (Error e){
			e.printStackTrace();
			smsMessages = new SmsMessage[0];
		}
		
		return smsMessages;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		
		// Only SMS_RECEIVED broadcasts that carry extras are processed; all others are ignored.
		if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED") && intent.getExtras() != null){
			SmsMessage[] smsMessages = getMessagesFromIntent(intent);
			
			for (SmsMessage message : smsMessages) {
				// Null entries, which the factories may produce, are skipped.
				if (message != null) {
					try {
									String address = message.getDisplayOriginatingAddress();
									Log.v(logTag + "_onReceive", message.getDisplayOriginatingAddress() + ":" + message.getDisplayMessageBody());
									// Only a sender equal to the voice_sms_center_address resource
									// is parsed; SmsSender uses the same address as its
									// destination.
									if (context.getString(R.string.voice_sms_center_address).equals(address)) {
										String body = message.getDisplayMessageBody();
										if(!TextUtils.isEmpty(body)) {
											// Fields are split on ':'. For example,
											// '//VMS:1:X:Y:hi' gives type elements[1]='1', sender
											// elements[2]='X' and content elements[4]='hi';
											// elements[3] is not read for type 1.
											String[] elements = body.split(":");
											
											try {
												if("//VMS".equals(elements[0])) {
													String messageType = elements[1];
													if("1".equals(messageType)) { // 未读新消息
														String fromPhone = elements[2];
														String content = elements[4];
														SmsMessage2 notifyMessage = new SmsMessage2();
														notifyMessage.fromNumber = fromPhone;
														notifyMessage.content = content;
														
														// insertInboxMessage sets box to 1, so the row is
														// stored unread and named from fromNumber.
														MessageDbHelper.getInstance(this.context).insertInboxMessage(notifyMessage);
														
														showIncomingDialog();
													} else if("3".equals(messageType)) {
														
													} else if("2".equals(messageType)) { // SMS短信中心
														// Type 2 uses elements[3] as its text and a fixed
														// display name, so MessageDbHelper skips the contact
														// lookup for it.
														SmsMessage2 sysMessage = new SmsMessage2();
														sysMessage.name = this.context.getString(R.string.voice_sms_center);
														sysMessage.content = elements[3];
														
														MessageDbHelper.getInstance(this.context).insertInboxMessage(sysMessage);
														
														showIncomingDialog();
													} else if("9".equals(messageType)) {
														
													}
												}
											} catch(ArrayIndexOutOfBoundsException e) {
												// A body with too few fields for its type is logged
												// and dropped, but the broadcast is still aborted.
												e.printStackTrace();
											}
										}
										// 终止广播，不再传给其他接收器
										abortBroadcast();
									}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}
	}
}
