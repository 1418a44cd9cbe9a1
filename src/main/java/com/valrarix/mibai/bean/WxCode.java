package com.valrarix.mibai.bean;

/** Event: the WeChat authorisation code. */
public class WxCode {
    public String code;

    public WxCode(String code) {
        this.code = code;
    }
}
