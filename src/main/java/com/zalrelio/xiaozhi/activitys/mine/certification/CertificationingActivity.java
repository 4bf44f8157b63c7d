/*
 * Real-name certification status screen. initView sets the title, and the layout is the
 * certification failure layout. Both the verify button and the back button just close the
 * activity, and the RxBus hooks and initData do nothing.
 */
package com.zalrelio.xiaozhi.activitys.mine.certification;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;

public class CertificationingActivity extends BaseActivity{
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
        tvTopTitle.setText("实名认证");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_failure;
    }

    @OnClick({R.id.btn_verify, R.id.btnBack})
    public void onViewClicked(View view) {
        // The two cases behave the same: each one finishes the activity, so the user goes back to
        // the previous screen.
        switch (view.getId()) {
            case R.id.btn_verify:
                finish();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
