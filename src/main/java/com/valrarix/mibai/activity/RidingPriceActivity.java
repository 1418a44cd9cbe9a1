/*
 * Shows the fare for a finished ride and lets the rider pay it from account balance, WeChat,
 * Alipay, a bank card or UnionPay. initView first shows the order values passed in the intent.
 * getOrderPrice then replaces them with the server's price, balance, coupon count, discounts and
 * the list of payment rows the rider may use. onViewClicked keeps the checkboxes as a single
 * choice, and the pay button calls one payment method for the checked box. Each payment method
 * posts the same member/money/type/ids/mc_id body with its own payment_mode. Success arrives
 * through server callbacks, the Alipay worker thread, onActivityResult or the EventBus
 * subscribers, all of which lead to PaySuccessActivity.
 */
package com.valrarix.mibai.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.alipay.PayResult;
import com.valrarix.mibai.event.AlipayOrderEnd;
import com.valrarix.mibai.event.OpenOrClose;
import com.valrarix.mibai.event.OrderEnd;
import com.valrarix.mibai.event.RfreshOrder;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members not declared here, such as spUtils, customInit, showLoadingDialog, dismissLoadingDialog,
 * JumpActivitys and JumpKillActivitys, are inherited; the getContentViewId, initView and initData
 * overrides are hooks the base class calls.
 */
