/*
 * Plain holder for two int ids, voteRaffleId and voteId, with getters and setters; both are 0
 * until set.
 */
package com.torvevo.loudi.ui.huodong.bean;

public class HuodongVote {
	
	private int voteRaffleId;
	private int voteId;
	
	
	public int getVoteRaffleId() {
		return voteRaffleId;
	}
	public void setVoteRaffleId(int voteRaffleId) {
		this.voteRaffleId = voteRaffleId;
	}
	public int getVoteId() {
		return voteId;
	}
	public void setVoteId(int voteId) {
		this.voteId = voteId;
	}
	
	
}
