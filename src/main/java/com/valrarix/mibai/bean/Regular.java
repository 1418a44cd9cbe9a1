/*
 * isChecked defaults to false and isChecked() only reads it; the other fields are text.
 */
package com.valrarix.mibai.bean;

/** A partner plan rule. */
public class Regular {
    public String title;
    public String name;
    public String type;
    public String money;
    public boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }
}
