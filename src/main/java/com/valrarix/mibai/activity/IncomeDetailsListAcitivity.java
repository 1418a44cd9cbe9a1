/*
 * Shows the member's investment income in groups. getInvest posts to CONTRACT_INVEST through
 * postWithMemberToken. Each element of data gives an InvestTop with create_time, total and the
 * InvestBean entries from its subclass array. Groups are appended to investTopList, which
 * IncomeDetailsAdapter wraps. Status "1001" shows the server message. Status "1002" clears stored
 * preferences, shows the message, opens LoginActivity and closes this screen.
 */
package com.valrarix.mibai.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.IncomeDetailsAdapter;
import com.valrarix.mibai.bean.InvestBean;
import com.valrarix.mibai.bean.InvestTop;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDetailsListAcitivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.title)
    TextView title;

    /**
     * The list shared by the callback and the adapter. It is only appended to, so the screen shows
     * whatever groups the single request returned.
     */
    private List<InvestTop> investTopList = new ArrayList<>();
    /**
     * Replaced with a new list for each group. After parsing, it refers only to the last group's
     * entries.
     */
    private List<InvestBean> investBeanLists = new ArrayList<>();
    private IncomeDetailsAdapter incomeDetailsAdapter;


    @Override
    public int getContentViewId() {
        return R.layout.activity_incomedetails_list;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.income_details));
        // The request starts before the adapter exists; the callback adds to investTopList, and
        // the adapter is then built on that list.
        getInvest();

        incomeDetailsAdapter = new IncomeDetailsAdapter(this, investTopList);
        listview.setAdapter(incomeDetailsAdapter);
    }

    @Override
    public void initData() {

    }

    // 获取投资收益详情
    private void getInvest() {
        OkHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_INVEST, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result != null && !isFinishing()) {
                            if ("1000".equals(result.optString("status"))) {
                                JSONArray data = result.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        InvestTop top = new InvestTop();
                                        JSONObject jsonObject = data.optJSONObject(i);
                                        top.createTime = jsonObject.optString("create_time");
                                        top.total = jsonObject.optString("total");


                                        JSONArray dataArr = jsonObject.optJSONArray("subclass");
                                        // A group with a missing or empty subclass array is
                                        // skipped completely, so its total is not shown.
                                        if (dataArr != null && dataArr.length() > 0) {
                                            // each group keeps its own entries
                                            investBeanLists = new ArrayList<>();
                                            for (int j = 0; j < dataArr.length(); j++) {
                                                InvestBean investBean = new InvestBean();

                                                investBean.invest_id = dataArr.optJSONObject(j).optString("invest_id");
                                                investBean.years = dataArr.optJSONObject(j).optString("years");
                                                investBean.money = dataArr.optJSONObject(j).optString("money");
                                                investBean.create_time = dataArr.optJSONObject(j).optString("create_time");
                                                investBean.order_code = dataArr.optJSONObject(j).optString("order_code");
                                                investBean.number = dataArr.optJSONObject(j).optString("number");
                                                investBeanLists.add(investBean);
                                            }
                                            top.list = investBeanLists;
                                            investTopList.add(top);
                                            // The adapter is refreshed after each group is added,
                                            // not once after the loop.
                                            if (incomeDetailsAdapter != null) {
                                                incomeDetailsAdapter.refresh(investTopList);
                                            }
                                        }
                                    }
                                }
                            } else if ("1001".equals(result.optString("status"))) {
                                ToastUtil.showToast(result.optString("message"));
                            } else if ("1002".equals(result.optString("status"))) {
                                // Status "1002" wipes everything stored in spUtils before going to
                                // the login screen, so the member id and any other saved values
                                // are gone.
                                spUtils.clear();
                                ToastUtil.showToast(result.optString("message"));
                                JumpKillActivitys(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String result) {

            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        // back is the only id bound to this handler.
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
