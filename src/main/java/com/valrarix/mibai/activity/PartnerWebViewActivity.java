/*
 * Shows a partner web page in a WebView with a progress bar, and swaps in an error layout with a
 * retry button when the main page fails to load. initView posts the WebView setup to run later
 * from the view's message queue, while the error layout and its retry handler are wired straight
 * away; the page callbacks use ll_control_error, which initView assigns after posting that setup.
 * The isError flag links the error callbacks to onPageFinished, which picks the layout to show.
 * Pause and resume are passed on to the WebView, and onDestroy tears it down after a delay.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrarix.mibai.R;

public class PartnerWebViewActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;
    /**
     * Container shown together with the page and hidden with it whenever the error layout is up.
     */
    private LinearLayout showWebviewLayout;
    private boolean isSuccess = false;
    /**
     * Set by the main-frame error callbacks, then read and reset in onPageFinished so the next
     * load starts without a leftover error.
     */
    private boolean isError = false;
    @BindView(R.id.ll_control_error)
    LinearLayout llControlError;
    /**
     * Assigned by findViewById in initView; every visibility switch and the retry lookup in this
     * class go through this field rather than the bound llControlError.
     */
    private LinearLayout ll_control_error;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.my_txt12));
        showWebviewLayout= findViewById(R.id.show_webview_layout);
        // Posting defers loadUrl, the settings and both clients until after initView returns; all
        // of them are set within this one runnable.
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("https://web.example/partner/");
                final WebSettings settings = webview.getSettings();
                settings.setJavaScriptEnabled(true);
                // Wide viewport with overview mode lays the page out at its own viewport width and
                // zooms out to fit the screen.
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setAppCacheEnabled(false);
                // Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                settings.setDomStorageEnabled(true);
                // setMixedContentMode exists only from Lollipop, so older devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                webview.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // The null check covers the binding having been cleared by unbind.
                        if(mProgressBar!=null){
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if(mProgressBar!=null){
                            mProgressBar.setVisibility(View.GONE);
                        }
                        if (!isError) {
                            isSuccess = true;
                            ll_control_error.setVisibility(View.GONE);
                            showWebviewLayout.setVisibility(View.VISIBLE);
                            webview.setVisibility(View.VISIBLE);
                        } else {
                            isError = false;
                            webview.setVisibility(View.GONE);
                            showWebviewLayout.setVisibility(View.GONE);
                            ll_control_error.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();//证书无效时取消加载
                    }

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                        // On API 23+ page errors arrive through this request-based overload. A
                        // failed part of the page (an image or a script) leaves the page shown.
                        super.onReceivedError(view, request, error);
                        if (!request.isForMainFrame()) {
                            return;
                        }
                        // isError lets the onPageFinished that follows keep the error layout
                        // instead of showing the page.
                        isError = true;
                        isSuccess = false;
                        webview.setVisibility(View.GONE);
                        showWebviewLayout.setVisibility(View.GONE);
                        ll_control_error.setVisibility(View.VISIBLE);
                    }


                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // On API 23 and above this branch is empty, so only the request overload
                        // reacts and an error is not handled twice; below 23 this overload
                        // switches to the error layout.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        } else {
                            isError = true;
                            isSuccess = false;
                            webview.setVisibility(View.GONE);
                            showWebviewLayout.setVisibility(View.GONE);
                            ll_control_error.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                       view.loadUrl(url);
                        return true;
                    }
                });
                webview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if(mProgressBar!=null){
                            // newProgress runs from 0 to 100 and is mirrored straight to the bar.
                            mProgressBar.setProgress(newProgress);
                        }
                    }
                });
            }
        });

        //加载失败的布局，重新加载
        ll_control_error = findViewById(R.id.ll_control_error);
        // These lookups search only inside the error layout, so R.id.title here finds the error
        // layout's own text view and not the bound screen title.
        Button btn_retry = ll_control_error.findViewById(R.id.online_error_btn_retry);
        TextView titleTxt = ll_control_error.findViewById(R.id.title);
        titleTxt.setText("找不到网页");
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the container again, but the WebView itself stays hidden until
                // onPageFinished makes it visible.
                ll_control_error.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.VISIBLE);
                webview.reload();
            }
        });
    }

    @Override
    public void initData() {

    }


    @Override
    public int getContentViewId() {
        return R.layout.partner_webview;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only with no history left does normal back
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webview can be null after the delayed destroy in onDestroy or after unbind.
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The cache is cleared with disk files included (true) and loading stops at once. destroy
        // runs 3000 ms later from the WebView's queue and then nulls the field, while
        // super.onDestroy runs right away.
        if (webview != null) {
            webview.clearCache(true);  //清除缓存
            webview.stopLoading();
            webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webview != null) {
                        webview.destroy();
                        webview = null;
                    }
                }
            }, 3000);
        }
        super.onDestroy();

    }

    @OnClick({R.id.back, R.id.coption})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.coption:
                // Only a stored is_partner of exactly "0" opens CooperationActivity; any other
                // value, including an empty or missing one, opens PartnerPlanActivity.
                if ("0".equals(spUtils.getString("is_partner"))){
                    startActivity(new Intent(this, CooperationActivity.class));
                }else {
                    startActivity(new Intent(this, PartnerPlanActivity.class));
                }
                break;
        }
    }
}
