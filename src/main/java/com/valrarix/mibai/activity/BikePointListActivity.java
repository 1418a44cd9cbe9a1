/*
 * Lists the vehicles at one station. initView reads fixed_id, address and coordinates from the
 * extras, then getVehicles posts member_id and fixed_id to Url.FIXED_VEHICLE and refills the
 * shared vehicleList from the reply. Tapping use on a row opens ScanInfoActivity with that
 * vehicle's number, isRomote and vehicle_status both "2", and the station's coordinates.
 */
package com.valrarix.mibai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.BikePointAdapter;
import com.valrarix.mibai.bean.BikePointVehicle;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bikes parked at a station (Bundle fixed_id, address, lat, lng); "use" unlocks one remotely
 * through ScanInfoActivity.
 */
public class BikePointListActivity extends BaseActivity {
    /**
     * The same list instance goes to the adapter at creation. It is refilled in place and passed
     * again through refresh.
     */
    private List<BikePointVehicle> vehicleList = new ArrayList<>();
    private BikePointAdapter bikePointAdapter;
    private String fixedId;
    /**
     * Bundle.getDouble returns 0.0 for a missing key, so without extras both coordinates stay 0.0
     * and are forwarded to ScanInfoActivity as they are.
     */
    private double lat;
    private double lng;

    @Override
    public int getContentViewId() {
        return R.layout.activity_bike_point_list;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fixedId = bundle.getString("fixed_id");
            lat = bundle.getDouble("lat");
            lng = bundle.getDouble("lng");
            ((TextView) findViewById(R.id.bike_point_address)).setText(bundle.getString("address"));
        }
        ((TextView) findViewById(R.id.title)).setText("站点车辆");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.bike_point_list);
        // The ListView shows this view while the adapter has no rows, that is before the first
        // reply and when a station has no vehicles.
        listView.setEmptyView(findViewById(R.id.emptyView));
        bikePointAdapter = new BikePointAdapter(this, vehicleList);
        listView.setAdapter(bikePointAdapter);
        bikePointAdapter.setOnButtonClickListener(new BikePointAdapter.BikePointClickListener() {
            @Override
            public void onBikePoint(String number) {
                Intent intent = new Intent(BikePointListActivity.this, ScanInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("devicenumber", number);
                bundle.putString("isRomote", "2");
                bundle.putString("vehicle_status", "2");
                bundle.putDouble("lat", lat);
                bundle.putDouble("lng", lng);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Loaded once, on creation. The list is not reloaded when the user comes back from
        // ScanInfoActivity.
        getVehicles();
    }

    @Override
    public void initData() {

    }

    private void getVehicles() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("fixed_id", fixedId);
        OkHttpRequest.getInstance().postRequests(Url.FIXED_VEHICLE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                if (!StringUtils.isEmpty(result) && !isFinishing()) {
                    JSONObject o = new JSONObject(result);
                    JSONArray data = o.optJSONArray("data");
                    // A non-1000 status or a missing data array shows the server message and
                    // leaves the current rows unchanged.
                    if ("1000".equals(o.optString("status")) && data != null) {
                        // Cleared before refilling, so a load replaces the rows instead of adding
                        // to them.
                        vehicleList.clear();
                        for (int i = 0; i < data.length(); i++) {
                            BikePointVehicle vehicle = new BikePointVehicle();
                            // optString gives an empty string for a missing field, so an entry
                            // without journey or battery still becomes a row.
                            vehicle.number = data.optJSONObject(i).optString("number");
                            vehicle.journey = data.optJSONObject(i).optString("journey");
                            vehicle.battery = data.optJSONObject(i).optString("battery");
                            vehicleList.add(vehicle);
                        }
                        bikePointAdapter.refresh(vehicleList);
                    } else {
                        ToastUtil.showToast(o.optString("message"));
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                // A network failure only shows a toast. The list keeps what it showed, which is
                // empty on the first load.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }
}
