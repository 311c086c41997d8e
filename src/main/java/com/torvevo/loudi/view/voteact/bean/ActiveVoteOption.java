/*
 * Serializable vote-activity option with an int id, a title, an image and its vote count.
 */
package com.torvevo.loudi.view.voteact.bean;

import java.io.Serializable;

/**
 * 活动投票的选项及票数。
 */
public class ActiveVoteOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String image;
	/**
	 * It is 0 until set. No total or percentage is kept here, so callers work out shares
	 * themselves.
	 */
	private int votecount;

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

	public int getVotecount() {
		return votecount;
	}

	public void setVotecount(int votecount) {
		this.votecount = votecount;
	}

}
