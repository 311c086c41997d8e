/*
 * Describes a form as plain data: a modelId, a targetType and a list of CustomItem field
 * definitions. Each definition may carry its own list of OptionItem choices. The classes only
 * store values, and nothing here checks that the numeric codes or limits agree with each other.
 * Unset int fields read as 0 and unset references as null, including both lists.
 */
package com.torvevo.loudi.ui.huodong.bean;

import java.util.List;

public class GetCansaiFormData {

	private int modelId;

	/**
	 * Ordered field definitions. This is null when never set, so code that iterates it should
	 * guard for that case.
	 */
	private List<CustomItem> custom;

	private int targetType;

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public List<CustomItem> getCustom() {
		return custom;
	}

	public void setCustom(List<CustomItem> custom) {
		this.custom = custom;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	/**
	 * Non-static inner class like CustomItem, so instantiating it needs an outer GetCansaiFormData
	 * instance. isDefault is stored as an int, not a boolean, so its meaning depends on the values
	 * the producer writes.
	 */
	public class OptionItem {
		private int isDefault;
		private String label;

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public int getIsDefault() {
			return isDefault;
		}

		public void setIsDefault(int isDefault) {
			this.isDefault = isDefault;
		}
	}

	/**
	 * One field definition. Its limits use mixed types: textLength is a String, while textLimited
	 * and uploadLength are ints, so any numeric comparison on textLength needs parsing first.
	 * customUUID uses the same field name as in BaomingBean.ValueListItem and CustomeItem.
	 */
	public class CustomItem {
		private String customId;

		private int customType;

		private String defaultValue;

		private String displayName;

		private int fileType;

		private int fileTypeLimited;

		private int multiUpload;

		/**
		 * Choices for this field; null unless set.
		 */
		private List<OptionItem> options;

		private String textLength;

		private int textLimited;

		private int uploadLength;

		private String customUUID;

		private String help;

		/**
		 * Stored as an int code rather than a boolean.
		 */
		private int allowNull;

		public String getCustomId() {
			return customId;
		}

		public void setCustomId(String customId) {
			this.customId = customId;
		}

		public int getCustomType() {
			return customType;
		}

		public void setCustomType(int customType) {
			this.customType = customType;
		}

		public String getDefaultValue() {
			return defaultValue;
		}

		public void setDefaultValue(String defaultValue) {
			this.defaultValue = defaultValue;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public int getFileType() {
			return fileType;
		}

		public void setFileType(int fileType) {
			this.fileType = fileType;
		}

		public int getFileTypeLimited() {
			return fileTypeLimited;
		}

		public void setFileTypeLimited(int fileTypeLimited) {
			this.fileTypeLimited = fileTypeLimited;
		}

		public int getMultiUpload() {
			return multiUpload;
		}

		public void setMultiUpload(int multiUpload) {
			this.multiUpload = multiUpload;
		}

		public List<OptionItem> getOptions() {
			return options;
		}

		public void setOptions(List<OptionItem> options) {
			this.options = options;
		}

		public String getTextLength() {
			return textLength;
		}

		public void setTextLength(String textLength) {
			this.textLength = textLength;
		}

		public int getTextLimited() {
			return textLimited;
		}

		public void setTextLimited(int textLimited) {
			this.textLimited = textLimited;
		}

		public int getUploadLength() {
			return uploadLength;
		}

		public void setUploadLength(int uploadLength) {
			this.uploadLength = uploadLength;
		}

		public String getCustomUUID() {
			return customUUID;
		}

		public void setCustomUUID(String customUUID) {
			this.customUUID = customUUID;
		}

		public String getHelp() {
			return help;
		}

		public void setHelp(String help) {
			this.help = help;
		}

		public int getAllowNull() {
			return allowNull;
		}

		public void setAllowNull(int allowNull) {
			this.allowNull = allowNull;
		}
	}
}
