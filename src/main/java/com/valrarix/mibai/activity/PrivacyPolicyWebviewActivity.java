package com.valrarix.mibai.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrarix.mibai.R;
import com.valrarix.mibai.util.Url;

/**
 * Shows the privacy policy page the backend serves.
 */
public class PrivacyPolicyWebviewActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    public int getContentViewId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText("隐私政策");
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(Url.H5 + "privacy.html");
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Bound to the same id as the no-argument onViewClicked; the binding calls both on one click.
     */
    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        webview.destroy();
        super.onDestroy();
    }
}
