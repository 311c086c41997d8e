/*
 * Plain value object for one event video; only url can be read back, while the id, transcode
 * status and cover are set through setters alone.
 */
package com.torvevo.loudi.ui.huodong.bean;

/**
 * 活动的宣传视频:资源id、地址、转码状态、封面。
 */
public class AdVideoItem {

	private int resourceId;
	private String url;
	private int transcodeStatus;
	private String coverUrl;

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTranscodeStatus(int transcodeStatus) {
		this.transcodeStatus = transcodeStatus;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

}
