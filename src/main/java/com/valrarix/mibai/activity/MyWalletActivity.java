/*
 * Shows the member's wallet: a header with balance and deposit fetched from Url.BALANCE, a paged
 * pull-to-refresh list of finance records fetched from Url.FINANCE for the selected tab, and
 * deposit withdrawal through Url.WITH_DRAWS. initView registers with EventBus, binds the adapter
 * to walletBeanList and starts both fetches. The refresh, load-more and tab handlers all go
 * through getFinance, whose response callback shares mPageIndex, type and walletBeanList with
 * them. A RfreshWallet event re-runs both fetches after a short delay. getBalance stores
 * financeId, name and feebback, which the withdrawal-failed button later forwards, and onDestroy
 * unregisters from EventBus.
 */
package com.valrarix.mibai.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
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
import com.valrarix.mibai.adapter.WalletAdapter;
import com.valrarix.mibai.bean.WalletBean;
import com.valrarix.mibai.dialog.WalletDialog;
import com.valrarix.mibai.event.RfreshWallet;
import com.valrarix.mibai.interfaces.OnAskDialogCallBack;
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

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.deposit)
    TextView deposit;
    @BindView(R.id.msg_listview)
    ListView listview;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.btn_consume_click)
    Button btnConsume;
    @BindView(R.id.btn_recharge_click)
    Button btnRecharge;
    @BindView(R.id.btn_withdraws_click)
    Button btnWithDraws;
    @BindView(R.id.refund_failed_layout)
    LinearLayout refundFailedLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds walletBeanList itself and is refreshed after each accepted page rather than rebuilt.
     */
    private WalletAdapter walletAdapter;
    /**
     * Starts as "2", the value the consume button sets, so the first load asks for that tab; the
     * recharge button sets "1" and withdraws sets "3".
     */
    private String type = "2";

    /**
     * 1-based page number sent as "p"; a refresh resets it to 1 and load-more moves it forward.
     */
    private int mPageIndex = 1;
    /**
     * Accumulates rows across pages; a refresh clears it only when its reply arrives, so old rows
     * stay visible until then.
     */
    private List<WalletBean> walletBeanList = new ArrayList<>();
    /**
     * Set from the last accepted balance reply and forwarded, together with name and feebback, to
     * WithDrawFailedSubmitActivity; null until such a reply arrives.
     */
    private String financeId;
    String name;
    String feebback;

    @Override
    public int getContentViewId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initView() {
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.yellow);

        title.setText(getString(R.string.wallet_title));
        walletAdapter = new WalletAdapter(this, walletBeanList);
        listview.setAdapter(walletAdapter);

        // Both requests run independently and neither waits for the other.
        getBalance();
        // false keeps mPageIndex at its initial 1, so this loads page 1 and appends it to the
        // still-empty list.
        getFinance(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // true resets the page to 1; the old rows are cleared only when the reply is
                // handled.
                getFinance(true);
                refreshlayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number advances before the request; a failed or refused page steps it
                // back, so the next pull asks for that page again.
                ++mPageIndex;
                getFinance(false);
                refreshlayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Runs on the main thread, so the new Handler posts back to the main looper. Each event
     * schedules its own pair of reloads after 500 ms, so several events in a row trigger several
     * fetches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshWallet refreshWallet) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBalance();
                getFinance(true);
            }
        }, 500);
    }

    /**
     * Posts member_id, omitted when none is stored, and fills the header only when the reply has
     * status "1000". Empty replies, network failures and other statuses leave the views unchanged,
     * and parse errors are only printed.
     */
    public void getBalance() {
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id")))
            object.addProperty("member_id", spUtils.getString("member_id"));

        OkHttpRequest.getInstance().postRequests(Url.BALANCE, object.toString(),
                new OkHttpRequest.XCallBack() {
                    @Override
                    public void onResponse(String json) {

                        if (!StringUtils.isEmpty(json)) {
                            try {
                                JSONObject object = new JSONObject(json);
                                // The isFinishing check keeps a late reply from updating the views
                                // of an activity that is closing.
                                if (null != object && !isFinishing()) {
                                    if ("1000".equals(object.optString("status"))) {
                                        // optInt yields 0 when finance_id is missing, so the
                                        // withdrawal-failed row is hidden. A value such as "12"
                                        // gives 12 and shows it.
                                        if (object.optJSONObject("data").optInt("finance_id") > 0) {
                                            refundFailedLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            refundFailedLayout.setVisibility(View.GONE);
                                        }

                                        balance.setText(object.optJSONObject("data").optString("balance"));

                                        // optInt truncates, so a deposit of "0.50" reads as 0 and
                                        // takes the second suffix. Both branches apply the same
                                        // colour.
                                        if (object.optJSONObject("data").optInt("deposit") > 0) {
                                            deposit.setText(object.optJSONObject("data").
                                                    optString("deposit") +
                                                    getString(R.string.despoit_money_txt));
                                            deposit.setTextColor(getResources().getColor(R.color.yellow));
                                        } else {
                                            deposit.setText(object.optJSONObject("data").
                                                    optString("deposit") + getString(R.string.despoit_money_txt1));
                                            deposit.setTextColor(getResources().getColor(R.color.yellow));
                                        }
                                        // optString yields an empty string when a field is absent,
                                        // so these values are never null once a "1000" reply has
                                        // arrived.
                                        financeId = object.optJSONObject("data").optString("finance_id");
                                        name = object.optJSONObject("data").optString("name");
                                        feebback = object.optJSONObject("data").optString("feedback");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void failedRequest(String exception) {

                    }
                });
    }

    /**
     * Loads one page for the current type. isRfresh true restarts at page 1 and the reply replaces
     * the list; false appends the page at mPageIndex.
     */
    private void getFinance(final boolean isRfresh) {
        if (isRfresh) {
            mPageIndex = 1;
        }
        // The tab this request is for; a reply that comes after a switch to another tab is dropped.
        final String requestType = type;

        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id")))
            object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("type", type);
        object.addProperty("p", mPageIndex);
        object.addProperty("type", type);
        OkHttpRequest.getInstance().postRequests(Url.FINANCE, object.toString(),
                new OkHttpRequest.XCallBack() {
                    @Override
                    public void onResponse(String json) throws JSONException {
                        // This check runs before the clear below, so a stale refresh reply cannot
                        // wipe rows that already belong to the newly selected tab.
                        if (!requestType.equals(type)) {
                            return;
                        }
                        // The clear happens whatever the reply holds. A refresh answered with a
                        // non-"1000" status therefore ends with an empty list and the empty view
                        // shown.
                        if (isRfresh) {
                            walletBeanList.clear();
                        }
                        if (!StringUtils.isEmpty(json)) {
                            JSONObject object = new JSONObject(json);
                            if (null != object && !isFinishing()) {
                                // With status "1000", a non-empty data array appends rows. An
                                // empty or missing array adds nothing and leaves the list as it
                                // was.
                                if ("1000".equals(object.optString("status"))) {

                                    JSONArray jsonArray = object.optJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            WalletBean walletBean = new WalletBean();
                                            // The server's id field is stored as finance_id.
                                            // Absent fields become "" through optString and 0
                                            // through optInt for state.
                                            walletBean.finance_id = jsonArray.optJSONObject(i).optString("id");
                                            walletBean.money = jsonArray.optJSONObject(i).optString("money");
                                            walletBean.remark = jsonArray.optJSONObject(i).optString("remark");
                                            walletBean.create_time = jsonArray.optJSONObject(i).optString("create_time");
                                            walletBean.state = jsonArray.optJSONObject(i).optInt("state");
                                            walletBeanList.add(walletBean);
                                        }

                                        if (walletAdapter != null) {
                                            // The adapter is handed the same list instance every
                                            // time.
                                            walletAdapter.refresh(walletBeanList);
                                        }

                                        refreshLayout.finishRefresh();
                                    }

                                } else {
                                    if (!isRfresh) {
                                        // Example: page 2 loaded, a pull makes it 3, the server
                                        // refuses, the index returns to 2 and the next pull asks
                                        // for 3 again.
                                        --mPageIndex;
                                    }
                                    ToastUtil.showToast("暂无更多数据");
                                }
                            }

                            // Runs for any non-empty reply, accepted or refused, so visibility
                            // follows the current list size.
                            if (walletBeanList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }

                        } else {
                            ToastUtil.showToast(getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void failedRequest(String exception) {
                        // Only a load-more for the tab that is still selected steps back. After a
                        // tab switch, the new tab's refresh has already reset the index to 1.
                        if (!isRfresh && requestType.equals(type)) {
                            --mPageIndex;
                        }
                    }
                });
    }

    /**
     * Each tab button restyles all three so that only it has the wallet_list_btn background and
     * white text, then sets type and reloads from page 1. The remaining ids navigate away or start
     * a withdrawal.
     */
    @OnClick({R.id.back, R.id.btn_consume_click, R.id.btn_recharge_click,
            R.id.recharge_btn, R.id.btn_withdraws_click, R.id.withdraws, R.id.withdraw_failed_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_consume_click:
                btnConsume.setBackgroundResource(R.drawable.wallet_list_btn);
                btnConsume.setTextColor(getResources().getColor(R.color.white));
                btnRecharge.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnRecharge.setBackgroundColor(Color.TRANSPARENT);
                btnWithDraws.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnWithDraws.setBackgroundColor(Color.TRANSPARENT);
                type = "2";
                getFinance(true);
                break;
            case R.id.btn_recharge_click:
                btnConsume.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnConsume.setBackgroundColor(Color.TRANSPARENT);
                btnRecharge.setBackgroundResource(R.drawable.wallet_list_btn);
                btnRecharge.setTextColor(getResources().getColor(R.color.white));
                btnWithDraws.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnWithDraws.setBackgroundColor(Color.TRANSPARENT);
                type = "1";
                getFinance(true);
                break;
            case R.id.btn_withdraws_click:
                btnConsume.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnConsume.setBackgroundColor(Color.TRANSPARENT);
                btnRecharge.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnRecharge.setBackgroundColor(Color.TRANSPARENT);
                btnWithDraws.setBackground(getResources().getDrawable(R.drawable.wallet_list_btn));
                btnWithDraws.setTextColor(getResources().getColor(R.color.white));
                type = "3";
                getFinance(true);
                break;
            case R.id.recharge_btn:
                JumpActivitys(RechargeActivity.class);
                break;
            case R.id.withdraws:
                // Without a stored card, the user is sent to AuthActivity with isBackAuth "1" and
                // this screen closes.
                if (StringUtils.isEmpty(spUtils.getString("card"))) {
                    Intent intent = new Intent(this, AuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isBackAuth", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    return;
                }

                // No deposit paid yet: open the deposit page instead of withdrawing
                if ("0.00".contains(deposit.getText().toString().replace("元,缴纳押金", ""))) {
                    Intent intent = new Intent(this, DepositActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isDespoitBack", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                }

                // Confirming runs refund(), which posts the withdrawal request; cancelling only
                // closes the dialog.
                WalletDialog.createWalletDialog(this, getString(R.string.withdraws_txt), new OnAskDialogCallBack() {
                    @Override
                    public void onokey(Dialog dialog) {
                        refund();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.withdraw_failed_btn:
                // Forwards the values saved by the last accepted balance reply; they are null if
                // none has arrived yet.
                startActivity(new Intent(this,WithDrawFailedSubmitActivity.class).
                        putExtra("financeId", financeId).putExtra("name",name).
                        putExtra("feedback",feebback));
                break;
        }
    }

    private void refund() {
        getWithDraws();
    }

    /**
     * Posts member_id and setting_id "2". On "1000" it shows the server message, opens
     * RefundDespotiSuccessActivity with the deposit text (suffix included) as money, and hides the
     * failed row. Any other status only shows the message. The balance header is not reloaded
     * here.
     */
    private void getWithDraws() {
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id")))
            object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("setting_id", "2");
        OkHttpRequest.getInstance().postRequests(Url.WITH_DRAWS, object.toString(),
                new OkHttpRequest.XCallBack() {
                    @Override
                    public void onResponse(String json) {
                        if (!StringUtils.isEmpty(json)) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (null != object && !isFinishing()) {
                                    if ("1000".equals(object.optString("status"))) {
                                        ToastUtil.showToast(object.optString("message"));
                                        startActivity(new Intent(MyWalletActivity.this,
                                                RefundDespotiSuccessActivity.class).
                                                putExtra("money", deposit.getText().toString()));
                                        refundFailedLayout.setVisibility(View.GONE);
                                    } else {
                                        ToastUtil.showToast(object.optString("message"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void failedRequest(String exception) {
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that arrive after this point still run their callbacks; the isFinishing checks
        // in them skip the view updates.
        if (walletBeanList != null) {
            walletBeanList.clear();
        }

        EventBus.getDefault().unregister(this);
    }

}
