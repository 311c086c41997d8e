/*
 * Carries one business's details, with a getter and setter per field and no logic of its own;
 * because it is Serializable, it can be passed whole through Java serialization.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家详情:地址、电话、营业时间、介绍、图片和坐标。
 */
public class BusinessContent implements Serializable {

    /**
     * Kept fixed at 1. Changing a field's type makes instances serialized before that change fail
     * to read back.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String address;
    private String telephone;
    private String businessHour;
    private String introduce;
    /**
     * img_url is a single picture address and imgUrlList is a separate list; neither is derived
     * from the other.
     */
    private String img_url;
    private List<String> imgUrlList;
    /**
     * Primitive doubles default to 0.0, so a missing coordinate reads as 0 rather than null and
     * cannot be told apart from a real zero.
     */
    private double longitude;
    private double latitude;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getBusinessHour() {
        return businessHour;
    }

    public void setBusinessHour(String businessHour) {
        this.businessHour = businessHour;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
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
