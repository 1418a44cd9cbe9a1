/*
 * Plain fields with JSON-style names; every value, money and status included, is kept as a String.
 */
package com.valrarix.mibai.bean;

/** A partner contract row. */
public class Agree {
    public String contract_id;
    public String order_code;
    public String money;
    public String number;
    public String create_time;
    public String status;
}
