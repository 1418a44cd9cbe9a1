/*
 * Shows the member's partner-plan figures, profit, surplus_profit and withdraw, fetched from
 * Url.INVEST when the screen opens and again whenever a RfreshInvest event is posted. Status
 * "1000" fills the three fields, "1001" shows the server message, and "1002" clears stored
 * preferences, shows the message, jumps to LoginActivity and finishes. The click handler opens the
 * agreement, income details, sign-up and withdrawal screens. EventBus registration in initView is
 * paired with unregistration in onDestroy.
 */
package com.valrarix.mibai.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrarix.mibai.R;
import com.valrarix.mibai.event.RfreshInvest;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerPlanActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.profit)
    TextView profit;
    @BindView(R.id.surplus_profit)
    TextView surplusProfit;
    @BindView(R.id.withdraw)
    TextView withdraw;

    @Override
    public int getContentViewId() {
        return R.layout.activity_partnerplan;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        customInit(true,R.color.yellow);
        title.setText(getString(R.string.partner_plan));
        getBalanaceInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no RfreshInvest event is delivered to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; any RfreshInvest post simply repeats the balance request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshInvest invest) {
        getBalanaceInfo();
    }

    private void getBalanaceInfo() {
        // Sends an empty body through postWithMemberToken, unlike the order screen's postRequests.
        OkHttpRequest.getInstance().postWithMemberToken(Url.INVEST, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if(!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Skips updating views when the activity is already finishing.
                        if(jsonObject!=null&&!isFinishing()){
                            if( "1000".equals(jsonObject.optString("status"))){
                                profit.setText(jsonObject.optJSONObject("data").optString("profit"));
                                surplusProfit.setText(jsonObject.optJSONObject("data").optString("surplus_profit"));
                                withdraw.setText(jsonObject.optJSONObject("data").optString("withdraw"));
                            }else if("1001".equals(jsonObject.optString("status"))) {
                               ToastUtil.showToast(jsonObject.optString("message"));
                            }else if("1002".equals(jsonObject.optString("status"))) {
                                spUtils.clear();
                                ToastUtil.showToast(jsonObject.optString("message"));
                                JumpKillActivitys(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error is only logged and the fields keep their previous text;
                        // statuses other than the three above are ignored.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errorInfo) {

            }
        });
    }

    @OnClick({R.id.back, R.id.click_argeement, R.id.click_incomewithdraw, R.id.signup, R.id.income_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.click_argeement:
                JumpActivitys(AgreeMentActivity.class);
                break;
            case R.id.click_incomewithdraw:
                JumpActivitys(IncomeDetailsListAcitivity.class);
                break;
            case R.id.signup:
                JumpActivitys(SignUpActivity.class);
                break;
            case R.id.income_withdraw:
                JumpActivitys(WithDrawPutForwardActivity.class);
                break;
        }
    }

}
