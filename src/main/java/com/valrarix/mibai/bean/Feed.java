package com.valrarix.mibai.bean;

/** A fault type (Gson); isChecked is the user's pick. */
public class Feed {
    public String form_id;
    public String name;
    public boolean isChecked;

    public String getForm_id() {
        return form_id;
    }
}
