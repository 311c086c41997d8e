/*
 * A serializable value object for one report, with getters and setters for its text, user, media
 * and location fields, so it can travel as a serialized extra. The has* methods turn optional
 * fields into booleans: a string counts as present when it is neither null nor empty, and a list
 * when it is non-null and non-empty. The file and stream id fields are strings in which "0" or
 * empty means none.
 */
package com.torvevo.loudi.ui.baoliao.bean;

import android.text.TextUtils;

import com.torvevo.loudi.bean.Shareable;

import java.io.Serializable;
import java.util.List;

/**
 * 爆料(用户提交的线索节目):文字、地点、图片、视频与编辑的回复。
 * videoUrl、audioUrl 为视频流、音频流的编号文本,"0" 或空表示没有。
 */
public class BaoliaoContent implements Serializable, Shareable {

    /**
     * Fixed so instances serialized earlier still deserialize. Changing it makes reading those
     * instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int _id;
    private String title;
    private String tags;
    private String address;
    private String username;
    private String usernickname;
    private String identity;
    private String userPhoto;
    private String time;
    /**
     * The single image a list row shows; an empty value hides the row's image.
     */
    private String imgUrl;
    /**
     * Checked by hasImgList; separate from imgUrl.
     */
    private List<String> imgUrlList;
    private String message;
    private String reply;
    private String shareUrl;
    /**
     * A string id; the list treats null, "" or "0" as no video.
     */
    private String videoId;
    /**
     * Primitive fields such as audioId, commentTotal, status, longitude and latitude default to 0
     * when never set.
     */
    private int audioId;
    /**
     * A string in which "0", like empty, means no picture file, as haspicFile checks.
     */
    private String picFileId;
    private String videoUrl;
    private String audioUrl;
    private String videoScreenshot;
    private List<String> videoList;
    private int commentTotal;
    private int status;
    private double longitude;
    private double latitude;

    /**
     * TextUtils.isEmpty treats null and "" as empty, so null and "" give false while " " gives
     * true; the other string checks below behave the same way.
     */
    public boolean hasAddress() {
        return !TextUtils.isEmpty(address);
    }

    public boolean hasTags() {
        return !TextUtils.isEmpty(tags);
    }

    public boolean hasTime() {
        return !TextUtils.isEmpty(time);
    }

    public boolean hasMsg() {
        return !TextUtils.isEmpty(message);
    }

    public boolean hasReply() {
        return !TextUtils.isEmpty(reply);
    }

    /**
     * A null list and an empty list both give false, and a list with one entry gives true;
     * hasVideoList works the same way.
     */
    public boolean hasImgList() {
        return imgUrlList != null && imgUrlList.size() > 0;
    }

    public boolean hasVideoList() {
        return videoList != null && videoList.size() > 0;
    }

    /** 有图片文件:picFileId 不为空也不为 "0" */
    public boolean haspicFile() {
        // For example, "15" gives true, while "0", "" and null give false.
        return !TextUtils.isEmpty(picFileId) && !"0".equals(picFileId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public void setUsernickname(String usernickname) {
        this.usernickname = usernickname;
    }

    public String getIdentity() {
        return identity;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public void setPicFileId(String picFileId) {
        this.picFileId = picFileId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getVideoScreenshot() {
        return videoScreenshot;
    }

    public void setVideoScreenshot(String videoScreenshot) {
        this.videoScreenshot = videoScreenshot;
    }

    public List<String> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

}
