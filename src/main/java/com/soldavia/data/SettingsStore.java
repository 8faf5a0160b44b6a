/*
 * Reads two settings from the private 'setting' preferences: whether outgoing messages are saved
 * (default true), and a prompt text (default from a string resource).
 */
package com.soldavia.data;

import android.content.Context;

import com.soldavia.R;

/**
 * 设置项持久化
 * 
 */
public final class SettingsStore {
	public static boolean isSaveOutMessage(Context context) {
		return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
							.getBoolean("IS_SAVE_OUT_MESSAGE", true);
	}
	
	public static String getPromptMessage(Context context) {
		return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
							.getString("PROMPT_MESSAGE", context.getString(R.string.default_prompt_message));
	}
}
