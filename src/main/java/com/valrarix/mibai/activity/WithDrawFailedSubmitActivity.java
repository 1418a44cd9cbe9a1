/*
 * Shows a form for resubmitting a failed withdrawal. initView copies a finance id, name and
 * feedback from the launching Intent, prefills the two input fields with them, and colours the
 * start of two warning texts. Tapping the submit button checks that both fields are non-empty and
 * then calls Refund. Refund posts the member id, the finance id and the trimmed field values as
 * JSON to Url.REFUNDFAILED. A "1000" status broadcasts RfreshWallet, shows the server message and
 * closes the screen; any other status only shows the message.
 */
package com.valrarix.mibai.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.event.RfreshWallet;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawFailedSubmitActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.warning_txt)
    TextView warningTxt;
    @BindView(R.id.warning_txt1)
    TextView warningTxt1;
    @BindView(R.id.zfb_real_name)
    EditText zfbRealName;
    @BindView(R.id.zfb_account)
    EditText zfbAccount;
    /**
     * Set only from Intent extras. It stays null when the activity starts without extras, and
     * Refund then leaves finance_id out of the body.
     */
    private String financeId;
    /**
     * name and feedback only prefill the fields. Refund reads the fields, so anything the user
     * types replaces these values.
     */
    private String name;
    private String feedback;

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_submit;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // When there are no extras, both fields stay blank and financeId stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            financeId = getIntent().getStringExtra("financeId");
            name = getIntent().getStringExtra("name");
            feedback = getIntent().getStringExtra("feedback");
            zfbRealName.setText(name);
            zfbAccount.setText(feedback);
        }
        title.setText(getString(R.string.withdraw_failed_title));
        SpannableString warning1 = new SpannableString(getString(R.string.withdraw_failed_top_txt));
        // Colours characters 0 to 7 red. setSpan throws IndexOutOfBoundsException if the string
        // resource has fewer than 8 characters.
        warning1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningTxt1.setText(warning1);
        SpannableString warning2 = new SpannableString(getString(R.string.withdraw_failed_txt));
        // Same as above for the first 5 characters, in orange.
        warning2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6A00")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningTxt.setText(warning2);

    }

    @OnClick({R.id.back, R.id.refund_faild_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.refund_faild_btn:
                // The name is checked first, so when both fields are empty only the name prompt
                // appears. The check uses the raw text, while Refund sends the trimmed text.
                if (StringUtils.isEmpty(zfbRealName.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.withdraw_failed_name_input));
                } else if (StringUtils.isEmpty(zfbAccount.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.withdraw_failed_account_input));
                } else {
                    Refund();
                }
                break;
        }
    }

    private void Refund() {
        JsonObject jsonObject = new JsonObject();
        // member_id comes from the inherited spUtils store. It is added only when non-empty;
        // otherwise the key is missing from the body.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        if (!StringUtils.isEmpty(financeId)) {
            jsonObject.addProperty("finance_id", financeId);
        }

        // Values are trimmed before sending, so " Li " goes out as "Li".
        jsonObject.addProperty("name", zfbRealName.getText().toString().trim());
        jsonObject.addProperty("feedback", zfbAccount.getText().toString().trim());

        OkHttpRequest.getInstance().postRequests(Url.REFUNDFAILED, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject == null) {
                            return;
                        }
                        // Skips all toasts and the finish call if the activity is already closing
                        // when the response arrives, for example after the user pressed back.
                        if (isFinishing()) return;
                        // Only the exact string "1000" counts as success. A missing status gives
                        // "" from optString and falls to the else branch.
                        if ("1000".equals(jsonObject.optString("status"))) {
                            // The event is posted before finish so that wallet subscribers
                            // refresh.
                            EventBus.getDefault().post(new RfreshWallet());
                            ToastUtil.showToast(jsonObject.optString("message"));
                            finish();
                        } else {
                            ToastUtil.showToast(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        // A malformed response body is only logged, and the user sees no message.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errorMessage) {

            }
        });

    }
}
