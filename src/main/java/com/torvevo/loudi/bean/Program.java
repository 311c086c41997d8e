/*
 * Holds one schedule entry and derives its timing from two strings: startTime is parsed to epoch
 * milliseconds, and duration, in seconds, is added to give the end. isPlaying and isUnplayProgram
 * check these against the current clock on every call, so nothing is cached. Any parse failure
 * collapses to 0, which the checks treat as unknown.
 */
package com.torvevo.loudi.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 节目单中的一个节目。startTime 形如 "yyyy-MM-dd HH:mm:ss",duration 为秒数;
 * 是否正在播放、是否未播都按当前时间与这两个值算出。
 */
public class Program implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String name;
    private String startTime;
    private int programid;
    private String localProgramID;
    private String params;
    private String mobileParams;
    private String countParams;
    private String duration;
    private String videoId;
    private String terminalType;
    /**
     * Serializing a Program with a channel or streams set needs Channel, Stream and the list class
     * to be Serializable, or writing fails.
     */
    private Channel channel;
    private List<Stream> streamList;
    private int index;

    public void setName(String name) {
        this.name = name;
    }

    /** 节目名,与name是同一个值 */
    public String getTitle() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 开始时间的毫秒数,startTime不能解析时为0。
     */
    public long getStartTimeFormatMS() {
        if (TextUtils.isEmpty(startTime)) {
            return 0;
        }
        try {
            // A new SimpleDateFormat on each call means no formatter is shared across threads.
            // Parsing uses the device's default time zone.
            return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 结束时间的毫秒数,开始时间或时长不明时为0。
     */
    private long getEndTimeFormatMS() {
        long start = getStartTimeFormatMS();
        // Without a usable start the end is also 0, so isPlaying sees an unknown range rather than
        // one made from the duration alone.
        if (start == 0 || TextUtils.isEmpty(duration)) {
            return 0;
        }
        try {
            // Seconds become milliseconds: " 1800 " trims to 1800 and adds 1,800,000 ms, while a
            // non-numeric value falls into the catch and yields 0.
            return start + Long.parseLong(duration.trim()) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 正在播放:已开始且未结束 */
    public boolean isPlaying() {
        long now = System.currentTimeMillis();
        long start = getStartTimeFormatMS();
        long end = getEndTimeFormatMS();
        // The range is half-open, true at exactly start and false at exactly end; if either value
        // is 0 the result is false.
        return start > 0 && end > 0 && start <= now && now < end;
    }

    /** 还没开始播放 */
    public boolean isUnplayProgram() {
        // An unparsable start gives 0, which is never in the future, so such a program does not
        // count as unplayed.
        return getStartTimeFormatMS() > System.currentTimeMillis();
    }

    /** 没有节目名的空节目 */
    public boolean isEmptyProgram() {
        return TextUtils.isEmpty(name);
    }

    public void setProgramid(int programid) {
        this.programid = programid;
    }

    public String getProgramId() {
        // Returns the int as text, so an unset id yields "0" rather than null.
        return String.valueOf(programid);
    }

    public void setLocalProgramID(String localProgramID) {
        this.localProgramID = localProgramID;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setMobileParams(String mobileParams) {
        this.mobileParams = mobileParams;
    }

    public void setCountParams(String countParams) {
        this.countParams = countParams;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /** 所属频道的id,没有频道时为0 */
    public int getChannelId() {
        return channel == null ? 0 : channel.getChannelId();
    }

    public void setStreamList(List<Stream> streamList) {
        this.streamList = streamList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
