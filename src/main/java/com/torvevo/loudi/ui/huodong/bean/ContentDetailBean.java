/*
 * Plain value object for one submitted entry's detail page, filled through setters, with getters
 * for everything a page shows: title, profile, like count, author nickname and profile, share
 * link, time strings and custom answers.
 */
package com.torvevo.loudi.ui.huodong.bean;

import java.util.List;

/**
 * 参赛作品详情:作者、点赞数、时间与自定义项。
 */
public class ContentDetailBean {

	private int id;
	/**
	 * Write-only here, like id; no getter exposes either.
	 */
	private int memberId;
	/**
	 * Starts at 0 until setTopTimes is called.
	 */
	private int topTimes;
	private String title;
	private String profile;
	/**
	 * Kept as the raw string received, with no parsing or formatting.
	 */
	private String applyTime;
	private String memberNickName;
	private String memberProfile;
	/**
	 * Returned unchanged; any sharing code builds from this exact value.
	 */
	private String shareUrl;
	/**
	 * Together with endTime, stored as an unparsed string.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Null until setCustom is called, so any reader must check before iterating.
	 */
	private List<CustomeItem> custom;

	public void setId(int id) {
		this.id = id;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getTopTimes() {
		return topTimes;
	}

	public void setTopTimes(int topTimes) {
		this.topTimes = topTimes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getMemberNickName() {
		return memberNickName;
	}

	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}

	public String getMemberProfile() {
		return memberProfile;
	}

	public void setMemberProfile(String memberProfile) {
		this.memberProfile = memberProfile;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<CustomeItem> getCustom() {
		return custom;
	}

	public void setCustom(List<CustomeItem> custom) {
		this.custom = custom;
	}

}
