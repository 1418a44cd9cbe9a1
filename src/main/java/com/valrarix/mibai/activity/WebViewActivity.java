/*
 * Loads one page into a WebView with JavaScript enabled. initView picks the URL and the title from
 * the intent, then attaches clients that hide the progress bar when a page finishes and fill in an
 * empty title from the page. Back navigation goes through the WebView history before closing the
 * screen, and onDestroy releases the WebView.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valrarix.mibai.R;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.Url;

/**
 * Shows a web page: by "type" one of the backend's pages (agreements, introduction, customer
 * service), otherwise the "url" extra with the "titles" extra (top_ad, area activity, bank-card pay).
 */
public class WebViewActivity extends BaseActivity {
    TextView title;
    WebView webview;

    @Override
    public int getContentViewId() {
        return R.layout.webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title = (TextView) findViewById(R.id.title);
        webview = (WebView) findViewById(R.id.webview);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String type = getIntent().getStringExtra("type");
        String url = getIntent().getStringExtra("url");
        String titles = getIntent().getStringExtra("titles");
        // A switch on a null String throws, hence the mapping to ""; a missing or unknown type
        // keeps the url and titles extras as they came.
        switch (type == null ? "" : type) {
            case "useagree":
                url = Url.H5 + "useagree.html";
                titles = "用户协议";
                break;
            case "software":
                url = Url.H5 + "software.html";
                titles = "软件许可协议";
                break;
            case "info":
                url = Url.H5 + "info.html";
                titles = "功能介绍";
                break;
            case "联系客服":
                url = Url.H5 + "service.html";
                titles = "联系客服";
                break;
            case "contract":
                url = Url.H5 + "contract.html";
                titles = "加盟合作协议";
                break;
        }
        // If titles is null, the title stays empty here, which lets onReceivedTitle below fill it
        // in.
        title.setText(titles);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            // The progress bar is hidden when the first page finishes, and nothing shown here
            // makes it visible again on later navigations.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                findViewById(R.id.act_progressbar).setVisibility(View.GONE);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                // Pages opened by url alone take the page's own title.
                if (StringUtils.isEmpty(title.getText().toString()) && !isFinishing()) {
                    title.setText(t);
                }
            }
        });
        webview.loadUrl(url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity's own teardown runs.
        webview.destroy();
        super.onDestroy();
    }
}
