package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for the UnionPay (云闪付) SDK's UPPayAssistEx (not served by Maven Central). Billing
 * answers unpaid: no payment app or network is reached, and the calling Activity gets the result a
 * user backing out would give, onActivityResult with extra "pay_result" = "cancel".
 */
public class UPPayAssistEx {

    public static void startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, 0, Activity.RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
