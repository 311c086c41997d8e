/*
 * Serializable vote-activity record: an int id, title, cover image, description, active time,
 * picture list and detail text. It also carries the code, message and numbered fields of a vote
 * reply.
 */
package com.torvevo.loudi.view.voteact.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动投票及其选项详情;code 为 0 表示投票成功,numbered 为新的票数。
 */
public class ActiveVote implements Serializable {

	/**
	 * A fixed version id keeps stored objects readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String image;
	private String description;
	/**
	 * Plain text; nothing here parses or checks it as a time.
	 */
	private String activetime;
	/**
	 * May be null when never set, so callers check it before use.
	 */
	private List<String> imagelist;
	private int detiailNumber;
	private String detailDescription;
	/**
	 * An int defaults to 0 when never set, and 0 is also the success value, so an unfilled object
	 * reads as a successful vote.
	 */
	private int code;
	private String message;
	private int numbered;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActivetime() {
		return activetime;
	}

	public void setActivetime(String activetime) {
		this.activetime = activetime;
	}

	public List<String> getImagelist() {
		return imagelist;
	}

	public void setImagelist(List<String> imagelist) {
		this.imagelist = imagelist;
	}

	public int getDetiailNumber() {
		return detiailNumber;
	}

	public void setDetiailNumber(int detiailNumber) {
		this.detiailNumber = detiailNumber;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public void setDetailDescription(String detailDescription) {
		this.detailDescription = detailDescription;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getNumbered() {
		return numbered;
	}

	public void setNumbered(int numbered) {
		this.numbered = numbered;
	}

}
