/*
 * BaiDuUtils' location listener overwrites latitude, longitude, accuracy and getBearing on one
 * instance with each fix. District, city and province change only through their own setters. The
 * class has no checks.
 */
package com.valrarix.mibai.bean;

/** The user's location fix (filled by the location client). */
public class TargetInfoModel {
    /**
     * Degrees; 0 until the first fix is written.
     */
    private double latitude;
    private double longitude;
    /**
     * Metres, as Location.getAccuracy reports them.
     */
    private float accuracy;
    /**
     * Holds Location.getBearing, in degrees.
     */
    private float getBearing;
    /**
     * Null unless a setter fills it; the location listener never does.
     */
    private String district;
    private String city;
    private String province;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getGetBearing() {
        return getBearing;
    }

    public void setGetBearing(float getBearing) {
        this.getBearing = getBearing;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
