/*
 * Serializable bean for one vote: its type, two counts, text fields, an image URL and a list of
 * options, read and written through plain getters and setters. Two pairs of int constants are
 * declared alongside, but nothing in this class checks that any field holds one of them.
 */
package com.torvevo.loudi.view.vote.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Vote implements Serializable{
	/**
	 * Fixed at 1 so data serialized by one build can still be read by another, as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	public static final int SINGLE = 1;
	public static final int MUTIL = 2;
	
	public static final int VOTE_GOING_ON = 0;
	public static final int VOTE_ENDED = 1;
	
	private int voteType;
	private int total;
	private int over;
	private String title;
	private String content;
	private int id;
	private String question;
	private String voteid;
	private String imgURL;
	private ArrayList<VoteOption> optionList;
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getVoteid() {
		return voteid;
	}
	public void setVoteid(String voteid) {
		this.voteid = voteid;
	}
	public String getImgURL() {
		return imgURL;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getVoteType() {
		return voteType;
	}
	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getOver() {
		return over;
	}
	public void setOver(int over) {
		this.over = over;
	}
	/**
	 * Hands back the stored list itself, not a copy, so a caller that changes it changes this bean
	 * too.
	 */
	public ArrayList<VoteOption> getOptionList() {
		return optionList;
	}
	public void setOptionList(ArrayList<VoteOption> optionList) {
		this.optionList = optionList;
	}
	
	
}
