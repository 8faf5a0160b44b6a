/*
 * Stores SMS records in a single SQLite table named message and tells an optional listener when
 * rows are added or removed. One shared instance is created on the first getInstance call and
 * keeps that call's context for contact lookups. Inserts derive the read flag and a display name
 * from the box value. Queries return the undeleted rows of one box, newest first. Rows can be
 * marked read, or deleted by a caller-supplied WHERE clause.
 */
package com.soldavia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soldavia.model.SmsMessage2;
import com.soldavia.util.ContactUtil;
import com.soldavia.util.TraceLog;

import java.util.Arrays;

/**
 * 短信数据库操作类
 * 
 */
public class MessageDbHelper extends SQLiteOpenHelper {
	/** 日志标签 */
	private static final String logTag = MessageDbHelper.class.getSimpleName();
	
	private MessageDbHelper(Context context) {
		// Opens database file soldavia.db at schema version 3; a version change makes onUpgrade
		// run.
		super(context, "soldavia.db", null, 3);  
		this.context = context;
	}  
	
	/** 单例 */
	private static MessageDbHelper instance;
	
	/**
	 * Synchronized so that concurrent first calls cannot create two helpers; once the instance
	 * exists, later context arguments are ignored.
	 */
	public static synchronized MessageDbHelper getInstance(Context context) {
		if(instance == null) {
			instance = new MessageDbHelper(context);
		}
		
		return instance;
	}
	
	public final long insertMessage(SmsMessage2 message) {
		SQLiteDatabase smsDB = getWritableDatabase();
		// 对方号码，多个号码以逗号分隔
		String name = null;
		// Box 1 is stored unread and named from the sender; any other box is stored read and named
		// from the recipients.
		if(message.box == 1) {
			message.read = 0;
			name = message.fromNumber;
		} else {
			message.read = 1;
			name = message.toNumber;
		}
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("box", message.box);
		contentValues.put("from_number", message.fromNumber);
		contentValues.put("to_number", message.toNumber);
		contentValues.put("voice", message.voice);
		contentValues.put("message_type", message.messageType);
		
		// A name already set on the message is kept as is, and the contact lookup is skipped.
		if(message.name != null) {
			contentValues.put("name", message.name);
		} else if(name != null) {
			name = name.trim();
			// Only one trailing comma is removed. For example, ' A, B,' becomes 'A, B', splits
			// into 'A' and ' B', and each part is trimmed and looked up; if only A is a contact,
			// the result is 'NameOfA,B'.
			if(name.endsWith(",")) {
				name = name.substring(0, name.length() - 1);
			}
			
			String[] phones = name.split(",");
			StringBuffer buf = new StringBuffer();
			int i = 0;
			for(String phone: phones) {
				if(i != 0) {
					buf.append(",");
				}
				
				String contactName = ContactUtil.getContactName(context, phone.trim());
				buf.append(contactName != null ? contactName : phone.trim());
				
				i++;
			}
			contentValues.put("name", buf.toString());
		}
		contentValues.put("content", message.content);
		// The row time is the moment of insertion, which is what queryMessages orders by.
		contentValues.put("time", System.currentTimeMillis());
		contentValues.put("read", message.read);
		contentValues.put("deleted", 0);
		long id = smsDB.insert("message", null, contentValues);
		Log.v(logTag + "_insertMessage", "id:" + id);
		
		// The listener runs only after a successful insert, because insert returns -1 on failure.
		if(id != -1 && listener != null) {
			listener.runAsync();
		}
		
		return id;
	}
	
	public final long insertInboxMessage(SmsMessage2 message) {
		message.box = 1;
		
		return insertMessage(message);
	}
	
	public final Cursor queryMessages(String columns[], int box) {
		SQLiteDatabase smsDB = getReadableDatabase();
		
		// Rows flagged as deleted are excluded, and "time DESC" puts the newest first.
		String selection = "box=" + box;
		selection = new StringBuilder(selection).append(" AND ")
															  .append("deleted").append("=0").toString();
		String[] selectionArgs = null;
		
		return smsDB.query("message", columns, selection, selectionArgs, null, null, "time DESC");
	}
	
	/**
	 * Marks the row with the given _id as read and returns the number of rows changed, which is 0
	 * when no row matches.
	 */
	public final int updateReadStatus(long id) {
		SQLiteDatabase smsDB = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("read", 1);
		
		String where = "_id=" + id;
		
		return smsDB.update("message", contentValues, where, null);
	}
	
	/**
	 * where is the whole WHERE clause; null deletes every row. The listener fires only when at
	 * least one row was removed.
	 */
	public final int deleteMessages(String where) {
		SQLiteDatabase smsDB = getReadableDatabase();
		String[] args = null;
		int rows = smsDB.delete("message", where, args);
		if(rows > 0 && listener != null) {
			listener.runAsync();
		}
		// Logs the clause, the null argument array and the affected row count.
		TraceLog.log(new StringBuilder(String.valueOf(where)).append(",")
													.append(Arrays.toString(args))
													.append(",")
													.append(rows).toString());
		return rows;
	}
	
	/**
	 * 设置监听器
	 * @param listener
	 */
	public final void setListener(PostableTask listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The read and deleted columns hold integer flags; insertMessage writes deleted as 0 for
		// every new row.
		String createSql = "CREATE TABLE IF NOT EXISTS message " +
                	"(_id integer primary key autoincrement, box INTEGER, from_number text, to_number text, content text, name text, " +
                	"time INTEGER, read INTEGER, deleted INTEGER, "
                	+ "voice INTEGER, message_type INTEGER);";
		db.execSQL(createSql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so all stored messages are lost before the table is
		// recreated.
		db.execSQL("DROP TABLE IF EXISTS " + "message");  
		onCreate(db);  
	}
	
	/** 监听器 */
	private PostableTask listener;
	
	/** android sdk context */
	private Context context;
}
