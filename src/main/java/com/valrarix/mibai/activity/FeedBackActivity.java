/*
 * Collects feedback text and up to nine photos, then posts them as JSON with each photo
 * Base64-encoded. imageList holds local photo paths plus a "default" entry that stands for the add
 * tile. initView seeds that entry, and the NineView grid draws the list through the display
 * callbacks below. The picker and close callbacks rewrite the list and hand it back with
 * nine.urlList. The text watcher enables the submit button, onViewClicked checks the text, and
 * startFeedBack builds the request from imageList and the input; only a "1000" status closes the
 * screen.
 */
package com.valrarix.mibai.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.valrarix.mibai.MyApplication;
import com.valrarix.mibai.R;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.BitmapUtils;
import com.valrarix.mibai.util.ConvertUtils;
import com.valrarix.mibai.util.GlideUtil;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.ninegride.NineView;
import com.valrarix.mibai.view.ninegride.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseActivity implements NineView.NineViewShowCallBack {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.nine)
    NineView nine;
    @BindView(R.id.sub_feedback)
    Button subFeedback;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.editor_font_count)
    TextView editorFontCount;
    /**
     * Shared by the grid callbacks, the picker result and startFeedBack. Every entry is a file
     * path or the literal "default", and the edits below keep the "default" tile last.
     */
    private List<String> imageList = new ArrayList<>();

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.feed_txt));
        // The seed entry makes the grid open with just the add tile. It must be in the list before
        // setUrlList so the first render shows it.
        imageList.add("default");
        checkCameraPermission();
        // Allows nine tiles at most and turns on close buttons, which is what makes
        // onClickImageColse fire. Passing this routes rendering and taps to the callbacks below.
        nine.maxCount(9).CloseSize(70).isShowCloseButton(true).spacing(6).setNineViewShowCallBack(this).setUrlList(imageList);
        input.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // The check is an equality test, so the keyboard hides only when a change lands on
                // exactly 140 characters.
                if (editable.length() == 140) {
                    InputMethodManager imm = (InputMethodManager) FeedBackActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
                // Any non-empty text enables the button and turns it green, even if it is only
                // spaces. Emptying the text swaps the background back, and the trimmed check in
                // onViewClicked still stops blank sends.
                if (content.length() > 0) {
                    subFeedback.setEnabled(true);
                    subFeedback.setBackgroundResource(R.drawable.green_gradient);
                } else {
                    subFeedback.setBackgroundResource(R.drawable.gray_shape);
                }
                // Shows the raw length followed by the feed_txt5 string; for example, 12
                // characters gives "12" plus that suffix.
                editorFontCount.setText(editable.length() + getString(R.string.feed_txt5));
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData() {

    }

    /**
     * On API 23 and later, asks once at start for the camera permission if it is not yet granted,
     * using request code 1. Older versions get it at install time.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    /**
     * The generated binding wires this method to both the back view and the submit button. Back
     * simply closes the screen.
     */
    @OnClick({R.id.back, R.id.sub_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.sub_feedback:
                // Empty or blank text shows the feed_txt4 toast and sends nothing.
                if (StringUtils.isEmpty(input.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.feed_txt4));
                } else {
                    startFeedBack();
                }
                break;
        }
    }

    /**
     * 提交反馈信息
     * 提交请求
     */
    private void startFeedBack() {
        // Each real photo is passed to BitmapUtils with 480 and 960 as the requested size, then
        // Base64-encoded. "default" entries are skipped so the add tile is never uploaded. All of
        // this runs before the loading dialog appears.
        JSONArray arr = new JSONArray();
        for (int i = 0; i < imageList.size(); i++) {
            if (!"default".equals(imageList.get(i))) {
                Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(imageList.get(i), 480, 960);
                String imgStr = ConvertUtils.bitmapToBase64(bitmap);
                arr.put(imgStr);
            }
        }
        showLoadingDialog(getString(R.string.user_submiting));
        try {
            JSONObject object = new JSONObject();
            // member_id is added only when the stored value is non-empty, so the request still
            // goes out when no member is saved.
            if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
                object.put("member_id", spUtils.getString("member_id"));
            }
            // Content is trimmed before sending, as the empty check at submit trims it.
            object.put("content", input.getText().toString().trim());
            object.put("photo", arr);
            // The body is the JSON text: an optional member_id, the content, and photo as an array
            // of Base64 strings in grid order.
            OkHttpRequest.getInstance().postRequests(Url.FEEDBACK, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // An empty reply returns before any dialog or toast handling. A reply that
                    // arrives while the activity is finishing also changes nothing.
                    if (StringUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            String status = jsonObject.optString("status");//返回码
                            // Only "1000" counts as success and closes the screen. Any other
                            // status keeps the screen open for another try. Both paths show the
                            // server's message.
                            if ("1000".equals(status)) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                                finish();
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // For a reply that cannot be parsed, the dialog is dismissed and the
                        // generic network error is shown.
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }

                @Override
                public void failedRequest(String errorMsg) {
                    // A failed request gets the same handling as a reply that cannot be parsed.
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (JSONException e) {
            // Only the JSONObject.put calls above can throw here, so the request has not been
            // sent; the error is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onDisplayOneImage(RatioImageView imageView, String imgUrl, int width, Context context) {
        // A "default" entry draws the add_photo resource. A path is set as the glide_tag tag
        // before GlideUtil.downLoader runs on the view. Either load is registered through
        // addImageViewList.
        if("default".equals(imgUrl)){
            addImageViewList(GlideUtil.glideLoad(false,imageView,this,R.mipmap.add_photo));
        }else{
            imageView.setTag(R.id.glide_tag, imgUrl);
            addImageViewList(GlideUtil.downLoader(false,imageView,this));
        }
    }


    /**
     * Works like onDisplayOneImage. longPic, when the grid supplies one, is hidden for the add
     * tile and shown for real photos.
     */
    @Override
    public void onDisplayImage(RatioImageView imageView, RatioImageView longPic, String imgUrl, int width, Context context) {
        if("default".equals(imgUrl)){
            addImageViewList(GlideUtil.glideLoad(false,imageView,this,R.mipmap.add_photo));
            if(longPic!=null){
                longPic.setVisibility(View.GONE);
            }
        }else{
            imageView.setTag(R.id.glide_tag, imgUrl);
            addImageViewList(GlideUtil.downLoader(false,imageView,this));
            if(longPic!=null){
                longPic.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickImage(int position, String url, List<String> urlList, Context context) {
        if ("default".equals(url)) {
            //添加图片
            MyUtil.createPhotoChooseDialog(0, imageList.size() > 1 ? 9 - imageList.size() + 1 : 9, this, MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    // Cancelling or choosing nothing leaves the list and the grid as they were.
                    if (resultList == null || resultList.size() == 0) {
                        return;
                    }
                    // The add tile is taken out before new photos are appended, so the new photos
                    // land in order and the tile can go back at the end.
                    for (int j = 0; j < imageList.size(); j++) {
                        if ("default".equals(imageList.get(j))) {
                            imageList.remove(j);
                        }
                    }
                    for (int j = 0; j < resultList.size(); j++) {
                        imageList.add(resultList.get(j).getPhotoPath());
                    }
                    // The tile returns only while there are fewer than nine photos. With 8 photos,
                    // size is 8 and the tile is added; with 9 photos there is no add tile.
                    if (imageList.size() < 9) {
                        imageList.add("default");
                    }
                    // Redraws the grid from the same list object the callbacks edit.
                    nine.urlList(imageList);
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }
            });
        } else {
            // The preview gets real photos only. The grid position lines up with them because
            // the add tile is always last.
            List<String> paths = new ArrayList<>();
            for (int j = 0; j < imageList.size(); j++) {
                if (!"default".equals(imageList.get(j))) {
                    paths.add(imageList.get(j));
                }
            }
            // BigImageActivity receives the photo list under "data" and the tapped index under
            // "current".
            startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) paths).putExtra("current", position));
        }
    }


    @Override
    public void onSamePhotos(List<String> sameUrl) {

    }


    @Override
    public void onClickImageColse(int position, String url, List<String> urlList, Context context) {
        // position is the tapped tile's index in imageList, the same list the grid shows.
        imageList.remove(position);
        // Counts the remaining add tiles. When a full grid of nine photos loses one, no tile
        // exists, so one is appended: 9 photos become 8 photos plus the tile.
        int num = 0;
        for (int j = 0; j < imageList.size(); j++) {
            if ("default".equals(imageList.get(j))) {
                num++;
            }
        }
        if (num == 0) {
            imageList.add("default");
        }
        nine.urlList(imageList);
    }
}
