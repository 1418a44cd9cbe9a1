/*
 * Shows the details of one traffic-violation record and lets the user pay its fine. The record id
 * comes from the launching intent, and getViolationsInfo posts it to the server. Its callback
 * fills an image pager, which MainPageAdapter backs with the shared imgIdArray list. It also fills
 * the text fields, and showState sets which buttons and sections appear for the record's state. A
 * violatonInfoChanged event on EventBus triggers a fresh load. Paying opens a bottom sheet with
 * three channels: Alipay, WeChat and UnionPay. On Alipay or UnionPay success, the activity posts
 * list-changed and exit events and finishes.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.alipay.PayResult;
import com.valrarix.mibai.event.AlipayviolationEnd;
import com.valrarix.mibai.event.violatonInfoChanged;
import com.valrarix.mibai.event.violatonListChanged;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.GlideUtil;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.NoDoubleClickUtils;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.ResizableImageView;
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

//违章处理回复页面

public class ViolationDetailsActivity extends BaseActivity {



    /**
     * Shows one page per image URL held in imgIdArray. The pages come from MainPageAdapter, and
     * the left and right arrow buttons step through them.
     */
    @BindView(R.id.image_pager)
    ViewPager imagePager;       //图片轮播
    /**
     * Created on the first response that carries pictures, and attached to the pager then. Later
     * loads only call notifyDataSetChanged, so the pager keeps this same adapter for the life of
     * the activity.
     */
    private MainPageAdapter mainPageAdapter;

    /**
     * Filled by showState only for states 1 to 4. It shows the server's reply text, or a
     * placeholder when that text is empty.
     */
    @BindView(R.id.reply)
    TextView reply;
    /**
     * Set by showState to one of two string resources, chosen by the record's is_payment flag.
     */
    @BindView(R.id.explain)
    TextView explains;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.mission_number)
    TextView missionNumber;     //任务编号
    @BindView(R.id.violation_type)
    TextView violationType;     //违章类型
    @BindView(R.id.remarks)
    TextView remarks;           //备注
    @BindView(R.id.violation_address)
    TextView violationAddress;      //违章地址
    @BindView(R.id.violation_money)
    TextView violationmoney;      //违章金额

    /**
     * In this class its click listener is set only inside the load callback. It reads order_id
     * from the response that set it.
     */
    @BindView(R.id.check_order_details)
    TextView checkOrderDetails;    //查看订单详情

    /**
     * Along with detealLine, replyLayout and replyLine, this is hidden for state 0 and shown for
     * states 1 to 4 by showState.
     */
    @BindView(R.id.deteal_layout)
    LinearLayout detealLayout;
    @BindView(R.id.deteal_line)
    TextView detealLine;
    @BindView(R.id.reply_layout)
    LinearLayout replyLayout;
    @BindView(R.id.reply_line)
    TextView replyLine;

    /**
     * Opens ViolationDealActivity. showState disables it and restyles its label and colours for
     * states 1, 3 and 4.
     */
    @BindView(R.id.click_illegal_handling)
    TextView clickIllegalhandling;      //违章处理

    /**
     * Opens the payment sheet. showState hides it for states 1, 3 and 4.
     */
    @BindView(R.id.click_fines)
    TextView clickFines;                //交罚款

    /**
     * Read from the "violation_id" extra. It is passed on as "violations_id" to
     * ViolationDealActivity and as "ids" in every payment request. It stays null when the intent
     * has no extras, and then null is sent to the server.
     */
    private String mViolationsId;

    /**
     * Shared by the load callback, which fills it, and by MainPageAdapter, which reads its size
     * and entries. It is cleared before each reload so a refresh does not append duplicate pages.
     */
    private List<String> imgIdArray = new ArrayList<>();    //图片轮播数据源


    /**
     * Runs on the main thread, so the reload it starts can touch views when its response arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(violatonInfoChanged event) {
        // Reloads the whole record. That clears the image list first and rebinds every field and
        // the state-dependent buttons.
        getViolationsInfo();
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice. Checking first keeps a repeated
        // initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without extras, mViolationsId stays null and the detail request is still sent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mViolationsId = getIntent().getStringExtra("violation_id");
        }
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.violation_record_txt));    //标题
        // The first load. After this, only violatonInfoChanged events reload the record.
        getViolationsInfo();
    }

    /**
     * Left empty: all setup and loading happen in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pager's page views when the activity is destroyed.
        if (imagePager != null) {
            imagePager.removeAllViews();
        }
    }

    /**
     * Posts member_id from stored preferences and the violation id to Url.VIOLATIONINFO. On a
     * non-empty response with status "1000", it refills the images and binds the fields. Any other
     * status changes nothing on screen.
     */
    private void getViolationsInfo() {
        // The list is emptied and the adapter notified before the request goes out. ViewPager
        // throws if its adapter's count changes without notifyDataSetChanged, so the two steps
        // must stay together.
        if (imgIdArray != null && imgIdArray.size() > 0) {
            imgIdArray.clear();
            if (mainPageAdapter != null) {
                mainPageAdapter.notifyDataSetChanged();
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("member_id", spUtils.getString("member_id"));
        body.addProperty("violation_id", mViolationsId);
        OkHttpRequest.getInstance().postRequests(Url.VIOLATIONINFO, body.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty response body shows the network-error toast. A non-empty body is parsed
                // as JSON, and parse errors are only printed.
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Skips all view updates once the activity is finishing, because the
                        // response can arrive after the user has left.
                        if (jsonObject != null && !isFinishing()) {
                            // Only status "1000" binds data. Other statuses return silently here,
                            // while the payment calls toast the server's message.
                            if ("1000".equals(jsonObject.optString("status"))) {
                                JSONArray array = jsonObject.optJSONObject("data").optJSONArray("picture");
                                // With no pictures, the adapter is neither created nor notified.
                                // The list was already cleared and notified before the request, so
                                // the pager shows zero pages.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        imgIdArray.add(array.optString(i));
                                    }
                                    // The first response with pictures attaches a new adapter.
                                    // Later ones reuse it and notify it of the new contents.
                                    if (mainPageAdapter == null) {
                                        mainPageAdapter = new MainPageAdapter();
                                        imagePager.setAdapter(mainPageAdapter);
                                    } else {
                                        mainPageAdapter.notifyDataSetChanged();
                                    }
                                }

                                // showState runs before the plain fields are set. It picks the
                                // visible buttons, the explanation text and the reply text from
                                // data.state.
                                showState(jsonObject);
                                missionNumber.setText(jsonObject.optJSONObject("data").optString("vehicle_number"));
                                violationType.setText(jsonObject.optJSONObject("data").optString("title"));
                                remarks.setText(jsonObject.optJSONObject("data").optString("remark"));
                                violationAddress.setText(jsonObject.optJSONObject("data").optString("address"));
                                violationmoney.setText(jsonObject.optJSONObject("data").optString("money"));
                                // The listener closes over this response's jsonObject, so order_id
                                // is read when the user taps. Each reload replaces the listener
                                // with one bound to the newer response.
                                checkOrderDetails.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(ViolationDetailsActivity.this, OrderDetailActivity.class)
                                                .putExtra("order_id", jsonObject.optJSONObject("data").optString("order_id")));
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Shown only for an empty response body. Calls that fail in transport go to
                    // failedRequest instead.
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String msg) {
            }
        });
    }

    /**
     * state 0未处理、1处理审核、2审核未通过、3审核成功、4无法处理
     */

    private void showState(JSONObject jsonObject) {
        // States other than 0 to 4 match no case and leave every view as it was. For example, a
        // state of 5 changes nothing.
        switch (jsonObject.optJSONObject("data").optInt("state")) {
            case 0: //未处理
                // State 0: both action buttons are shown and the explanation and reply sections
                // stay hidden.
                clickIllegalhandling.setVisibility(View.VISIBLE);
                clickFines.setVisibility(View.VISIBLE);
                detealLayout.setVisibility(View.GONE);
                detealLine.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
                replyLine.setVisibility(View.GONE);
                break;
            case 1: //审核中
                // State 1: the handling button stays visible but is disabled and relabelled, so
                // the user cannot submit again while the review is pending.
                clickIllegalhandling.setVisibility(View.VISIBLE);
                clickIllegalhandling.setEnabled(false);
                clickIllegalhandling.setText(getString(R.string.reviewing));
                clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.red1));
                clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                clickFines.setVisibility(View.GONE);
                // An is_payment of exactly "1" selects the pay-penalty explanation. Any other
                // value, including a missing field, selects the general one.
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))) {
                    explains.setText(getString(R.string.pay_penalty_txt));
                } else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                // optString returns an empty string for a missing reply, so a missing field and an
                // empty one both show the placeholder.
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))) {
                    reply.setText(getString(R.string.no));
                } else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));  //回复
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
                break;
            case 2: //审核不通过
                // State 2: both buttons are shown again, so the user can resubmit or pay after a
                // rejection.
                clickIllegalhandling.setVisibility(View.VISIBLE);
                clickFines.setVisibility(View.VISIBLE);
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))) {
                    explains.setText(getString(R.string.pay_penalty_txt));
                } else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))) {
                    reply.setText(getString(R.string.no));
                } else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));  //回复
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
                break;
            case 3: //审核通过
                // State 3: the handling button is disabled and relabelled. Its visibility is not
                // set here, so it keeps whatever it had before.
                clickIllegalhandling.setEnabled(false);
                clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.deep_blue));
                clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                clickIllegalhandling.setText(getString(R.string.succed_pass));
                clickFines.setVisibility(View.GONE);
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))) {
                    explains.setText(getString(R.string.pay_penalty_txt));
                } else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))) {
                    reply.setText(getString(R.string.no));
                } else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
                break;
            case 4: //无法处理
                // State 4: both buttons are disabled and the fines button is hidden. The handling
                // button gets a grey background and a new label.
                clickIllegalhandling.setEnabled(false);
                clickFines.setEnabled(false);
                clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.grayness));
                clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                clickIllegalhandling.setText(getString(R.string.undo));
                clickFines.setVisibility(View.GONE);
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))) {
                    explains.setText(getString(R.string.pay_penalty_txt));
                } else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                if(StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))){
                    // This state uses a literal string for the empty-reply placeholder, while the
                    // other states use R.string.no.
                    reply.setText("无");
                }else{
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles the two carousel arrows and the two action buttons. Butter Knife binds the listener
     * by view id.
     */
    @OnClick({R.id.click_left, R.id.click_right, R.id.click_illegal_handling, R.id.click_fines})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.click_left://左轮播
                // ViewPager clamps the target index to the valid range. On page 0, the left arrow
                // asks for -1 and stays on 0, and on the last page the right arrow does not wrap
                // around.
                int left = imagePager.getCurrentItem();
                imagePager.setCurrentItem(left - 1);
                break;
            case R.id.click_right://右轮播
                int right = imagePager.getCurrentItem();
                imagePager.setCurrentItem(right + 1);
                break;
            case R.id.click_illegal_handling://违章处理
                // The extra key here is "violations_id", not the "violation_id" key this activity
                // reads.
                startActivity(new Intent(this, ViolationDealActivity.class).putExtra("violations_id", mViolationsId));
                break;
            case R.id.click_fines://缴纳罚款
                // The double-click guard stops two sheets from opening at once. The amount is
                // whatever text the money field shows, which is the server's "money" string once
                // loading has finished.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    createPayDialog(violationmoney.getText().toString());
                }
                break;
        }
    }


    /**
     * Each page is the view itself, so isViewFromObject compares by identity. Pages are built on
     * demand from imgIdArray and removed in destroyItem.
     */
    private class MainPageAdapter extends PagerAdapter {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // The count is read live from the shared list. This is why the loader notifies the
            // adapter after every change to that list.
            if (imgIdArray == null) return 0;
            return imgIdArray.size();
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new image view is built for each page the pager asks for, and no views are reused.
            ResizableImageView imageView = new ResizableImageView(ViolationDetailsActivity.this);
            if (imgIdArray.size() > 0) {
                // Glide loads the URL at this position into the page's image view.
                GlideUtil.loadImageView(ViolationDetailsActivity.this, imgIdArray.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //图片轮播查看大图
                        if (imgIdArray != null && imgIdArray.size() > 0) {
                            List<String> images = new ArrayList<>();
                            int imageSize = imgIdArray.size();
                            for (int i = 0; i < imageSize; i++) {
                                images.add(imgIdArray.get(i));
                            }
                            startActivity(new Intent(ViolationDetailsActivity.this, BigImageActivity.class)
                                    .putStringArrayListExtra("data", (ArrayList<String>) images).putExtra("current", position));
                        }
                    }
                });
            }
            // Adding the view to the container and returning it is what PagerAdapter requires.
            // destroyItem removes the same object.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Builds and shows the payment bottom sheet for the given amount text. Three checkboxes act as
     * one radio group through click listeners on both the rows and the boxes. Pay sends the
     * request for whichever channel is checked.
     */
    @SuppressLint("InflateParams")
    private void createPayDialog(String money) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ViolationDetailsActivity.this);
        final View bottomSheetView = LayoutInflater.from(ViolationDetailsActivity.this).inflate(R.layout.dialog_pays, null);
        Button pay = bottomSheetView.findViewById(R.id.pay);
        ImageView close = bottomSheetView.findViewById(R.id.close);
        LinearLayout clickZfb = bottomSheetView.findViewById(R.id.click_zfb);
        LinearLayout clickWx = bottomSheetView.findViewById(R.id.click_wx);
        LinearLayout clickCloud = bottomSheetView.findViewById(R.id.click_cloud);
        TextView showDialogMoney = bottomSheetView.findViewById(R.id.show_dialog_money);
        final CheckBox cbZfb = bottomSheetView.findViewById(R.id.cb_zfb);
        final CheckBox cbWx = bottomSheetView.findViewById(R.id.cb_wx);
        final CheckBox cbCloud = bottomSheetView.findViewById(R.id.cb_cloud);

        // Shows the amount that will be sent as "money" in the payment request.
        showDialogMoney.setText(money);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        //点击支付宝
        clickZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row and box handler checks exactly one box and clears the other two, so at
                // most one channel is selected.
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
                cbCloud.setChecked(false);
            }
        });
        //点击微信
        clickWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
                cbCloud.setChecked(false);
            }
        });
        //云闪付
        clickCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                cbCloud.setChecked(true);
            }
        });
        //选择支付宝
        cbZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself before its click listener runs. Forcing it back to
                // checked stops a tap on the already-selected box from leaving no channel chosen.
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
                cbCloud.setChecked(false);
            }
        });
        //选择微信
        cbWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
                cbCloud.setChecked(false);
            }
        });
        //选择云闪付
        cbCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                cbCloud.setChecked(true);
            }
        });
        //按所选方式支付
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the request starts. If no box is checked, Pay does
                // nothing and the sheet stays open.
                if (cbWx.isChecked()) {//微信
                    bottomSheetDialog.dismiss();
                    payWx(money, mViolationsId);
                } else if (cbZfb.isChecked()) {//支付宝
                    bottomSheetDialog.dismiss();
                    paysZFB(money, mViolationsId);
                } else if (cbCloud.isChecked()) { //云闪付
                    bottomSheetDialog.dismiss();
                    cloudPays(money, mViolationsId);
                }
            }
        });
        // The content view must be set before show(), otherwise the sheet appears empty.
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }


    //云闪付获取信息
    private void cloudPays(String money, String mViolationsId) {
        JsonObject body = new JsonObject();
        body.addProperty("member_id", spUtils.getString("member_id"));
        body.addProperty("payment_mode", "8");
        body.addProperty("money", money);
        body.addProperty("type", "4");
        body.addProperty("ids", mViolationsId);
        // area_id is sent only when a non-empty value is stored, so the server gets no key at all
        // rather than an empty one.
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            body.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, body.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                // The transaction number "tn" from the response data is the only
                                // value the UnionPay call needs from the server.
                                String tn = jsonObject.optJSONObject("data").optString("tn");
                                UPPayAssistEx.startPay(ViolationDetailsActivity.this, null, null, tn, "00");//生产模式

                            } else {
                                // A status other than "1000" shows the server's message text as a
                                // toast.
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
            public void failedRequest(String msg) {
            }
        });
    }


    /**
     * Requests WeChat payment parameters with payment_mode "2" and passes them to the WeChat SDK.
     * The payment result is not handled in this activity.
     */
    private void payWx(String money, String mViolationsId) {
        JsonObject body = new JsonObject();
        body.addProperty("member_id", spUtils.getString("member_id"));
        body.addProperty("payment_mode", "2");
        body.addProperty("money", money);
        body.addProperty("type", "4");
        body.addProperty("ids", mViolationsId);
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            body.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, body.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            // Unlike the other callbacks, this uses getString, so a missing status
                            // throws JSONException. That exception is caught and printed below.
                            if ("1000".equals(jsonObject.getString("status"))) {
                                IWXAPI api = WXAPIFactory.createWXAPI(ViolationDetailsActivity.this, Constant.WXAppID, true);
                                boolean isWXAppInstalled = api.isWXAppInstalled();
                                // Stops after a toast when WeChat is not installed. In that case
                                // the request is never sent.
                                if (!isWXAppInstalled) {
                                    ToastUtil.showToast("没有安装微信客户端");
                                    return;
                                }
                                PayReq request = new PayReq();
                                // Each PayReq field is copied from the server's data object, so
                                // the server must supply every signed value, including the sign
                                // itself.
                                request.appId = jsonObject.optJSONObject("data").optString("appid"); //应用id
                                request.partnerId = jsonObject.optJSONObject("data").optString("partnerid");  //商户号
                                request.prepayId = jsonObject.optJSONObject("data").optString("prepayid"); //预支付交易会话ID
                                request.packageValue = jsonObject.optJSONObject("data").optString("package"); //扩展字段
                                request.nonceStr = jsonObject.optJSONObject("data").optString("noncestr"); //随机字符串
                                request.timeStamp = jsonObject.optJSONObject("data").optString("timestamp"); //时间戳
                                request.extData = "violationPay"; // optional
                                request.sign = jsonObject.optJSONObject("data").optString("sign");//签名
                                // Hands the request to the WeChat app and returns at once. The
                                // sheet is already closed and this screen stays open.
                                api.sendReq(request);
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
            }
        });
    }


    /**
     * Requests an Alipay order string with payment_mode "3", then runs the SDK payment. A
     * successful result closes this screen.
     */
    private void paysZFB(String money, String mViolationsId) {
        JsonObject body = new JsonObject();
        body.addProperty("member_id", spUtils.getString("member_id"));
        body.addProperty("payment_mode", "3");
        body.addProperty("money", money);
        body.addProperty("type", "4");
        body.addProperty("ids", mViolationsId);
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            body.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, body.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                // Stops after a toast when Alipay is not installed, before any SDK
                                // call.
                                boolean isAliPayInstalled = MyUtil.checkAliPayInstalled(ViolationDetailsActivity.this);
                                if (!isAliPayInstalled) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // payV2 blocks until the user finishes paying in Alipay.
                                        // It runs on the new thread started below so the UI thread
                                        // is not frozen.
                                        PayTask alipay = new PayTask(ViolationDetailsActivity.this);
                                        final Map<String, String> result = alipay.payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                                        // Handling returns to the UI thread because it shows
                                        // toasts, posts events and finishes the activity.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PayResult payResult = new PayResult(result);
                                                Log.e("支付结果:", payResult.getResult());
                                                String resultStatus = payResult.getResultStatus();
                                                Log.e("支付结果状态:", resultStatus);
                                                // Only status "9000" counts as success here. Every
                                                // other status, including a cancel, shows the
                                                // failure toast.
                                                if ("9000".equals(resultStatus)) {
                                                    ToastUtil.showToast("支付成功");
                                                    // The list-changed event lets other screens refresh
                                                    // their lists. The end event is posted before
                                                    // finish, so other screens get the exit signal on
                                                    // success.
                                                    EventBus.getDefault().post(new violatonListChanged()); //通知列表
                                                    EventBus.getDefault().post(new AlipayviolationEnd());//支付宝违章支付成功后退出
                                                    finish();
                                                } else {
                                                    ToastUtil.showToast("支付失败");
                                                }
                                            }
                                        });
                                    }
                                };
                                // 必须异步调用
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

            @Override
            public void failedRequest(String msg) {
            }
        });
    }

    /**
     * Back arrow: closes this screen and does nothing else.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * BaseActivity uses this layout for the screen, and the Butter Knife bindings above must match
     * ids in it.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_violationdetails;
    }


    /**
     * Receives the UnionPay result. requestCode and resultCode are not checked, so any returned
     * intent with data is read for a "pay_result" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with no data intent leaves the screen as it is.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        // Values are compared without regard to case. "success" repeats the Alipay success steps,
        // and any value other than success, fail or cancel is ignored.
        if (str.equalsIgnoreCase("success")) {
            ToastUtil.showToast("云闪付支付成功");
            EventBus.getDefault().post(new violatonListChanged()); //通知列表
            EventBus.getDefault().post(new AlipayviolationEnd());//违章支付成功后退出
            finish();
        } else if (str.equalsIgnoreCase("fail")) {
            ToastUtil.showToast("云闪付支付失败");
        } else if (str.equalsIgnoreCase("cancel")) {
            ToastUtil.showToast("用户取消了云闪付");
        }
    }

}
