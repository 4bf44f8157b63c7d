/*
 * Hosts a two-page ViewPager for topping up the wallet, with two radio buttons kept in step with
 * the pages both ways. Tapping a button sets the page, and a page change checks the matching
 * button. Leaving through the toolbar back button or the hardware back key opens the same
 * confirmation dialog from DialogUtils instead of finishing directly.
 */
package com.zalrelio.xiaozhi.activitys.mine.wallet;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.viewPager.PowerUpAdapter;
import com.zalrelio.xiaozhi.utils.DialogUtils;

public class PowerUpActivity extends BaseActivity {


    @BindView(R.id.foot_bar_near)
    RadioButton foot_bar_near;
    @BindView(R.id.foot_bar_my)
    RadioButton foot_bar_my;
    @BindView(R.id.power_up_viewpager)
    ViewPager viewPager;
    @BindView(R.id.group)
    RadioGroup group;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.btn_right)
    Button btn_right;

    private int pageIndex = 1;


    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("钱包充值");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("充值明细");
        initViewPager();


    }

    @Override
    protected void initData() {



    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_up;
    }


    @OnClick({R.id.btnBack, R.id.foot_bar_near, R.id.foot_bar_my,R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.foot_bar_near:
                viewPager.setCurrentItem(0);
                break;
            case R.id.foot_bar_my:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btnBack:
                btn_back(view);
                break;
            case R.id.btn_right:

                btn_right();
                break;
        }
    }

    private void btn_right() {
    }

    private void initViewPager() {
        viewPager.setAdapter(new PowerUpAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 maps to foot_bar_near and every other position maps to foot_bar_my, which
                // matches the indexes used in onViewClicked.
                if (position == 0) {
                    footBarNear1();
                } else {
                    footBarMy2();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public void footBarNear1() {
        foot_bar_near.setChecked(true);
    }

    public void footBarMy2() {
        foot_bar_my.setChecked(true);
    }

    public void btn_back(View view) {
        // Only shows the leave confirmation; this method does not finish the activity itself.
        DialogUtils.isFinish(this, "充值尚未完成,您确定要离开?");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open while the dialog is
        // showing. All other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            DialogUtils.isFinish(this, "充值尚未完成,您确定要离开?");


            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
