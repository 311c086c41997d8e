/*
 * Holds one program reservation: its identity, type, title and time, plus channel fields that
 * mergeChannel copies in from a Channel. Equality and hashing rest on id alone, so lists find and
 * remove entries by that value even when the other fields differ. The play address is worked out
 * from the stored stream list and has no field of its own.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 节目预约:频道信息加节目名与开始时间(毫秒)。
 */
public class Reservation implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int channelId;
    private int type;
    private String channelName;
    private String imgUrl;
    private String shareURL;
    private List<Stream> streams;
    private String title;
    private long time;

    /**
     * 取频道的id、名称、图片、分享地址和码流。
     */
    public void mergeChannel(Channel channel) {
        // Overwrites five channel fields and leaves id, type, title and time as they were, so
        // those must be set separately.
        this.channelId = channel.getChannelId();
        this.channelName = channel.getChannelName();
        this.imgUrl = channel.getImgUrl();
        this.shareURL = channel.getShareURL();
        this.streams = channel.getBitStreams();
    }

    /**
     * 同一条预约(数据库id相同)即相等,列表按它查找和删除。
     */
    @Override
    public boolean equals(Object o) {
        // Two reservations that were never given an id both hold 0 and so count as equal; new
        // Reservation() equals another new Reservation().
        return o instanceof Reservation && ((Reservation) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns id so that equal objects share a hash, as HashMap and HashSet require.
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public void setStreams(List<Stream> streams) {
        // Keeps the caller's list itself, so later changes to that list show up in getPlayUrl.
        this.streams = streams;
    }

    /**
     * 第一路码流的播放地址,没有码流时为null。
     */
    public String getPlayUrl() {
        // Takes the first stream in list order and ignores Stream's isdefault flag; a null or
        // empty list gives null.
        if (streams != null && streams.size() > 0) {
            return streams.get(0).getPlayUrl();
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
