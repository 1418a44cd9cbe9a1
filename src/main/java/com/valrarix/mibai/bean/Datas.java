package com.valrarix.mibai.bean;

/** A feedback type (isChecked is the JSON is_check). */
public class Datas {
    public int form_id;
    public String name;
    public int isChecked;
}
