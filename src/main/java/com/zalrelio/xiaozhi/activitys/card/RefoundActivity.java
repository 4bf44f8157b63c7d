/*
 * Runs the repayment screen, which has two pages and two radio tabs kept in step with each other:
 * page 0 is for credit cards and page 1 is for debit cards. The page selected sets cardType, and
 * cardType decides which add-card screen the add button opens. Each swipe-to-refresh, and every
 * return to the screen through onResume, requests both bank card lists and the user info. When
 * user info arrives on RxBus, the tab labels are rewritten with the card counts. registerRxBus
 * keeps the subscription in a field so that unregisterRxBus can hand the same observable back.
 */
package com.zalrelio.xiaozhi.activitys.card;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.CeadTwoAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.UserInfo;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.customs.VpSwipeRefreshLayout;

import rx.Observable;
import rx.functions.Action1;

public class RefoundActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.foot_bar_near)
    RadioButton footBarNear;
    @BindView(R.id.foot_bar_my)
    RadioButton footBarMy;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.vpSwipeRefreshLayout)
    VpSwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.imIsShowBack)
    ImageView imIsShowBack;
    @BindView(R.id.btnBack)
    ImageView btnBack;

    @BindView(R.id.tv_add_card)
    TextView tv_add_card;

    /**
     * Holds the user-info subscription so it can be passed to RxBus.get().unregister under the
     * same key.
     */
    private Observable<UserInfo> mUserInfo;

    @Override
    protected void registerRxBus() {
        mUserInfo = RxBus.get().register(RequestUrl.userInfo, UserInfo.class);
        // The userInfo payload goes unused; the counts are read from the stored info in
        // XKSharePrefs. Any exception raised while reading them is printed, and the labels keep
        // their previous text.
        mUserInfo.subscribe(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                try {
                    footBarNear.setText("我的信用卡(" + XKSharePrefs.getUserInfo().getCredit_card_num() + ")");
                    footBarMy.setText("我的储蓄卡(" + XKSharePrefs.getUserInfo().getDebit_card_num() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.userInfo, mUserInfo);
    }

    @Override
    protected void initView() {
        imIsShowBack.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        tvTopTitle.setText("还款");
        // The activity itself is the refresh listener, so a swipe runs onRefresh below.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        initViewPager();
    }

    /**
     * Only user info is requested here; the card lists load in onResume through onRefresh.
     */
    @Override
    protected void initData() {
        //拉取用户信息
        ApiManager.requestUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the lists and counts after the user comes back from
        // an add-card screen.
        onRefresh();
    }

    private void initViewPager() {
        CeadTwoAdapter adapter = new CeadTwoAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the credit tab, and any other position maps to the debit tab.
                // This listener is the only place that calls footBarNear1 and footBarMy2, so
                // cardType changes only when a page is selected.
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

    /**
     * Checks the credit tab and sets cardType to "1", which makes addCard open the credit-card
     * screen.
     */
    public void footBarNear1() {
        footBarNear.setChecked(true);
        tv_add_card.setText("添加信用卡");
        cardType = "1";
    }

    /**
     * Checks the debit tab and sets cardType to "2", which makes addCard open the debit-card
     * screen.
     */
    public void footBarMy2() {
        footBarMy.setChecked(true);
         tv_add_card.setText("添加借记卡");
        cardType = "2";
    }

    @OnClick({R.id.btnBack, R.id.foot_bar_near, R.id.foot_bar_my, R.id.ll_add_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.foot_bar_near:
                // A tab click only moves the pager; the label and cardType update through
                // onPageSelected when the page actually changes.
                viewPager.setCurrentItem(0);
                break;
            case R.id.foot_bar_my:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_add_card:
                addCard();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * The default "1" matches page 0, which is the page shown before any selection event has
     * fired.
     */
    private String cardType = "1";

    private void addCard() {

        // Only "1" and "2" lead anywhere; any other value makes the click do nothing.
        if ("1".equals(cardType)) {
            UIHelper.showAddCreditCardNum(RefoundActivity.this, "3");
        } else if ("2".equals(cardType)) {
            UIHelper.showAddDebitCard(this);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, not when the responses arrive; the results are delivered
        // outside this method.
        swipeLayout.setRefreshing(false);
        //拉取数据
        RequestMode debitCard = new RequestMode();
        debitCard.setType("1");
        //拉取数据
        RequestMode creditCard = new RequestMode();
        creditCard.setType("2");
        //拉取银行卡列表
        ApiManager.requestBankCardList(RequestUrl.bankCardList, debitCard, "1");
        ApiManager.requestBankCardList(RequestUrl.bankCardList, creditCard, "2");
        ApiManager.requestUserInfo();
    }

}
