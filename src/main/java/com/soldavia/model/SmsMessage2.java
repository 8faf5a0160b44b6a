package com.soldavia.model;

import java.io.Serializable;

/**
 * 短信
 * 
 * The message record, stored by MessageDbHelper and passed between screens in Intent extras and
 * Bundles. box is 1 inbox, 2 outbox, 3 drafts; voice 1 male, 2 female; messageType 3 with SMS,
 * 2 without.
 */
public final class SmsMessage2 implements Serializable {

	public long id;

	public int box;

	public int read;

	public int voice;

	public int messageType;

	public String fromNumber;

	public String toNumber;

	public String name;

	public String content;

	public String time;

}
