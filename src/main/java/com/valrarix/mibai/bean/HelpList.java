package com.valrarix.mibai.bean;

/** A help article title. */
public class HelpList {
    public String article_id;
    public String title;
}
