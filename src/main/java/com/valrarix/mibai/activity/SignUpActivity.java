/*
 * Runs the franchise sign-up screen. It loads the per-vehicle price, fleet figures and a list of
 * cooperation periods from the server, and recomputes the total as the user types a vehicle count.
 * It also captures a signed contract as a base64 PDF. Submitting sends the count, the period and
 * the contract, and the server's reply gives an order id and amount for a bottom-sheet payment
 * chooser (WeChat, Alipay or UnionPay cloud payment). Shared fields carry state between steps:
 * months is set by the period list and mContracts by the contract dialog's save button, and both
 * must be non-empty before submission. EventBus events deliver the signature bitmap and close the
 * screen after payment.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.valrarix.mibai.event.GetPartABitmap;
import com.valrarix.mibai.event.RfreshInvest;
import com.valrarix.mibai.event.RreshMy;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.MyListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
 * Function:合作签约页
 */

public class SignUpActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;             //标题

    /**
     * Holds display text rather than a bare number: getContractMemberInfo writes the price with a
     * prefix and a suffix, and the count watcher strips them back out before multiplying.
     */
    @BindView(R.id.car_price)
    EditText carPrice;          //车辆价格

    @BindView(R.id.vehicle_count)
    TextView vehicleCount;      //车辆总数

    @BindView(R.id.profit)
    TextView profit;            //单辆车盈利

    /**
     * Every edit runs the total recomputation in the watcher set up in initView, and the trimmed
     * text is sent as number when the order is submitted.
     */
    @BindView(R.id.car_numbers)
    EditText carNumbers;        //拟投放车辆数量

    /**
     * Rows come from regularsList, and a tap selects exactly one row and copies its name into
     * months.
     */
    @BindView(R.id.listview)
    MyListView listView; //经营年限
    private RegularAdapter regularAdapter;

    @BindView(R.id.money_result)
    TextView moneyResult;      //合计现金或租金

    @BindView(R.id.franchise_contract_txt)
    TextView franchiseContractTxt;        //加盟合作协议

    @BindView(R.id.signup_clause_choose)
    CheckBox signupClauseChoose;          //同意加盟条款

    /**
     * Empty until the contract dialog's save button writes the PDF; onViewClicked refuses to
     * submit while it is empty.
     */
    private String mContracts;            //签字合同PDF（base64）

    /**
     * The same list object is handed to regularAdapter. getContractMemberInfo appends to it, and
     * the isChecked flags of its entries hold the single selection made in the list.
     */
    private List<Regular> regularsList = new ArrayList<>();//投放年份

    /**
     * True only while afterTextChanged multiplies count by price; a call that arrives while it is
     * true takes the else branch and shows (0.00).
     */
    private boolean mInputflag = false;
    /**
     * The most recently built contract dialog. showAgreementDialog replaces it on each call, and
     * the party-A image listener only reacts while this dialog is showing.
     */
    AlertDialog dialog;
    /**
     * Assigned in showAgreementDialog; the GetPartABitmap subscriber draws the received bitmap
     * into it, so the image always belongs to the latest dialog.
     */
    private ImageView imgPartA;

    /**
     * Name of the selected period row, sent as month on submit; it stays null until a row is
     * tapped, which blocks submission.
     */
    private String months;     //投放年限

    @Override
    public int getContentViewId() {
        return R.layout.activity_signup;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The isRegistered check avoids the exception EventBus raises when one subscriber is
        // registered twice; onDestroy removes the registration again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.sign_up));
        // Fetched rows are appended to regularsList, the same list handed to the adapter on the
        // next line, so they show even though the request starts before the adapter is created.
        getContractMemberInfo();
        regularAdapter = new RegularAdapter(SignUpActivity.this, regularsList);
        listView.setAdapter(regularAdapter);
        franchiseContractTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        franchiseContractTxt.getPaint().setAntiAlias(true);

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

                // Empty text, including the text cleared in the zero branch, goes to the else
                // branch and resets the total to (0.00).
                if (!mInputflag && !TextUtils.isEmpty(s.toString())) {
                    // A lone 0 is rejected with a message. Clearing the field fires this watcher
                    // again with empty text, which then shows (0.00) through the else branch.
                    if ("0".equals(s.toString())) {
                        ToastUtil.showToast(getString(R.string.vehicles_put_least_one));
                        carNumbers.setText("");
                        moneyResult.setText("(0.00)");
                    } else {
                        mInputflag = true;
                        Float count = Float.valueOf(carNumbers.getText().toString());
                        String priceText = carPrice.getText().toString();
                        // The carPrice text was written by getContractMemberInfo as prefix + price
                        // + suffix, and the same two strings are stripped here. Example:
                        // "车辆单价：1000元/辆" becomes 1000, and 3 vehicles then show "(3000.00)".
                        // Before the price has loaded the text holds no number, and the price
                        // counts as 0.
                        Float price = StringUtils.toFloat(priceText.replace(getString(R.string.price_of_vehicle), "").replace(getString(R.string.yuan_vehicle), ""));
                        float total = count * price;
                        // The parentheses match the (0.00) placeholder, and formatBy2Float keeps
                        // two decimals, so 2.5 vehicles at 1000 would show (2500.00).
                        moneyResult.setText("(" + MyUtil.formatBy2Float(total, 2) + ")");
                        mInputflag = false;
                    }
                } else {
                    moneyResult.setText("(0.00)");
                }
            }
        });

        // Makes the period list single-choice: every other row is unchecked, the tapped row is
        // checked, and its name becomes the period sent as month.
        regularAdapter.setOnButtonClickListener(new RegularAdapter.RegularClickListener() {
            @Override
            public void onRegularClick(int positions, String name) {
                // With no rows loaded the tap changes nothing, and months stays unset.
                if (regularsList != null && regularsList.size() > 0) {
                    for (int j = 0; j < regularsList.size(); j++) {
                        if (positions != j) {
                            regularsList.get(j).isChecked = false;
                        }
                    }
                    regularsList.get(positions).isChecked = true;
                    months = regularsList.get(positions).name;
                    regularAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Runs on the main thread because it touches a view; the received signature bitmap replaces
     * the party-A image in the contract dialog built most recently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetPartABitmap getPartABitmap) {
        imgPartA.setImageBitmap(getPartABitmap.bitmap);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the subscribers in this class from running
        // for a destroyed screen.
        EventBus.getDefault().unregister(this);//解绑
        super.onDestroy();
    }

    /**
     * 获取合作信息
     * <p>
     * price string 单辆车加盟金
     * vehicle_count int 车总量
     * profit string 单辆车利润
     * regular listDatas 合作年限
     */

    private void getContractMemberInfo() {
        // Posts an empty body with the member token and fills the price text, vehicle count,
        // profit and period list from the reply's data object.
        OkHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_MEMBER,
                "", new OkHttpRequest.XCallBack() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // The isFinishing check drops replies that arrive after the screen
                                // has started closing, so no views of a closing activity are
                                // updated.
                                if (jsonObject != null && !SignUpActivity.this.isFinishing()) {
                                    // Status 1000 fills the screen, 1001 only shows the server's
                                    // message, and 1002 logs the member out; any other status
                                    // leaves the screen unchanged.
                                    if ("1000".equals(jsonObject.optString("status"))) {
                                        carPrice.setText(getString(R.string.price_of_vehicle) + jsonObject.optJSONObject("data").optString("price") + getString(R.string.yuan_vehicle));
                                        vehicleCount.setText(jsonObject.optJSONObject("data").optString("vehicle_count"));
                                        profit.setText(jsonObject.optJSONObject("data").optString("profit"));
                                        JSONArray regularArray = jsonObject.optJSONObject("data").optJSONArray("regular");
                                        // Rows are appended rather than replacing the list, so
                                        // each call adds its periods after the ones already held,
                                        // and an empty array adds nothing.
                                        if (regularArray.length() > 0) {
                                            for (int i = 0; i < regularArray.length(); i++) {
                                                Regular regular = new Regular();
                                                regular.title = regularArray.optJSONObject(i).optString("title");
                                                regular.name = regularArray.optJSONObject(i).optString("name");
                                                regular.type = regularArray.optJSONObject(i).optString("type");
                                                regular.money = regularArray.optJSONObject(i).optString("money");
                                                regularsList.add(regular);
                                            }
                                            if (regularAdapter != null) {
                                                regularAdapter.refresh(regularsList);
                                            }
                                        }
                                    } else if ("1001".equals(jsonObject.optString("status"))) {
                                        ToastUtil.showToast(jsonObject.optString("message"));
                                    } else if ("1002".equals(jsonObject.optString("status"))) {
                                        // For 1002 the stored preferences and the token are
                                        // cleared, the message is shown, LoginActivity is opened
                                        // through JumpKillActivitys, and this screen finishes.
                                        spUtils.clear();
                                        SharedUtil.setToken("");
                                        ToastUtil.showToast(jsonObject.optString("message"));
                                        JumpKillActivitys(LoginActivity.class);
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A failed request changes nothing on screen and shows no message.
                    @Override
                    public void failedRequest(String cause) {

                    }
                });
    }


    /**
     * Posts RreshMy and RfreshInvest so that their subscribers can reload, then closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoopertionEnd coopertionEnd) {
        EventBus.getDefault().post(new RreshMy());
        EventBus.getDefault().post(new RfreshInvest());

        finish();
    }

    /**
     * Only closes the screen. This activity posts the same event itself after an Alipay or
     * UnionPay success, so those paths reach this subscriber too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipaCoopetrion alipaCoopetrion) {
        finish();
    }

    /**
     * 点击事件：提交合作申请、查看合同、返回
     *
     * @param view
     */

    @SuppressLint("InflateParams")
    @OnClick({R.id.signup_payment, R.id.franchise_contract_txt, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.signup_payment:

                // Checks run in this order: vehicle count, the clause checkbox, a selected period,
                // then a saved signature. The first one that fails shows its message and stops.
                if (StringUtils.isEmpty(carNumbers.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.the_number_of_vehicles));
                    return;
                }
                if (!signupClauseChoose.isChecked()) {//是否签字并同意加盟条款
                    ToastUtil.showToast(getString(R.string.please_read_the_franchise_contract_first));
                    return;
                }

                if (StringUtils.isEmpty(months)) {
                    ToastUtil.showToast(getString(R.string.please_select_a_recurring_benefit));
                    return;
                }

                if (StringUtils.isEmpty(mContracts)) {
                    ToastUtil.showToast(getString(R.string.please_sign));
                    return;
                }
                submitCoopetion();
                break;

            case R.id.franchise_contract_txt://查看合同
                showAgreementDialog();
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 显示 合同签字
     */
    @SuppressLint("InflateParams")
    private void showAgreementDialog() {
        // Each call inflates a new layout and overwrites imgPartA and dialog, so the signature
        // event and the save button act on the latest dialog only.
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this, R.style.RcDialog);
        View dialogLayout = LayoutInflater.from(SignUpActivity.this).inflate(R.layout.dialog_write_sign, null);
        imgPartA = dialogLayout.findViewById(R.id.parta);
        CheckBox arrangementCb = dialogLayout.findViewById(R.id.franchise_arrangement_choose);
        final LinearLayout linearLayout = dialogLayout.findViewById(R.id.line);
        TextView clickSign = dialogLayout.findViewById(R.id.click_sign);
        // Tapping the party-A area opens WriteSignActivity only while this dialog is showing and
        // after the arrangement box is ticked; otherwise it asks the user to agree first.
        imgPartA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    if (!arrangementCb.isChecked()) {
                        ToastUtil.showToast(getString(R.string.youmustsign));
                        return;
                    }
                    startActivity(new Intent(SignUpActivity.this, WriteSignActivity.class));
                }
            }
        });
        final Button save = dialogLayout.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // The save button and the sign prompt are hidden before drawing so the PDF shows
                // only the contract text and signature. Hiding them also means they stay hidden in
                // this dialog's layout afterwards.
                dialog.dismiss();
                save.setVisibility(View.GONE);
                clickSign.setVisibility(View.GONE);
                PdfDocument document = new PdfDocument();
                // The single page takes the container's measured width and height, which are set
                // once the dialog has been laid out on screen.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(linearLayout.getMeasuredWidth(),
                        linearLayout.getMeasuredHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                // Drawing the container onto the page canvas renders the whole visible contract,
                // signature image included, as one PDF page.
                linearLayout.draw(page.getCanvas());
                document.finishPage(page);
                try {
                    // The file sits at a fixed path in the app's own folder. Any file from an earlier
                    // signature is deleted first, so each save starts fresh.
                    File file = new File(getFilesDir(), "xhh_agreement.pdf");
                    if (file.exists()) {
                        file.delete();
                    }
                    OutputStream outputStream = new FileOutputStream(file);
                    document.writeTo(outputStream);
                    // The base64 text of the written file becomes mContracts, the last condition
                    // onViewClicked checks before submitting; an IOException leaves the previous
                    // value in place.
                    mContracts = MyUtil.PDFToBase64(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog = builder.create();
        dialog.setView(dialogLayout);
        // The dialog is shown only when the activity behind its context is not finishing, so no
        // window is opened over a closing screen.
        if (!MyUtil.getActivity(dialog.getContext()).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 提交租赁/合作
     */
    private void submitCoopetion() {
        // Every branch of onResponse that gets past the finishing check, and failedRequest,
        // dismisses this loading dialog.
        showLoadingDialog(getString(R.string.submission));
        // The body carries the trimmed vehicle count, a fixed type of 1, the base64 contract and
        // the chosen period name.
        JsonObject sub = new JsonObject();
        sub.addProperty("number", carNumbers.getText().toString().trim());
        sub.addProperty("type", "1");
        sub.addProperty("contract", mContracts);//电子签名合同，base64编码的PDF
        sub.addProperty("month", months);//投放年限
        OkHttpRequest.getInstance().postWithMemberToken(Url.SUBMIT_COOPERTIONS, sub.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !SignUpActivity.this.isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                                // On status 1000 the data object's ids and money go to the payment
                                // chooser, and every payment request made from it sends them
                                // unchanged.
                                createPayDialog(jsonObject.optJSONObject("data").optString("ids"),
                                        jsonObject.optJSONObject("data").optString("money"));
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }

                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String cause) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @SuppressLint("InflateParams")
    private void createPayDialog(final String ids, final String money) {
        // Shows the amount from the server and three payment rows; tapping a row checks its box
        // and clears the other two.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(SignUpActivity.this);
        View inflate = LayoutInflater.from(SignUpActivity.this).inflate(R.layout.dialog_pays
                , null);
        final Button payBtn = inflate.findViewById(R.id.pay);
        ImageView clotheBtn = inflate.findViewById(R.id.close);
        LinearLayout  zfbLayout = inflate.findViewById(R.id.click_zfb);
        LinearLayout wxLayout = inflate.findViewById(R.id.click_wx);
        LinearLayout cloudLayout = inflate.findViewById(R.id.click_cloud);
        TextView showMoney = inflate.findViewById(R.id.show_dialog_money);
        final CheckBox cbZfb = inflate.findViewById(R.id.cb_zfb);
        final CheckBox cbWx = inflate.findViewById(R.id.cb_wx);
        final CheckBox cbCloud = inflate.findViewById(R.id.cb_cloud);

        showMoney.setText(money);

        clotheBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        zfbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
                cbCloud.setChecked(false);
            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
                cbCloud.setChecked(false);
            }
        });
        cloudLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                cbCloud.setChecked(true);
            }
        });

        // A direct tap on the Alipay box keeps it checked and clears the WeChat box, leaving the
        // cloud box as it is.
        cbZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
            }
        });

        // A direct tap on the WeChat box keeps it checked and clears the Alipay box, leaving the
        // cloud box as it is.
        cbWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
            }
        });
        // A direct tap on the cloud box checks it and clears both other boxes, the same as tapping
        // its row.
        cbCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                cbCloud.setChecked(true);
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With several boxes checked, WeChat is chosen before Alipay and Alipay before
                // cloud. With none checked the tap does nothing and the sheet stays open.
                if (cbWx.isChecked()) {
                    bottomSheetDialog.dismiss();
                    payWx(money, ids); /*    微信支付 */
                } else if (cbZfb.isChecked()) {
                    bottomSheetDialog.dismiss();
                    payszfb(money, ids);
                } else if (cbCloud.isChecked()) {
                    bottomSheetDialog.dismiss();
                    payscloud(money, ids);
                }
            }
        });

        bottomSheetDialog.setContentView(inflate);
        // A touch outside the sheet dismisses it without starting any payment; the submitted
        // order's ids are not kept anywhere else on this screen.
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        if (!MyUtil.getActivity(bottomSheetDialog.getContext()).isFinishing()) {
            bottomSheetDialog.show();
        }
    }

    /**
     * Sends the order to Url.PAY through postRequests rather than postWithMemberToken, with the
     * member id from preferences, and adds area_id only when one is stored.
     */
    private void payWx(String money, String ids) {
        JsonObject sub = new JsonObject();
        sub.addProperty("member_id", spUtils.getString("member_id"));
        sub.addProperty("payment_mode", "2");//2 微信支付
        sub.addProperty("money", money);
        sub.addProperty("type", "33");//订单类型
        sub.addProperty("ids", ids);
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            sub.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, sub.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !SignUpActivity.this.isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                // On status 1000 the reply's data fields fill a WeChat PayReq one
                                // to one, and sendReq hands it to the WeChat SDK.
                                IWXAPI api = WXAPIFactory.createWXAPI(SignUpActivity.this,
                                        Constant.WXAppID, true);
                                if (!api.isWXAppInstalled()) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));
                                }
                                PayReq request = new PayReq();
                                request.appId = jsonObject.optJSONObject("data").optString("appid");
                                request.partnerId = jsonObject.optJSONObject("data").optString("partnerid");
                                request.prepayId = jsonObject.optJSONObject("data").optString("prepayid");
                                request.packageValue = jsonObject.optJSONObject("data").optString("package");
                                request.nonceStr = jsonObject.optJSONObject("data").optString("noncestr");
                                request.timeStamp = jsonObject.optJSONObject("data").optString("timestamp");
                                // extData is a fixed tag carried with the request; the WeChat SDK
                                // returns it unchanged in its payment response.
                                request.extData = "coopertionPay";
                                request.sign = jsonObject.optJSONObject("data").optString("sign");
                                api.sendReq(request);
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            // A failed request shows nothing for this payment method.
            @Override
            public void failedRequest(String cause) {
            }
        });
    }

    /**
     * Builds the same body as payWx except for the payment mode, and member_id is added only when
     * one is stored.
     */
    private void payscloud(String money, String ids) {
        JsonObject sub = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            sub.addProperty("member_id", spUtils.getString("member_id"));
        }
        sub.addProperty("payment_mode", "8");//8云闪付
        sub.addProperty("money", money);
        sub.addProperty("type", "33");//订单类型
        sub.addProperty("ids", ids);
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            sub.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, sub.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !SignUpActivity.this.isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                // The reply's tn value is handed to the UnionPay SDK, which opens
                                // its own payment screen; the outcome comes back through
                                // onActivityResult below.
                                String tn = jsonObject.optJSONObject("data").optString("tn");
                                UPPayAssistEx.startPay(SignUpActivity.this, null, null, tn, "00");//接入支付
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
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
            public void failedRequest(String cause) {
            }
        });
    }

    /**
     * Builds the same body as payWx with the Alipay payment mode; on status 1000 the data's
     * contents string is the order handed to the Alipay SDK.
     */
    private void payszfb(String money, String ids) {
        JsonObject sub = new JsonObject();
        sub.addProperty("member_id", spUtils.getString("member_id"));
        sub.addProperty("payment_mode", "3");//3,支付宝
        sub.addProperty("money", money);
        sub.addProperty("type", "33");
        sub.addProperty("ids", ids);
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            sub.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, sub.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !SignUpActivity.this.isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                // Without the Alipay app installed the payment stops here with a
                                // message, and no thread is started.
                                if (!MyUtil.checkAliPayInstalled(SignUpActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // thread and the result is handled back on the UI thread; its
                                // second argument asks the SDK to show its loading indicator.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(SignUpActivity.this);
                                        final Map<String, String> result = alipay.payV2
                                                (jsonObject.optJSONObject("data").optString("contents"),
                                                        true);
                                        SignUpActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final PayResult payResult = new PayResult(result);
                                                String resultInfo = payResult.getResult();
                                                String resultStatus = payResult.getResultStatus();                  // resultStatus 为"9000"表示支付成功
                                                // Success posts AlipaCoopetrion, RreshMy and
                                                // RfreshInvest and closes the screen; any other
                                                // status only shows a failure message.
                                                if (TextUtils.equals(resultStatus, "9000")) {
                                                    ToastUtil.showToast(getString(R.string.pay_success));
                                                    EventBus.getDefault().post(new AlipaCoopetrion());
                                                    EventBus.getDefault().post(new RreshMy());
                                                    EventBus.getDefault().post(new RfreshInvest());
                                                    finish();
                                                } else {
                                                    ToastUtil.showToast(getString(R.string.pay_failed));
                                                }
                                            }
                                        });
                                    }
                                };

                                // 在子线程中发起支付
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Unlike the WeChat and UnionPay requests, a failed Alipay request shows a network
            // error.
            @Override
            public void failedRequest(String cause) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Reads the UnionPay outcome from the pay_result extra; a result that carries no intent is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        // Success posts AlipaCoopetrion and RreshMy and closes the screen; fail and cancel only
        // show a message, and any other value does nothing.
        if (str.equalsIgnoreCase("success")) {
            EventBus.getDefault().post(new AlipaCoopetrion());
            EventBus.getDefault().post(new RreshMy());
            finish();
        } else if (str.equalsIgnoreCase("fail")) {
            ToastUtil.showToast("云闪付支付失败");
        } else if (str.equalsIgnoreCase("cancel")) {
            ToastUtil.showToast("用户取消了云闪付");
        }
    }
}
