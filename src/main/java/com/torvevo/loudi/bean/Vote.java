/*
 * Describes one poll: its texts, image, total, raffle id, whether voting is open and already done,
 * its kind, and its options. The Type enum gives the two kinds a display label, and
 * getAllVoteItemImgs collects the option images in order. Serialization also writes the options,
 * which is why VoteItem is Serializable too.
 */
package com.torvevo.loudi.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投票(单选或多选)及其选项。
 */
public class Vote implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        /**
         * getLabel returns these fixed strings, while name() still gives single or multiple.
         */
        single("单选"), multiple("多选");

        private final String label;

        Type(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private int id;
    private String title;
    private String image;
    private String desc;
    private String question;
    /**
     * Stored as set and not recomputed from the options' counts.
     */
    private int total;
    private int drawRaffleId;
    private boolean isAllowVote;
    private boolean isUserVoted;
    private Type type;
    private List<VoteItem> voteItems;

    /**
     * 所有选项中有图片的图片地址,按选项顺序。
     */
    public ArrayList<String> getAllVoteItemImgs() {
        // A new list on each call, so callers can change it without touching the options.
        ArrayList<String> imgs = new ArrayList<String>();
        // With no options the result is an empty list, not null.
        if (voteItems != null) {
            for (VoteItem item : voteItems) {
                // Skips null and empty image strings; options with images a, "", null and b give
                // [a, b].
                if (!TextUtils.isEmpty(item.getImage())) {
                    imgs.add(item.getImage());
                }
            }
        }
        return imgs;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getDrawRaffleId() {
        return drawRaffleId;
    }

    public void setDrawRaffleId(int drawRaffleId) {
        this.drawRaffleId = drawRaffleId;
    }

    public boolean isAllowVote() {
        return isAllowVote;
    }

    public void setIsAllowVote(boolean isAllowVote) {
        this.isAllowVote = isAllowVote;
    }

    public boolean isUserVoted() {
        return isUserVoted;
    }

    public void setIsUserVoted(boolean isUserVoted) {
        this.isUserVoted = isUserVoted;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<VoteItem> getVoteItems() {
        return voteItems;
    }

    public void setVoteItems(List<VoteItem> voteItems) {
        this.voteItems = voteItems;
    }

}
