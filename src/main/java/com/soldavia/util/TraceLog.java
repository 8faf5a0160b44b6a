/*
 * Writes verbose log lines whose tag is built from the calling class's simple name, method name
 * and source line, read from a throwaway exception's stack trace.
 */
package com.soldavia.util;

import android.util.Log;

/**
 * 调试日志输出
 * 
 */
public final class TraceLog {
	public static void log(String msg) {
		StackTraceElement[] stes = new TraceException().getStackTrace();
		
		// Index 0 is log itself and index 1 its caller, so a call from ContactUtil.getContactName
		// gets a tag starting with ContactUtil_getContactName_.
		StackTraceElement ste = stes[1];
		String classFullName = ste.getClassName();
		String tag = new StringBuilder(classFullName.substring(classFullName.lastIndexOf(".") + 1)).append("_")
																								.append(ste.getMethodName())
																								.append("_")
																								.append(ste.getLineNumber()).toString();
		Log.v(tag, msg);
	}
}
