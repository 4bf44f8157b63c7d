/*
 * Shows the screen reached after an activation payment. Its main button goes home through
 * UIHelper.showHome, and back just closes it.
 */
package com.zalrelio.xiaozhi.activitys.mine.upgrade;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.utils.UIHelper;

public class PayActivateSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    /**
     * This screen listens for no RxBus events, so both hooks stay empty.
     */
    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("激活成功");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_activate_success;
    }

    @OnClick({R.id.btnBack, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                UIHelper.showHome(this);
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
