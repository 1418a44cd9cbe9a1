/*
 * Shows the member's coupon page from the server in a WebView, with the page title in the header
 * and a progress bar while pages load. initView queues the loading on the WebView: it builds the
 * URL from the base URL, a coupon path and member_id, turns on JavaScript and wide viewport, and
 * installs the two inner clients. The header back button, back presses and the back key all step
 * back through the WebView history before leaving. The WebView pauses and resumes with the
 * activity. On destroy its cache is cleared, loading stops, and it is destroyed 3000 ms later.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.util.Url;

public class CouponWebviewActicity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView couponWebview;
    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;
    @Override
    public int getContentViewId() {
        return R.layout.webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        // The Runnable goes on the WebView's message queue, so the loading and setup run after
        // initView has returned.
        couponWebview.post(new Runnable() {
            @Override
            public void run() {
                // member_id is appended straight onto the path with no separator, so the coupon
                // path itself must end where the id begins.
                String coupon_url = Url.BASE_URL + Constant.my_coupon_url+spUtils.getString("member_id");
                couponWebview.loadUrl(coupon_url);
                WebSettings webSettings = couponWebview.getSettings();
                //如果访问的页面中有Javascript，则webview必须设置支持Javascript。
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                couponWebview.setWebChromeClient(new couponChromeClient());
                couponWebview.setWebViewClient(new couponWebViewClient());
            }
        });

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Each tap steps back through the history before leaving. e.g. after two link
                // taps, the first two taps go back a page each and the third leaves.
                if (couponWebview.canGoBack()) {
                    couponWebview.goBack();
                } else {
                    // With no history left, onBackPressed checks again and finishes the activity.
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (couponWebview != null) {
            // The null check covers the time after the field has been cleared.
            couponWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (couponWebview != null) {
            couponWebview.onPause();
        }

    }

    @Override
    public void onBackPressed() {
        if (couponWebview.canGoBack()) {
            couponWebview.goBack();
        } else {
            finish();
        }
    }


    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no history left, the back key calls onBackPressed, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && couponWebview.canGoBack()) {
            couponWebview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);

    }

    class couponWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The field is nulled when the bindings are cleared, and page callbacks can still
            // arrive after that.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors hide the bar as well, so a failed load does not leave it spinning.
            super.onReceivedError(view, request, error);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this WebView instead of going to another app.
            view.loadUrl(url);
            return true;
        }

    }

    class couponChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            super.onReceivedTitle(view, receivedTitle);
            // The isFinishing check avoids writing a title into the header of an activity that is
            // closing.
            if (receivedTitle != null && !isFinishing()) {
                title.setText(receivedTitle);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (couponWebview != null) {
            couponWebview.clearCache(true);
            couponWebview.stopLoading();
            // The destroy runs 3000 ms later on the WebView's queue; the field is checked again
            // because it may be null by then.
            couponWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (couponWebview != null) {
                        couponWebview.destroy();
                        couponWebview = null;
                    }
                }
            }, 3000);
        }
        super.onDestroy();
    }

}
