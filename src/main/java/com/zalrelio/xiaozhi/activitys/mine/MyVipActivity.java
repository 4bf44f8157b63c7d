/*
 * Upgrade screen that shows the VIP price from the stored config and starts the VIP payment flow.
 */
package com.zalrelio.xiaozhi.activitys.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;

public class MyVipActivity extends BaseActivity {
    @BindView(R.id.tv_vip_moeny)
    TextView tv_vip_moeny;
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
        tvTopTitle.setText("我要升级");
        // With no stored config, the price text keeps its layout value; otherwise a stored price
        // of 30 gives the sentence with 30 inserted before the currency unit.
        if (XKSharePrefs.getConfig() != null) {
            tv_vip_moeny.setText("充值" + XKSharePrefs.getConfig().getVipPrice() + "元，拥有使用权，并获取VIP权限");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vip;
    }

    @OnClick({R.id.btnBack, R.id.btn_pay_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_pay_vip://支付VIP
                // Payment itself is handled by UIHelper.showPayVip; this screen only starts it.
                UIHelper.showPayVip(this);
                break;
        }
    }
}
