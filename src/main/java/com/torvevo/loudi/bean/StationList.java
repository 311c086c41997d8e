/*
 * Serializable record for one bus run: station, run number, destination, distance, model, fare,
 * departure time, stops, sale status and remaining tickets. Every field is a String kept exactly
 * as set, so values such as the fare or the distance must be parsed by the caller before any
 * arithmetic or sorting.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;

/**
 * 客运车次:车站、车次、终点站、里程、车型、票价、发车时间、途经站、售票状态、余票。
 */
public class StationList implements Serializable {

    /**
     * Serialized copies can only be read back by a class that declares the same value; changing it
     * makes older copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field starts null and stays null until its setter runs.
     */
    private String stationName;
    private String busNum;
    private String endStation;
    private String distance;
    private String busModel;
    private String ticketPrice;
    private String departureTime;
    private String passStation;
    private String ticketStatus;
    private String moreTicket;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getBusNum() {
        return busNum;
    }

    public void setBusNum(String busNum) {
        this.busNum = busNum;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    /**
     * distance, busModel, passStation and ticketStatus have setters only, so their values cannot
     * be read back through this class.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setBusModel(String busModel) {
        this.busModel = busModel;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setPassStation(String passStation) {
        this.passStation = passStation;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getMoreTicket() {
        return moreTicket;
    }

    public void setMoreTicket(String moreTicket) {
        this.moreTicket = moreTicket;
    }

}
