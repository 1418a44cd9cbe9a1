/*
 * Receives WeChat's payment answers the same way as the login entry: each intent is given to the
 * SDK, which calls onResp, and the activity finishes at once. A failed or cancelled payment only
 * shows a toast. A successful one posts a single completion event on the default EventBus, chosen
 * by the extData string the payment request carried, so the screen that started the payment learns
 * it went through.
 */
package com.valrarix.mibai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.event.CoopertionEnd;
import com.valrarix.mibai.event.CouponEnd;
import com.valrarix.mibai.event.DepositEnd;
import com.valrarix.mibai.event.OrderEnd;
import com.valrarix.mibai.event.RechargeEnd;
import com.valrarix.mibai.event.violationEnd;
import com.valrarix.mibai.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat delivers the pay answer here. errCode 0 is paid: the PayReq's extData names the screen
 * waiting for it, which gets its event.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WXAppID);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses that are not payments are ignored without a toast.
        if (!(resp instanceof PayResp)) {
            return;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // ERR_USER_CANCEL gets the cancelled text and every other error code the generic
            // failure text; neither posts an event.
            ToastUtil.showToast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消支付" : "支付失败");
            return;
        }
        String extData = ((PayResp) resp).extData;
        // Calling equals on the literal makes a null extData match no branch instead of throwing;
        // matching is exact and case-sensitive. For example, extData "DepositPay" posts
        // DepositEnd. A value matching none of the six tags is dropped silently.
        if ("orderPay".equals(extData)) {
            EventBus.getDefault().post(new OrderEnd());
        } else if ("RechargePay".equals(extData)) {
            EventBus.getDefault().post(new RechargeEnd());
        } else if ("DepositPay".equals(extData)) {
            EventBus.getDefault().post(new DepositEnd());
        } else if ("CouponPay".equals(extData)) {
            EventBus.getDefault().post(new CouponEnd());
        } else if ("violationPay".equals(extData)) {
            EventBus.getDefault().post(new violationEnd());
        } else if ("coopertionPay".equals(extData)) {
            EventBus.getDefault().post(new CoopertionEnd());
        }
    }
}
