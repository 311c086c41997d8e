/*
 * Plain data holder for one organizer record: an int id and an int resource id, plus name, URL and
 * thumbnail strings, each behind a getter and setter. Nothing is validated; ints read as 0 and
 * strings as null until set.
 */
package com.torvevo.loudi.ui.huodong.bean;

public class Organizers {

	private int id;

	private String organizerName;

	private String organizerURL;

	private int organizerResourceId;

	private String organizerThumbnail;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrganizerName() {
		return organizerName;
	}

	public void setOrganizerName(String organizerName) {
		this.organizerName = organizerName;
	}

	public String getOrganizerURL() {
		return organizerURL;
	}

	public void setOrganizerURL(String organizerURL) {
		this.organizerURL = organizerURL;
	}

	public int getOrganizerResourceId() {
		return organizerResourceId;
	}

	public void setOrganizerResourceId(int organizerResourceId) {
		this.organizerResourceId = organizerResourceId;
	}

	public String getOrganizerThumbnail() {
		return organizerThumbnail;
	}

	public void setOrganizerThumbnail(String organizerThumbnail) {
		this.organizerThumbnail = organizerThumbnail;
	}

}
