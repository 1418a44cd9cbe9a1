/*
 * Reacts to JPush notification broadcasts by reading the JSON in the notification's extra field
 * and acting on its type value. When a notification arrives, onReceive turns the type into
 * EventBus refresh posts, a forced-logout event, the ride-end flow in pushEndCar, or the
 * payment-success screen. When the user taps a notification, a system message opens its details
 * screen. pushshowMessage builds a countdown dialog whose button calls readMessage, which reports
 * the message as read and posts refreshes when the server replies.
 */
package com.valrarix.mibai.push;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.activity.MessageDeatilsActivity;
import com.valrarix.mibai.activity.PaySuccessActivity;
import com.valrarix.mibai.activity.RidingPriceActivity;
import com.valrarix.mibai.event.OpenOrClose;
import com.valrarix.mibai.event.OtherLogin;
import com.valrarix.mibai.event.PaymentEvent;
import com.valrarix.mibai.event.PushEndCar;
import com.valrarix.mibai.event.RfreshLocations;
import com.valrarix.mibai.event.RfreshMessageUnread;
import com.valrarix.mibai.event.RfreshOrder;
import com.valrarix.mibai.event.RfreshUnread;
import com.valrarix.mibai.event.RfreshWallet;
import com.valrarix.mibai.event.RreshMsg;
import com.valrarix.mibai.event.RreshMy;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.SPUtils;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

public class ReceivedMessage extends BroadcastReceiver {
    private static final String TAG = "ReceivedMessage";
    SPUtils spUtils;

