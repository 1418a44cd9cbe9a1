/*
 * Runs the partner application. initView wires the single-choice term list, a live total and the
 * SMS countdown, then loads the unit price and terms. Submit checks the fields in a fixed order,
 * posts them to SUBMIT_COOPERTIONS, and opens a pay sheet with the ids and money from the reply.
 * pay requests an order of type 33 and hands it to WeChat, UnionPay or Alipay. Success leads to
 * paid() or, for WeChat, to a CoopertionEnd event, and both post refresh events and close the
 * screen.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.RegularAdapter;
import com.valrarix.mibai.alipay.PayResult;
import com.valrarix.mibai.bean.Regular;
import com.valrarix.mibai.event.AlipaCoopetrion;
import com.valrarix.mibai.event.CoopertionEnd;
import com.valrarix.mibai.event.RfreshInvest;
import com.valrarix.mibai.event.RreshMy;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.CountDownButton;
import com.valrarix.mibai.view.MyListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:合作申请页 (partner application for a member who is not a partner yet): applicant,
 * SMS-checked mobile, vehicle count and term, then SUBMIT_COOPERTIONS and payment as in SignUpActivity.
 */
public class CooperationActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.franchise_contract_txt)
    TextView franchiseContractTxt;        //加盟合作协议
    @BindView(R.id.signup_clause_choose)
    CheckBox signupClauseChoose;          //同意加盟条款
    @BindView(R.id.regular)
    LinearLayout regulars;                //经营年限
    @BindView(R.id.money_result)
    TextView moneyResult;                 //合计
    @BindView(R.id.car_numbers)
    EditText carNumbers;                  //拟投放车辆数量
    @BindView(R.id.show_name)
    EditText showName;                    //姓名
    @BindView(R.id.mobile)
    EditText mobile;                      //手机号
    @BindView(R.id.countdown)
    CountDownButton countdown;
    @BindView(R.id.show_code)
    EditText showCode;                    //短信验证码
    @BindView(R.id.car_price_ed)
    EditText carPriceEd;                  //车辆单价
    @BindView(R.id.show_auth_code)
    EditText showAuthCode;                //身份证号
    @BindView(R.id.listview)
    MyListView listView;
    /**
     * Rows come from CONTRACT_MEMBER. isChecked marks the one term the user picked, and the click
     * handler keeps at most one row checked.
     */
    private RegularAdapter regularAdapter;
    private List<Regular> regularsList = new ArrayList<>();
    /**
     * Holds the name of the chosen term, not its title. It stays null until a row is tapped, and
     * submission is refused while it is empty.
     */
    private String months;                //投放年限

    @Override
    public int getContentViewId() {
        return R.layout.activity_cooperation;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText("合作申请");
        // setFlags replaces the paint's flags with the underline flag alone, which draws the
        // agreement link underlined.
        franchiseContractTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        regularAdapter = new RegularAdapter(this, regularsList);
        listView.setAdapter(regularAdapter);
        regularAdapter.setOnButtonClickListener(new RegularAdapter.RegularClickListener() {
            @Override
            public void onRegularClick(int positions, String name) {
                // Single choice, as in SignUpActivity.
                for (int j = 0; j < regularsList.size(); j++) {
                    // Checks only the tapped row and unchecks all the others. For example, tapping
                    // index 1 of three rows leaves rows 0 and 2 unchecked.
                    regularsList.get(j).isChecked = positions == j;
                }
                // The term's name, not its title, is what submitCoopetion later sends as month.
                months = regularsList.get(positions).name;
                regularAdapter.notifyDataSetChanged();
            }
        });
        carNumbers.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // The total is count × unit price, and an empty field on either side shows (0.00).
                // For example, a count of 3 and a price of 1500 give 4500 before formatting. Only
                // edits to the count recompute it, so a price that loads later appears at the next
                // count edit.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(carPriceEd.getText().toString())) {
                    moneyResult.setText("(0.00)");
                } else {
                    float total = Float.valueOf(s.toString()) * Float.valueOf(carPriceEd.getText().toString());
                    moneyResult.setText("(" + MyUtil.formatBy2Float(total, 2) + ")");
                }
            }
        });
        // Sets a 60-second countdown. onFinish restores both this length and the get-code label,
        // so the button can start again.
        countdown.millisInFuture(60000L);
        countdown.setText(getString(R.string.login_txt2));
        countdown.setOnOperationCallBack(new CountDownButton.CountDownButtonOperationCallBack() {
            @Override
            public void onFinish() {
                countdown.millisInFuture(60000L);
                countdown.setText(getString(R.string.login_txt2));
            }

            @Override
            public void onTick(long millisUntilFinished, CountDownButton view) {
                // Shows whole seconds left. For example, 59500 ms remaining becomes 59 followed by
                // the minutes string.
                countdown.setText(millisUntilFinished / 1000 + getString(R.string.minutes));
            }

            @Override
            public void onClickFromUser(boolean isClickFinish, long millis, CountDownButton btn) {
                // Every user tap asks for a code. getCode itself refuses a short mobile number and
                // refuses taps while a countdown is running.
                getCode();
            }
        });
        getContractMemberInfo();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the base teardown, so no tick or finish callback runs against
        // this screen's views afterwards.
        if (countdown != null) {
            countdown.destroy();
            countdown.cancel();
        }
        super.onDestroy();
    }

    /**
     * Unit price and the terms to choose from.
     */
    private void getContractMemberInfo() {
        // Sent with an empty body. The reply carries the unit price and the list of terms to
        // choose from.
        OkHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_MEMBER, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                if (!StringUtils.isEmpty(result) && !isFinishing()) {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1000".equals(jsonObject.optString("status"))) {
                        // Fills the editable price field, which is the value the total calculation
                        // reads.
                        carPriceEd.setText(jsonObject.optJSONObject("data").optString("price"));
                        JSONArray array = jsonObject.optJSONObject("data").optJSONArray("regular");
                        // A missing regular array adds nothing, and the term section is then
                        // hidden below.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            Regular regular = new Regular();
                            regular.title = array.optJSONObject(i).optString("title");
                            regular.name = array.optJSONObject(i).optString("name");
                            regular.type = array.optJSONObject(i).optString("type");
                            regular.money = array.optJSONObject(i).optString("money");
                            // Entries are added without clearing first. This is correct only
                            // because the load runs once, from initView.
                            regularsList.add(regular);
                        }
                        regulars.setVisibility(regularsList.size() > 0 ? View.VISIBLE : View.GONE);
                        regularAdapter.refresh(regularsList);
                    } else if ("1002".equals(jsonObject.optString("status"))) {
                        spUtils.clear();
                        SharedUtil.setToken("");
                        ToastUtil.showToast(jsonObject.optString("message"));
                        JumpKillActivitys(LoginActivity.class);
                    } else {
                        ToastUtil.showToast(jsonObject.optString("message"));
                    }
                }
            }

            @Override
            public void failedRequest(String cause) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * SMS code for the applicant's mobile (type 3, plain body as in the withdraw screen).
     */
    private void getCode() {
        // Input shorter than 11 characters after trimming is refused before any request is sent.
        if (mobile.getText().toString().trim().length() < 11) {
            ToastUtil.showToast(getString(R.string.numbermustbeeleven));
            return;
        }
        // No request is sent while the button reports more than 2000 ms remaining, so taps during
        // a running countdown do nothing.
        if (countdown.getmCurrentmillis() > 2000) {
            return;
        }
        showLoadingDialog(getString(R.string.sendmail));
        JsonObject object = new JsonObject();
        object.addProperty("account", mobile.getText().toString().trim());
        object.addProperty("type", 3);
        OkHttpRequest.getInstance().postRequests(Url.GETCODE, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                dismissLoadingDialog();
                if (!StringUtils.isEmpty(result) && !isFinishing()) {
                    JSONObject obj = new JSONObject(result);
                    // The countdown starts only after the server accepts. On any other status the
                    // button goes back to its get-code label straight away.
                    if ("1000".equals(obj.optString("status"))) {
                        countdown.start();
                    } else {
                        countdown.cancel();
                        countdown.setText(getString(R.string.getcode_txt));
                    }
                    // The server message is shown for both outcomes, so a rejected number is
                    // explained to the user.
                    ToastUtil.showToast(obj.optString("message"));
                }
            }

            @Override
            public void failedRequest(String message) {
                dismissLoadingDialog();
                // A network failure also resets the button, so the user can try again at once.
                countdown.cancel();
                countdown.setText(getString(R.string.getcode_txt));
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.franchise_contract_txt, R.id.back, R.id.signup_payment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.franchise_contract_txt:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "contract"));
                break;
            case R.id.back:
                finish();
                break;
            // The checks run in this order: name, an 11-character mobile, SMS code, ID card,
            // vehicle count, a count that is not "0", the clause box, and a chosen term.
            case R.id.signup_payment:
                // Only the first missing item is reported.
                if (StringUtils.isEmpty(showName.getText().toString().trim())) {
                    ToastUtil.showToast("请输入姓名");
                } else if (mobile.getText().toString().trim().length() < 11) {
                    ToastUtil.showToast(getString(R.string.numbermustbeeleven));
                } else if (StringUtils.isEmpty(showCode.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.please_input_mobiles));
                } else if (StringUtils.isEmpty(showAuthCode.getText().toString().trim())) {
                    ToastUtil.showToast("请输入身份证号");
                } else if (StringUtils.isEmpty(carNumbers.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.the_number_of_vehicles));
                } else if ("0".equals(carNumbers.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.vehicles_put_least_one));
                } else if (!signupClauseChoose.isChecked()) {
                    ToastUtil.showToast(getString(R.string.please_read_the_franchise_contract_first));
                } else if (StringUtils.isEmpty(months)) {
                    ToastUtil.showToast(getString(R.string.please_select_a_recurring_benefit));
                } else {
                    submitCoopetion();
                }
                break;
        }
    }

    /**
     * 提交合作申请
     */
    private void submitCoopetion() {
        showLoadingDialog(getString(R.string.submission));
        JsonObject sub = new JsonObject();
        // Count, term and applicant fields are sent as entered after trimming. type is always "2"
        // on this screen.
        sub.addProperty("number", carNumbers.getText().toString().trim());
        sub.addProperty("type", "2");
        sub.addProperty("month", months);
        sub.addProperty("name", showName.getText().toString().trim());
        sub.addProperty("mobile", mobile.getText().toString().trim());
        sub.addProperty("verify_code", showCode.getText().toString().trim());
        sub.addProperty("card", showAuthCode.getText().toString().trim());
        OkHttpRequest.getInstance().postWithMemberToken(Url.SUBMIT_COOPERTIONS, sub.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                dismissLoadingDialog();
                if (!StringUtils.isEmpty(result) && !isFinishing()) {
                    JSONObject jsonObject = new JSONObject(result);
                    ToastUtil.showToast(jsonObject.optString("message"));
                    if ("1000".equals(jsonObject.optString("status"))) {
                        // The ids and money from this reply go into the pay sheet and from there
                        // into the PAY request.
                        createPayDialog(jsonObject.optJSONObject("data").optString("ids"),
                                jsonObject.optJSONObject("data").optString("money"));
                    }
                }
            }

            @Override
            public void failedRequest(String cause) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * The pay sheet of SignUpActivity: one box checked at a time, WeChat "2", Alipay "3", UnionPay "8".
     */
    @SuppressLint("InflateParams")
    private void createPayDialog(final String ids, final String money) {
        // One shared listener handles close, pay and the six choice views by id.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pays, null);
        final CheckBox cbZfb = (CheckBox) inflate.findViewById(R.id.cb_zfb);
        final CheckBox cbWx = (CheckBox) inflate.findViewById(R.id.cb_wx);
        final CheckBox cbCloud = (CheckBox) inflate.findViewById(R.id.cb_cloud);
        ((TextView) inflate.findViewById(R.id.show_dialog_money)).setText(money);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.close:
                        bottomSheetDialog.dismiss();
                        break;
                    case R.id.pay:
                        // Pay does nothing until a method is checked. WeChat is picked first, then
                        // Alipay, then UnionPay, though the default branch keeps only one box
                        // checked anyway.
                        if (cbWx.isChecked() || cbZfb.isChecked() || cbCloud.isChecked()) {
                            bottomSheetDialog.dismiss();
                            pay(cbWx.isChecked() ? "2" : cbZfb.isChecked() ? "3" : "8", money, ids);
                        }
                        break;
                    default:
                        // Tapping a row or its box checks that box and unchecks the other two. For
                        // example, click_zfb leaves only cbZfb checked.
                        cbWx.setChecked(v.getId() == R.id.click_wx || v.getId() == R.id.cb_wx);
                        cbZfb.setChecked(v.getId() == R.id.click_zfb || v.getId() == R.id.cb_zfb);
                        cbCloud.setChecked(v.getId() == R.id.click_cloud || v.getId() == R.id.cb_cloud);
                        break;
                }
            }
        };
        // Registers the same listener on all eight views, so every tap in the sheet reaches the
        // switch above.
        for (int id : new int[]{R.id.close, R.id.pay, R.id.click_wx, R.id.click_zfb, R.id.click_cloud, R.id.cb_wx, R.id.cb_zfb, R.id.cb_cloud}) {
            inflate.findViewById(id).setOnClickListener(listener);
        }
        bottomSheetDialog.setContentView(inflate);
        bottomSheetDialog.show();
    }

    private void pay(final String paymentMode, String money, String ids) {
        JsonObject sub = new JsonObject();
        sub.addProperty("member_id", spUtils.getString("member_id"));
        sub.addProperty("payment_mode", paymentMode);
        sub.addProperty("money", money);
        // The order type is always "33" for this screen, and ids links the payment to the
        // application just submitted.
        sub.addProperty("type", "33");//订单类型
        sub.addProperty("ids", ids);
        // area_id is sent only when it is stored; otherwise the key is left out of the body.
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            sub.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, sub.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                // A reply that arrives after the screen started finishing is dropped, so no
                // payment app opens for a closed screen.
                if (StringUtils.isEmpty(result) || isFinishing()) {
                    return;
                }
                final JSONObject jsonObject = new JSONObject(result);
                if (!"1000".equals(jsonObject.optString("status"))) {
                    ToastUtil.showToast(jsonObject.optString("message"));
                } else if ("2".equals(paymentMode)) {
                    // The WeChat request is built from the signed fields in the server's data. If
                    // WeChat is not installed, only a toast appears.
                    IWXAPI api = WXAPIFactory.createWXAPI(CooperationActivity.this, Constant.WXAppID, true);
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.showToast(getString(R.string.wx_installed));
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    PayReq request = new PayReq();
                    request.appId = data.optString("appid");
                    request.partnerId = data.optString("partnerid");
                    request.prepayId = data.optString("prepayid");
                    request.packageValue = data.optString("package");
                    request.nonceStr = data.optString("noncestr");
                    request.timeStamp = data.optString("timestamp");
                    // WXPayEntryActivity answers "coopertionPay" with CoopertionEnd.
                    request.extData = "coopertionPay";
                    request.sign = data.optString("sign");
                    api.sendReq(request);
                } else if ("8".equals(paymentMode)) {
                    // The outcome comes back in onActivityResult.
                    UPPayAssistEx.startPay(CooperationActivity.this, null, null, jsonObject.optJSONObject("data").optString("tn"), "00");
                } else if (!MyUtil.checkAliPayInstalled(CooperationActivity.this)) {
                    // Without Alipay installed, only a toast is shown and no payment starts.
                    ToastUtil.showToast(getString(R.string.zfb_installed));
                } else {
                    // PayTask.payV2 blocks, so it runs on a worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // contents is the order string from the server. The second argument
                            // lets the Alipay SDK show its own loading view.
                            final Map<String, String> payResult = new PayTask(CooperationActivity.this)
                                    .payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                            // The result is handled on the main thread, because that path shows
                            // toasts and may finish the activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // resultStatus 为"9000"表示支付成功
                                    if (TextUtils.equals(new PayResult(payResult).getResultStatus(), "9000")) {
                                        ToastUtil.showToast(getString(R.string.pay_success));
                                        paid();
                                    } else {
                                        ToastUtil.showToast(getString(R.string.pay_failed));
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void failedRequest(String cause) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    private void paid() {
        // AlipaCoopetrion is posted first, then the refresh events for other screens, and only
        // then does this screen close.
        EventBus.getDefault().post(new AlipaCoopetrion());
        EventBus.getDefault().post(new RreshMy());
        EventBus.getDefault().post(new RfreshInvest());
        finish();
    }

    /**
     * BaseActivity's scan finds this method and registers the screen on EventBus. Unlike paid(),
     * this WeChat path does not post AlipaCoopetrion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoopertionEnd coopertionEnd) {
        EventBus.getDefault().post(new RreshMy());
        EventBus.getDefault().post(new RfreshInvest());
        finish();
    }

    /**
     * UnionPay result ("pay_result" success / fail / cancel).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without extras is ignored. The request code is not checked, so any returned
        // result that carries pay_result is handled.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        // The comparisons ignore case, and any other pay_result value is ignored without a
        // message.
        if ("success".equalsIgnoreCase(str)) {
            paid();
        } else if ("fail".equalsIgnoreCase(str)) {
            ToastUtil.showToast("云闪付支付失败");
        } else if ("cancel".equalsIgnoreCase(str)) {
            ToastUtil.showToast("用户取消了云闪付");
        }
    }
}
