package com.zalrelio.xiaozhi.activitys;

import android.support.v4.view.ViewPager;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.viewPager.WelcomeAdapter;

/**
 * Intro pager opened from StartAppActivity when XKSharePrefs.getIsFirstOpen() is true; it handles no
 * bus events and loads no data.
 */
public class WelcomeActivity extends BaseActivity {
    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        initViewPager();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    private void initViewPager() {
        ViewPager welcomePager = (ViewPager) findViewById(R.id.welcome_pager);
        // Child fragment manager of this activity, so the pager's pages follow its lifecycle.
        welcomePager.setAdapter(new WelcomeAdapter(getSupportFragmentManager()));
    }

}
