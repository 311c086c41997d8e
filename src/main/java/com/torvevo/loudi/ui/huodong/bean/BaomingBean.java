/*
 * Holds a list of ValueListItem entries, each pairing a type string and a customUUID with an
 * untyped value. The class only stores and returns them, with no checks.
 */
package com.torvevo.loudi.ui.huodong.bean;

import java.util.List;

public class BaomingBean {
	
	private List<ValueListItem> valueList;
	
	public List<ValueListItem> getValueList() {
		return valueList;
	}

	public void setValueList(List<ValueListItem> valueList) {
		this.valueList = valueList;
	}

	/**
	 * Non-static inner class, so creating one with new needs an enclosing BaomingBean. Because
	 * value is Object, readers must check or cast it before use.
	 */
	public class ValueListItem{
		private String type;
		private String customUUID;
		private Object value;
		
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getCustomUUID() {
			return customUUID;
		}
		public void setCustomUUID(String customUUID) {
			this.customUUID = customUUID;
		}
		public Object getValue() {
			return value;
		}
		public void setValue(Object value) {
			this.value = value;
		}
	}
	
}
