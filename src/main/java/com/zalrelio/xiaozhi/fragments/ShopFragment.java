package com.zalrelio.xiaozhi.fragments;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.fragments.base.BaseFragment;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;

/**
 * 商城 tab: the shop page (Config.shop_url) in a WebView; with no shop address yet it shows
 * "敬请期待" like the home menu does. The address is read again whenever the tab is shown, since
 * the config may arrive after the tab was created.
 */
public class ShopFragment extends BaseFragment {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_coming_soon)
    TextView tv_coming_soon;

    private String shopUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initView() {
        tvTopTitle.setText("商城");
        // A new view has no page yet, whatever the last view showed.
        shopUrl = null;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = XKSharePrefs.getConfig().getShop_url();
        if (TextUtils.isEmpty(url)) {
            tv_coming_soon.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else if (!url.equals(shopUrl)) {
            shopUrl = url;
            tv_coming_soon.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void initRxJava() {

    }

    @Override
    protected void registerRxBus() {

    }

    @Override
    public void unregisterRxBus() {

    }
}
