package com.valrarix.mibai.bean;

/** A station on the map (id is the JSON fixed_id). */
public class BikePointModel {
    public String id;
    public String name;
    public String slogan;
    public double blat;
    public double blng;
    public String vehicle_number;
    public String city_path;
}
