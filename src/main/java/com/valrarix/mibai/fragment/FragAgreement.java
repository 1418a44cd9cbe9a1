/*
 * Lists the contracts of one status, one tab per instance, with pull-to-refresh and load-more
 * paging. initView parses the status from the "fragmentType" argument, registers with EventBus and
 * wires the listeners. Every load then goes through getAgreement, which posts the page number and
 * status and, on a "1000" reply, appends the returned rows to mAgreeList, the list the adapter
 * shows. Loads start from BaseFragment's first-visibility getData, from an RfreshAgreement whose
 * type equals this status, and from any RfreshAgreementList. A "1002" reply clears the stored
 * token and switches to LoginActivity.
 */
package com.valrarix.mibai.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrarix.mibai.R;
import com.valrarix.mibai.activity.AgreeMentActivity;
import com.valrarix.mibai.activity.LoginActivity;
import com.valrarix.mibai.adapter.AgreeListAdapter;
import com.valrarix.mibai.bean.Agree;
import com.valrarix.mibai.event.RfreshAgreement;
import com.valrarix.mibai.event.RfreshAgreementList;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.SharedUtil;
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

public class FragAgreement extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.agreement_listview)
    ListView agreementListview;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Page number sent as "p"; it starts at 1 and every refresh-style load sets it back to 1.
     */
    private int mPageIndex = 1;
    private int status;
    private boolean isPrepared;
    private AgreeListAdapter agreeListAdapter;
    /**
     * The single list the adapter is built on and refreshed with; refresh replies clear it and
     * each page adds to it.
     */
    private List<Agree> mAgreeList = new ArrayList<>();

    /**
     * Only type reaches the fragment, stored under "fragmentType", and it must be an integer
     * string because initView parses it with Integer.parseInt; for example, newInstance("2", 2)
     * gives status 2. The position is only logged.
     */
    public static FragAgreement newInstance(String type, int fragmnet_position) {
        FragAgreement fragment = new FragAgreement();
        Bundle args = new Bundle();
        args.putString("fragmentType", type);
        Log.e("FragmnetPosition", "" + fragmnet_position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.frag_agreement;
    }




    @Override
    public void initView() {
        // initView runs on every onCreateView, and EventBus throws if the same subscriber
        // registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each tab filters by its own status, "0" to "2" as newInstance was given it.
        status = Integer.parseInt(getArguments().getString("fragmentType"));
        agreeListAdapter = new AgreeListAdapter(getActivity(), mAgreeList);
        agreementListview.setAdapter(agreeListAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getAgreement(true);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the new page number is sent; a page that
                // fails or comes back empty is taken back.
                mPageIndex++;
                getAgreement(false);
                refreshLayout.finishLoadMore();
            }
        });
        agreeListAdapter.setOnAgreeClickListener(new AgreeListAdapter.AgreementClickListener() {
            @Override
            public void onAgreeClick(String contractId) {
            }
        });
        // Once prepared, a switch to this tab's page reloads its list.
        isPrepared = true;
    }


    /**
     * BaseFragment calls this once the view exists and the tab is visible; it loads page 1.
     */
    @Override
    public void getData() {
        getAgreement(true);
    }


    @Subscribe
    public void onPageSelected(RfreshAgreement event) {
        // Every registered tab writes the same selected type into the static
        // AgreeMentActivity.fragemntPosition. With the default posting thread mode, this runs on
        // the thread that posted the event.
        if (event != null) {
            AgreeMentActivity.fragemntPosition = event.getType();
            Log.e("fragemnt位置---->", "" + AgreeMentActivity.fragemntPosition);
            // Every tab gets the event; only the selected one, whose status is the page's
            // position, reloads.
            if (isPrepared && status == event.getType()) {
                getAgreement(true);
            }
        }
    }

    /**
     * 获取合同列表
     *
     * @param isRfresh
     */
    private void getAgreement(final boolean isRfresh) {
        // Builds the request from mPageIndex and status and posts it with the member token;
        // isRfresh then decides in the callback whether the rows replace mAgreeList or extend it.
        if (isRfresh) { //如果是下拉刷新，设置页码为1
            mPageIndex = 1;
        }
        JsonObject jsonObject = new JsonObject();
        // For example, a refresh on the tab with status 2 sends {"p":1,"status":2}, and a
        // load-more after it sends p 2.
        jsonObject.addProperty("p", mPageIndex);
        jsonObject.addProperty("status", status);
        OkHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String data) {
                // A null or empty reply changes nothing, not even the empty view.
                if (!StringUtils.isEmpty(data)) {
                    // The list is cleared before parsing, so on a refresh a reply that yields no
                    // rows leaves the list empty and the empty view shown.
                    if (isRfresh) {
                        mAgreeList.clear();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // isAdded guards the toasts and activity calls below, which need the
                        // fragment to be attached.
                        if (jsonObject != null && isAdded()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Agree agree = new Agree();
                                        // optString yields "" for an absent key, so missing fields
                                        // become empty strings rather than errors.
                                        agree.contract_id = jsonArray.optJSONObject(i).optString("contract_id");
                                        agree.order_code = jsonArray.optJSONObject(i).optString("order_code");
                                        agree.money = jsonArray.optJSONObject(i).optString("money");
                                        agree.number = jsonArray.optJSONObject(i).optString("number");
                                        agree.create_time = jsonArray.optJSONObject(i).optString("create_time");
                                        agree.status = jsonArray.optJSONObject(i).optString("status");
                                        mAgreeList.add(agree);
                                    }
                                    if (agreeListAdapter != null) {
                                        agreeListAdapter.refresh(mAgreeList);
                                    }
                                    refreshLayout.finishRefresh();
                                } else if (!isRfresh) {
                                    mPageIndex--; // the next load-more asks for this page again
                                }
                            } else if ("1001".equals(jsonObject.optString("status"))) {
                                // On "1001" only the server message is shown, and the page number
                                // is kept.
                                ToastUtil.showToast(jsonObject.optString("message"));
                            } else if ("1002".equals(jsonObject.optString("status"))) {
                                ToastUtil.showToast(jsonObject.optString("message"));
                                SharedUtil.setToken("");
                                JumpKillActivitys(LoginActivity.class);
                                getActivity().finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Visibility is decided from the whole accumulated list after any status, so a
                    // load-more that returns no rows keeps the earlier pages visible.
                    if (mAgreeList.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        agreementListview.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        agreementListview.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failedRequest(String errorMessage) {
                // A failed request leaves the list, the adapter and the empty view untouched.
                if (!isRfresh) {
                    mPageIndex--; // the next load-more asks for this page again
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; because it runs in onDestroy, the fragment
        // keeps receiving events while its view is gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread and reloads page 1 in every registered tab, whatever its status or
     * visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshAgreementList event) {
        getAgreement(true);

    }
}
