/*
 * Shows a scanned vehicle's details and lets the user unlock it. initView reads the scanned
 * number, the remote flag, the vehicle status and the position from the launching intent, then
 * asks the server to check the vehicle at once. A success reply fills the labels, keeps vehicle_id
 * in a field and stores area_id in preferences. The start button passes that kept vehicle_id to
 * unLock. Its reply either opens RidingActivity and closes this screen, or sends the user to a
 * follow-up screen. Both requests treat status "1000" as success and otherwise show the server's
 * message.
 */
package com.valrarix.mibai.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.event.OpenOrClose;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ScanInfoActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.battery)
    TextView battery;
    @BindView(R.id.billing)
    TextView billing;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.start_car)
    Button startCar;
    /**
     * Filled from the intent extras "devicenumber" and "isRomote" and sent unchanged in both the
     * check and unlock requests.
     */
    String devicenumbers;
    String isRomotes;
    MediaPlayer mediaPlayer;
    /**
     * Set only by a success reply to the check request, so until that reply arrives the start
     * button sends a null vehicle id.
     */
    String vehicle_ids;
    /**
     * Boxed, so these stay null when the activity starts without extras. Bundle.getDouble gives
     * 0.0 when extras exist but the key is absent.
     */
    private Double lng;
    private Double lat;
    private String vehicleStatus;

    @Override
    public int getContentViewId() {
        return R.layout.activity_scaninfo;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                devicenumbers = bundle.getString("devicenumber");
                isRomotes = bundle.getString("isRomote");
                vehicleStatus = bundle.getString("vehicle_status");
                lat = bundle.getDouble("lat");
                lng = bundle.getDouble("lng");
            }
        }

        customInit(true, R.color.yellow);
        title.setText(getString(R.string.scan_info));
        // Must run after the extras are read, because the request body is built from devicenumbers
        // and isRomotes.
        getInfoPrice();

    }

    /**
     * Posts number, is_remote and member_id to the check endpoint. An empty reply shows the
     * network error toast and a parse failure is only logged. A failed request does nothing, so
     * the labels keep their layout text.
     */
    private void getInfoPrice() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("number", devicenumbers);
        jsonObject.addProperty("is_remote", isRomotes);
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));

        OkHttpRequest.getInstance().postRequests(Url.CHECK_BIKE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The isFinishing check keeps a late reply from updating views of a screen
                        // that is closing.
                        if (jsonObject != null && !isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                number.setText(jsonObject.optJSONObject("data").optString("number"));
                                battery.setText(jsonObject.optJSONObject("data").optString("battery"));
                                billing.setText(jsonObject.optJSONObject("data").optString("billing"));
                                content.setText(jsonObject.optJSONObject("data").optString("content"));
                                address.setText(jsonObject.optJSONObject("data").optString("city_path"));
                                // Kept for the start button. area_id goes into preferences rather
                                // than a field, so it outlives this screen.
                                vehicle_ids = jsonObject.optJSONObject("data").optString("vehicle_id");
                                spUtils.put("area_id", jsonObject.optJSONObject("data").optString("area_id"));
                            } else {
                                Toast.makeText(ScanInfoActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String request) {

            }
        });
    }

    @OnClick({R.id.back, R.id.start_car})
    public void onViewClicked(View view) {
        // Both ids are wired to this method by the generated view binding. The start button reuses
        // the remote flag from the intent rather than anything from the check reply.
        switch (view.getId()) {
            case R.id.start_car:
                unLock(vehicle_ids, isRomotes);
                break;

            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Shows a loading dialog that is dismissed on a success reply, a non-success status, a reply
     * that fails to parse, or a failed request (an empty body counts as one). A reply after
     * finishing leaves it showing.
     */
    private void unLock(String vehicleid, String isRomote) {
        showLoadingDialog(getString(R.string.open_locking));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("is_remote", isRomote);
        jsonObject.addProperty("vehicle_id", vehicleid);
        jsonObject.addProperty("app_type", "1");
        // device_type joins brand and model with two spaces. gps puts longitude first, so lng
        // 120.5 and lat 30.2 give "120.5,30.2", and a null coordinate prints as "null".
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("gps", lng + "," + lat);
        OkHttpRequest.getInstance().postRequests(Url.UNLOCK, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));

                                // Posted before the riding screen starts, so subscribers see the
                                // opened state first.
                                EventBus.getDefault().post(new OpenOrClose(true));

                                // vehicle_status is passed on from the launching intent, while
                                // order_id and number come from the data object of the unlock
                                // reply.
                                startActivity(new Intent(ScanInfoActivity.this, RidingActivity.class).putExtra("vehicle_id", vehicleid).putExtra("isPlay", "1")
                                        .putExtra("order_id", jsonObject.optJSONObject("data").optString("order_id")).
                                                putExtra("number", jsonObject.optJSONObject("data").optString("number"))
                                        .putExtra("vehicle_status", vehicleStatus));
                                // Finishing removes this screen, so going back from the riding
                                // screen skips it.
                                finish();
                            } else {
                                dismissLoadingDialog();
                                // On failure, data.state chooses the follow-up: "1" opens
                                // AuthActivity, "2" opens DepositActivity with the returned
                                // setting_id, "3" opens ViolationListActivity, anything else (or
                                // no data) only shows the message.
                                if (jsonObject.optJSONObject("data") == null) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                } else if ("1".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    Intent intent = new Intent(ScanInfoActivity.this, AuthActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isBackAuth", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                } else if ("2".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));

                                    Intent intent = new Intent(ScanInfoActivity.this, DepositActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isDespoitBack", "1");
                                    bundle.putString("setting_id", jsonObject.optJSONObject("data").optString("setting_id"));
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                } else if ("3".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    JumpActivitys(ViolationListActivity.class);

                                } else {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Also reached when a reply lacks a data object where the success path
                        // reads it, so the dialog is dismissed here as well.
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void failedRequest(String request) {

                // Without this dismiss, a transport failure would leave the loading dialog on
                // screen.
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    public void openRawMusicS() {
        mediaPlayer = MediaPlayer.create(this, R.raw.carlocked);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a player made by openRawMusicS, if one exists, and clears the reference so it
        // is never released twice.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
