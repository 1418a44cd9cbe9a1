package com.valrarix.mibai.bean;

/** Event: the nickname was changed. */
public class ChangeName {
    public String name;

    public ChangeName(String name) {
        this.name = name;
    }
}
