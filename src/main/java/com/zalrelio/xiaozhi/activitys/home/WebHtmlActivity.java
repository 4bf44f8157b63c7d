/*
 * Renders the HTML string passed in the "url" extra inside a WebView, with the "title" extra above
 * it. Back closes the screen without walking any in-page history.
 */
package com.zalrelio.xiaozhi.activitys.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;

/**
 * Shows an article: the "url" extra carries the article's HTML content itself, not an address.
 */
public class WebHtmlActivity extends BaseActivity {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        // loadDataWithBaseURL takes the markup as it is, unlike loadData, which needs it
        // URL-escaped; with a null base URL, relative links and images in the content have nothing
        // to resolve against.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("url"), "text/html", "UTF-8", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
