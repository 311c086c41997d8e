/*
 * A plain serializable record for one property listing, carried between screens as an Intent extra
 * and read field by field by the detail page. Every value is stored and returned exactly as given,
 * with no checks.
 */
package com.torvevo.loudi.view.house.bean;

import java.io.Serializable;

/**
 * 房产:位置、介绍、电话、价格;state 与 type 为房产的状态与类别代码。
 */
public class House implements Serializable {

	/**
	 * Because this value is fixed, a House written earlier still reads back after fields are
	 * added, and the new fields then take their default values.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String img;
	private String bigimg;
	/**
	 * Unset coordinates stay 0.0, and nothing marks them as unset apart from that value.
	 */
	private double longitude;
	private double latitude;
	private String intro;
	private String telephone;
	/**
	 * Kept as text and shown unchanged after the 价格： label, so any unit or formatting must already
	 * be in the string.
	 */
	private String price;
	private int state;
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBigimg() {
		return bigimg;
	}

	public void setBigimg(String bigimg) {
		this.bigimg = bigimg;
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}

}
