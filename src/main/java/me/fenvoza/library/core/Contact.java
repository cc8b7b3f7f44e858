/*
 * Holds one contact's name, number, preference key, picture path, numeric ID and active and carer
 * flags as plain mutable fields. Every setter replaces its field without checks, and toString
 * joins the fields with "::" into a single line of text.
 */
package me.fenvoza.library.core;

public class Contact implements SimpleListable {
	
	private boolean isCarer = false;
	private boolean isActive = false;
	private String contactName;
	private String contactNumber;
	private String preferenceKey;
	/**
	 * Defaults to an empty string, so a contact built without a path still prints an empty slot in
	 * toString.
	 */
	private String picPath = "";
	private long contactID = 0;
	
	
	/**
	 * Leaves preferenceKey null and contactID 0; only the four- and five-argument constructors set
	 * the picture path, and only the five-argument one sets the ID.
	 */
	public Contact(String name, String number){
		this.contactName = name;
		this.contactNumber = number;
	}

	
	public Contact(String preferenceKey, String name, String number){
		
		this.preferenceKey = preferenceKey;
		this.contactName = name;
		this.contactNumber = number;
	}
	
	
	public Contact(String preferenceKey, String name, String number, String path){
		
		this.preferenceKey = preferenceKey;
		this.contactName = name;
		this.contactNumber = number;
		this.picPath = path;
	}
	
	
	public Contact(String preferenceKey, String name, String number, String path, long id){
		
		this.preferenceKey = preferenceKey;
		this.contactName = name;
		this.contactNumber = number;
		this.picPath = path;
		this.contactID = id;
	}
	
	public String getPicPath(){
		return this.picPath;
	}
	
	public void setPicPath(String path){
		this.picPath = path;
	}
	
	public void setName(String name){
		this.contactName = name;
	}
	
	public void setNumber(String number){
		this.contactNumber = number;
	}
	
	public boolean isActive() {
		return this.isActive;
	}

	public void setActive(boolean active) {
		this.isActive = active;
	}
	
	public String getName() {
		return contactName;
	}

	public String getNumber() {
		return contactNumber;
	}

	public String getPreferenceKey() {
		return preferenceKey;
	}

	public void setPreferenceKey(String preferenceKey) {
		this.preferenceKey = preferenceKey;
	}

	public void setCarer(boolean is){
		isCarer = is;
	}
	
	public void setContactID(long ID){
		this.contactID = ID;
	}
	
	public long getContactID(){
		return this.contactID;
	}
	
	public boolean isCarer(){
		return this.isCarer;
	}

	/**
	 * The order is name, number, active or inactive, picture path, ID, carer flag; for example
	 * Ann, 555, inactive, no picture, ID 0 and not a carer gives Ann::555::inactive::::0::false.
	 */
	@Override
	public String toString() {
		if(this.isActive)
			return contactName + "::" + contactNumber + "::active" +  "::" + picPath + "::" + contactID + "::" + isCarer;
		else
			return contactName + "::" + contactNumber + "::inactive" +  "::" + picPath + "::" + contactID + "::" + isCarer;
	}
	
	@Override
	public String list() {
		return contactName;
	}

}