    /**
     * Runs on the main thread once per broadcast. Both action branches sit in one try, so a
     * missing extra, bad JSON or a failed activity start only prints a stack trace.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        spUtils = new SPUtils(context, Constant.cfgFileName, Context.MODE_PRIVATE);
        try {
            Bundle bundle = intent.getExtras();
            Log.e(TAG, String.valueOf(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // 接收Push通知
                if (null != bundle) {
                    String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    // Parsing and writing back yields the same object as compact JSON. If the text
                    // is not JSON, the exception is printed and message keeps its raw value for
                    // the parse below.
                    if (!ExampleUtil.isEmpty(message)) {
                        try {
                            JSONObject object = new JSONObject(message);
                            message = object.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ExampleUtil.isEmpty(message)) {
                        try {
                            JSONObject object = new JSONObject(message);
                            message = object.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Unlike the guarded parses above, a failure here throws to the outer catch.
                    // That skips the switch and the final RreshMy post.
                    JSONObject orderJson = new JSONObject(message);
                    // optString gives an empty string when type is missing. That matches no case,
                    // so such a payload only triggers the RreshMy post after the switch.
                    String type = orderJson.optString("type");
                    switch (type) {
                        case "order":
                            pushEndCar(context, orderJson);
                            break;
                        case "system":
                            // A system push refreshes messages, both unread counters, the wallet
                            // and the profile through whichever screens subscribe to these events.
                            EventBus.getDefault().post(new RreshMsg());
                            EventBus.getDefault().post(new RfreshUnread());
                            EventBus.getDefault().post(new RfreshMessageUnread());
                            EventBus.getDefault().post(new RfreshWallet());
                            EventBus.getDefault().post(new RreshMy());
                            break;
                        case "login_out":
                            pushLoginOut(context);
                            break;
                        case "paymentSuccess":
                            // Posts OpenOrClose(false) and RfreshLocations before the success
                            // screen is opened.
                            EventBus.getDefault().post(new OpenOrClose(false));
                            EventBus.getDefault().post(new RfreshLocations());
                            Intent mIntent = new Intent(context, PaySuccessActivity.class);
                            // A receiver's context is not an Activity, and the platform rejects an
                            // activity start from such a context without NEW_TASK. CLEAR_TOP
                            // removes any activities above an existing PaySuccessActivity in that
                            // task.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                            break;
                    }
                    // Posted for every parsed payload, whether its type is known or not, so a
                    // system push posts RreshMy twice.
                    EventBus.getDefault().post(new RreshMy());
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // 用户点击打开了通知
                String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (!ExampleUtil.isEmpty(message)) {
                    try {
                        JSONObject object = new JSONObject(message);
                        message = object.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!ExampleUtil.isEmpty(message)) {
                    try {
                        JSONObject object = new JSONObject(message);
                        message = object.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject orderJson = new JSONObject(message);
                // On a tap, only a system-type payload leads anywhere; other types end the handler
                // with no action.
                if (orderJson.optString("type").equals("system")) {
                    Intent mIntent = new Intent(context, MessageDeatilsActivity.class);
                    String ids = orderJson.optString("ids");
                    // The payload's ids value travels as the id extra. A payload without ids sends
                    // an empty string rather than null.
                    mIntent.putExtra("id", ids);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an overlay dialog that can appear without an activity, which needs the
     * draw-over-other-apps permission. A countdown runs on its button before it is labelled for
     * confirmation.
     */
    private void pushshowMessage(Context context, JSONObject orderJson) {
        Dialog dialog = new Dialog(context, R.style.RcDialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.unread_msg_dialog, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        // TYPE_APPLICATION_OVERLAY is the overlay type for Android 8.0 (API 26) and later; older
        // releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
        TextView okey = inflate.findViewById(R.id.okey);
        TextView content = inflate.findViewById(R.id.content);
        content.setText(orderJson.optString("contents"));
        // run_time is read as a length in milliseconds and drives a countdown that ticks once per
        // second.
        Long runTime = new SPUtils(context, Constant.cfgFileName, Context.MODE_PRIVATE).getLong("run_time");
        new CountDownTimer(runTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick keeps the button disabled and shows the whole seconds left, truncated:
                // 4,999 ms remaining displays 4.
                okey.setEnabled(false);
                okey.setText(millisUntilFinished / 1000 + "");
                okey.setTextColor(ContextCompat.getColor(context, R.color.white));
                okey.setBackgroundResource(R.drawable.bg_tab_black);
            }

            @Override
            public void onFinish() {
                okey.setEnabled(true);
                okey.setText("我已阅读");
                okey.setTextColor(ContextCompat.getColor(context, R.color.white));
                okey.setBackgroundResource(R.drawable.bg_tab_black);
            }
        }.start();
        okey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog first, then reports the payload's ids value as read.
                dialog.cancel();
                readMessage(context, orderJson.optString("ids"));
            }
        });
    }

    /**
     * Sends member_id and messages_id as a JSON body to the read-message endpoint. Nothing is sent
     * when no member id is stored. Any non-empty reply posts three refresh events, and a failed
     * request is ignored.
     */
    private void readMessage(Context context, String message_id) {
        SPUtils spUtils = new SPUtils(context, Constant.cfgFileName, Context.MODE_PRIVATE);
        String memberId = spUtils.getString("member_id");
        if (memberId != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("member_id", memberId);
            jsonObject.addProperty("messages_id", message_id);
            OkHttpRequest.getInstance().postRequests(Url.READMESSAGE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    if (!StringUtils.isEmpty(result)) {
                        EventBus.getDefault().post(new RreshMy());
                        EventBus.getDefault().post(new RreshMsg());
                        EventBus.getDefault().post(new RfreshMessageUnread());
                    }
                }

                @Override
                public void failedRequest(String reason) {

                }
            });
        }
    }

    private void pushLoginOut(Context context) {
        // Turns a login_out push into an OtherLogin event; the logout itself is left to that
        // event's subscribers.
        EventBus.getDefault().post(new OtherLogin());
    }

    /**
     * Order push: posts payment and ride-end events and plays the return sound, then posts
     * RfreshOrder. Finally it opens the price screen with the ids value and type pushEnd, clearing
     * activities above any existing instance.
     */
    public void pushEndCar(Context context, JSONObject orderJson) {//骑行结束后
        EventBus.getDefault().post(new PaymentEvent());
        EventBus.getDefault().post(new PushEndCar());
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.returncar);
        mediaPlayer.start();
        Intent intent = new Intent(context, RidingPriceActivity.class);
        intent.putExtra("id", orderJson.optString("ids"));
        intent.putExtra("type", "pushEnd");
        EventBus.getDefault().post(new RfreshOrder());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
