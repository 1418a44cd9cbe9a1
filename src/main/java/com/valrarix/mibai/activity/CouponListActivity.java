/*
 * Shows the member's coupons in a vertical list, lets the user pick one, and returns that pick to
 * the caller. initView builds the list and starts getCouponList, which posts member_id and an
 * optional mc_id to the coupon list endpoint and fills couponModelList from the reply. The item
 * the server marks as checked seeds the selection. A tap on a row or its check box toggles
 * is_check so that at most one item holds "1", and copies that coupon's discount, mc_id and
 * is_disable into moneys, couponIds and isDisable. The confirm button sends these three values
 * back with result code 9.
 */
package com.valrarix.mibai.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.CouponListAdapter;
import com.valrarix.mibai.bean.CouponModel;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.JsonUtils;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.top_right)
    TextView topRight;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    /**
     * The adapter is given this same list object, so changes made here are what it displays, and a
     * click position indexes straight into it.
     */
    private List<CouponModel> couponModelList = new ArrayList<>();
    private CouponListAdapter couponListAdapter;
    private boolean noCouponhasChecked = false;
    /**
     * Optional id from the launching intent; it is sent with the request only when it is
     * non-empty.
     */
    private String mc_id;
    /**
     * These three selection outputs are null until something is selected, and they become empty
     * strings when a selection is undone.
     */
    private String isDisable;
    private String couponIds;
    private String moneys;
    @Override
    public int getContentViewId() {
        return R.layout.coupon_list;
    }

    @Override
    public void initView() {
        // mc_id is read only when the intent carries extras; otherwise it stays null and the
        // request leaves it out.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mc_id = getIntent().getStringExtra("mc_id");
        }
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.recharge_txt12));
        topRight.setText(getString(R.string.sure));
        topRight.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        couponListAdapter = new CouponListAdapter(couponModelList);
        recyclerView.setAdapter(couponListAdapter);
        // The list stays empty until the reply to this request fills it.
        getCouponList();
        couponListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final CouponModel couponModel = couponModelList.get(position);
                if (couponModel != null) {
                    switch (view.getId()) {
                        case R.id.click_coupen_layout:
                            // Single-choice toggle. With flags A=0, B=1, C=0, tapping C sets C to
                            // 1 and B to 0, and the outputs take C's discount, mc_id and
                            // is_disable. Tapping C again sets every flag to 0 and resets the
                            // outputs to "".
                            for (int i = 0; i < couponModelList.size(); i++) {
                                if (i == position) {
                                    if ("1".equals(couponModelList.get(i).is_check)) {
                                        couponModelList.get(i).is_check = "0";
                                        moneys = "";
                                        couponIds = "";
                                        isDisable = "";
                                    } else {
                                        couponModelList.get(i).is_check = "1";
                                        moneys=couponModel.discount;
                                        couponIds = couponModel.mc_id;
                                        isDisable = couponModel.is_disable;
                                    }
                                } else {
                                    couponModelList.get(i).is_check = "0";
                                }
                            }
                            // The whole list is refreshed because up to two rows changed state.
                            couponListAdapter.setNewData(couponModelList);
                            break;
                        // The check box runs the same toggle as the row layout, so a tap on either
                        // gives the same result.
                        case R.id.coupon_cb_balance:
                            for (int i = 0; i < couponModelList.size(); i++) {
                                if (i == position) {
                                    if ("1".equals(couponModelList.get(i).is_check)) {
                                        couponModelList.get(i).is_check = "0";
                                        moneys = "";
                                        couponIds = "";
                                        isDisable = "";
                                    } else {
                                        couponModelList.get(i).is_check = "1";
                                        moneys=couponModel.discount;
                                        couponIds = couponModel.mc_id;
                                        isDisable = couponModel.is_disable;
                                    }
                                } else {
                                    couponModelList.get(i).is_check = "0";
                                }
                            }
                            couponListAdapter.setNewData(couponModelList);

                            break;
                    }
                }
            }
        });
    }

    private void getCouponList() {
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        if (!StringUtils.isEmpty(mc_id)) {
            object.addProperty("mc_id", mc_id);
        }
        OkHttpRequest.getInstance().postRequests(Url.COUPONLIST, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        // The response can arrive after the activity has finished or been destroyed
                        // (a turn of the screen). In that case it returns before touching any views.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        String status = JsonUtils.getJsonStr(result, "status");
                        // Only status 1000 replaces the list; any other status leaves the current
                        // items on screen.
                        if ("1000".equals(status)) {
                            if (couponModelList != null) {
                                // The list is cleared before adding so that a new reply replaces
                                // the items instead of appending to them.
                                couponModelList.clear();
                            }
                            String data = JsonUtils.getJsonStr(result, "data");
                            if (!StringUtils.isEmpty(data)) {
                                List<CouponModel> couponModels = JsonUtils.jsonStrToList(data, new TypeToken<ArrayList<CouponModel>>() {
                                }.getType());
                                if (couponModels != null && couponModels.size() > 0) {
                                    couponModelList.addAll(couponModels);
                                    // If several items arrive checked, the last one wins, because
                                    // each match overwrites all three outputs.
                                    for (int j = 0; j < couponModelList.size(); j++) {
                                        if (couponModelList.get(j).is_check.equals("1")) {
                                            moneys = couponModelList.get(j).discount;
                                            couponIds = couponModelList.get(j).mc_id;
                                            isDisable = couponModelList.get(j).is_disable;
                                        }
                                    }
                                    couponListAdapter.setNewData(couponModelList);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With no items, the empty layout is shown. e.g. a status other than 1000 on a
                    // first load leaves the list at size 0, so the empty view appears.
                    if (couponModelList.size() <= 0) {
                        couponListAdapter.getData().clear();
                        couponListAdapter.setEmptyView(LayoutInflater.from(CouponListActivity.this).inflate(R.layout.empty_view, null));
                        couponListAdapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failedRequest(String e) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the list is dropped here, the reply callback has to return early on a destroyed
        // activity, or the list access after it would hit null.
        if (couponModelList != null) {
            couponModelList.clear();
            couponModelList = null;
        }
    }

    @OnClick({R.id.back, R.id.top_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.top_right:
                Intent intent = new Intent();
                intent.putExtra("moneys", moneys);
                intent.putExtra("coupon_id", couponIds);
                intent.putExtra("isDisable", isDisable);
                // The result code is 9 rather than RESULT_OK, so the caller must check for 9 and
                // read the extras moneys, coupon_id and isDisable.
                setResult(9, intent);
                finish();
                break;
        }
    }
}
