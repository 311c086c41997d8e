/*
 * Mutable holder for one custom entry: two int codes (fileType, customType), a customUUID, a
 * display name and an untyped value. They are exposed through getters and setters with no
 * validation, and unset ints read as 0 while references read as null.
 */
package com.torvevo.loudi.ui.huodong.bean;

public class CustomeItem {
	
	private int fileType;

	private int customType;

	private String customUUID;

	private String displayName;

	/**
	 * Typed as Object, so callers must check or cast it; it stays null until set.
	 */
	private Object value;

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getCustomType() {
		return customType;
	}

	public void setCustomType(int customType) {
		this.customType = customType;
	}

	public String getCustomUUID() {
		return customUUID;
	}

	public void setCustomUUID(String customUUID) {
		this.customUUID = customUUID;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	
}
