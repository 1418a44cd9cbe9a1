/*
 * Notification listener service whose connection, post and removal callbacks add nothing to the
 * base class. A private helper switches its own component off and on again.
 */
package com.valrarix.mibai.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@SuppressLint({"OverrideAbstract", "NewApi"})
public class MyNotificationService extends NotificationListenerService {

    //监听消息通知栏开启
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    // Disables, then enables, this service's component, in that order, so it ends up enabled.
    // DONT_KILL_APP keeps the app process running through both changes.
    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, MyNotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(this, MyNotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {


    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {


    }
}
