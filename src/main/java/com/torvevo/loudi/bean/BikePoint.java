/*
 * Describes one bike station with its identity, address, bike and free counts, and its position.
 * The position is kept both as degree doubles and as integers scaled by one million that feed a
 * map GeoPoint. Positions normally arrive through setCoordinate, whose latitude and longitude
 * setters keep the scaled copies in step. Stations sort by one of two distances, chosen through a
 * static switch, so that switch must be set before sorting a list.
 */
package com.torvevo.loudi.bean;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

public class BikePoint implements Serializable, Comparable<BikePoint> {

    private static final long serialVersionUID = 1L;
    private String number;
    private String name;
    private String address;
    private double longitude;
    private double latitude;
    private int lon;
    private int lat;
    private Double walkDistance;
    private Double lineDistance;
    private int lockCount;
    private int bikeCount;
    private int freeCount;
    private String lastRefreshTime;
    /**
     * Read by compareTo on every comparison: 0 orders by lineDistance and any other value by
     * walkDistance. Because the field is static, one change affects all sorts.
     */
    public static int compareType;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Expects "latitude,longitude" with latitude first, so "28.5, 112.25" gives latitude 28.5 (lat
     * 28500000) and longitude 112.25 (lon 112250000). A null argument is ignored. Text with no
     * comma or a bad number is caught and printed, and if only the first part parses, latitude is
     * already updated while longitude keeps its old value.
     */
    public void setCoordinate(String coordinate) {
        if (coordinate != null) {
            try {
                String[] s = coordinate.split(",");
                this.setLatitude(Double.parseDouble(s[0].trim()));
                this.setLongitude(Double.parseDouble(s[1].trim()));
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("invalid coordinate : " + coordinate);
            }
        }
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The cast truncates toward zero, dropping digits past the sixth decimal. 180 degrees scales
     * to 180000000, well inside int range.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
        this.setLon((int) (longitude * 1000000));
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        this.setLat((int) (latitude * 1000000));
    }

    public int getLon() {
        return lon;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public Double getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(Double distance) {
        this.walkDistance = distance;
    }

    public Double getLineDistance() {
        return lineDistance;
    }

    public void setLineDistance(Double lineDistance) {
        this.lineDistance = lineDistance;
    }

    public int getLockCount() {
        return lockCount;
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
    }

    public int getBikeCount() {
        return bikeCount;
    }

    public void setBikeCount(int bikeCount) {
        this.bikeCount = bikeCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public String getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(String lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    @Override
    public String toString() {
        return "名称:" + name + "  步行:" + walkDistance + "  车:" + bikeCount + "  位:" + freeCount;
    }

    @Override
    public int compareTo(BikePoint another) {
        if (compareType == 0) {
            return lineDistance.compareTo(another.lineDistance);
        } else {
            return walkDistance.compareTo(another.walkDistance);
        }
    }

    public GeoPoint getGeoPoint() {
        return new GeoPoint(getLat(), getLon());
    }
}
