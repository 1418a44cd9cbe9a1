package com.valrarix.mibai.util;

public class NoDoubleClickUtils {

    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /** True when the previous click was less than INTERVAL ms ago. */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
