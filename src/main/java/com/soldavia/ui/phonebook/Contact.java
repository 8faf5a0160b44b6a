/*
 * Serializable record of one phone entry: id, name, number and a selection flag.
 */
package com.soldavia.ui.phonebook;

import java.io.Serializable;

/**
 * 联系人 
 */
public final class Contact implements Serializable {

	public long contactId;
	
	public String name;
	
	public String number;
	
	public boolean selected;

}
