/*
 * Shows one submitted feedback read-only, chosen by the int "feedbackId" extra.
 * getFeedBackTypeInfo posts member_id and feedback_id and, on status "1", fills the content and
 * reply fields, the photo grid and a grid of feedback types with their checked flags. The activity
 * is an EventBus subscriber from initView until onDestroy, and each RreshTroubleEvent reloads the
 * data. Tapping a photo opens it in BigImageActivity.
 */
package com.valrarix.mibai.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.TroubleFeedInfoAdapter;
import com.valrarix.mibai.bean.Datas;
import com.valrarix.mibai.event.RreshTroubleEvent;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.GlideUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.ninegride.NineView;
import com.valrarix.mibai.view.ninegride.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈详情
 */

public class TroubleFeedInfoActivity extends BaseActivity implements NineView.NineViewShowCallBack {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.nine)
    NineView nine;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.reply)
    EditText replys;
    @BindView(R.id.grid)
    GridView feedGrid;

    private List<String> imageList = new ArrayList<>();//存放图片集合
    private List<Datas> feedList = new ArrayList<>();
    private TroubleFeedInfoAdapter troubleFeedInfoAdapter;
    /**
     * Defaults to 0 when the intent carries no extras.
     */
    private int feedbackIds;

    @Override
    public int getContentViewId() {
        return R.layout.trouble_feed_info;
    }

    @Override
    public void initView() {
        // Registration is paired with the unregister in onDestroy; EventBus finds onMessageEvent
        // through its Subscribe annotation.
        EventBus.getDefault().register(this);
        customInit(true, R.color.yellow);
        if (getIntent() != null && getIntent().getExtras() != null) {
            feedbackIds = getIntent().getExtras().getInt("feedbackId");
        }
        title.setText("查看反馈信息");
        // No close button is set up and the list starts empty; photos arrive with the response.
        nine.maxCount(9)
                .spacing(3)
                .setNineViewShowCallBack(this)
                .setUrlList(imageList);

        troubleFeedInfoAdapter = new TroubleFeedInfoAdapter(this, feedList);
        feedGrid.setAdapter(troubleFeedInfoAdapter);
        getFeedBackTypeInfo();

    }
    /**
     * Delivered on the main thread, so the reload may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RreshTroubleEvent event) {
        getFeedBackTypeInfo();
    }
    private void getFeedBackTypeInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        // The body is built with Gson's JsonObject, while the response is parsed with org.json.
        jsonObject.addProperty("feedback_id", feedbackIds);

        OkHttpRequest.getInstance().postRequests(Url.FEED_BACK_INFO, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // isDestroyed is checked as well as isFinishing so no view is updated on a
                        // destroyed activity.
                        if (object != null && !isFinishing() && !isDestroyed()) {
                            // Only status "1" updates the screen; any other status leaves the
                            // views as they were.
                            if ("1".equals(object.optString("status"))) {
                                // An empty reply hides the reply field rather than showing it
                                // blank.
                                if (StringUtils.isEmpty(object.optJSONObject("data").optString("reply"))) {
                                    replys.setVisibility(View.GONE);
                                } else {
                                    replys.setVisibility(View.VISIBLE);
                                    replys.setText(object.optJSONObject("data").optString("reply"));
                                }
                                if (StringUtils.isEmpty(object.optJSONObject("data").optString("content"))) {
                                    input.setVisibility(View.GONE);
                                } else {
                                    input.setText(object.optJSONObject("data").optString("content"));
                                    // Makes long feedback text scroll inside the field.
                                    input.setMovementMethod(ScrollingMovementMethod.getInstance());
                                    input.setVisibility(View.VISIBLE);
                                }
                                // Cleared on each load so a refresh replaces the photos instead of
                                // adding to them.
                                if (imageList != null) {
                                    imageList.clear();
                                }
                                JSONArray jsonArray = object.optJSONObject("data").optJSONArray("photo");
                                // A missing or empty photo array hides the grid without passing it
                                // a new list.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        imageList.add(jsonArray.optString(i));
                                    }
                                    nine.urlList(imageList);
                                    nine.setVisibility(View.VISIBLE);
                                } else {
                                    nine.setVisibility(View.GONE);
                                }

                                // The type list is rebuilt from feedback_list, with is_check
                                // copied to isChecked; when the array is missing or empty the
                                // adapter is not refreshed.
                                JSONArray typeArray = object.optJSONObject("data").optJSONArray("feedback_list");
                                if (feedList != null) {
                                    feedList.clear();
                                }
                                if (typeArray != null && typeArray.length() > 0) {
                                    for (int i = 0; i < typeArray.length(); i++) {
                                        Datas feed = new Datas();
                                        // optInt and optString give 0 and an empty string when a
                                        // key is missing.
                                        feed.form_id = typeArray.optJSONObject(i).optInt("form_id");
                                        feed.name = typeArray.optJSONObject(i).optString("name");
                                        feed.isChecked = typeArray.optJSONObject(i).optInt("is_check");
                                        feedList.add(feed);
                                    }

                                    if (troubleFeedInfoAdapter != null) {
                                        troubleFeedInfoAdapter.refresh(feedList);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                // Only a failed request shows a toast; an empty response is ignored silently.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onSamePhotos(List<String> urlList) {

    }

    @Override
    public void onDisplayOneImage(RatioImageView rivImg, String url, int parentWidth, Context context) {
        // This screen never adds a placeholder, so every URL is a photo to load.
        if (!"default".equals(url)) {
            rivImg.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, rivImg, this));
        }
    }

    @Override
    public void onDisplayImage(RatioImageView rivImg, RatioImageView rivImgClose, String url, int parentWidth, Context context) {
        if (!"default".equals(url)) {
            rivImg.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, rivImg, this));
        }
    }

    @Override
    public void onClickImageColse(int position, String url, List<String> urlList, Context context) {

    }

    @Override
    public void onClickImage(int position, String url, List<String> urlList, Context context) {
        // The viewer gets every photo path with the tapped position as its starting index.
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            if (!"default".equals(imageList.get(i))) {
                paths.add(imageList.get(i));
            }
        }
        startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) paths).putExtra("current", position));
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both lists are nulled after destroy. A late response is dropped by the isFinishing and
        // isDestroyed check before it reaches them.
        if (feedList != null) {
            feedList.clear();
            feedList = null;
        }

        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }
        // Pairs with the register in initView so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }
}
