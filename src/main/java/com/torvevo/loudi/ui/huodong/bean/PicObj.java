/*
 * Holds one image address with a plain getter and setter.
 */
package com.torvevo.loudi.ui.huodong.bean;

/**
 * 作品列表中的图片(Gson按字段名解析)。
 */
public class PicObj {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
