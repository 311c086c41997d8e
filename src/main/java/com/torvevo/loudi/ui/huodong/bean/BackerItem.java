/*
 * Plain value object for one event backer. BackerAdapter reads its name and thumbnail to build a
 * row, and backerURL can also be read. id and backerResourceId are only written.
 */
package com.torvevo.loudi.ui.huodong.bean;

/**
 * 活动的赞助商。
 */
public class BackerItem {

	private int id;
	private String backerName;
	private String backerURL;
	private int backerResourceId;
	private String backerThumbnail;

	public void setId(int id) {
		this.id = id;
	}

	public String getBackerName() {
		return backerName;
	}

	public void setBackerName(String backerName) {
		this.backerName = backerName;
	}

	public String getBackerURL() {
		return backerURL;
	}

	public void setBackerURL(String backerURL) {
		this.backerURL = backerURL;
	}

	public void setBackerResourceId(int backerResourceId) {
		this.backerResourceId = backerResourceId;
	}

	/**
	 * Null when never set; HuodongUnitAdapter passes it directly to the image loader.
	 */
	public String getBackerThumbnail() {
		return backerThumbnail;
	}

	public void setBackerThumbnail(String backerThumbnail) {
		this.backerThumbnail = backerThumbnail;
	}

}
