package com.valrarix.mibai.bean;

/** An income or withdrawal record. */
public class InvestBean {
    public String invest_id;
    public String years;
    public String money;
    public String create_time;
    public String order_code;
    public String number;
}
