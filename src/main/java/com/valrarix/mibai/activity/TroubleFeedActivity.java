/*
 * Lets the user submit feedback on an order by typing text, picking one or more feedback types
 * from a server-loaded grid, and attaching up to nine photos in a NineView. imageList backs the
 * photo grid and holds a "default" placeholder that is drawn as the add-photo tile; the NineView
 * callbacks below add, remove and open photos by editing that list and handing it back. Tapping a
 * type flips its isChecked flag and toggles its form id in idList. Submitting needs non-empty
 * trimmed text and a non-empty idList, then report sends everything and, on status "1000", posts
 * RfreshOrderDetails and closes.
 */
package com.valrarix.mibai.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.valrarix.mibai.MyApplication;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.TroubleFeedAdapter;
import com.valrarix.mibai.bean.Feed;
import com.valrarix.mibai.event.RfreshOrderDetails;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.BitmapUtils;
import com.valrarix.mibai.util.ConvertUtils;
import com.valrarix.mibai.util.GlideUtil;
import com.valrarix.mibai.util.JsonUtils;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.NoDoubleClickUtils;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.SpaceItemDecoration;
import com.valrarix.mibai.view.ninegride.NineView;
import com.valrarix.mibai.view.ninegride.RatioImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈
 */

public class TroubleFeedActivity extends BaseActivity implements NineView.NineViewShowCallBack {

    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.nine)
    NineView nine;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.sub_feedback)
    Button subFeedback;

    /**
     * The "default" entry stands for the add tile, not a file; upload and the image viewer both
     * skip it, and photo paths are appended ahead of it.
     */
    private List<String> imageList = new ArrayList<>();//存放图片集合
    /**
     * Holds the same Feed objects the adapter is given, so toggling isChecked here changes what
     * the adapter draws; click positions index into this list.
     */
    private List<Feed> feedList = new ArrayList<>();

    private TroubleFeedAdapter troubleFeedAdapter;

    private String formId;
    /**
     * Read from the "mv_id" extra and sent as order_id; stays null when the intent has no extras.
     */
    private String mvIds;

    @Override
    public int getContentViewId() {
        return R.layout.trouble_feed;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mvIds = getIntent().getStringExtra("mv_id");
        }
        title.setText(getString(R.string.tourble_title));
        checkCameraPermission();
        // Feedback types are laid out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        troubleFeedAdapter = new TroubleFeedAdapter(this, feedList);
        mRecyclerView.setAdapter(troubleFeedAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));

        //占位项，显示为添加图片按钮
        imageList.add("default");

        // Runs after the placeholder has been added, so the grid gets the list with the add tile
        // whatever the permission check did earlier, when imageList was still empty.
        nine.maxCount(9)
                .CloseSize(70)
                .isShowCloseButton(true)
                .spacing(3)
                .setNineViewShowCallBack(this)
                .setUrlList(imageList);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-emptiness of the raw text is tested here, so whitespace enables the
                // button; the trimmed check on submit then rejects it with a toast.
                if (s.toString().length() > 0) {
                    subFeedback.setEnabled(true);
                    subFeedback.setBackgroundResource(R.drawable.yellow_gradient);
                } else {
                    subFeedback.setEnabled(false);
                    subFeedback.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });
        getFeedBackType();
    }

    /**
     * On API 23 and up, a missing CAMERA permission is requested with request code 1, which
     * onRequestPermissionsResult matches; if it is already granted, or on older versions, the
     * NineView is configured at once.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            } else {
                //已有相机权限
                nine.maxCount(9)
                        .CloseSize(70)
                        .isShowCloseButton(true)
                        .spacing(3)
                        .setNineViewShowCallBack(this)
                        .setUrlList(imageList);
            }
        } else {
            nine.maxCount(9)
                    .CloseSize(70)
                    .isShowCloseButton(true)
                    .spacing(3)
                    .setNineViewShowCallBack(this)
                    .setUrlList(imageList);
        }
    }

    /**
     * Posts an empty body to fetch the types; the item click listener is attached right away,
     * before any response arrives, and works on whatever feedList holds when tapped.
     */
    private void getFeedBackType() {
        OkHttpRequest.getInstance().postRequests(Url.GETFEEDBACKTYPE, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    String status = JsonUtils.getJsonStr(json, "status");
                    // Cleared on any non-empty response before the status is checked, so a status
                    // other than "1000" leaves feedList empty.
                    if (feedList != null)
                        feedList.clear();
                    if ("1000".equals(status)) {
                        String jsonStr = JsonUtils.getJsonStr(json, "data");
                        if (!StringUtils.isEmpty(jsonStr)) {
                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<Feed> so Gson can build Feed objects rather than maps.
                            Type listType = new TypeToken<ArrayList<Feed>>() {
                            }.getType();
                            List<Feed> jsonlist = JsonUtils.jsonStrToList(jsonStr, listType);
                            if (jsonlist != null && jsonlist.size() > 0) {
                                feedList.addAll(jsonlist);
                                // feedList and the adapter get the same elements in the same
                                // order, which keeps tap positions aligned with feedList.
                                troubleFeedAdapter.setNewData(jsonlist);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });

        troubleFeedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                boolean isChecked = feedList.get(position).isChecked;
                feedList.get(position).isChecked = !isChecked;

                Feed feed = feedList.get(position);
                // formId is the last tapped type, whether that tap selected or deselected it. The
                // submit check looks at idList, which holds only the checked types.
                formId = feed.getForm_id();

                // idList follows the isChecked flag: the first tap on a type adds its id and a
                // second tap removes it, so tapping type A twice leaves idList empty and submit is
                // refused.
                if (!idList.contains(formId)) {
                    idList.add(formId);
                } else {
                    idList.remove(formId);
                }
                // Redraws the whole grid so the flipped isChecked shows.
                troubleFeedAdapter.notifyDataSetChanged();
            }
        });
    }

    //存放选中的反馈类型 id
    private List<String> idList = new ArrayList<>();
    private boolean hasChecked = false;

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.sub_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sub_feedback:
                // A repeated tap, as judged by NoDoubleClickUtils, is ignored so the feedback is
                // not posted twice.
                if(NoDoubleClickUtils.isDoubleClick()){
                    return;
                }
                // Trimmed, so text of only spaces counts as empty.
                if (StringUtils.isEmpty(input.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.tourble_title1));
                    return;
                }
                // At least one feedback type must be selected.
                if (idList.isEmpty()) {
                    ToastUtil.showToast(getString(R.string.tourble_title2));
                    return;
                }
                report();
                break;
        }

    }

    /**
     * Builds the request from photos, selected type ids, text and order id, and posts it; the
     * photo encoding runs on the click's thread before the loading dialog appears.
     */
    private void report() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < imageList.size(); i++) {
            // Each real photo is decoded down-sampled with 480 and 960 as the size bounds, then
            // base64-encoded; with three photos and the placeholder the array holds three strings.
            if (!"default".equals(imageList.get(i))) {
                String base64 = ConvertUtils.bitmapToBase64(BitmapUtils.decodeSampledBitmapFromFile(imageList.get(i), 480, 960));
                jsonArray.put(base64);
            }
        }

        JSONArray formIdArray = new JSONArray();
        for (int x = 0; x < idList.size(); x++) {
            formIdArray.put(idList.get(x));
        }

        // The response paths below dismiss this dialog.
        showLoadingDialog(getString(R.string.upload_error));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("member_id", spUtils.getString("member_id"));
            // org.json drops a key whose value is null, so when mvIds was never set the body has
            // no order_id.
            jsonObject.put("order_id", mvIds);
            jsonObject.put("content", input.getText().toString().trim());
            jsonObject.put("photo", jsonArray);
            jsonObject.put("form_id", formIdArray);
            OkHttpRequest.getInstance().postRequests(Url.FEEDBACKS, jsonObject.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String json) {
                    if (!StringUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            // Skips all UI work once the activity is finishing.
                            if (object != null && !isFinishing()) {
                                if ("1000".equals(object.optString("status"))) {
                                    dismissLoadingDialog();
                                    // Lets other screens that subscribe to RfreshOrderDetails
                                    // reload before this one closes.
                                    EventBus.getDefault().post(new RfreshOrderDetails());
                                    ToastUtil.showToast(object.optString("message"));
                                    finish();
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(object.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            ToastUtil.showToast(getString(R.string.net_error));
                        }

                    } else {
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }

                @Override
                public void failedRequest(String msg) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSamePhotos(List<String> urlList) {

    }

    @Override
    public void onDisplayOneImage(RatioImageView rivImg, String url, int parentWidth, Context context) {
        // The placeholder shows the add_photo image; a real path is stored in the view's glide_tag
        // tag for GlideUtil.downLoader to load, and the result is handed to addImageViewList.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, rivImg, this, R.mipmap.add_photo));
        } else {
            rivImg.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, rivImg, this));
        }
    }

    @Override
    public void onDisplayImage(RatioImageView rivImg, RatioImageView rivImgClose, String url, int parentWidth, Context context) {
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, rivImg, this, R.mipmap.add_photo));
            // The close button is hidden on the add tile so the placeholder cannot be removed like
            // a photo.
            if (rivImgClose != null) {
                rivImgClose.setVisibility(View.GONE);
            }
        } else {
            rivImg.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, rivImg, this));
            if (rivImgClose != null) {
                rivImgClose.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickImageColse(int position, String url, List<String> urlList, Context context) {
        // After removal the placeholder is added back if none is left, e.g. nine photos with no
        // add tile become eight photos followed by "default".
        imageList.remove(position);
        int num = 0;
        for (int i = 0; i < imageList.size(); i++) {
            if ("default".equals(imageList.get(i))) {
                num++;
            }
        }
        if (num == 0) {
            imageList.add("default");
        }
        nine.urlList(imageList);
    }

    @Override
    public void onClickImage(int position, String url, List<String> urlList, Context context) {
        if ("default".equals(url)) {
            // Free slots left: with [p1, p2, "default"] the size is 3 and 9 - 3 + 1 = 7; with only
            // the placeholder it stays 9.
            int photoSize = 9;
            if (imageList.size() > 1) {
                photoSize = 9 - imageList.size() + 1;
            }
            MyUtil.createPhotoChooseDialog(0, photoSize, this, MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    if (resultList != null && resultList.size() != 0) {
                        // The placeholder is taken out first so the new paths go after the
                        // existing photos and the add tile can be appended last.
                        for (int i = 0; i < imageList.size(); i++) {
                            if ("default".equals(imageList.get(i))) {
                                imageList.remove(i);
                            }
                        }
                        for (int i = 0; i < resultList.size(); i++) {
                            imageList.add(resultList.get(i).getPhotoPath());
                        }
                        // Re-added only while fewer than nine photos are present, so a full grid
                        // shows no add tile.
                        if (imageList.size() < 9) {
                            imageList.add("default");
                        }
                        nine.urlList(imageList);
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }
            });
        } else {
            // The viewer gets only real paths; since the placeholder sits after the photos, the
            // tapped position is also the photo's index in paths.
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                if (!"default".equals(imageList.get(i))) {
                    paths.add(imageList.get(i));
                }
            }
            startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) paths).putExtra("current", position));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the request from checkCameraPermission; the NineView is configured only
            // when the first result is a grant, and a denial leaves the setup from initView.
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    nine.maxCount(9)
                            .CloseSize(70)
                            .isShowCloseButton(true)
                            .spacing(3)
                            .setNineViewShowCallBack(this)
                            .setUrlList(imageList);
                }
            }
        }
    }
}
