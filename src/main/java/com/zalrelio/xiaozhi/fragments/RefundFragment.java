/*
 * Shows the repayment screen. Two radio buttons and a two-page ViewPager switch between credit
 * cards on page 0 and debit cards on page 1. The cardType field follows the selected page through
 * onPageSelected and decides which add-card screen the add row opens. A UserInfo subscriber on the
 * RxBus tag RequestUrl.userInfo relabels the two radio buttons with card counts. Pull-to-refresh
 * asks ApiManager for both card lists and the user info.
 */
package com.zalrelio.xiaozhi.fragments;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.adapters.CeadAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.UserInfo;
import com.zalrelio.xiaozhi.fragments.base.BaseFragment;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.customs.VpSwipeRefreshLayout;

import rx.Observable;
import rx.functions.Action1;

public class RefundFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.btnBack)
	ImageView btnBack;
	@BindView(R.id.imIsShowBack)
	ImageView imIsShowBack;
	@BindView(R.id.tv_top_title)
	TextView tvTopTitle;
	@BindView(R.id.tv_add_card)
	TextView tv_add_card;
	@BindView(R.id.vpSwipeRefreshLayout)
	VpSwipeRefreshLayout swipeLayout;
	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindView(R.id.foot_bar_near)
	RadioButton footBarNear;
	@BindView(R.id.foot_bar_my)
	RadioButton footBarMy;
	private Observable<UserInfo> mUserInfo;
	/**
	 * Holds "1" or "2". It starts at "1" to match page 0, which is shown first.
	 */
	private String cardType ;

	{
		cardType = "1";// 1信用卡 2储蓄卡

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_refund;
	}

	@Override
	public void initView() {
		imIsShowBack.setVisibility(View.GONE);
		btnBack.setVisibility(View.GONE);
		tvTopTitle.setText("还款");
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);// 每次刷新时的颜色
		initViewPager();
	}

	@Override
	public void initRxJava() {
		mUserInfo = RxBus.get().register(RequestUrl.userInfo, UserInfo.class);
		mUserInfo.subscribe(new Action1<UserInfo>() {
			@Override
			public void call(UserInfo userInfo) {
				try {
					// The counts are read from the UserInfo stored in XKSharePrefs, not from the
					// object delivered by the bus. If reading them throws, the exception is
					// printed and the labels keep their previous text.
					footBarNear.setText("我的信用卡("
							+ XKSharePrefs.getUserInfo().getCredit_card_num()
							+ ")");
					footBarMy.setText("我的储蓄卡("
							+ XKSharePrefs.getUserInfo().getDebit_card_num()
							+ ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void unregisterRxBus() {
		RxBus.get().unregister(RequestUrl.userInfo, mUserInfo);
	}

	@Override
	protected void registerRxBus() {

	}

	@Override
	public void initData() {
		ApiManager.requestUserInfo();
	}

	@Override
	public void onRefresh() {
		// The spinner is cleared at once rather than when the replies arrive.
		swipeLayout.setRefreshing(false);
		RequestMode debitCard = new RequestMode();
		debitCard.setType("1");
		RequestMode creditCard = new RequestMode();
		creditCard.setType("2");
		// The last argument repeats the card type for the reply's tag: "1" debit, "2" credit.
		ApiManager.requestBankCardList(RequestUrl.bankCardList, debitCard,
				"1");// 1储蓄卡
		ApiManager.requestBankCardList(RequestUrl.bankCardList, creditCard,
				"2");// 2信用卡
		ApiManager.requestUserInfo();
	}

	@OnClick({ R.id.foot_bar_near, R.id.foot_bar_my, R.id.ll_add_card })
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.foot_bar_near:// 1信用卡
				// Moving to a different page fires onPageSelected, which checks the matching radio
				// button, updates the add-card label and sets cardType.
				viewPager.setCurrentItem(0);
				break;
			case R.id.foot_bar_my:// 2储蓄卡
				viewPager.setCurrentItem(1);
				break;
			case R.id.ll_add_card:// 添加银行卡
				addCard();
				break;
		}
	}

	private void initViewPager() {
		CeadAdapter adapter = new CeadAdapter(getChildFragmentManager(), this);
		viewPager.setAdapter(adapter);
		// 选中某一项
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 is the credit-card page and every other position is the debit-card
				// page. These calls keep the radio buttons and cardType in step when the user
				// swipes.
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
		footBarNear.setChecked(true);
		tv_add_card.setText("添加信用卡");
		cardType = "1";
	}

	public void footBarMy2() {
		footBarMy.setChecked(true);
		tv_add_card.setText("添加借记卡");
		cardType = "2";
	}

	private void addCard() {
		// cardType "1" opens the credit-card form with the extra argument "3", and "2" opens the
		// debit-card form; any other value opens nothing.
		if ("1".equals(cardType)) {
			UIHelper.showAddCreditCardNum(getActivity(), "3");
		} else if ("2".equals(cardType)) {
			UIHelper.showAddDebitCard(getActivity());
		}
	}

}
