// Stands in for the Baidu map SDK (com.baidu.mapapi, not served on Maven Central).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * The stand-in has no map engine and no key check to set up, so there is nothing to do here.
     */
    public static void initialize(Context context) {
    }
}
