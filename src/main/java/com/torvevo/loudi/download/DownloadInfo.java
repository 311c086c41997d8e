/*
 * One download record, as a bean that DownloadDao fills from or writes to a table row and that
 * DownloadService updates while downloading. Its state is one of the STATE_ constants. Progress is
 * derived from the byte counts rather than stored. Two instances count as equal when their taskId
 * matches, so a record loaded again from the table matches the one already held in a list.
 */
package com.torvevo.loudi.download;

/**
 * 一条下载记录（downloadinfo 表的一行）
 */
public class DownloadInfo {

	/** 状态：错误 */
	public static final int STATE_ERROR = 100;
	/** 状态：待下载 */
	public static final int STATE_WAITING = 200;
	/** 状态：下载中 */
	public static final int STATE_DOWNLOADING = 300;
	/** 状态：完成 */
	public static final int STATE_DONE = 500;

	/**
	 * 0 until DownloadDao.saveInfo sets it to the row id.
	 */
	private int taskId;
	private String name;
	private String url;
	private String filePath;
	private String localName;
	/**
	 * Bytes written so far; DownloadService adds each chunk's length to it.
	 */
	private long startPos;
	/**
	 * Total length from the server, or -1 when the server sent none; set to the bytes written once
	 * finished.
	 */
	private long endPos;
	private int type;
	private int state;
	private int pId;
	private String pImgUrl;

	/** 记录 id（downloadinfoId） */
	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	/** 标题 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 下载地址 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** 本地文件路径 */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	/** 已下载的字节数 */
	public long getStartPos() {
		return startPos;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	/** 总字节数 */
	public long getEndPos() {
		return endPos;
	}

	public void setEndPos(long endPos) {
		this.endPos = endPos;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** 100:错误; 200:待下载; 300:下载中; 400:暂停; 500:完成 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** 节目（内容）id */
	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	/** 节目图片 */
	public String getpImgUrl() {
		return pImgUrl;
	}

	public void setpImgUrl(String pImgUrl) {
		this.pImgUrl = pImgUrl;
	}

	/** 已下载的百分比 */
	public int getProgress() {
		// Long arithmetic, so large files don't overflow: 5,000 of 20,000 bytes gives
		// 5000*100/20000 = 25. An unknown or zero length gives 0.
		return endPos > 0 ? (int) (startPos * 100 / endPos) : 0;
	}

	/** 同一条记录（taskId 相同） */
	@Override
	public boolean equals(Object o) {
		// Only taskId counts, so two unsaved records (both 0) are equal.
		return o instanceof DownloadInfo && ((DownloadInfo) o).taskId == taskId;
	}

	@Override
	public int hashCode() {
		return taskId;
	}
}
