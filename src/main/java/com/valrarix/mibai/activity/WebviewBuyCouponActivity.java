/*
 * Shows a web page of activities and lets the user pay for the coupon behind a tapped link.
 * initView loads the list into the WebView, and AreaWebClient keeps tapped links in that WebView.
 * When a link's query carries a coupon id and money, AreaWebClient stores them in couponId and
 * money and shows the buy button. That button opens a bottom-sheet dialog whose pay button calls
 * one of three methods; each posts the same order JSON to Url.PAY with a different payment_mode
 * and passes the reply to the WeChat, Alipay or UnionPay SDK. Results arrive through the Alipay
 * worker thread, onActivityResult or EventBus events, and several success paths call finish().
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.alipay.PayResult;
import com.valrarix.mibai.event.AlipayCouponEnd;
import com.valrarix.mibai.event.AlipayviolationEnd;
import com.valrarix.mibai.event.CouponEnd;
import com.valrarix.mibai.event.violatonListChanged;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 购买优惠劵
 */
public class WebviewBuyCouponActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView couponWebview;
    @BindView(R.id.buy_coupon_btn)
    Button buyCouponBtn;

    /**
     * Points at the amount label of the most recently built pay dialog; createPayDialog reassigns
     * it on every call.
     */
    protected TextView showMoney;
    /**
     * Coupon id cut from the last tapped link's query by AreaWebClient; it is null until a link is
     * first parsed, and the pay methods send it as the order's ids.
     */
    private String couponId;
    /**
     * Amount taken from the same link as the raw text after "money="; it is shown in the dialog
     * and sent unchanged as the order money.
     */
    private String money;
    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;

    @Override
    public int getContentViewId() {
        return R.layout.buy_coupon_webview;
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public void initView() {
        customInit(true, R.color.yellow);

        // The guard keeps a repeated initView on the same instance from registering twice, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        title.setText("活动列表");
        buyCouponBtn.setVisibility(View.GONE);
        // Posting to the view's queue runs the load on the main thread once the WebView is
        // attached.
        couponWebview.post(new Runnable() {
            @Override
            public void run() {
                // A missing area id falls back to "0" and a missing member id to the empty string;
                // for example, member 42 in area 7 gives BASE_URL + my_activity_url +
                // "42&area_id=7".
                String area = StringUtils.isEmpty(spUtils.getString("area_id")) ? "0" : spUtils.getString("area_id");
                String id = StringUtils.isEmpty(spUtils.getString("member_id")) ? "" : spUtils.getString("member_id");
                String url = Url.BASE_URL + Constant.my_activity_url + id + "&area_id=" + area;
                couponWebview.loadUrl(url);
                WebSettings ws = couponWebview.getSettings();
                ws.setJavaScriptEnabled(true);
                ws.setUseWideViewPort(true);
                ws.setLoadWithOverviewMode(true);
                ws.setDomStorageEnabled(true);
                // With this client installed, later link taps go through shouldOverrideUrlLoading,
                // which parses coupon data and keeps navigation inside this WebView.
                couponWebview.setWebViewClient(new AreaWebClient());
            }
        });
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                couponWebview.removeView(couponWebview);
            }
        });
    }

    @SuppressLint("InflateParams")
    private void createPayDialog(final String money, final String couponId) {
        // A fresh dialog is built on each tap, and it captures the money and couponId values from
        // the current coupon page.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_pays, null);
        final Button payBtn = layout.findViewById(R.id.pay);
        ImageView close = layout.findViewById(R.id.close);
        LinearLayout zfbLayout = layout.findViewById(R.id.click_zfb);
        LinearLayout wxLayout = layout.findViewById(R.id.click_wx);
        LinearLayout cloudLayout = layout.findViewById(R.id.click_cloud);
        showMoney = layout.findViewById(R.id.show_dialog_money);
        final CheckBox cb_balance = layout.findViewById(R.id.cb_balance);
        final CheckBox cb_zfb = layout.findViewById(R.id.cb_zfb);
        final CheckBox cb_wx = layout.findViewById(R.id.cb_wx);
        final CheckBox cb_cloud = layout.findViewById(R.id.cb_cloud);

        showMoney.setText(money);
        // Each row and each checkbox click checks its own method and clears the other two, so
        // after any tap at most one of WeChat, Alipay and UnionPay is checked. A tap that would
        // uncheck a checkbox is re-checked at once by its listener.
        zfbLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
                cb_cloud.setChecked(false);
            }
        });
        cloudLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(false);
                cb_cloud.setChecked(true);
            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
                cb_cloud.setChecked(false);
            }
        });
        cb_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
                cb_cloud.setChecked(false);
            }
        });
        cb_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
                cb_cloud.setChecked(false);
            }
        });
        cb_cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(false);
                cb_cloud.setChecked(true);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The checks are tested in the order WeChat, Alipay, UnionPay, and only the branch taken
        // dismisses the dialog. With nothing checked, the tap does nothing and the dialog stays
        // open.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cb_wx.isChecked()) {
                    dialog.dismiss();
                    wxPays(money, couponId);
                } else if (cb_zfb.isChecked()) {
                    dialog.dismiss();
                    zfbPays(money, couponId);
                } else if (cb_cloud.isChecked()) {
                    dialog.dismiss();
                    cloudPays(money, couponId);
                }
            }
        });
        dialog.setContentView(layout);
        // Tapping outside the sheet does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 银联支付
     *
     * @param money
     * @param trade_no
     */
    private void cloudPays(String money, String trade_no) {
        // The server's reply carries a tn value, which UPPayAssistEx.startPay opens in the
        // UnionPay plugin. The outcome comes back to onActivityResult under the "pay_result"
        // extra.
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("payment_mode", "8");
        object.addProperty("money", money);
        object.addProperty("type", "5");
        object.addProperty("ids", trade_no);
        object.addProperty("area_id", spUtils.getString("area_id"));
        // The three pay methods send the same fields and differ only in payment_mode (8 here, 2
        // for WeChat, 3 for Alipay). Each uses type "5" and sends the coupon id as ids.
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        if (jo != null) {
                            // The reply is dropped if the activity is finishing, so no payment UI
                            // starts over a closing screen. A status other than "1000" shows the
                            // server's message instead.
                            if (!isFinishing()) {
                                if ("1000".equals(jo.optString("status"))) {
                                    String tn = jo.optJSONObject("data").optString("tn");
                                    // Passes mode "00" to the plugin, with the transaction number
                                    // read from data.tn.
                                    UPPayAssistEx.startPay(WebviewBuyCouponActivity.this, null, null, tn, "00");
                                } else {
                                    ToastUtil.showToast(jo.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /*
     * 微信支付
     * */
    private void wxPays(String money, String trade_no) {
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("payment_mode", "2");
        object.addProperty("money", money);
        object.addProperty("type", "5");
        object.addProperty("ids", trade_no);
        object.addProperty("area_id", spUtils.getString("area_id"));
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);

                        if (jo != null) {
                            if (!isFinishing()) {
                                // Unlike the other two methods, getString throws JSONException
                                // when status is missing; the exception lands in the catch below
                                // and nothing is shown.
                                if ("1000".equals(jo.getString("status"))) {
                                    // The PayReq fields are copied one by one from the reply's
                                    // data object and handed to the WeChat app through IWXAPI.
                                    IWXAPI api = WXAPIFactory.createWXAPI(WebviewBuyCouponActivity.this, Constant.WXAppID, true);
                                    // Without the WeChat app installed, the method stops after a
                                    // toast.
                                    if (!api.isWXAppInstalled()) {
                                        ToastUtil.showToast(getString(R.string.wx_installed));
                                        return;
                                    }
                                    PayReq req = new PayReq();
                                    req.appId = jo.optJSONObject("data").optString("appid");
                                    req.partnerId = jo.optJSONObject("data").optString("partnerid");
                                    req.prepayId = jo.optJSONObject("data").optString("prepayid");
                                    req.packageValue = jo.optJSONObject("data").optString("package");
                                    req.nonceStr = jo.optJSONObject("data").optString("noncestr");
                                    // The WeChat SDK returns extData with its pay response, which
                                    // lets the response handler tell a coupon payment apart from
                                    // other payments.
                                    req.extData = "CouponPay";
                                    req.timeStamp = jo.optJSONObject("data").optString("timestamp");
                                    req.sign = jo.optJSONObject("data").optString("sign");
                                    // Nothing in this class waits for the WeChat result. The
                                    // CouponEnd subscriber below finishes the screen when that
                                    // event is posted.
                                    api.sendReq(req);
                                } else {
                                    ToastUtil.showToast(jo.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /*
     * 支付宝支付
     *
     * */
    private void zfbPays(String money, String trade_no) {
        // For Alipay, the reply's data.contents is the order string passed to PayTask.payV2.
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("payment_mode", "3");
        object.addProperty("money", money);
        object.addProperty("type", "5");
        object.addProperty("ids", trade_no);
        object.addProperty("area_id", spUtils.getString("area_id"));
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                // An empty reply is ignored here and shows no network-error toast, unlike the
                // other two methods.
                if (!StringUtils.isEmpty(response)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (!isFinishing()) {
                                if ("1000".equals(jsonObject.optString("status"))) {
                                    // The installed-app check runs before the worker thread
                                    // starts, so a missing Alipay app ends with a toast and no
                                    // payment attempt.
                                    if (!MyUtil.checkAliPayInstalled(WebviewBuyCouponActivity.this)) {
                                        ToastUtil.showToast(getString(R.string.zfb_installed));
                                        return;
                                    }
                                    // payV2 blocks until the Alipay flow ends, so it runs on a new
                                    // thread rather than on the main thread.
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                PayTask alipay = new PayTask(WebviewBuyCouponActivity.this);
                                                String string = jsonObject.getJSONObject("data").optString("contents");
                                                // The second argument asks the SDK to show its own
                                                // loading indicator.
                                                Map<String, String> result = alipay.payV2(string, true);
                                                // The result map is wrapped in PayResult on the main
                                                // thread, and only its status decides which toast
                                                // appears.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PayResult payResult = new PayResult(result);
                                                        String resultInfo = payResult.getResult();
                                                        String resultStatus = payResult.getResultStatus();
                                                        // Status "9000" is treated as paid and closes the
                                                        // screen; every other status shows the failure
                                                        // toast.
                                                        if (TextUtils.equals(resultStatus, "9000")) {
                                                            ToastUtil.showToast(getString(R.string.pay_success));
                                                            finish();
                                                        } else {
                                                            ToastUtil.showToast(getString(R.string.pay_failed));
                                                        }
                                                    }
                                                });
                                            } catch (JSONException e) {
                                                // A missing data object throws here on the worker
                                                // thread and is only printed.
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    Thread thread = new Thread(payRunnable);
                                    thread.start();
                                } else {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Keeps links inside the WebView, drives the progress bar, and pulls the coupon id and money
     * out of tapped links.
     */
    class AreaWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The null checks cover callbacks that arrive after the bound fields have been
            // cleared.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        /**
         * An error also hides the bar, so a failed load does not leave it showing.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Every tap hides the buy button and sets the detail title before any parsing, so a link
         * that fails to parse leaves no stale buy button.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            buyCouponBtn.setVisibility(View.GONE);
            title.setText("卡券详情");
            Uri uri = Uri.parse(url);
            String encodedQuery = uri.getEncodedQuery();
            if (!TextUtils.isEmpty(encodedQuery)) {
                try {
                    // For example, "...?a=1&b=2&coupon_id=17&money=9.90" has the query
                    // "a=1&b=2&coupon_id=17&money=9.90". The query is cut at any further "?",
                    // URL-decoded, then split on "&". The third piece, "coupon_id=17", yields "17"
                    // and the fourth, "money=9.90", yields "9.90".
                    String[] split = encodedQuery.split("\\?");
                    String decode = URLDecoder.decode(split[0], "utf-8");
                    String[] split1 = decode.split("&");
                    // Parsing is positional: with fewer than four pieces, or a third piece without
                    // a value after "coupon_id=", the index throws ArrayIndexOutOfBoundsException.
                    // The catch swallows it and the button stays hidden. If only the money step
                    // fails, couponId has already been overwritten.
                    couponId = split1[2].split("coupon_id=")[1];
                    money = split1[3].split("money=")[1];
                    // Only a link that names its coupon and money can be bought.
                    buyCouponBtn.setVisibility(View.VISIBLE);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Returning true tells the WebView the URL was handled here; the loadUrl call above is
            // what actually navigates.
            return true;
        }
    }

    /**
     * Either event closes the screen. MAIN delivery runs finish() on the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CouponEnd couponEnd) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayCouponEnd alipayCouponEnd) {
        finish();
    }

    /**
     * Back goes one page back in the WebView when it has history, restoring the list title and
     * hiding the buy button; otherwise it closes the screen.
     */
    @OnClick({R.id.back, R.id.buy_coupon_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (couponWebview.canGoBack()) {
                    couponWebview.goBack();
                    buyCouponBtn.setVisibility(View.GONE);
                    title.setText("活动列表");
                } else {
                    finish();
                }
                break;
            case R.id.buy_coupon_btn:
                // Without a stored member id the user is sent to log in. Otherwise the dialog
                // opens with whatever couponId and money the last parsed link left.
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    ToastUtil.showToast("请先登录");
                } else {
                    createPayDialog(money, couponId);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, the Back key navigates the WebView and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && couponWebview.canGoBack()) {
            buyCouponBtn.setVisibility(View.GONE);
            couponWebview.goBack();
            title.setText("活动列表");
            return true;
        }
        // Without history, onBackPressed finishes the activity here, and the key is still passed
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Uses the same history rule as the on-screen back button, for the system back path.
        if (couponWebview.canGoBack()) {
            couponWebview.goBack();
            buyCouponBtn.setVisibility(View.GONE);
            title.setText("活动列表");
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes pause and resume on to the WebView so its work follows the activity's. The null
        // check guards against the field having been cleared.
        if (couponWebview != null) {
            couponWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (couponWebview != null) {
            couponWebview.onPause();
        }
    }

    /**
     * UnionPay reports back through the "pay_result" extra; a null intent returns early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String str;
        String result = data.getExtras().getString("pay_result");
        /*
         * 处理返回的支付结果
         */
        if (result.equalsIgnoreCase("success")) {
            // Matching ignores case. Success posts violatonListChanged and AlipayviolationEnd
            // before closing, "fail" and "cancel" only show a toast, and any other value does
            // nothing.
            str = "云闪付支付成功";
            ToastUtil.showToast(str);
            EventBus.getDefault().post(new violatonListChanged());
            EventBus.getDefault().post(new AlipayviolationEnd());
            finish();
        } else if (result.equalsIgnoreCase("fail")) {
            str = "云闪付支付失败";
            ToastUtil.showToast(str);
        } else if (result.equalsIgnoreCase("cancel")) {
            str = "用户取消了云闪付支付";
            ToastUtil.showToast(str);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps the finish events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (couponWebview != null) {
            couponWebview.clearCache(true);
            couponWebview.stopLoading();
            // Destruction waits 3000 ms after stopLoading. The field is then nulled, so the null
            // checks in onResume, onPause and this runnable skip it.
            couponWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (couponWebview != null) {
                        couponWebview.destroy();
                        couponWebview = null;
                    }
                }
            }, 3000);
        }
        super.onDestroy();
    }
}
