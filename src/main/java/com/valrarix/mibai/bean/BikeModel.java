package com.valrarix.mibai.bean;

/** A nearby bike on the map. */
public class BikeModel {
    public String vehicle_id;
    public String number;
    public double lat;
    public double lng;
    public double distance;
    public String battery;
    public int batterys;
}
