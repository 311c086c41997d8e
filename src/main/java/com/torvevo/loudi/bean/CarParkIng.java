/*
 * Serializable record of one car park. It holds identifiers, a latitude and longitude stored as
 * plain degree doubles, and address, free-space and time values kept as unparsed strings. Objects
 * are filled either through a constructor or field by field with setters, none of which validates
 * or converts its input.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;

/**
 * 停车场实体类
 */
public class CarParkIng implements Serializable {
    private static final long serialVersionUID = 1L;
    private String parkId;
    private String parkName;
    private String parkNum;
    private double parkLat;
    private double parkLng;
    private String parkAddr;
    private String parkFree;
    private String parkTime;

    /**
     * Leaves every string field null and both coordinates at 0.0, for callers that fill the object
     * through setters.
     */
    public CarParkIng() {
        super();
    }

    /**
     * 构造函数
     *
     * @param parkId  停车场ID
     * @param parkName  停车场名称
     * @param parkNum  停车场编号
     * @param parkLat  停车场纬度
     * @param parkLng  停车场经度
     */
    public CarParkIng(String parkId, String parkName, String parkNum, double parkLat, double parkLng) {
        super();
        // The address, free-space and time fields stay null here. Latitude comes before longitude
        // in the parameter list, so swapping the two arguments compiles and silently stores a
        // wrong position.
        this.parkId = parkId;
        this.parkName = parkName;
        this.parkNum = parkNum;
        this.parkLat = parkLat;
        this.parkLng = parkLng;
    }

    /**
     * 构造函数
     *
     * @param parkAddr  停车场地址
     * @param parkFree  剩余车位
     * @param parkTime  停车场时间
     */
    public CarParkIng(String parkId, String parkName, String parkNum, double parkLat, double parkLng, String parkAddr,
                      String parkFree, String parkTime) {
        super();
        // Makes the same assignments as the five-argument constructor plus the three string
        // fields. parkFree is stored as text and is never checked to be numeric.
        this.parkId = parkId;
        this.parkName = parkName;
        this.parkNum = parkNum;
        this.parkLat = parkLat;
        this.parkLng = parkLng;
        this.parkAddr = parkAddr;
        this.parkFree = parkFree;
        this.parkTime = parkTime;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkNum() {
        return parkNum;
    }

    public void setParkNum(String parkNum) {
        this.parkNum = parkNum;
    }

    public double getParkLat() {
        return parkLat;
    }

    public void setParkLat(double parkLat) {
        this.parkLat = parkLat;
    }

    public double getParkLng() {
        return parkLng;
    }

    public void setParkLng(double parkLng) {
        this.parkLng = parkLng;
    }

    public String getParkAddr() {
        return parkAddr;
    }

    public void setParkAddr(String parkAddr) {
        this.parkAddr = parkAddr;
    }

    public String getParkFree() {
        return parkFree;
    }

    public void setParkFree(String parkFree) {
        this.parkFree = parkFree;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    @Override
    public String toString() {
        // Prints all eight fields under the label ParkIng, with null ones shown as "null".
        return "ParkIng [parkId=" + parkId + ", parkName=" + parkName + ", parkNum=" + parkNum + ", parkLat=" + parkLat
                + ", parkLng=" + parkLng + ", parkAddr=" + parkAddr + ", parkFree=" + parkFree + ", parkTime="
                + parkTime + "]";
    }

}