public class RidingPriceActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    /**
     * Its text is the working amount: it is sent as "money" in every payment request, compared
     * with "0.00" to block non-balance methods, and parsed with Double.valueOf when the coupon row
     * is tapped.
     */
    @BindView(R.id.show_money)
    TextView showMoney;
    @BindView(R.id.wx_txt)
    TextView WxTxt;
    @BindView(R.id.zfb_txt)
    TextView zfbTxt;
    @BindView(R.id.ebank_txt)
    TextView ebankTxt;
    @BindView(R.id.fse_txt)
    TextView fseTxt;
    @BindView(R.id.yue_txt)
    TextView yueTxt;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.cb_bank)
    CheckBox cbBank;
    @BindView(R.id.cb_balance)
    CheckBox cbBalance;
    @BindView(R.id.bike_codes)
    TextView bikeCodes;
    @BindView(R.id.times)
    TextView times;
    @BindView(R.id.click_zfb)
    RelativeLayout clickZfb;
    @BindView(R.id.click_wx)
    RelativeLayout clickWX;
    @BindView(R.id.click_balance)
    RelativeLayout clickBalance;
    /**
     * Divider shown or hidden together with clickBank according to the server's is_open flag.
     */
    @BindView(R.id.bank_line)
    TextView bankLine;
    @BindView(R.id.click_bank)
    LinearLayout clickBank;
    @BindView(R.id.yue_num)
    TextView yueNum;
    /**
     * Displays the coupon count in parentheses, for example "(3)"; the numeric value is kept
     * separately in couponNumbers.
     */
    @BindView(R.id.coupon_number)
    TextView couponNumber;
    /**
     * Shows the coupon reduction as "-￥" plus an amount, set either from the price response or
     * from the coupon screen's result.
     */
    @BindView(R.id.coupon_discount)
    TextView couponDiscount;
    @BindView(R.id.click_coupon)
    RelativeLayout clickCoupon;
    @BindView(R.id.cloud_txt)
    TextView cloudTxt;
    @BindView(R.id.click_cloud)
    RelativeLayout clickCoud;
    @BindView(R.id.cb_cloud)
    CheckBox cbCloud;


    /**
     * Values read from the launching intent; orderIds is sent as order_id when pricing and as ids
     * when paying, and isPayPlay equal to "1" triggers the return sound.
     */
    private String orderIds,numbers,startTimes,moneys,isPayPlay;
    /**
     * Coupon id sent as mc_id with every payment, but only when non-empty. It is set from the
     * price response when both discounts and mc_id are positive, and it is replaced by the coupon
     * screen's result, where an empty result stores "" so that mc_id is omitted.
     */
    private String coupon_ids;
    /**
     * Coupon count from the price response; zero makes a coupon-row tap disable the row instead of
     * opening the list.
     */
    private int couponNumbers;
    private String couponMoney;

    @Override
    public int getContentViewId() {
        return R.layout.activity_ridingprice;
    }

    @Override
    public void initView() {
        // Registers before the price request so the OrderEnd and AlipayOrderEnd subscribers below
        // can receive events while this screen is open.
        EventBus.getDefault().register(this);
        // Extras are read only when the intent carries a bundle; otherwise the five fields stay
        // null and the TextViews set from them show nothing.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderIds = getIntent().getStringExtra("id");
            numbers = getIntent().getStringExtra("number");
            startTimes = getIntent().getStringExtra("time");
            moneys = getIntent().getStringExtra("money");
            isPayPlay = getIntent().getStringExtra("isPayPlays");
        }
        title.setText(getString(R.string.riding_price_title));
        customInit(true, R.color.yellow);
        // The intent values are shown at once as placeholders; a successful price response
        // overwrites the code, time and money.
        bikeCodes.setText(numbers);
        times.setText(startTimes);
        showMoney.setText(moneys);
        getOrderPrice();
        // Plays the return sound only when the caller passed the exact string "1".
        if ("1".equals(isPayPlay)) {
            openRawMusicEnd();
        }

    }

    @Override
    public void initData() {

    }

    /**
     * Runs on the main thread, so it can start an activity; an OrderEnd event from anywhere in the
     * app sends this screen to PaySuccessActivity through JumpKillActivitys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEnd ordetEnd) {
        JumpKillActivitys(PaySuccessActivity.class);
    }

    /**
     * Same action as the OrderEnd handler. The Alipay and UnionPay success paths in this class
     * post this event themselves to reach the success screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayOrderEnd ordetEnds) {
        JumpKillActivitys(PaySuccessActivity.class);
    }



    /**
     * Asks the server for the current price of orderIds and refreshes the screen from the "data"
     * object of a response whose status is "1000". Any other status, an empty body or a parse
     * error leaves the intent placeholders on screen without a message.
     */
    private void getOrderPrice() {
        JsonObject object = new JsonObject();
        // member_id is added only when stored preferences hold a non-empty value, while the
        // payment methods always add it.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))){
            object.addProperty("member_id",spUtils.getString("member_id"));

        }
        object.addProperty("order_id",orderIds);

        OkHttpRequest.getInstance().postRequests(Url.ORDERPRICE, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object != null) {
                            // Stops before touching views when the user has already left the
                            // screen while the request was in flight.
                            if (isFinishing())
                                return;
                            if ("1000".equals(object.optString("status"))) {
                                // The server amount replaces the intent amount, and all later
                                // payments and "0.00" checks read this text.
                                showMoney.setText(object.optJSONObject("data").optString("money"));
                                // A non-empty tips string replaces the balance figure. For
                                // example, with tips empty and balance "12.50" the row shows
                                // "(12.50)"; with tips present, the tips text is shown as is.
                                if (StringUtils.isEmpty(object.optJSONObject("data").optString("tips"))){
                                    yueNum.setText("("+object.optJSONObject("data").optString("balance")+")");

                                }else {
                                    yueNum.setText(object.optJSONObject("data").optString("tips"));
                                }
                                bikeCodes.setText(object.optJSONObject("data").optString("number"));
                                times.setText(object.optJSONObject("data").optString("run_time"));
                                // Kept as a number for the click_coupon check, while the same
                                // value is shown in parentheses on the next line.
                                couponNumbers = object.optJSONObject("data").optInt("coupon_number");
                                couponNumber.setText("("+object.optJSONObject("data").optInt("coupon_number")+")");
                                // Bank-card row visibility: 0 hides it and 1 shows it. Any other
                                // value leaves it as the layout set it. INVISIBLE keeps the row's
                                // space in the layout.
                                if (object.optJSONObject("data").optInt("is_open")==0){
                                    clickBank.setVisibility(View.INVISIBLE);
                                    bankLine.setVisibility(View.INVISIBLE);
                                }else if (object.optJSONObject("data").optInt("is_open")==1){
                                    clickBank.setVisibility(View.VISIBLE);
                                    bankLine.setVisibility(View.VISIBLE);

                                }
                                // The label shows only for a positive integer discount. For
                                // example, discount "2" gives "(立减2元)"; 0 or a missing key hides
                                // the label.
                                if (object.optJSONObject("data").optInt("discount")>0){
                                    ebankTxt.setText("(立减"+object.optJSONObject("data").optString("discount")+"元)");
                                    ebankTxt.setVisibility(View.VISIBLE);
                                }else {
                                    ebankTxt.setVisibility(View.INVISIBLE);
                                }

                                // Both values must be positive before a coupon is applied.
                                // Otherwise couponDiscount is left unchanged and coupon_ids keeps
                                // whatever it held before.
                                int discounts= object.optJSONObject("data").optInt("discounts");
                                int mc_id = object.optJSONObject("data").optInt("mc_id");
                                if (discounts>0&&mc_id>0){
                                    couponDiscount.setText("-￥" + object.optJSONObject("data").optInt("discounts"));
                                    coupon_ids = object.optJSONObject("data").optString("mc_id");
                                }
                                // is_disable equal to 1 leaves balance as the only usable method.
                                // It disables the Alipay, WeChat and bank rows and the WeChat,
                                // Alipay, bank and UnionPay checkboxes, and greys their labels;
                                // checked states are not changed here.
                                if (object.optJSONObject("data").optInt("is_disable")==1){
                                    clickBalance.setEnabled(true);
                                    cbBalance.setEnabled(true);
                                    clickZfb.setEnabled(false);
                                    clickWX.setEnabled(false);
                                    clickBank.setEnabled(false);
                                    cbWx.setEnabled(false);
                                    cbZfb.setEnabled(false);
                                    cbBank.setEnabled(false);
                                    yueTxt.setTextColor(Color.rgb(0,0,0));
                                    zfbTxt.setTextColor(Color.GRAY);
                                    WxTxt.setTextColor(Color.GRAY);
                                    fseTxt.setTextColor(Color.GRAY);
                                    ebankTxt.setTextColor(Color.GRAY);
                                    cloudTxt.setTextColor(Color.GRAY);
                                    cbCloud.setEnabled(false);

                                }else {
                                    clickBalance.setEnabled(true);
                                    clickZfb.setEnabled(true);
                                    clickWX.setEnabled(true);
                                    clickBank.setEnabled(true);
                                    cbBalance.setEnabled(true);
                                    cbWx.setEnabled(true);
                                    cbZfb.setEnabled(true);
                                    cbBank.setEnabled(true);
                                    cbCloud.setEnabled(true);
                                    yueTxt.setTextColor(Color.rgb(0,0,0));
                                    zfbTxt.setTextColor(Color.rgb(0,0,0));
                                    WxTxt.setTextColor(Color.rgb(0,0,0));
                                    fseTxt.setTextColor(Color.rgb(0,0,0));
                                    ebankTxt.setTextColor(Color.rgb(0,0,0));
                                    cloudTxt.setTextColor(Color.rgb(0,0,0));
                                }


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void failedRequest(String errStr) {
                // Network failure only shows a toast; the placeholders from the intent stay on
                // screen.
                ToastUtil.showToast(getString(R.string.net_error));

            }
        });

    }

    /**
     * 播放还车提示音
     */
    private void openRawMusicEnd() {
        // MediaPlayer.create returns a player already prepared for the raw returncar resource, so
        // start can be called directly.
        MediaPlayer rawPlayer = MediaPlayer.create(this, R.raw.returncar);
        rawPlayer.start();
    }


    /**
     * Each payment row and its own checkbox are bound to the same branch, so tapping either
     * selects that method. The pay, feedback, back and coupon views share this handler.
     */
    @OnClick({R.id.click_zfb, R.id.click_wx, R.id.click_cloud, R.id.cb_zfb, R.id.cb_wx, R.id.cb_cloud, R.id.click_coupon, R.id.pay, R.id.feedback_prized, R.id.back, R.id.click_balance, R.id.cb_balance, R.id.click_bank, R.id.cb_bank})
    public void onViewClicked(View view) {
        // A CheckBox toggles its own state before the click handler runs, so every checkbox branch
        // sets all five boxes explicitly to keep exactly one (or none) checked.
        switch (view.getId()) {
            case R.id.click_zfb:
                // Exact string comparison: only the text "0.00" counts as a zero fare. In that
                // case Alipay cannot be chosen and the hint toast is shown.
                if (!"0.00".equals(showMoney.getText().toString())){
                    cbBalance.setChecked(false);
                    cbWx.setChecked(false);
                    cbZfb.setChecked(true);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                }else {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }
                break;
            // Same rule as the Alipay row, reached when the checkbox itself is tapped.
            case R.id.cb_zfb:
                if (!"0.00".equals(showMoney.getText().toString())){
                    cbBalance.setChecked(false);
                    cbWx.setChecked(false);
                    cbZfb.setChecked(true);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                }else {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }
                break;
            // WeChat selection, with the same zero-fare rule as Alipay.
            case R.id.click_wx:
                if (!"0.00".equals(showMoney.getText().toString())){
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(true);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                }else {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }
                break;
            case R.id.cb_wx:
                if (!"0.00".equals(showMoney.getText().toString())){
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(true);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                }else {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }
                break;
            // UnionPay selection, with the same zero-fare rule; cbCloud is the box that routes the
            // pay button to cloudPays.
            case R.id.click_cloud:
                if (!"0.00".equals(showMoney.getText().toString())){
                    cbBalance.setChecked(false);
                    cbWx.setChecked(false);
                    cbZfb.setChecked(false);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(true);
                }else {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }
                break;
            case R.id.cb_cloud:
                if (!"0.00".equals(showMoney.getText().toString())){
                    cbBalance.setChecked(false);
                    cbWx.setChecked(false);
                    cbZfb.setChecked(false);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(true);
                }else {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }

                break;
            // Parses the shown amount as a number, so a non-numeric text would throw here. A zero
            // count or a price of 0 or less disables the row, and a disabled row no longer
            // delivers taps to this branch.
            case R.id.click_coupon:
                Double lastPrice = Double.valueOf(showMoney.getText().toString());

                if (couponNumbers==0){
                    clickCoupon.setEnabled(false);
                }else {
                    if (lastPrice <= 0) {
                        clickCoupon.setEnabled(false);
                    } else {
                        clickCoupon.setEnabled(true);
                        // Passes the current coupon id so the list can start from it. The reply is
                        // read in onActivityResult, which tests the result code 9, not the request
                        // code.
                        startActivityForResult(new Intent(this, CouponListActivity.class).putExtra("mc_id",coupon_ids),9);
                    }
                }

                break;
            // Balance has no zero-fare check and may be picked for any amount.
            case R.id.click_balance:
                cbBalance.setChecked(true);
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                cbBank.setChecked(false);
                cbCloud.setChecked(false);
                break;
            case R.id.cb_balance:
                cbBalance.setChecked(true);
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                cbBank.setChecked(false);
                cbCloud.setChecked(false);
                break;
            // Bank-card selection, with the same zero-fare rule as the other external methods.
            case R.id.click_bank:
                if (!"0.00".equals(showMoney.getText().toString())){
                    cbBalance.setChecked(false);
                    cbWx.setChecked(false);
                    cbZfb.setChecked(false);
                    cbBank.setChecked(true);
                    cbCloud.setChecked(false);
                }else {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }
                break;
            case R.id.cb_bank:
                if (!"0.00".equals(showMoney.getText().toString())){
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    cbBank.setChecked(true);
                    cbCloud.setChecked(false);
                }else {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    cbBank.setChecked(false);
                    cbCloud.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }
                break;
            // Checks the boxes in a fixed order: balance, WeChat, Alipay, bank, UnionPay. With no
            // box checked, tapping pay does nothing.
            case R.id.pay:
                if (cbBalance.isChecked()){
                    startBalancePay();
                }else if (cbWx.isChecked()){
                    startWxPay();

                }else if (cbZfb.isChecked()){
                    startZfbPay();

                }else if (cbBank.isChecked()){
                    startePay();

                }else if (cbCloud.isChecked()){
                    cloudPays();
                }
                break;
            case R.id.feedback_prized:
                // The order id is passed under the key mv_id to the feedback screen.
                startActivity(new Intent(RidingPriceActivity.this, TroubleFeedActivity.class).putExtra("mv_id", orderIds));

                break;
            case R.id.back:
                finish();
                break;

        }
    }

    /**
     * Pays from account balance with payment_mode "1" and type "3" on the shared PAY endpoint. On
     * status "1000" it notifies other screens, opens PaySuccessActivity directly and finishes,
     * without going through the EventBus success subscribers.
     */
    private void startBalancePay() {
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("payment_mode", "1");
        // The amount is taken from the displayed text, so it is whatever the last price response
        // or the intent supplied.
        object.addProperty("money", showMoney.getText().toString());
        object.addProperty("type", "3");
        object.addProperty("ids", orderIds);
        if (!StringUtils.isEmpty(coupon_ids)){
            object.addProperty("mc_id", coupon_ids);
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Dismissed first so that every response path closes the dialog, including an
                // empty body, which otherwise shows nothing.
                dismissLoadingDialog();
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object != null) {
                            if (isFinishing())
                                return;
                            if ("1000".equals(object.optString("status"))) {
                                // OpenOrClose(false) and RfreshOrder are broadcast for other
                                // subscribers; this class has no subscriber for them.
                                EventBus.getDefault().post(new OpenOrClose(false));
                                EventBus.getDefault().post(new RfreshOrder());
                                ToastUtil.showToast(object.optString("message"));
                                JumpActivitys(PaySuccessActivity.class);
                                finish();
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }

            }

            @Override
            public void failedRequest(String errStr) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));

            }
        });
    }

    /*****
     * 银联支付：从服务端获取交易流水号（TN）后启动支付插件
     */
    private void cloudPays() {
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id",spUtils.getString("member_id"));
        object.addProperty("payment_mode", "8");//8为银联支付，2为微信支付，3为支付宝支付
        object.addProperty("money", showMoney.getText().toString());
        object.addProperty("type", "3");//3为骑行支付
        object.addProperty("ids", orderIds);
        if (!StringUtils.isEmpty(coupon_ids)){
            object.addProperty("mc_id", coupon_ids);
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Dismissing here and again in the branches below is harmless, because dismissing
                // an already closed dialog has no further effect on the flow.
                dismissLoadingDialog();
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object != null) {
                            if (isFinishing())
                                return;
                            if ("1000".equals(object.optString("status"))) {
                                String tn = object.optJSONObject("data").optString("tn");
                                // Hands the activity, the transaction number and the mode string
                                // "00" to the plugin; the two null arguments are passed as given.
                                UPPayAssistEx.startPay(RidingPriceActivity.this, null, null, tn, "00");


                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }

            }

            @Override
            public void failedRequest(String errStr) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * 获取微信支付订单
     */
    private void startWxPay() {
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id",spUtils.getString("member_id"));
        object.addProperty("payment_mode", "2");//3为支付宝支付,2微信
        object.addProperty("money", showMoney.getText().toString());
        object.addProperty("type", "3");//3为骑行支付
        object.addProperty("ids", orderIds);
        if (!StringUtils.isEmpty(coupon_ids)){
            object.addProperty("mc_id", coupon_ids);
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object != null) {
                            if (isFinishing())
                                return;
                            if ("1000".equals(object.optString("status"))) {
                                //发起支付
                                dismissLoadingDialog();
                                // The API object is created per payment with the app id from
                                // Constant; the final argument asks the SDK to check the app
                                // signature.
                                IWXAPI api = WXAPIFactory.createWXAPI(RidingPriceActivity.this, Constant.WXAppID, true);

                                //微信支付app是否在手机上安装
                                if (!api.isWXAppInstalled()) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));

                                }
                                PayReq request = new PayReq();
                                // getJSONObject and getString throw JSONException on a missing
                                // key; the catch below turns that into the network-error toast.
                                request.appId = object.getJSONObject("data").getString("appid");
                                request.partnerId = object.getJSONObject("data").getString("partnerid");
                                request.prepayId = object.getJSONObject("data").getString("prepayid");
                                request.packageValue = object.getJSONObject("data").getString("package");
                                request.nonceStr = object.getJSONObject("data").getString("noncestr");
                                request.timeStamp = object.getJSONObject("data").getString("timestamp");
                                // A fixed tag carried with the request through the WeChat SDK.
                                request.extData = "orderPay";
                                request.sign = object.getJSONObject("data").getString("sign");
                                // sendReq only launches WeChat; this screen stays open.
                                api.sendReq(request);
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }

            }

            @Override
            public void failedRequest(String errStr) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void startZfbPay() {
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id",spUtils.getString("member_id"));
        object.addProperty("payment_mode", "3");//3为支付宝支付,2微信
        object.addProperty("money", showMoney.getText().toString());
        object.addProperty("type", "3");//3为骑行支付
        object.addProperty("ids", orderIds);
        if (!StringUtils.isEmpty(coupon_ids)){
            object.addProperty("mc_id", coupon_ids);
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            if (isFinishing())
                                return;
                            if ("1000".equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                // When Alipay is not installed, the branch shows a toast and no
                                // payment is started.
                                if (MyUtil.checkAliPayInstalled(RidingPriceActivity.this)) {
                                    // The anonymous Runnable reads jsonObject, which is never
                                    // reassigned, so it can be captured from the enclosing
                                    // callback.
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // 构造PayTask 对象
                                            PayTask alipay = new PayTask(RidingPriceActivity.this);
                                            // 调用支付接口，获取支付结果
                                            final Map<String, String> resultMap = alipay.payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                                            // The SDK returns on the worker thread, so toasts,
                                            // EventBus posts and finish are moved back to the UI
                                            // thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PayResult payResult = new PayResult(resultMap);
                                                    String resultStatus = payResult.getResultStatus();
                                                    // Only "9000" is handled as paid. Any other status
                                                    // shows the failure toast and leaves the screen open
                                                    // for another try.
                                                    if ("9000".equals(resultStatus)) {
                                                        ToastUtil.showToast(getString(R.string.pay_success));
                                                        // OpenOrClose(false) and RfreshOrder are posted for
                                                        // subscribers outside this class, the same pair as
                                                        // the balance path.
                                                        EventBus.getDefault().post(new OpenOrClose(false));
                                                        // This screen's AlipayOrderEnd subscriber opens the success screen.
                                                        EventBus.getDefault().post(new AlipayOrderEnd());
                                                        EventBus.getDefault().post(new RfreshOrder());
                                                        // With ThreadMode.MAIN and a post from the main
                                                        // thread, EventBus calls the AlipayOrderEnd
                                                        // subscriber before returning. The success screen is
                                                        // therefore already requested when finish runs.
                                                        finish();
                                                    } else {
                                                        ToastUtil.showToast(getString(R.string.pay_failed));
                                                    }
                                                }
                                            });
                                        }
                                    };
                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else {
                                    // Alipay missing: only a hint is shown, and the loading dialog
                                    // was already dismissed above.
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                }
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }

            }

            @Override
            public void failedRequest(String errStr) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    //银行卡支付
    private void startePay() {
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        // Same body as the other methods apart from the mode value; type "3" and the optional
        // mc_id follow the shared rules.
        object.addProperty("payment_mode", "7");
        object.addProperty("money", showMoney.getText().toString());
        object.addProperty("type", "3");//3为骑行支付
        object.addProperty("ids", orderIds);
        if (!StringUtils.isEmpty(coupon_ids)) {
            object.addProperty("mc_id", coupon_ids);
        }
        OkHttpRequest.getInstance().postRequests(Url.EPAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object != null) {
                            if (isFinishing()) {
                                return;
                            }
                            // Success here only means a payment page URL was issued; the amount
                            // has not been paid yet.
                            if ("1000".equals(object.optString("status"))) {

                                dismissLoadingDialog();
                                Intent intent = new Intent(RidingPriceActivity.this, WebViewActivity.class);
                                // optString yields "" for a missing jump_url, so the web screen
                                // would receive an empty url extra.
                                intent.putExtra("url", object.optJSONObject("data").optString("jump_url"));
                                startActivity(intent);
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }

                }

            }

            @Override
            public void failedRequest(String errStr) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * Receives both the coupon screen's reply (result code 9) and the UnionPay plugin's reply (any
     * other code). A null Intent is ignored in either case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning early leaves the coupon and payment state exactly as it was.
        if (data == null) {
            return;
        }
        if (resultCode == 9) {
            // An empty or missing coupon_id stores "", which makes every payment leave out mc_id
            // and so drops any coupon chosen earlier.
            if (!StringUtils.isEmpty(data.getStringExtra("coupon_id"))){
                coupon_ids = data.getStringExtra("coupon_id");
            }else {
                coupon_ids = "";
            }

            // A non-empty moneys extra such as "3" shows "-￥3"; otherwise the discount text is
            // cleared.
            if (!StringUtils.isEmpty(data.getStringExtra("moneys"))){
                String moneys = data.getStringExtra("moneys");
                couponDiscount.setText("-￥" + moneys);
            }else {
                couponDiscount.setText("");
            }
            // The coupon screen can switch balance-only mode on or off. "1" locks to balance, as
            // in the price response, and any other value or a missing extra re-enables every
            // method.
            String isDisable = data.getStringExtra("isDisable");
            if (!StringUtils.isEmpty(isDisable)){
                if (isDisable.equals("1")){
                    clickBalance.setEnabled(true);
                    cbBalance.setEnabled(true);
                    clickZfb.setEnabled(false);
                    clickWX.setEnabled(false);
                    clickBank.setEnabled(false);
                    cbWx.setEnabled(false);
                    cbZfb.setEnabled(false);
                    cbBank.setEnabled(false);
                    yueTxt.setTextColor(Color.rgb(0,0,0));
                    zfbTxt.setTextColor(Color.GRAY);
                    WxTxt.setTextColor(Color.GRAY);
                    fseTxt.setTextColor(Color.GRAY);
                    ebankTxt.setTextColor(Color.GRAY);
                    cloudTxt.setTextColor(Color.GRAY);
                    cbCloud.setEnabled(false);
                }else {
                    clickBalance.setEnabled(true);
                    clickZfb.setEnabled(true);
                    clickWX.setEnabled(true);
                    clickBank.setEnabled(true);
                    cbBalance.setEnabled(true);
                    cbWx.setEnabled(true);
                    cbZfb.setEnabled(true);
                    cbBank.setEnabled(true);
                    cbCloud.setEnabled(true);
                    yueTxt.setTextColor(Color.rgb(0,0,0));
                    zfbTxt.setTextColor(Color.rgb(0,0,0));
                    WxTxt.setTextColor(Color.rgb(0,0,0));
                    fseTxt.setTextColor(Color.rgb(0,0,0));
                    ebankTxt.setTextColor(Color.rgb(0,0,0));
                    cloudTxt.setTextColor(Color.rgb(0,0,0));
                }
            }else {
                clickBalance.setEnabled(true);
                clickZfb.setEnabled(true);
                clickWX.setEnabled(true);
                clickBank.setEnabled(true);
                cbBalance.setEnabled(true);
                cbWx.setEnabled(true);
                cbZfb.setEnabled(true);
                cbBank.setEnabled(true);
                cbCloud.setEnabled(true);
                yueTxt.setTextColor(Color.rgb(0,0,0));
                zfbTxt.setTextColor(Color.rgb(0,0,0));
                WxTxt.setTextColor(Color.rgb(0,0,0));
                fseTxt.setTextColor(Color.rgb(0,0,0));
                ebankTxt.setTextColor(Color.rgb(0,0,0));
                cloudTxt.setTextColor(Color.rgb(0,0,0));
            }

        }else {
            /*************************************************
             * 处理银联手机支付控件返回的支付结果
             ************************************************/
            String str = data.getExtras().getString("pay_result");
            // The pay_result value is compared without regard to case. Any value other than
            // success, fail or cancel produces no message.
            if (str.equalsIgnoreCase("success")) {
                ToastUtil.showToast("云闪付支付成功");
                // Same success sequence as Alipay: broadcast, the AlipayOrderEnd subscriber opens
                // the success screen, then refresh and finish.
                EventBus.getDefault().post(new OpenOrClose(false));
                // This screen's AlipayOrderEnd subscriber opens the success screen.
                EventBus.getDefault().post(new AlipayOrderEnd());
                EventBus.getDefault().post(new RfreshOrder());
                finish();

            } else if (str.equalsIgnoreCase("fail")) {
                ToastUtil.showToast("云闪付支付失败");

            } else if (str.equalsIgnoreCase("cancel")) {
                ToastUtil.showToast("你已取消了本次订单的支付！");


            }
        }

    }

}
