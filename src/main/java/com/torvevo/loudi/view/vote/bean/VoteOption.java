/*
 * Serializable survey option that holds its id, title, percentage text and whether the user
 * checked it.
 */
package com.torvevo.loudi.view.vote.bean;

import java.io.Serializable;

/**
 * 问卷选项;percent 是百分比的数字文本,checked 为用户是否选中。
 */
public class VoteOption implements Serializable {

	/**
	 * A fixed version id keeps serialized options readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/**
	 * Held as text, so a caller must parse it before doing any arithmetic.
	 */
	private String percent;
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
