/*
 * Shows the current-version screen. initView sets the title and a fixed version string, and the
 * back button closes the screen; there are no RxBus subscriptions and no data loading.
 */
package com.zalrelio.xiaozhi.activitys.mine.account;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;

public class CurrentVersionActicity extends BaseActivity {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_current)
    TextView tv_current;

    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("当前版本");
        // The displayed version is a literal in this method, so it changes only when this string
        // is edited.
        tv_current.setText("v2.0.7");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_current_version;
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
