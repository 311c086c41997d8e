/*
 * Holds one channel's id, name, image, share link, type code, streams and related fields, and in
 * the same object the outcome of a draw on that channel. Several accessor pairs are aliases over
 * one field, so the last write through either name wins. Whether the channel is video or audio is
 * decided only by comparing channeType with the two constants.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电视/广播频道。新版界面与解析用 channel_id、channel_name、channe_img、channel_share,
 * 旧版界面用 channelId、channelName、imgUrl、shareURL:两套名字读写的是同一个值。
 */
public class Channel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 频道类型:电视 */
    public static final int TYPE_TV = 1;
    /** 频道类型:广播 */
    public static final int TYPE_RADIO = 2;

    private int channel_id;
    private String channel_name;
    private String channe_img;
    private String channel_share;
    private String play_name;
    private Program next_program;
    /**
     * The default 0 matches neither TYPE_TV nor TYPE_RADIO, so isVideo and isAudio both return
     * false until this is set.
     */
    private int channeType;
    private List<Stream> bitStreams;
    private int commentCount;
    private String channelFm;

    // 摇一摇结果
    private int result;
    /**
     * These draw fields are independent of the channel fields and stay 0 or null unless a draw
     * result is written into this object.
     */
    private String award;
    private int awardGold;
    private String awardName;
    private int drwingNumber;

    /**
     * Returns true for both null and empty lists, so callers need no separate null check before
     * iterating.
     */
    public static boolean isListNull(List<Channel> list) {
        return list == null || list.isEmpty();
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Reads the same field as getChannel_id; for example, setChannel_id(7) followed by
     * getChannelId() returns 7.
     */
    public int getChannelId() {
        return channel_id;
    }

    public void setChannelId(int channelId) {
        this.channel_id = channelId;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannelName() {
        return channel_name;
    }

    public void setChannelName(String channelName) {
        this.channel_name = channelName;
    }

    public String getChanne_img() {
        return channe_img;
    }

    public void setChanne_img(String channe_img) {
        this.channe_img = channe_img;
    }

    public String getImgUrl() {
        return channe_img;
    }

    public void setImgUrl(String imgUrl) {
        this.channe_img = imgUrl;
    }

    /**
     * channel_share has no underscore getter; it is read back only through getShareURL.
     */
    public void setChannel_share(String channel_share) {
        this.channel_share = channel_share;
    }

    public String getShareURL() {
        return channel_share;
    }

    public void setShareURL(String shareURL) {
        this.channel_share = shareURL;
    }

    public String getPlay_name() {
        return play_name;
    }

    public void setPlay_name(String play_name) {
        this.play_name = play_name;
    }

    public void setNext_program(Program next_program) {
        this.next_program = next_program;
    }

    public int getChanneType() {
        return channeType;
    }

    public void setChanneType(int channeType) {
        this.channeType = channeType;
    }

    /**
     * Checks only the type code, not whether bitStreams holds any streams.
     */
    public boolean isVideo() {
        return channeType == TYPE_TV;
    }

    public boolean isAudio() {
        return channeType == TYPE_RADIO;
    }

    /**
     * May be null when no streams were set. The field itself is returned, not a copy, so changes
     * made by the caller alter this channel.
     */
    public List<Stream> getBitStreams() {
        return bitStreams;
    }

    public void setBitStreams(List<Stream> bitStreams) {
        this.bitStreams = bitStreams;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getChannelFm() {
        return channelFm;
    }

    public void setChannelFm(String channelFm) {
        this.channelFm = channelFm;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public int getAwardGold() {
        return awardGold;
    }

    public void setAwardGold(int awardGold) {
        this.awardGold = awardGold;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public int getDrwingNumber() {
        return drwingNumber;
    }

    public void setDrwingNumber(int drwingNumber) {
        this.drwingNumber = drwingNumber;
    }

}
