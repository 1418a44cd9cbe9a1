/*
 * Shows the signed-in member's profile page. On start it fills in the version and the cached
 * nickname, then asks the backend for user info and for the unread-message count, and it repeats
 * both requests whenever a RreshMy event arrives. Each response handler updates views only if the
 * body is non-empty, the activity is not finishing and the status is "1000". The lat and lng read
 * from the intent serve only the station setup request, which turns the areas it gets back into
 * lists for SettingPointsActivity. onViewClicked routes taps by view id, mostly to other screens,
 * and logout clears the stored session.
 */
package com.valrarix.mibai.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.MyApplication;
import com.valrarix.mibai.R;
import com.valrarix.mibai.dialog.LoginOutDialog;
import com.valrarix.mibai.event.RreshMy;
import com.valrarix.mibai.interfaces.OnAskDialogCallBack;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.GlideUtil;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "my" page opened from the map's menu (extras lat, lng): nickname, level, unread messages,
 * version, and the entries to the user's screens. Reloads on RreshMy.
 */
public class MyActivity extends BaseActivity {
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.my_nickname)
    TextView mynickname;
    @BindView(R.id.member_lv)
    TextView memberLv;
    @BindView(R.id.msg_number)
    TextView msgNumber;
    @BindView(R.id.slip)
    TextView slip;
    @BindView(R.id.unread_msg)
    ImageView unreadMsgImg;
    @BindView(R.id.click_partner)
    RelativeLayout clickParnter;
    @BindView(R.id.partner_line)
    TextView partnerLine;
    @BindView(R.id.click_stoppoint)
    RelativeLayout clickStoppoint;
    @BindView(R.id.ver)
    TextView ver;
    /**
     * The caller passes in the map centre. Both values default to 0 when the extra is missing, and
     * they are sent to the area lookup unchanged.
     */
    private double lat;
    private double lng;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        ver.setText(MyUtil.getAppVersionName());
        // Shows the cached nickname at once; getUserInfo overwrites it when the server answers.
        mynickname.setText(spUtils.getString("nickname"));
        // Setting up stations is for staff accounts, as the find-car button in RidingActivity.
        clickStoppoint.setVisibility("1".equals(spUtils.getString("is_account")) ? View.VISIBLE : View.GONE);
        getUserInfo();
        getUnread();
    }

    @Override
    public void initData() {

    }

    /**
     * Delivered on the main thread by ThreadMode.MAIN. It reruns the same two requests that
     * initView starts, so the page picks up changes made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RreshMy event) {
        getUserInfo();
        getUnread();
    }

    /**
     * Posts the member id. On success it replaces the stored is_partner and nickname with the
     * server's values before updating the views.
     */
    private void getUserInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        OkHttpRequest.getInstance().postRequests(Url.USERINFO, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                // Skips responses that arrive once the activity is closing, so no view of a
                // finished screen is touched.
                if (!StringUtils.isEmpty(result) && !isFinishing()) {
                    JSONObject resultjson = new JSONObject(result);
                    if ("1000".equals(resultjson.optString("status"))) {
                        JSONObject data = resultjson.optJSONObject("data");
                        // PartnerWebViewActivity picks its next screen from is_partner.
                        spUtils.put("is_partner", data.optString("is_partner"));
                        spUtils.put("nickname", data.optString("nickname"));
                        mynickname.setText(data.optString("nickname"));
                        memberLv.setText(data.optString("level"));
                        String mobile = data.optString("mobile");
                        // Masks the middle of values longer than six characters by keeping the
                        // first three and everything from index 7. For example, "13812345678"
                        // becomes "138****5678", and a seven-character value keeps no tail.
                        // Shorter values are shown as they are.
                        slip.setText(mobile.length() > 6 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
                        // When no face URL is returned, the avatar keeps whatever the layout
                        // shows.
                        if (!StringUtils.isEmpty(data.optString("face"))) {
                            GlideUtil.loadUserImageViewSize(MyActivity.this, data.optString("face"), pic);
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Fetches the unread count. A failed request is ignored silently, so the badge stays as it
     * was.
     */
    private void getUnread() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        OkHttpRequest.getInstance().postRequests(Url.UNREADNUMBER, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                if (!StringUtils.isEmpty(result) && !isFinishing()) {
                    JSONObject o = new JSONObject(result);
                    if ("1000".equals(o.optString("status"))) {
                        int number = o.optJSONObject("data").optInt("unread_number");
                        // A count of 3 shows "3条未读" with the unread icon; a count of 0 or less
                        // clears the text and hides the icon.
                        msgNumber.setText(number > 0 ? number + "条未读" : "");
                        unreadMsgImg.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
            }
        });
    }

    /**
     * The areas around the map centre, for the area choice of the new station.
     */
    private void settingPoints() {
        // Sends the position longitude first: lng 116.4 and lat 39.9 become "116.4,39.9".
        JsonObject object = new JsonObject();
        object.addProperty("gps", lng + "," + lat);
        object.addProperty("member_id", spUtils.getString("member_id"));
        OkHttpRequest.getInstance().postRequests(Url.AREA, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                if (!StringUtils.isEmpty(result) && !isFinishing()) {
                    JSONObject o = new JSONObject(result);
                    JSONArray data = o.optJSONArray("data");
                    // A missing or empty area list is treated like a failed status. Both cases
                    // show the out-of-area toast instead of opening the station screen.
                    if ("1000".equals(o.optString("status")) && data != null && data.length() > 0) {
                        ArrayList<String> areaId = new ArrayList<>();
                        ArrayList<String> areaName = new ArrayList<>();
                        // Builds two parallel lists in the server's order, where index i of AreaId
                        // and index i of AreaName belong to the same area.
                        for (int i = 0; i < data.length(); i++) {
                            areaId.add(data.optJSONObject(i).optString("area_id"));
                            areaName.add(data.optJSONObject(i).optString("name"));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("AreaId", areaId);
                        bundle.putStringArrayList("AreaName", areaName);
                        // Passes the map centre on, so SettingPointsActivity receives the same
                        // position the areas were looked up with.
                        bundle.putDouble("lat", lat);
                        bundle.putDouble("lng", lng);
                        startActivity(new Intent(MyActivity.this, SettingPointsActivity.class).putExtras(bundle));
                    } else {
                        ToastUtil.showToast("当前位置不在运营区域内");
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Each of the sixteen listed ids has a case below. The avatar and the person-info row lead to
     * the same screen.
     */
    @OnClick({R.id.pic, R.id.click_partner, R.id.click_stoppoint, R.id.my_back, R.id.click_person_info, R.id.click_my_activity,
            R.id.click_msg, R.id.click_help, R.id.click_about, R.id.click_user, R.id.click_my_coupon, R.id.click_feedback,
            R.id.click_my_vetion, R.id.my_order, R.id.my_wallet, R.id.logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_back:
                finish();
                break;
            case R.id.pic:
            case R.id.click_person_info:
                JumpActivitys(PersonInfoActivity.class);
                break;
            case R.id.click_partner:
                JumpActivitys(PartnerWebViewActivity.class);
                break;
            case R.id.click_stoppoint:
                // Opens no screen directly: the station screen starts only after the area request
                // succeeds.
                settingPoints();
                break;
            case R.id.click_my_activity:
                JumpActivitys(WebviewBuyCouponActivity.class);
                break;
            case R.id.click_msg:
                JumpActivitys(MessageActivity.class);
                break;
            case R.id.click_help:
                JumpActivitys(HelpActivity.class);
                break;
            case R.id.click_about:
                JumpActivitys(AboutActivity.class);
                break;
            case R.id.click_user:
                // Opens the user agreement in the shared WebViewActivity, which the "type" extra
                // selects.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "useagree"));
                break;
            case R.id.click_my_coupon:
                JumpActivitys(CouponWebviewActicity.class);
                break;
            case R.id.click_feedback:
                JumpActivitys(FeedBackActivity.class);
                break;
            case R.id.click_my_vetion:
                JumpActivitys(ViolationListActivity.class);
                break;
            case R.id.my_order:
                JumpActivitys(MyOrderActivity.class);
                break;
            case R.id.my_wallet:
                JumpActivitys(MyWalletActivity.class);
                break;
            case R.id.logout:
                // Asks for confirmation first. Only onokey logs out; cancel just closes the
                // dialog.
                LoginOutDialog.createLoginOutDialog(this, "确定退出登录吗？", new OnAskDialogCallBack() {
                    @Override
                    public void onokey(Dialog dialog) {
                        dialog.dismiss();
                        // Clears the session the way a refused login refresh does on the map.
                        spUtils.clear();
                        // Also empties both tokens held through SharedUtil, besides the preference
                        // store cleared above.
                        SharedUtil.setToken("");
                        SharedUtil.setMemberToken("");
                        // Reinitialises the user through MyApplication with a fixed value rather
                        // than one taken from the cleared session.
                        MyApplication.initJiGuangUser("ffffff", MyActivity.this);
                        Intent intent = new Intent(MyActivity.this, MainActivity.class);
                        // CLEAR_TOP finishes any activities above an existing MainActivity and
                        // brings it forward. The finish() that follows also closes this page when
                        // it is not above MainActivity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }
}
