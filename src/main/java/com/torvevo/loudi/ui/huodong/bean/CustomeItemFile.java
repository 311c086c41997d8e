/*
 * Records one uploaded file for a form field. HuodongFormLayout sets only resourceId and url from
 * the upload reply, so transcodeStatus stays 0 and coverUrl stays null there.
 */
package com.torvevo.loudi.ui.huodong.bean;

/**
 * 作品自定义项里上传的文件(图片或视频):资源id、转码状态、地址、封面。
 */
public class CustomeItemFile {

	private int resourceId;
	private int transcodeStatus;
	private String url;
	private String coverUrl;

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public void setTranscodeStatus(int transcodeStatus) {
		this.transcodeStatus = transcodeStatus;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

}
