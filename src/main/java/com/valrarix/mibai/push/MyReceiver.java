/*
 * JPush receiver for custom in-app messages that hands each message to the library's default
 * handling and adds nothing.
 */
package com.valrarix.mibai.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }
}
