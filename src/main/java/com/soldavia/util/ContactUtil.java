/*
 * Wraps the legacy Contacts.Phones provider to list phone entries by name prefix and to find a
 * contact's display name for a number. It also provides string helpers. One normalizes numbers by
 * removing hyphens and a leading 86 country code; another treats normalized 11-character numbers
 * that start with 1 as mobile.
 */
package com.soldavia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;
import android.util.Log;

public class ContactUtil {
	/** 日志标签 */
	private static final String logTag = ContactUtil.class.getSimpleName();
	
	/**
	 * Column order matters here, because getContactName reads the display name at index 1.
	 */
	private static String[] phoneProjection = {
        Contacts.Phones._ID,
        Contacts.Phones.DISPLAY_NAME,
        Contacts.Phones.NUMBER,
	};
	
	private static String[] contactProjection = {
        "_id",
        "display_name",
        "data1",
	};
	
    /**
     * 查询全部
     * @param resolver
     * @param prefix 过滤条件
     * @return
     */
    public static Cursor queryContactsByName(ContentResolver resolver, CharSequence prefix) {
    	StringBuilder selection = null;
    	String[] selectionArgs = null;
    	// A null prefix leaves both selection and arguments null, so every phone entry is
    	// returned, sorted by name.
    	if(prefix != null) {
    		selection = new StringBuilder();
        	selection.append("UPPER(");
        	selection.append(phoneProjection[1]);
        	selection.append(") GLOB ?");
        	
        	// Both sides are upper-cased, so matching ignores case; for example, prefix 'an'
        	// becomes the GLOB pattern 'AN*'. GLOB wildcard characters inside the prefix also act
        	// as wildcards.
        	selectionArgs = new String[] {
        			new StringBuilder(prefix.toString().toUpperCase()).append("*").toString()
    		};
    	}
    	return resolver.query(Contacts.Phones.CONTENT_URI, 
    			phoneProjection,
    			selection == null ? null : selection.toString(), selectionArgs, 
    			new StringBuilder(phoneProjection[1]).append(" ASC").toString());
    }
	
    
    /**
     * 根据号码返回联系人姓名
     * @param context
     * @param number
     * @return
     */
    public static String getContactName(Context context, String number) {
    	String name = null;
    	TraceLog.log("number:" + number);
    	// A null number skips the query and returns null.
    	if(number != null) {
    		number = number.trim();
    		
    		
	    	// 按号码查询联系人
        	Cursor cursor = context.getContentResolver().query(
        			Contacts.Phones.CONTENT_URI,
        				phoneProjection, 
        				new StringBuilder(phoneProjection[2]).append(" = ?").toString(), 
					    new String[] {number}, 
					    null);
        	if (cursor == null) {
        		Log.e(logTag + "_getContactName", "getPeople null");
    			} else {
    				Log.v(logTag, "getPeople cursor.getCount() = " + cursor.getCount());
    				
            // When several entries share the number, only the first row's name is used; no match
            // leaves name null.
            if(cursor.moveToFirst()) {
            	name = cursor.getString(1);
            }
            
            cursor.close();
            
            TraceLog.log("name:" + name);
    			}
    	}
    	
    	return name;
    }
    
    /**
     * 电话号码标准化
     * @param mobileNumber
     * @return
     */
    public static String normalizePhoneNumber(String mobileNumber) {
    	String normalNumber = mobileNumber == null ? "" : mobileNumber.replaceAll("-", "");
    	// For example, '86-12-34' loses its hyphens to become '861234', then its prefix to become
    	// '1234'. A null input becomes an empty string.
    	if(normalNumber.startsWith("+86")) {
    		normalNumber = normalNumber.substring(3);
    	} else if(normalNumber.startsWith("86")) {
    		normalNumber = normalNumber.substring(2);
    	}
    	
    	return normalNumber;
    }
    
    /**
     * 判断电话号码是否为手机号码
     * @param mobileNumber
     * @return
     */
    public static boolean isMobileNumber(String mobileNumber) {
    	String normalNumber = normalizePhoneNumber(mobileNumber);
    	// Only the length and the first character are checked, not whether every character is a
    	// digit. A null input normalizes to "" and returns false.
    	if(normalNumber.length() == 11 &&
    		normalNumber.startsWith("1")) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
