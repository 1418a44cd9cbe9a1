/*
 * Requests the withdrawal records from Url.WITHDRAWLIST and shows them as grouped rows in a list,
 * or an empty view when the server sends none. initView builds IncomeDetailsAdapter over the
 * investTopList field and starts the request. The response callback parses each group and its
 * subclass items into InvestTop and InvestBean objects, appends them to that same list and tells
 * the adapter to refresh. The reply's status field picks the outcome: show the list, show the
 * empty view with the server's message, or wipe the stored session and go to the login screen.
 */
package com.valrarix.mibai.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.IncomeDetailsAdapter;
import com.valrarix.mibai.bean.InvestBean;
import com.valrarix.mibai.bean.InvestTop;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawRecordListActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    /**
     * Created in initView; the callback checks it for null before refreshing.
     */
    private IncomeDetailsAdapter incomeDetailsAdapter;
    /**
     * Shared by the adapter and the response callback. The adapter is built with this list, and
     * each fetch clears and refills it, so it only ever holds the groups from the latest reply.
     */
    private List<InvestTop> investTopList = new ArrayList<InvestTop>();


    /**
     * Reassigned for each group in the reply, so every InvestTop gets its own item list instead of
     * all groups sharing one.
     */
    private List<InvestBean> investBeanLists = new ArrayList<InvestBean>();


    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_list;

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.withdrawrecord_title));
        // The adapter starts with the list still empty and shows rows only after the callback
        // fills it and calls refresh.
        incomeDetailsAdapter = new IncomeDetailsAdapter(this, investTopList);
        listview.setAdapter(incomeDetailsAdapter);
        // Called from initView, so the records load each time this screen is created.
        getWithDrawRecord();//提现记录列表
    }
    /**
     * 提现记录列表
     */
    private void getWithDrawRecord() {
        // Clearing first stops a repeated call from appending the same groups twice. The list
        // object itself is kept because the adapter already holds a reference to it.
        if(investTopList!=null&&investTopList.size()>0){
            investTopList.clear();
        }
        // Posts an empty body; the reply arrives as a string in XCallBack.onResponse and is parsed
        // as JSON below.
        OkHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWLIST, "", new OkHttpRequest.XCallBack() {


                            @Override
                            public void onResponse(String result) {

                                // A null or empty reply is ignored, leaving the list and the empty
                                // view as they were.
                                if (!StringUtils.isEmpty(result)) {

                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(result);
                                        // isFinishing stops the callback from touching views after
                                        // the user has already left the screen while the request
                                        // was still running.
                                        if (null != jsonObject&&!isFinishing()) {

                                            // For status 1000 the list is shown and the empty view
                                            // hidden, even when data is missing or empty; in that
                                            // case the list just has no rows.
                                            if ("1000".equals(jsonObject.optString("status"))) {
                                                JSONArray data = jsonObject.optJSONArray("data");
                                                if (data != null && data.length() > 0) {
                                                    for (int i = 0; i < data.length(); i++) {
                                                        InvestTop investTop = new InvestTop();
                                                        JSONObject group = data.optJSONObject(i);
                                                        // Example: a group whose subclass array holds two
                                                        // entries becomes one InvestTop whose list has two
                                                        // InvestBean items, plus that group's create_time
                                                        // and total.
                                                        investTop.createTime = group.optString("create_time");
                                                        investTop.total = group.optString("total");
                                                        JSONArray subclass = group.optJSONArray("subclass");
                                                        // A group with no subclass entries is skipped
                                                        // entirely, so it never appears as a header in the
                                                        // list.
                                                        if (subclass != null && subclass.length() > 0) {
                                                            investBeanLists = new ArrayList<>();
                                                            for (int j = 0; j < subclass.length(); j++) {
                                                                InvestBean investBean = new InvestBean();
                                                                // optString returns an empty string for a missing
                                                                // key, so an absent field shows as blank instead of
                                                                // raising JSONException.
                                                                investBean.invest_id = subclass.optJSONObject(j).optString("invest_id");
                                                                investBean.years = subclass.optJSONObject(j).optString("years");
                                                                investBean.money = subclass.optJSONObject(j).optString("money");
                                                                investBean.create_time = subclass.optJSONObject(j).optString("create_time");
                                                                investBean.order_code = subclass.optJSONObject(j).optString("order_code");
                                                                investBean.number = subclass.optJSONObject(j).optString("number");
                                                                investBeanLists.add(investBean);
                                                            }
                                                            investTop.list = investBeanLists;
                                                            investTopList.add(investTop);
                                                            // Runs after each group is added, so the adapter is
                                                            // notified once for every group that has items.
                                                            if (incomeDetailsAdapter != null) {
                                                                incomeDetailsAdapter.refresh(investTopList);
                                                            }
                                                        }
                                                    }
                                                }
                                                listview.setVisibility(View.VISIBLE);
                                                emptyView.setVisibility(View.GONE);
                                            } else if ("1001".equals(jsonObject.optString("status"))) {
                                                listview.setVisibility(View.GONE);
                                                emptyView.setVisibility(View.VISIBLE);
                                                ToastUtil.showToast(jsonObject.optString("message"));
                                            } else if ("1002".equals(jsonObject.optString("status"))) {
                                                // For status 1002 the preferences and the token are
                                                // wiped before the jump, so the login screen starts
                                                // without the old session; finish then closes this
                                                // screen.
                                                spUtils.clear();
                                                ToastUtil.showToast(jsonObject.optString("message"));
                                                SharedUtil.setToken("");
                                                JumpKillActivitys(LoginActivity.class);
                                                finish();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        // A parse error is only logged, and the user sees no
                                        // message.
                                        e.printStackTrace();
                                    }

                                }
                            }


                            @Override
                            public void failedRequest(String res) {
                            }});


    }
    /**
     * The back view simply closes the screen; the binding class wires this handler up.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
 }
