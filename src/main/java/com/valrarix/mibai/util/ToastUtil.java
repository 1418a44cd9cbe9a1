/*
 * Shows a short toast using the application context, so no Activity is needed.
 */
package com.valrarix.mibai.util;

import android.widget.Toast;

import com.valrarix.mibai.MyApplication;

public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
