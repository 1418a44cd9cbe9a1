package com.valrarix.mibai;

import com.baidu.mapapi.model.LatLng;

/**
 * App-wide constants, plus the map screen's shared mode and centre.
 */
public class Constant {
    /** SharedPreferences file of the app (SPUtils and SharedUtil). */
    public static String cfgFileName = "mibai_cfg";
    public static String WXAppID = "wx0000000000000000";
    /** Page paths under Url.BASE_URL; the member_id follows directly. */
    public static String my_coupon_url = "/coupon.html?member_id=";
    public static String my_activity_url = "/activity.html?member_id=";
    /** Map mode: 1 shows stations, 2 shows bikes. */
    public static int type = 1;
    /** Current map centre, null until the first fix or pan. */
    public static LatLng latLng;
}
