/*
 * Shows one message's title, time and text, fetched by the id that MessageActivity puts in the
 * "id" extra. initView reads that id and then calls getMsgDetails. getMsgDetails posts the id,
 * with the member id when one is stored, to the details endpoint. When the status is "1000", it
 * fills each view only for the keys present under "data". When the activity stops while the app is
 * judged to be in the background, it posts RfreshUnread.
 */
package com.valrarix.mibai.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.event.RfreshUnread;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情界面
 */
public class MessageDeatilsActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.art_title)
    TextView artTitle;
    @BindView(R.id.art_time)
    TextView artTime;
    @BindView(R.id.art_content)
    TextView artContent;
    /**
     * Stays null when the intent has no extras, and getMsgDetails still sends its request.
     */
    private String mMessageId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_messagedetails;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.msg_details));
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mMessageId = bundle.getString("id");
            }
        }
        // The request is sent only after mMessageId is read, since it is the messages_id in the
        // body.
        getMsgDetails();
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onStop() {
        super.onStop();
        if (MyUtil.isAppIsInBackground(MessageDeatilsActivity.this)) { //判断是否运行在后台
            EventBus.getDefault().post(new RfreshUnread());
        }
    }

    private void getMsgDetails() {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("messages_id", mMessageId);

        OkHttpRequest.getInstance().postRequests(Url.MESSAGEINFO, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String strResult) throws JSONException {
                if (!StringUtils.isEmpty(strResult)) {
                    JSONObject json = new JSONObject(strResult);
                    if (json != null && "1000".equals(json.optString("status"))) {
                        // Each view is set only if "data" has that key, so a missing key leaves
                        // that view's existing text unchanged.
                        if (json.optJSONObject("data").has("title")) {
                            artTitle.setText(json.optJSONObject("data").optString("title"));
                        }

                        if (json.optJSONObject("data").has("create_time")) {
                            artTime.setText(json.optJSONObject("data").optString("create_time"));
                        }

                        if (json.optJSONObject("data").has("contents")) {
                            artContent.setText(json.optJSONObject("data").optString("contents"));
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String errorMsg) {

            }
        });
    }

    /**
     * The back button only closes the screen. Unlike MessageActivity, it posts no event here.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
