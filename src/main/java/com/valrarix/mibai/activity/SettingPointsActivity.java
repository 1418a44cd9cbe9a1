/*
 * Form for creating a service point in a chosen area at a given position. initView takes parallel
 * area id and name lists plus lat/lng from the intent. It fills the spinner with the names and
 * keeps the id of the selected entry in area_id. The submit button checks name, range, count and
 * address in that order and shows a toast for the first empty one. Only when all four are filled
 * does it post the form with the member token; a success reply shows the message and closes the
 * screen.
 */
package com.valrarix.mibai.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPointsActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.choose_area_sp)
    Spinner chooseAreaSp;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.network_ranage)
    EditText networkRanage;
    @BindView(R.id.city_path)
    EditText cityPath;
    @BindView(R.id.network_number)
    EditText networkNumber;
    @BindView(R.id.slogan)
    EditText slogan;
    @BindView(R.id.sub_points)
    Button subPoints;
    /**
     * Parallel lists: the name at a position labels the spinner entry, and the id at the same
     * position is sent as area_id. Both must have the same order and length.
     */
    private List<String> listAreaName = new ArrayList<>();
    private List<String> listAreaId = new ArrayList<>();
    /**
     * Stays null until the spinner reports a selection, and is sent as is.
     */
    private String area_id;
    private double lat;
    private double lng;

    @Override
    public int getContentViewId() {
        return R.layout.settings_points;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        if (getIntent() != null && getIntent().getExtras() != null) {
            listAreaId = getIntent().getExtras().getStringArrayList("AreaId");
            listAreaName = getIntent().getExtras().getStringArrayList("AreaName");
            // Falls back to 0.0 when the caller passes no coordinate. These values go into the
            // body as numbers, not strings.
            lat = getIntent().getExtras().getDouble("lat", 0.0);
            lng = getIntent().getExtras().getDouble("lng", 0.0);
        }

        customInit(null, true, false, true, R.color.yellow);
        title.setText("设置网点");
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, listAreaName);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chooseAreaSp.setAdapter(areaAdapter);
        chooseAreaSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listAreaId, so an id list shorter than the name list throws
                // here.
                area_id = listAreaId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Selects the first area. area_id is only ever set through the listener above, not by this
        // call directly.
        chooseAreaSp.setSelection(0, true);


    }

    @OnClick({R.id.back, R.id.sub_points})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sub_points:
                // Slogan is the one input not checked; the other four must each be non-empty
                // before subPoints runs.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    ToastUtil.showToast("请输入网点名称");
                } else if (TextUtils.isEmpty(networkRanage.getText().toString())) {
                    ToastUtil.showToast("请输入网点范围");
                } else if (TextUtils.isEmpty(networkNumber.getText().toString())) {
                    ToastUtil.showToast("请输入网点数量");
                } else if (TextUtils.isEmpty(cityPath.getText().toString())) {
                    ToastUtil.showToast("请输入网点地址");
                } else {
                    subPoints();
                }


                break;
        }
    }

    /**
     * Sends the trimmed text of each input. allow_number and network_range go as strings, and
     * fixed_type is always "0".
     */
    private void subPoints() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("name", name.getText().toString().trim());
        jsonObject.addProperty("network_range", networkRanage.getText().toString().trim());
        jsonObject.addProperty("allow_number", networkNumber.getText().toString().trim());
        jsonObject.addProperty("city_path", cityPath.getText().toString().trim());
        jsonObject.addProperty("slogan", slogan.getText().toString().trim());
        jsonObject.addProperty("lat", lat);
        jsonObject.addProperty("lng", lng);
        jsonObject.addProperty("area_id", area_id);
        jsonObject.addProperty("fixed_type", "0");
        OkHttpRequest.getInstance().postWithMemberToken(Url.FIXED, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty reply does nothing and a JSON error is only logged; only failedRequest
                // shows the network error toast.
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                ToastUtil.showToast(jsonObject.optString("message"));
                                finish();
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
            public void failedRequest(String errorMessage) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }
}
