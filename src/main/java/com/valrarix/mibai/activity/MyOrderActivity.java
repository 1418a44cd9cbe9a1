/*
 * Shows the member's orders a page at a time, fetched by a POST to Url.ORDER_LIST. initView
 * registers for events, puts the adapter over the shared list and loads the first page.
 * Pull-to-refresh reloads from page 1, load-more raises pageIndex and appends rows, and an
 * RfreshOrder event also reloads. getMyOrder is the only path to the server: its callback fills
 * list, passes it to the adapter, and switches between the list and the empty view. pageIndex and
 * list are shared by all of these paths, and onDestroy unregisters and drops the list.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.MyOrderAdapter;
import com.valrarix.mibai.bean.OrderBean;
import com.valrarix.mibai.event.RfreshOrder;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的行程
 */
public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built over list in initView and given the whole list again through refresh after each page
     * that has rows.
     */
    private MyOrderAdapter myOrderAdapter;

    /**
     * One-based page number sent as "p": load-more raises it before requesting, a refresh sets it
     * back to 1, and a failed request restores it.
     */
    private int pageIndex = 1;

    /**
     * Every row loaded so far, across pages; the adapter is created over this same instance.
     */
    private List<OrderBean> list = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        // EventBus throws if an object registers twice, so it registers only when it is not
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.travel_title));

        myOrderAdapter = new MyOrderAdapter(this, list);
        listView.setAdapter(myOrderAdapter);

        // The first load passes false, so pageIndex stays at 1 and rows are appended to the
        // still-empty list.
        getMyOrder(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMyOrder(true);
                // Closes the header as soon as the request is sent; the response handler also
                // calls finishRefresh when a page with rows arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the call so that the request asks for the next page. For example,
                // with page 1 shown, p=2 is sent, and on failure pageIndex goes back to 1.
                pageIndex++;
                getMyOrder(false);
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so RfreshOrder events stop reaching this activity.
        EventBus.getDefault().unregister(this);
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    /**
     * MAIN delivery runs the reload on the UI thread, where getMyOrder may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshOrder rfreshOrder) {
        // Reloads from page 1 instead of appending.
        getMyOrder(true);
    }

    /**
     * 获取订单明细
     *
     * @param isRfresh 是否刷新
     */
    private void getMyOrder(final boolean isRfresh) {
        // The page the list holds up to now, given back to pageIndex if this request fails.
        final int shownPage = isRfresh ? pageIndex : pageIndex - 1;
        if (isRfresh) {
            // Reset only after shownPage is taken. For example, a refresh while pageIndex is 3
            // sends p=1, and if it fails, pageIndex returns to 3, matching the three pages still
            // held in list.
            pageIndex = 1;
        }
        JsonObject jsonObject = new JsonObject();
        // The member id is read from stored preferences and sent with every page request.
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("p", pageIndex);

        try {
            OkHttpRequest.getInstance().postRequests(Url.ORDER_LIST, jsonObject.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // onDestroy has emptied and dropped the list; a late response has nothing to show.
                    if (MyOrderActivity.this.isDestroyed()) {
                        return;
                    }
                    if (isRfresh) {
                        // The old rows are cleared only once a response arrives, so a failed
                        // refresh leaves them on screen.
                        list.clear();
                    }
                    if (!StringUtils.isEmpty(result)) {
                        OrderBean orderBean;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Once the activity is finishing, no rows are parsed and no redirect
                            // happens.
                            if (jsonObject != null && !MyOrderActivity.this.isFinishing()) {
                                // Only status "1000" leads to parsing rows, and "1002" leads to
                                // LoginActivity; any other status adds nothing.
                                if ("1000".equals(jsonObject.optString("status"))) {
                                    JSONArray data = jsonObject.optJSONArray("data");
                                    // An empty or missing page adds no rows and does not refresh
                                    // the adapter, so the list keeps what it showed.
                                    if (data != null && data.length() > 0) {
                                        for (int i = 0; i < data.length(); i++) {
                                            // Each element is copied field by field into a new
                                            // OrderBean; optString gives an empty string for a key
                                            // the element lacks.
                                            orderBean = new OrderBean();
                                            orderBean.order_id = data.optJSONObject(i).optString("order_id");
                                            orderBean.start_time = data.optJSONObject(i).optString("start_time");
                                            orderBean.end_time = data.optJSONObject(i).optString("end_time");
                                            orderBean.order_code = data.optJSONObject(i).optString("order_code");
                                            orderBean.start_path = data.optJSONObject(i).optString("start_path");
                                            orderBean.end_path = data.optJSONObject(i).optString("end_path");
                                            orderBean.money = data.optJSONObject(i).optString("money");
                                            orderBean.distance = data.optJSONObject(i).optString("distance");
                                            orderBean.vehicle_id = data.optJSONObject(i).optString("vehicle_id");
                                            orderBean.status = data.optJSONObject(i).optString("status");
                                            orderBean.duration_time = data.optJSONObject(i).optString("duration_time");
                                            orderBean.number = data.optJSONObject(i).optString("number");
                                            list.add(orderBean);
                                        }
                                        if (myOrderAdapter != null) {
                                            // The whole accumulated list is handed over, not just
                                            // the new page.
                                            myOrderAdapter.refresh(list);
                                        }
                                        refreshLayout.finishRefresh();
                                    }
                                } else if ("1002".equals(jsonObject.optString("status"))) {
                                    JumpKillActivitys(LoginActivity.class);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; control still reaches the
                            // visibility switch below with whatever list holds.
                            e.printStackTrace();
                        }

                        // For example, a refresh that returns no rows leaves list empty after the
                        // clear, so the empty view shows and the ListView is hidden.
                        if (list.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void failedRequest(String errMsg) {
                    // Restores the page the list actually holds, so the next load-more asks for
                    // the same page again instead of skipping one.
                    pageIndex = shownPage;
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            // A NullPointerException thrown while the request is being issued is logged here.
            e.printStackTrace();
        }
    }

}
