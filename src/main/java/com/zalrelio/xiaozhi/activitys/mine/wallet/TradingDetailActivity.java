/*
 * Shows transaction details in a two-page ViewPager with two radio buttons kept in step with it.
 * Tapping a button moves the pager to page 0 or 1, and a page change checks the matching button.
 * The back button simply finishes the activity.
 */
package com.zalrelio.xiaozhi.activitys.mine.wallet;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.viewPager.TradingAdapter;

public class TradingDetailActivity extends BaseActivity {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.foot_bar_near)
    RadioButton footBarNear;
    @BindView(R.id.foot_bar_my)
    RadioButton footBarMy;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Nothing is posted to this screen over RxBus, so both RxBus hooks are empty.
     */
    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("交易明细");

        // Pages come from TradingAdapter on the support fragment manager. Both onViewClicked and
        // the listener below index those pages as 0 and 1.
        viewPager.setAdapter(new TradingAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 checks footBarNear and any other position checks footBarMy, which matches
                // the indexes set in onViewClicked.
                if (position == 0) {
                    footBarNear.setChecked(true);
                } else  {
                    footBarMy.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trading_detail;
    }

    @OnClick({R.id.foot_bar_near, R.id.foot_bar_my, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.foot_bar_near:
                viewPager.setCurrentItem(0);
                break;
            case R.id.foot_bar_my:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }


}
