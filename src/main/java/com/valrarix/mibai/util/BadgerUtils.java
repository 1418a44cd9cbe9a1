/*
 * addBadger looks up this app's launcher activity through the package manager and broadcasts the
 * count together with the package name and that activity's class name; removeCount reuses it with
 * a count of zero to clear the badge.
 */
package com.valrarix.mibai.util;

import android.content.Context;
import android.content.Intent;

/**
 * Launcher icon badge through the launchers' BADGE_COUNT_UPDATE broadcast.
 */
public class BadgerUtils {

    public static void addBadger(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launcher activity there is no class name to put in the broadcast, so nothing
        // is sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    public static void removeCount(Context context) {
        addBadger(context, 0);
    }
}
