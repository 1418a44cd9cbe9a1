/*
 * Receives WeChat's answers for this app and shows nothing itself. Each intent, whether from
 * onCreate or onNewIntent, goes to the SDK, which calls back onResp, and the activity then
 * finishes. Only a granted login answer is passed on, as a WxCode on the default EventBus.
 */
package com.valrarix.mibai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.bean.WxCode;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat delivers the login (SendAuth) answer here; a granted code goes to the withdraw screen as WxCode.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate; onNewIntent reuses it and depends on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WXAppID);
        api.handleIntent(getIntent(), this);
        // Finishes right after handing the intent on, so the activity never stays on screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest answer when the existing instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A denied or cancelled login, or any other response type, posts nothing, so the listener
        // never hears back.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WxCode(((SendAuth.Resp) resp).code));
        }
    }
}
