/*
 * Holds one comment or speech with its author, time, text, count, optional pictures and video, and
 * can produce a TopComment that refers to it by id.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论,也用于直播间嘉宾的发言(角色、图片、视频)。
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id is a String while memberId is an int. Lookups such as Content.getCommentById compare this
     * id with equals, so the text must match exactly.
     */
    private String id;
    private int memberId;
    private String memberName;
    private String memberImg;
    private String createTime;
    private String text;
    private int topCount;
    private String roleName;
    /**
     * speechId can be set but is not read back through this class.
     */
    private String speechId;
    /**
     * May be null. The getter returns the stored list itself, so changes made by the caller alter
     * this comment.
     */
    private List<String> pictureList;
    private String videoUrl;
    private String videoUrlpicture;

    public TopComment toTopComment() {
        // Only the comment id is copied into the new TopComment, and a null id is passed on as
        // null.
        TopComment top = new TopComment();
        top.setCommentId(id);
        return top;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSpeechId(String speechId) {
        this.speechId = speechId;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrlpicture() {
        return videoUrlpicture;
    }

    public void setVideoUrlpicture(String videoUrlpicture) {
        this.videoUrlpicture = videoUrlpicture;
    }

}
