/*
 * Lists the violations for the member_id stored in spUtils. initView wires the list to a
 * SimpleAdapter over violationList and starts the first load, and onMessageEvent runs the same
 * load again whenever a violatonListChanged event arrives. getViolations posts member_id to the
 * violation list endpoint; its callback rebuilds violationList in place and tells the adapter to
 * redraw. Each row keeps the violation_id that a tap hands over as the extra "violation_id".
 */
package com.valrarix.mibai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.event.violatonListChanged;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's violations; a row opens ViolationDetailsActivity. Reloads on violatonListChanged.
 */
public class ViolationListActivity extends BaseActivity {
    /**
     * Texts of the violation state 0-4.
     */
    private static final String[] STATES = {"未处理", "审核中", "已驳回", "已通过", "无法处理"};
    /**
     * The adapter holds this same list object, so rows change only by clearing and adding to it,
     * never by assigning a new list.
     */
    private List<Map<String, String>> violationList = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_violation_list;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        ((TextView) findViewById(R.id.title)).setText("违章记录");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.violation_list);
        // While violationList has no rows, the list shows emptyView instead, including after a
        // failed load has cleared the rows.
        listView.setEmptyView(findViewById(R.id.emptyView));
        // Keys and ids pair by position: key i fills view i of the row, so "money" goes to
        // violation_money.
        adapter = new SimpleAdapter(this, violationList, R.layout.item_violation,
                new String[]{"title", "state", "vehicle_number", "create_time", "money"},
                new int[]{R.id.violation_title, R.id.violation_state, R.id.violation_number, R.id.violation_time, R.id.violation_money});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ViolationListActivity.this, ViolationDetailsActivity.class)
                        .putExtra("violation_id", violationList.get(position).get("violation_id")));
            }
        });
        getViolations();
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(violatonListChanged event) {
        getViolations();
    }

    private void getViolations() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        OkHttpRequest.getInstance().postRequests(Url.VIOLATION_LIST, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                // An empty body, or an activity that is already finishing, is ignored: the list
                // and the adapter stay as they were.
                if (!StringUtils.isEmpty(result) && !isFinishing()) {
                    JSONObject o = new JSONObject(result);
                    // Clearing before the status check means that a status other than "1000" or a
                    // missing data array also empties the list, and the server's message is then
                    // shown as a toast.
                    violationList.clear();
                    JSONArray data = o.optJSONArray("data");
                    if ("1000".equals(o.optString("status")) && data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.optJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("violation_id", item.optString("violation_id"));
                            map.put("title", item.optString("title"));
                            map.put("vehicle_number", "车辆编号：" + item.optString("vehicle_number"));
                            map.put("create_time", item.optString("create_time"));
                            map.put("money", item.optString("money") + "元");
                            // optInt gives 0 when state is missing or not a number, so such a row
                            // shows the first state text; a value outside 0 to 4, such as 7 or -1,
                            // shows no state. A money value of "25" reads "25元".
                            int state = item.optInt("state");
                            map.put("state", state >= 0 && state < STATES.length ? STATES[state] : "");
                            violationList.add(map);
                        }
                    } else {
                        ToastUtil.showToast(o.optString("message"));
                    }
                    // This runs in both branches, so the list redraws after any parsed response,
                    // including one that emptied it.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }
}
