/*
 * Plain holder pairing a city name with a list of Video items and a long time value, each exposed
 * through a getter and setter without checks.
 */
package com.garbetix.vision.model;

import java.util.ArrayList;

public class TravelVideos {
    private  String              city;
    private ArrayList<Video> travelVideos;
    private long time;

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public ArrayList<Video> getTravelVideos() { return travelVideos; }

    public void setTravelVideos(ArrayList<Video> travelVideos) { this.travelVideos = travelVideos; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }
}
