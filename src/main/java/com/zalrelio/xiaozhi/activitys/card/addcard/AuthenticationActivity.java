/*
 * Shows a screen titled for authenticated payment, with a back button that finishes it; it
 * registers no RxBus events and loads no data, so those hooks are empty.
 */
package com.zalrelio.xiaozhi.activitys.card.addcard;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;

public class AuthenticationActivity extends BaseActivity {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("鉴权支付");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        // Only the back button is bound, so the switch has a single case.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
