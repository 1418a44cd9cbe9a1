/*
 * Every field is a String, status too, so a status check must compare text such as "4", not a
 * number.
 */
package com.valrarix.mibai.bean;

/** A ride order; status 1 riding, 2 paused, 3 unpaid, 4 finished. */
public class OrderBean {
    public String order_id;
    public String start_time;
    public String end_time;
    public String order_code;
    public String start_path;
    public String end_path;
    public String money;
    public String distance;
    public String vehicle_id;
    public String status;
    public String duration_time;
    public String number;
}
