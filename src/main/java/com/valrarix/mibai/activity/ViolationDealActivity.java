/*
 * Lets a user write an explanation for a violation, attach up to nine photos, and post both to the
 * server. imageList drives the NineView grid: it holds photo paths plus a "default" entry, which
 * the display callbacks draw as an add-photo cell and which the tap callback treats as a button.
 * The picker, close and tap callbacks all edit imageList and then refresh the grid from it. They
 * keep the placeholder last and keep it present while fewer than nine photos are held. On send,
 * the photos are decoded, Base64-encoded and posted with the text; on success the activity posts
 * two change events and closes.
 */
package com.valrarix.mibai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.valrarix.mibai.MyApplication;
import com.valrarix.mibai.R;
import com.valrarix.mibai.event.violatonInfoChanged;
import com.valrarix.mibai.event.violatonListChanged;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViolationDealActivity extends BaseActivity implements NineView.NineViewShowCallBack{


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.nine)
    NineView nine;
    /**
     * Holds the chosen photo paths in the order the grid shows them, followed by the "default"
     * placeholder whenever there is room for more.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Read from the "violations_id" extra and stays null when no extras arrive; org.json's put
     * then omits violation_id from the request.
     */
    private String violationsIds;

    @Override
    public int getContentViewId() {
        // Uses the activity_report layout, which must contain every view bound above.
        return R.layout.activity_report;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);

        if(getIntent() != null && getIntent().getExtras() != null){
            violationsIds = getIntent().getStringExtra("violations_id");
        }

        title.setText(getString(R.string.handing_txt));

        // "default" marks the add-photo placeholder cell
        imageList.add("default");
        // Caps the grid at nine cells and shows close buttons. Every cell is drawn and handled
        // through this activity's NineViewShowCallBack methods.
        nine.maxCount(9).CloseSize(70).isShowCloseButton(true).spacing(3)
                .isShowAll(true).setNineViewShowCallBack(this)
                .setUrlList(imageList);

        // send stays clickable either way; the background only hints whether any text is present,
        // and the real check is in onViewClicked.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0 ){
                    ViolationDealActivity.this.send.setBackgroundResource(R.drawable.yellow_gradient);
                }else{
                    ViolationDealActivity.this.send.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });
    }

    @OnClick({R.id.send, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send:
                // The text is trimmed, so an explanation made only of spaces gets a toast and
                // nothing is sent.
                if(!StringUtils.isEmpty(ViolationDealActivity.this.input.getText().toString().trim())){
                    violationDeal();
                }else{
                    ToastUtil.showToast(getString(R.string.tourble_title3));
                }

                break;
            case R.id.back:
                // Back just finishes, discarding the typed text and chosen photos without asking.
                finish();
                break;
        }
    }

    /**
     * Builds the whole request on the calling thread, with the loading dialog shown until one of
     * the callbacks below dismisses it.
     */
    private void violationDeal() {
        showLoadingDialog(getString(R.string.feedback_submit_txt));
        JSONArray array = new JSONArray();
        // Skips the placeholder. For example, three photos plus a trailing "default" give a
        // three-element array in grid order.
        for(int i = 0; i < imageList.size(); i++){
            if(!"default".equals(imageList.get(i))){
                // Each photo is decoded through BitmapUtils with 480 and 960 as size arguments,
                // and that bitmap, not the raw file, is encoded.
                Bitmap bm = BitmapUtils.decodeSampledBitmapFromFile(imageList.get(i), 480, 960);
                String imagString = ConvertUtils.bitmapToBase64(bm);

                array.put(imagString);
            }
        }
        try {
            JSONObject object = new JSONObject();
            object.put("member_id", spUtils.getString("member_id"));
            object.put("violation_id", violationsIds);
            object.put("explain", ViolationDealActivity.this.input.getText().toString().trim());
            object.put("handing", array);
            OkHttpRequest.getInstance().postRequests(Url.HANDING, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String response) {
                    if(!StringUtils.isEmpty(response)){
                        try {
                            JSONObject object = new JSONObject(response);
                            // Once the activity is finishing, nothing more is done, so no toast or
                            // event comes from a closed screen.
                            if(object != null && !isFinishing()){
                                // "1000" is the success status. Both the list and the detail
                                // listeners are told to refresh before this screen closes; any
                                // other status only shows the server's message.
                                if("1000".equals(object.optString("status"))){
                                    dismissLoadingDialog();
                                    EventBus.getDefault().post(new violatonListChanged());
                                    EventBus.getDefault().post(new violatonInfoChanged());
                                    ToastUtil.showToast(object.optString("message"));
                                    finish();
                                }else{
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(object.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that isn't valid JSON is reported to the user as a network
                            // error.
                            dismissLoadingDialog();
                            ToastUtil.showToast(getString(R.string.net_error));
                        }
                    }
                }

                @Override
                public void failedRequest(String failed) {
                    // A transport failure closes the dialog and leaves the form as it was, so the
                    // user can send again.
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisplayOneImage(RatioImageView imageView, String url, int parentWidth, Context context) {
        // The placeholder shows the bundled add-photo image instead of loading a path.
        if("default".equals(url)){
            addImageViewList(GlideUtil.glideLoad(false, imageView, ViolationDealActivity.this, R.mipmap.add_photo));
        }else{
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, ViolationDealActivity.this));
        }
    }

    @Override
    public void onDisplayImage(RatioImageView imageView, RatioImageView longImgFlagIv, String url, int parentWidth, Context context) {
        if("default".equals(url)){
            addImageViewList(GlideUtil.glideLoad(false, imageView, ViolationDealActivity.this, R.mipmap.add_photo));
            if (longImgFlagIv != null) {
                longImgFlagIv.setVisibility(View.GONE);
            }
        }else{
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, ViolationDealActivity.this));
            if (longImgFlagIv != null) {
                longImgFlagIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickImage(int position, String url, List<String> urlList, Context context) {
        if("default".equals(url)){
            int photo_num;
            // Counts the free slots. With three photos plus the placeholder, size is 4, so 9 - 4 +
            // 1 = 6 more may be picked; with only the placeholder, all nine may be picked.
            if(imageList.size() > 1){
                photo_num = 9 - imageList.size() + 1;
            }else{
                photo_num = 9;
            }

            MyUtil.createPhotoChooseDialog(0, photo_num, ViolationDealActivity.this,  MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    // An empty or missing selection leaves imageList and the grid unchanged.
                    if(resultList == null || resultList.size() == 0){
                        ToastUtil.showToast("照片选择错误");
                        return ;
                    }
                    // Takes the placeholder out so that new paths follow the existing photos and
                    // the placeholder can be re-added at the end.
                    for(int j = 0; j < imageList.size(); j++){
                        if("default".equals(imageList.get(j))){
                            imageList.remove(j);
                        }
                    }

                    for(int k = 0; k < resultList.size(); k++){
                        imageList.add(resultList.get(k).getPhotoPath());
                    }

                    // Nine photos fill the grid, so the placeholder comes back only while there is
                    // room.
                    if(imageList.size() < 9){
                        imageList.add("default");
                    }

                    nine.urlList(imageList);
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }
            });
        }else{
            // Placeholder excluded; since it is always last, position still points at the tapped
            // photo.
            List<String> currentList = new ArrayList<>();
            for(int j = 0; j < imageList.size(); j++){
                if(!"default".equals(imageList.get(j))){
                    currentList.add(imageList.get(j));
                }
            }
            // The viewer gets only real photo paths, with position as the index to open first.
            Intent intent = new Intent(ViolationDealActivity.this, BigImageActivity.class);
            intent.putStringArrayListExtra("data", (ArrayList<String>) currentList);
            intent.putExtra("current", position);
            startActivity(intent);
        }
    }

    @Override
    public void onClickImageColse(int position, String url, List<String> urlList, Context context) {
        // position is the tapped cell in imageList. Removing a photo from a full grid leaves no
        // placeholder, so one is appended again.
        imageList.remove(position);
        int defaultCounts = 0;
        // Counts placeholders instead of looking at the last cell, so a list that still holds
        // "default" is not given a second one.
        for(int j = 0; j < imageList.size(); j++){
            if("default".equals(imageList.get(j))){
                defaultCounts ++;
            }
        }
        if(defaultCounts == 0){
            imageList.add("default");
        }

        // Refreshes the grid from the edited list, as the picker callback does.
        nine.urlList(imageList);
    }

    @Override
    public void onSamePhotos(List<String> photoList) {

    }


}
