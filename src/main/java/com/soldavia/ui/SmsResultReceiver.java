/*
 * Turns the result broadcasts for an outgoing SMS into feedback on the NewMessageActivity given to
 * the constructor. For the send action, success shows a toast, hides the audio view, saves the
 * message through the activity if the setting asks for it, and then clears and closes the screen.
 * Every other send code is logged and reported with a failure toast, and the screen stays open.
 * The delivery action only logs its code.
 */
package com.soldavia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import com.soldavia.R;
import com.soldavia.data.SettingsStore;
import com.soldavia.dialog.ToastHelper;

class SmsResultReceiver extends BroadcastReceiver {

	private NewMessageActivity activity;
	private final String logTag = SmsResultReceiver.class.getSimpleName();

	SmsResultReceiver(NewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// This is the result code carried by the broadcast, compared below with Activity.RESULT_OK
		// and the SmsManager error codes.
		int resultCode = getResultCode();
		// send
		if (action.equals("com.soldavia.sms.send")) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				Log.v((this.logTag + "_" + "onReceive"), "SMS Send:Successed!");
				ToastHelper.show(activity, R.string.send_success,
						R.drawable.success);
				activity.hideAudioView();
				// The save setting is read at the moment of success. When it is off, the screen is
				// cleared and closed without storing the message.
				if (SettingsStore.isSaveOutMessage(activity)) {
					activity.saveMessage();
				}
				activity.clear();
				activity.finish();
				// Returning here skips the failure toast after the switch, which every other send
				// result reaches, including codes with no case of their own.
				return;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Log
						.v((this.logTag + "_" + "onReceive"),
								"SMS Send:RESULT_ERROR_GENERIC_FAILURE!");
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Log
						.v((this.logTag + "_" + "onReceive"),
								"SMS Send:RESULT_ERROR_NO_SERVICE!");
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				Log
						.v((this.logTag + "_" + "onReceive"),
								"SMS Send:RESULT_ERROR_NULL_PDU!");
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				Log
						.v((this.logTag + "_" + "onReceive"),
								"SMS RESULT_ERROR_RADIO_OFF!");
				break;
			default:
				break;
			}
			// every result other than success is reported as a failure
			ToastHelper.show(activity, R.string.send_failure,
					R.drawable.failure);
		} else if (action.equals("com.soldavia.sms.delivery")) {
			// Delivery results change nothing on screen; each code is only logged.
			switch (resultCode) {
			case Activity.RESULT_OK:
				Log.v((this.logTag + "_" + "onReceive"),
						"SMS Delivery:Successed!");
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Log
						.v((this.logTag + "_" + "onReceive"),
								"SMS Delivery:RESULT_ERROR_GENERIC_FAILURE!");
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Log
						.v((this.logTag + "_" + "onReceive"),
								"SMS Delivery:RESULT_ERROR_NO_SERVICE!");
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				Log
						.v((this.logTag + "_" + "onReceive"),
								"SMS Delivery:RESULT_ERROR_NULL_PDU!");
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				Log
						.v((this.logTag + "_" + "onReceive"),
								"SMS Delivery:RESULT_ERROR_RADIO_OFF!");
				break;
			default:
				break;
			}
		}
	}

}
