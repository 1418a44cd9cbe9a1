/*
 * Pairs two public strings, wxUsername and wxHeadImg, both filled in by the constructor.
 */
package com.valrarix.mibai.event;

public class WxLoginInfo {

    public WxLoginInfo(String wxUsername, String wxHeadImg) {
        this.wxUsername = wxUsername;
        this.wxHeadImg = wxHeadImg;
    }

    public String wxUsername;
    public String wxHeadImg;
}
