package com.valrarix.mibai.bean;

/** A coupon of the member (Gson). */
public class CouponModel {
    public String mc_id;
    public String name;
    public String type_name;
    public String discount;
    public String remark;
    public String is_disable;
    public String is_check;
}
