package com.valrarix.mibai.event;

/**
 * The agreement tab (0..2) that was selected.
 */
public class RfreshAgreement {
    private int type;

    public RfreshAgreement(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
