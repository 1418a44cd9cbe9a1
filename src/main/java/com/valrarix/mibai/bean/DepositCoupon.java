/*
 * Holds every offer field, prices and totals included, as a String, so callers parse numbers
 * themselves.
 */
package com.valrarix.mibai.bean;

/** A deposit or deposit-card offer. */
public class DepositCoupon {
    public String type;
    public String name;
    public String describe;
    public String ids;
    public String activity;
    public String sell_price;
    public String total;
}
