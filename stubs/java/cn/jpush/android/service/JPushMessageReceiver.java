package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.BroadcastReceiver;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

/**
 * Stand-in for JPush's JPushMessageReceiver (not served by Maven Central): a custom-message
 * broadcast (JPushInterface.ACTION_MESSAGE_RECEIVED) is handed to onMessage. No push service
 * exists here, so only a broadcast sent by code arrives.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            onMessage(context, new CustomMessage(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE),
                    intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
