/*
 * Screen that shows one web page inside the shared toolbar layout. newIntent packs a url and title
 * as extras; onCreate sets the layout, reads the extras, then configures and loads the WebView.
 * Links load in the same WebView, and the back key walks the page history before leaving the
 * screen.
 */
package com.synerel.jr.jz.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.synerel.jr.jz.R;
import com.synerel.vf.android.util.AppUtil;

/**
 * BaseWebViewActivity.<br/>
 * 初始化webview
 */

public class BaseWebViewActivity extends BaseActivity {
    public static String EXTRA_URL = "web_url";
    public static String EXTRA_TITLE = "web_title";

    @Bind(R.id.base_webview_wb)
    protected WebView baseWebviewWb;

    private String url;

    private String title;

    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        ButterKnife.bind(this);
        parseIntent();
        initViews();
    }

    protected void parseIntent() {
        // Fields stay null when an extra is absent, so a missing title skips setCenterTitle in
        // initViews.
        if (getIntent().hasExtra(EXTRA_URL)) {
            url = getIntent().getStringExtra(EXTRA_URL);
        }
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }
    }

    protected void initViews() {

        if (!AppUtil.isEmpty(title)) {
            setCenterTitle(title);
        }
        // The left toolbar icon finishes the activity at once, unlike the back key, which first
        // goes back in page history.
        setLeftTitleButton(R.drawable.title_left_drawable, this::onBackClicked);
        configureWebView();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void configureWebView() {
        WebSettings settings = baseWebviewWb.getSettings();
        // Cache mode is picked once, at setup: with a network pages load normally, without one
        // cached copies are used before the network.
        if (AppUtil.isNetworkConnected(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //支持离线（无网环境）加载H5缓存
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Below API 19 image loading is held off until onPageFinished turns it back on.
        if (Build.VERSION.SDK_INT < 19) {
            settings.setLoadsImagesAutomatically(false);
        }
        baseWebviewWb.setWebChromeClient(new WebChromeClient() {
        });
        /*如果打开的是网址则强制用当前webview打开*/
        baseWebviewWb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // Consumes the navigation and loads it in this WebView only for a non-empty url
                // with no hit-test result; every other case falls back to default handling.
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns images back on after a page finishes; on API 19 and above they were never
                // turned off, so this check does nothing there.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        baseWebviewWb.loadUrl(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history while there is any; otherwise the default key handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && baseWebviewWb.canGoBack()) {
            baseWebviewWb.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
