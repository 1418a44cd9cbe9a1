/*
 * Shows an ad link in a WebView with a title and a progress bar, and returns result 101 on every
 * way back so LoadActivity can continue. initView defers setup with webview.post: when the type
 * extra is "ad" it loads the url extra and shows the titles extra. It then turns on JavaScript and
 * wide viewport, and installs clients that drive the progress bar and keep links inside the view.
 * The WebView follows the activity's resume and pause, and after onDestroy it is detached and
 * destroyed on a later main-thread turn.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrarix.mibai.R;

public class LoadWebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.title)
    TextView title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        webview.post(new Runnable() {
            @Override
            public void run() {
                // Only type "ad" loads a page; the url and titles extras come from LoadActivity's
                // ad click.
                if ("ad".equals(getIntent().getExtras().getString("type"))) {
                    webview.loadUrl(getIntent().getExtras().getString("url"));
                    title.setText(getIntent().getExtras().getString("titles"));
                }
                WebSettings settings = webview.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.VISIBLE);// 进度条
                        }
                        webview.setVisibility(View.VISIBLE);// 加载过程主页面
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The progress bar hides here once the chrome client has reported progress
                        // 100, or else when it reports 100 later.
                        if (mProgressBar.getProgress() == 100) {
                            mProgressBar.setVisibility(View.GONE);// 进度条消失
                        }
                        webview.setVisibility(View.VISIBLE);// 加载过程主页面还是显示；结束后显示主页面
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancels the load on any certificate error, so such pages do not load.
                        handler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link opens in this same WebView; returning true tells WebView the
                        // load is handled here.
                        view.loadUrl(url);
                        return true;
                    }
                });
                webview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (mProgressBar != null) {
                            mProgressBar.setProgress(newProgress);
                            if (newProgress == 100) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String t) {
                        super.onReceivedTitle(view, t);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Result 101 lets LoadActivity's onActivityResult go on to MainActivity if the user has
     * already tapped skip.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        setResult(101);
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.webview;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key ends the screen with the same 101 result as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            // Forwards the activity's resume and pause to the WebView so its processing follows
            // the activity.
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

    /**
     * The binding calls this right after the no-argument onViewClicked on the same tap, so both
     * set 101 and finish.
     */
    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                setResult(101);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the page and its scripts before the WebView is torn down.
        webview.clearHistory();
        webview.removeAllViews();
        webview.stopLoading();// 停止网页加载
        webview.getSettings().setJavaScriptEnabled(false);// 关闭webview中JS的运行
        // Detaching and destroying are posted to a later main-loop turn, after onDestroy has
        // returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) webview.getParent()).removeView(webview);
                // Destroyed last, once it is detached and nothing more is called on it.
                webview.destroy();
            }
        });
    }
}
