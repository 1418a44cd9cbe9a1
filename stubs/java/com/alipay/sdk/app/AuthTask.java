package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's AuthTask (it would reach Alipay's servers, which nothing here may).
 * authV2 answers not authorised: resultStatus "6001" (user cancelled) with no auth code; result
 * and memo say why.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "未授权：无法使用支付宝");
        result.put("result", "未授权：无法使用支付宝");
        return result;
    }
}
