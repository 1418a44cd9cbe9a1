package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (it would reach Alipay's servers, which nothing here may).
 * Billing answers unpaid: payV2 returns resultStatus "6001" (not paid, user cancelled) with a memo.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "未支付：无法使用支付宝");
        result.put("result", "");
        return result;
    }
}
