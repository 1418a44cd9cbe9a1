/*
 * Subclass of JPush's wake-result receiver with no behaviour of its own.
 */
package com.valrarix.mibai.push;

import cn.jpush.android.service.WakedResultReceiver;

public class MyWakedResultReceiver extends WakedResultReceiver {
}
