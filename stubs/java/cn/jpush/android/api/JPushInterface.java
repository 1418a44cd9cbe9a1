package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush (极光推送) SDK's JPushInterface (not served by Maven Central). No push
 * service exists here: init, setDebugMode and setAlias have nothing to reach. The ACTION_* and
 * EXTRA_* names are the intent action and extra keys a push broadcast carries.
 */
public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
