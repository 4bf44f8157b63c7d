/*
 * Shows a static activation screen whose only behaviour is a fixed header title and a back button
 * that finishes the activity.
 */
package com.zalrelio.xiaozhi.activitys.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;

public class MyActivateActivity extends BaseActivity {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    /**
     * No bus events or data requests are needed, so the lifecycle hooks from BaseActivity are left
     * empty.
     */
    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("我要激活");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activate;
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
