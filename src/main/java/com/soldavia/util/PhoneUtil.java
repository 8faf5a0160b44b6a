/*
 * Reports whether TelephonyManager gives the device phone type as CDMA, logging the raw type
 * through TraceLog; every other type returns false.
 */
package com.soldavia.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机工具类
 * 
 */
public class PhoneUtil {
	private static final String logTag = PhoneUtil.class.getSimpleName();
	
	/**
	 * 判断手机是否为CDMA制式
	 * @param context
	 * @return
	 */
	public static boolean isCdmaPhone(Context context) {
		boolean cdma = false;
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);	
		int type = tm.getPhoneType(); // 判断手机类型
		TraceLog.log("type:" + type);
		
		if (type == TelephonyManager.PHONE_TYPE_CDMA) {
			cdma = true;
		} 
		
		return cdma;
	}
}
