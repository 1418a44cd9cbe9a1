/*
 * Shows a full-screen splash screen that asks the server for ads, pages through them in a
 * ViewPager with indicator dots, and moves on to MainActivity when a countdown ends, the user
 * skips, or the request fails. initPic posts the request. A status of 1000 starts a countdown of
 * run_time plus one seconds, fills three parallel lists (picture, title, link_url) by index, and
 * starts a background thread that tells the main-thread handler every 2 seconds to advance one
 * page. Tapping an ad pauses the countdown and opens LoadWebViewActivity, and its result 101 and
 * onRestart bring the flow back. onDestroy stops the timer, the advance loop and any pending
 * handler messages.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.CountDownTimerUtils;
import com.valrarix.mibai.util.GlideUtil;
import com.valrarix.mibai.util.NoDoubleClickUtils;
import com.valrarix.mibai.util.SPUtils;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.ResizableImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadActivity extends Activity {

    /**
     * Shows one ResizableImageView per ad, built by LoadPageAdapter.
     */
    @BindView(R.id.guidePagers)
    ViewPager guildPager;
    /**
     * Made visible when ads arrive, and hidden when the countdown drops below one second or the
     * request fails.
     */
    @BindView(R.id.tv_skip)
    TextView tvJumps;
    /**
     * Holds the indicator dots; hidden when there is only one ad.
     */
    @BindView(R.id.viewGroup)
    ViewGroup group;
    /**
     * initPorter reuses this for each dot it builds, so after the loop it refers to the last dot.
     */
    private ImageView imageView;
    /**
     * Picture URLs, one per ad. titlesArray and urlArray hold the same ad's title and link at the
     * same index, and getCount follows this list's size.
     */
    private List<String> imgIdArray = new ArrayList<>();
    private List<String> titlesArray = new ArrayList<>();
    private List<String> urlArray = new ArrayList<>();
    /**
     * One dot per ad, in page order; built only when there are two or more ads.
     */
    private ImageView[] imageViews;
    /**
     * Page the auto-advance moves to next. It starts at 0 and only grows, by one per handler
     * message.
     */
    private int currentPosition = 0;
    /**
     * Null until a status 1000 response arrives, which is why every use checks for null.
     */
    private CountDownTimerUtils countDownTimer;
    private Context context = this;
    /**
     * Keeps the auto-advance thread looping; onDestroy clears it so the loop ends after its
     * current sleep.
     */
    private boolean isAuto = true;
    /**
     * False while an ad page is open, so startMain can't proceed until LoadWebViewActivity returns
     * 101; startMain also clears it after opening MainActivity, so MainActivity is opened only
     * once.
     */
    private boolean adviseFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        // Binds after setContentView, because the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        // Assigned before initPic, because the response callback writes run_time through it.
        spUtils = new SPUtils(this, Constant.cfgFileName, Context.MODE_PRIVATE);
        hidebottomuimenu();
        initPic();
        // A view keeps only one click listener, so this replaces the debounced listener the
        // binding attached, and a tap on skip runs this handler instead of onViewClicked.
        tvJumps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // Cancelled first so the timer's onFinish can't start MainActivity a second time
                // after this jump.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                JumpKillActivitys(MainActivity.class);
            }
        });
    }

    /**
     * Runs only through the binding's listener; opens MainActivity only when no ad page is open.
     */
    @OnClick(R.id.tv_skip)
    public void onViewClicked() {
        isFinishByUser = true;
        startMain();
    }

    /**
     * Empties the ad lists, then posts type 1 to the ad endpoint; the callback chooses between
     * showing ads and jumping to MainActivity.
     */
    private void initPic() {
        if (imgIdArray != null && imgIdArray.size() > 0) {
            imgIdArray.clear();
        }
        if (titlesArray != null && titlesArray.size() > 0) {
            titlesArray.clear();
        }
        if (urlArray != null && urlArray.size() > 0) {
            urlArray.clear();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "1");
        OkHttpRequest.getInstance().postNormalRequests(Url.ADV,
                jsonObject.toString(),
                new OkHttpRequest.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                if (obj != null) {
                                    // Skips all UI work when the activity is already finishing,
                                    // for example after the user skipped before the reply came.
                                    if (!isFinishing()) {
                                        // Status 1000 means there are ads to show and 1001 jumps
                                        // straight to MainActivity; other statuses take neither
                                        // branch.
                                        if ("1000".equals(obj.optString("status"))) {
                                            // Stores the countdown length in milliseconds:
                                            // run_time 5 gives (5 + 1) * 1000 = 6000.
                                            spUtils.put(
                                                    "run_time",
                                                    (obj.getLong("run_time") + 1) * 1000
                                            );
                                            // getLong throws JSONException if run_time is absent
                                            // or not numeric. The catch below then drops the whole
                                            // response before any ad is shown and opens MainActivity.
                                            countDownTimer((obj.getLong("run_time") + 1) * 1000);
                                            JSONArray array = obj.optJSONArray("data");
                                            // With a missing or empty data array, only the
                                            // countdown runs, and its onFinish opens MainActivity.
                                            if (array != null && array.length() > 0) {
                                                group.setVisibility(View.VISIBLE);
                                                tvJumps.setVisibility(View.VISIBLE);
                                                for (int i = 0; i < array.length(); i++) {
                                                    // Each element is parsed again from its string form,
                                                    // so an element that is not an object throws and
                                                    // ends up in the catch below.
                                                    JSONObject object = new JSONObject(array.opt(i).toString());
                                                    // optString yields an empty string for a missing
                                                    // key, so the three lists always grow together and
                                                    // stay aligned by index.
                                                    imgIdArray.add(object.optString("picture"));
                                                    titlesArray.add(object.optString("title"));
                                                    urlArray.add(object.optString("link_url"));
                                                }
                                                // Set only after the lists are filled, because
                                                // getCount reads imgIdArray's size.
                                                LoadPageAdapter pageAdapter = new LoadPageAdapter();
                                                guildPager.setAdapter(pageAdapter);
                                                guildPager.addOnPageChangeListener(new BannerListener());
                                                // Dots are built only for two or more ads.
                                                if (imgIdArray.size() == 1) {
                                                    group.setVisibility(View.GONE);
                                                } else {
                                                    initPointer();
                                                    group.setVisibility(View.VISIBLE);
                                                }
                                                // Auto-advance begins only after the pager has its
                                                // pages.
                                                thread.start();
                                            }
                                        } else if ("1001".equals(obj.optString("status"))) {
                                            tvJumps.setVisibility(View.GONE);
                                            group.setVisibility(View.GONE);
                                            JumpKillActivitys(MainActivity.class);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not JSON goes on as a failed request does.
                                failedRequest(result);
                            }
                        }
                    }

                    @Override
                    public void failedRequest(String msg) {
                        group.setVisibility(View.GONE);
                        tvJumps.setVisibility(View.GONE);
                        JumpKillActivitys(MainActivity.class);
                    }
                });
    }

    /**
     * Counts down all_time ms in 1-second ticks, shows the whole seconds left on the skip label,
     * and opens MainActivity at the end.
     */
    public void countDownTimer(long all_time) {
        countDownTimer = new CountDownTimerUtils(all_time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvJumps.setText("跳转(" + (millisUntilFinished / 1000) + ")");
                // Integer division means 999 ms left gives 0, so the label hides during the last
                // second.
                if ((int) (millisUntilFinished / 1000) < 1) {
                    tvJumps.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                // Not reached when the skip handler cancels the timer first.
                JumpKillActivitys(MainActivity.class);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onRestart() {
        // Resumes the countdown that was paused when an ad was opened.
        if (countDownTimer != null) {
            countDownTimer.onContinue();
        }
        // Applied again each time the activity comes back to the front.
        hidebottomuimenu();
        super.onRestart();
    }

    /**
     * 隐藏系统导航栏
     */
    protected void hidebottomuimenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode hides the navigation and status bars; a swipe shows them only
            // for a short time.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 初始化指示点
     */
    private void initPointer() {
        // Called only when there is more than one ad, after the lists have been filled.
        imageViews = new ImageView[imgIdArray.size()];
        for (int i = 0; i < imageViews.length; i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            imageView.setPadding(5, 0, 5, 0);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.yellow_dot);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.gray_dot);
            }
            // When the dot is added, these params replace the 10x10 ones set above, so each dot
            // takes wrap_content size.
            LinearLayout.LayoutParams linerParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linerParam.leftMargin = 5;
            linerParam.rightMargin = 10;
            linerParam.bottomMargin = 15;
            linerParam.gravity = Gravity.CENTER_HORIZONTAL;
            group.addView(imageViews[i], linerParam);
        }
    }

    /**
     * Tracks whether the last scroll state was a drag or a settle; on idle it may leave for
     * MainActivity or wrap to the last page.
     */
    class BannerListener implements ViewPager.OnPageChangeListener {
        boolean isAutoPlay = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // isAutoPlay holds the last state seen before IDLE: false after DRAGGING and true
            // after SETTLING. So the branches below need the pager to go idle right after a drag,
            // with no settle in between.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE://滑动停止
                    /**
                     * 判断当前页面是否是广告页面的最后一页
                     * 是，则跳转到主页面
                     *
                     * guildPager.getCurrentItem() 获取当前页面的索引
                     * getAdapter().getCount() - 1 获取页面的最后一个索引值
                     * 注意：索引值都是从0开始的
                     *
                     * isAutoPlay 若为false则是用户手动滑动页面，若为true则是页面自动滑动
                     */
                    if (guildPager.getCurrentItem() == guildPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (guildPager.getCurrentItem() == 0 && !isAutoPlay) {
                        //如果是第一页并且用户左滑页面
                        guildPager.setCurrentItem(guildPager.getAdapter().getCount() - 1);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING://正在拖动
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING://正在自动定位到目标页
                    isAutoPlay = true;
                    break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            {
                //当页面切换时，将指示点同步
                if (imageViews.length > 0) {
                    //设置当前position
                    int p_position = position % imgIdArray.size();
                    for (int i = 0; i < imageViews.length; i++) {
                        // The selected dot turns yellow and every other dot white, while
                        // initPointer starts the unselected dots gray.
                        imageViews[p_position].setBackgroundResource(R.drawable.yellow_dot);
                        if (p_position != i) {
                            imageViews[i].setBackgroundResource(R.drawable.white_dot);
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds one image page per entry in imgIdArray; each page's click opens that ad's link.
     */
    class LoadPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (imgIdArray == null) {
                return 0;
            } else {
                return imgIdArray.size();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            return view == o;
        }

        //页面[position]对应的元素添加到容器[container]中
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view is made each time; destroyItem removes the pages the pager lets go.
            ResizableImageView imageView = new ResizableImageView(LoadActivity.this);
            if (imgIdArray.size() > 0) {
                // Captured for the click listener; equals position because getCount matches the
                // list size.
                final int finalPosition = position % imgIdArray.size();
                GlideUtil.loadImageView(context, imgIdArray.get(finalPosition), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ads with an empty link_url open nothing, and the countdown runs on.
                        if (!StringUtils.isEmpty(urlArray.get(finalPosition))) {
                            // Cleared so startMain waits until the web page returns result 101.
                            adviseFlag = false;
                            if (countDownTimer != null) {
                                countDownTimer.onPause();
                            }
                            // Request code 101; onActivityResult checks only the result code.
                            startActivityForResult(new Intent(LoadActivity.this, LoadWebViewActivity.class)
                                    .putExtra("type", "ad")
                                    .putExtra("titles", titlesArray.get(finalPosition))
                                    .putExtra("url", urlArray.get(finalPosition)), 101);
                        }
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        //销毁container中[position]的元素
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView(	(View) object);
        }
    }

    /**
     * Set by onViewClicked; startMain needs both this and adviseFlag.
     */
    public boolean isFinishByUser = false;

    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (isAuto) {
                try {
                    // The sleep comes before the send, so the first advance happens 2 seconds
                    // after start; an interrupt is logged and the loop goes on.
                    Thread.sleep(2000);
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * Created as a field on the main thread, so it uses that thread's looper and may change the
     * pager.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // currentPosition starts at 0, so the first message moves the pager to page 1.
                currentPosition++;
                guildPager.setCurrentItem(currentPosition);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoadWebViewActivity returns 101 from both its back button and the Back key; any other
        // result leaves the flow as it is.
        if (resultCode == 101) {
            adviseFlag = true;
            startMain();
        }
    }

    private void startMain() {
        // Needs both a user skip and no open ad page. Clearing adviseFlag afterwards keeps a
        // second call from opening MainActivity again.
        if (isFinishByUser && adviseFlag) {
            startActivity(new Intent(this, MainActivity.class));
            adviseFlag = false;
            this.finish();
        }
    }

    /**
     * 跳转
     */
    protected void JumpActivitys(Class<?> cl) {
        // Leaves this activity on the back stack, unlike JumpKillActivitys.
        startActivity(new Intent(this, cl));
    }

    /**
     * 跳转 finish
     */
    protected void JumpKillActivitys(Class<?> cl) {
        // Finishes this activity so Back from the new screen does not return here.
        startActivity(new Intent(this, cl));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guildPager != null) {
            guildPager.removeOnPageChangeListener(null);
            guildPager.removeAllViews();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Ends the auto-advance loop after its current sleep; the handler's pending messages are
        // dropped below.
        isAuto = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Assigned in onCreate, opened with Constant.cfgFileName in private mode.
     */
    private SPUtils spUtils;

}
