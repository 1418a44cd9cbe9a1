package com.valrarix.mibai.bean;

/** A bike parked at a station. */
public class BikePointVehicle {
    public String number;
    public String journey;
    public String battery;
}
