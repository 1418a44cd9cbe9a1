package com.valrarix.mibai.util;

import android.content.Context;

import com.valrarix.mibai.Constant;
import com.valrarix.mibai.MyApplication;

/**
 * Request headers kept in the app's prefs file (Constant.cfgFileName), under the keys the screens
 * use there: "token", "member_token", "area_id". A logout's clear() drops them too.
 */
public class SharedUtil {

    private static SPUtils sp() {
        return new SPUtils(MyApplication.getContext(), Constant.cfgFileName, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString("token");
    }

    public static void setToken(String token) {
        sp().put("token", token);
    }

    public static String getMemberToken() {
        return sp().getString("member_token");
    }

    public static void setMemberToken(String token) {
        sp().put("member_token", token);
    }

    /** The area stored by the map and scan screens as "area_id". */
    public static String getArea() {
        return sp().getString("area_id");
    }
}
