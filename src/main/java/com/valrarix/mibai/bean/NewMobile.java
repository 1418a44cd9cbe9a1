package com.valrarix.mibai.bean;

/** Event: the login mobile number was changed. */
public class NewMobile {
    public String number;

    public NewMobile(String number) {
        this.number = number;
    }
}
