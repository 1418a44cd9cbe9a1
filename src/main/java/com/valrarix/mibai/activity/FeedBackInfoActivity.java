/*
 * Shows one submitted feedback item read-only: its text, the reply, its photos and a grid of
 * options with their check state. initView reads the feedback id from the launch extras, then sets
 * up the photo grid and the option adapter. It then calls getFeedBackTypeInfo, which posts the
 * member and feedback ids and fills the views from the "data" object in the reply. imageList and
 * feedList are the models for the NineView and the GridView adapter, and each load refills them.
 * Tapping a photo opens BigImageActivity on that list, and the back view closes the screen.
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
import com.valrarix.mibai.adapter.FeedBackInfoAdapter;
import com.valrarix.mibai.bean.Datas;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.GlideUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.ninegride.NineView;
import com.valrarix.mibai.view.ninegride.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈信息
 */
public class FeedBackInfoActivity extends BaseActivity implements NineView.NineViewShowCallBack {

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
    /**
     * Holds photo URLs from the server and is cleared and refilled by getFeedBackTypeInfo. No
     * "default" add tile is ever put in it here.
     */
    private List<String> imageList = new ArrayList<>();
    //反馈id
    private int feedbackIds;
    private FeedBackInfoAdapter feedBackInfoAdapter;
    /**
     * Holds the option rows for feedGrid. The adapter is built on this same list, and the same
     * list is passed to refresh after it is refilled.
     */
    private List<Datas> feedList = new ArrayList<>();
    //是否选择
    private boolean hasChecked = false;

    @Override
    public void initView() {
        // If the extras are missing, or the feedbackId key is absent, feedbackIds stays 0, and 0
        // is then sent as feedback_id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            feedbackIds = getIntent().getExtras().getInt("feedbackId");
        }
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.feedback_info));
        // The grid starts on the empty list and is filled once the reply arrives.
        nine.maxCount(9).spacing(3).setNineViewShowCallBack(this).setUrlList(imageList);
        feedBackInfoAdapter = new FeedBackInfoAdapter(this, feedList);
        feedGrid.setAdapter(feedBackInfoAdapter);
        // The request starts only after the grid and the adapter exist, because the reply handler
        // writes into both.
        getFeedBackTypeInfo();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedbackinfo;
    }

    @Override
    public void initData() {

    }

    /**
     * 获取反馈具体信息
     */
    private void getFeedBackTypeInfo() {
        // Clearing first stops a repeated call from appending the same URLs twice.
        if (imageList != null && imageList.size() > 0) {
            imageList.clear();
        }
        JsonObject jsonObject = new JsonObject();
        // member_id is sent as stored, without the non-empty check the submit screen uses.
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("feedback_id", feedbackIds);
        OkHttpRequest.getInstance().postRequests(Url.FEED_BACK_INFO, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (StringUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null && !isFinishing()) {
                        String status = jsonObject.optString("status");
                        // Success here is "1". Any other status, an empty reply or a finishing
                        // activity leaves the screen unchanged, and failedRequest does the same.
                        if ("1".equals(status)) {
                            //回复
                            if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))) {
                                replys.setVisibility(View.GONE);
                            } else {
                                replys.setVisibility(View.VISIBLE);
                                replys.setText(jsonObject.optJSONObject("data").optString("reply"));
                            }
                            //反馈
                            if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("content"))) {
                                input.setVisibility(View.GONE);
                            } else {
                                input.setText(jsonObject.optJSONObject("data").optString("content"));
                                // Lets long feedback text scroll inside the box.
                                input.setMovementMethod(ScrollingMovementMethod.getInstance());
                                input.setVisibility(View.VISIBLE);
                            }
                            //图片列表
                            JSONArray pictureList = jsonObject.optJSONObject("data").optJSONArray("photo");
                            // The photo grid is shown only when "photo" has entries. Each entry is
                            // read with optString and added in server order.
                            if (pictureList != null && pictureList.length() > 0) {
                                for (int j = 0; j < pictureList.length(); j++) {
                                    String url = pictureList.optString(j);
                                    imageList.add(url);
                                }
                                nine.urlList(imageList);
                                nine.setVisibility(View.VISIBLE);
                            } else {
                                nine.setVisibility(View.GONE);
                            }
                            JSONArray array = jsonObject.optJSONObject("data").optJSONArray("feedback_list");
                            // feedList is cleared on every successful load, but the adapter is
                            // refreshed only when feedback_list has entries.
                            if(feedList!=null){
                                feedList.clear();
                            }
                            if (array != null && array.length() > 0) {
                                for (int k = 0; k < array.length(); k++) {
                                    Datas datas = new Datas();
                                    // form_id, name and is_check are read per row, and is_check is
                                    // kept as an int in isChecked.
                                    datas.form_id= array.optJSONObject(k).optInt("form_id");
                                    datas.name = array.optJSONObject(k).optString("name");
                                    datas.isChecked = array.optJSONObject(k).optInt("is_check");
                                    feedList.add(datas);
                                }
                                if (feedBackInfoAdapter != null) {
                                    feedBackInfoAdapter.refresh(feedList);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the views keep what they had.
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String errorMsg) {

            }
        });
    }

    @Override
    public void onDisplayOneImage(RatioImageView imageView, String imgUrl, int width, Context context) {
        // "default" entries are skipped. Server URLs are set as the glide_tag tag, loaded through
        // GlideUtil.downLoader and registered through addImageViewList.
        if (!"default".equals(imgUrl)) {
            imageView.setTag(R.id.glide_tag, imgUrl);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
        }
    }

    @Override
    public void onDisplayImage(RatioImageView imageView, RatioImageView longPic, String imgUrl, int width, Context context) {
        // Works like onDisplayOneImage, and longPic is left as the grid set it.
        if (!"default".equals(imgUrl)) {
            imageView.setTag(R.id.glide_tag, imgUrl);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
        }
    }

    @Override
    public void onClickImage(int position, String url, List<String> urlList, Context context) {
        // Keeps only entries other than "default", so the tapped grid position indexes the
        // same photos in the preview.
        List<String> paths = new ArrayList<>();
        for (int j = 0; j < imageList.size(); j++) {
            if (!"default".equals(imageList.get(j))) {
                paths.add(imageList.get(j));
            }
        }
        // Opens BigImageActivity with the photo URLs under "data" and the tapped index under
        // "current".
        startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) paths).putExtra("current", position));
    }

    @Override
    public void onSamePhotos(List<String> sameUrl) {

    }

    @Override
    public void onClickImageColse(int position, String url, List<String> urlList, Context context) {

    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        // Only the back view is bound to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

}
