package com.valrarix.mibai.bean;

/** A scrolling tip on the map. */
public class TipModel {
    public String title;
    public String link_url;
}
