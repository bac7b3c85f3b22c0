/*
 * Shows a web page under a title bar with a back button, taking the URL, title and analytics ids
 * from the WebModel passed in the Intent. The back button and the system back key both go back
 * through web history first and only then leave the activity. Page start and end events are sent
 * only when the model carries a page id, and the WebView is destroyed with the activity.
 */
package com.vellalix.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mirito.shopmall.product.homepage.R;
import com.teldalia.analytics.PageBaseArg;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.common.model.WebModel;

/**
 * 网页页面：在标题栏下用 WebView 打开 Intent 参数 "web_data"（WebModel）的地址。
 */
public class BaseRedirectWebViewActivity extends Activity {

    public static final String EXTRA_WEB_DATA = "web_data";

    private WebView mWebView;

    private WebModel mWebModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_web_view);

        // A missing extra becomes an empty model, so later getters return null instead of failing,
        // and the page then loads nothing and sends no analytics.
        mWebModel = (WebModel) getIntent().getSerializableExtra(EXTRA_WEB_DATA);
        if (mWebModel == null) {
            mWebModel = new WebModel();
        }

        TextView title = findViewById(R.id.base_web_title);
        title.setText(mWebModel.getTitle());
        findViewById(R.id.base_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mWebView = findViewById(R.id.base_web_view);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for pages that need script and local storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());

        String url = mWebModel.getUrl();
        Log.i("BaseRedirectWebView", "load " + url + " (title " + mWebModel.getTitle() + ", id " + mWebModel.getId()
                + ", from " + mWebModel.getSource() + ")");
        // With a null or empty URL the WebView is left blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause checks the same condition, so start and end events stay paired.
        if (!TextUtils.isEmpty(mWebModel.getPageId())) {
            YJPAgent.onPageStart(new PageBaseArg(mWebModel.getPageId(), mWebModel.getPageName()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(mWebModel.getPageId())) {
            YJPAgent.onPageEnd(new PageBaseArg(mWebModel.getPageId(), mWebModel.getPageName()));
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back within the WebView's own history before closing the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
