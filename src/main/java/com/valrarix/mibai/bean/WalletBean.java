package com.valrarix.mibai.bean;

/** A wallet record (finance_id is the JSON id). */
public class WalletBean {
    public String finance_id;
    public String money;
    public String remark;
    public String create_time;
    public int state;
}
