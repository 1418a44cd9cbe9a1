package com.valrarix.mibai.bean;

/** A help category. */
public class HelpCate {
    public String cate_id;
    public String logo;
    public String name;
}
