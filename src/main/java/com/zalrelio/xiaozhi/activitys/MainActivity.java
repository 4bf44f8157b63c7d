/*
 * Hosts the main tab screen. initView creates five fragments and passes them, the tab_content id
 * and the tabs_rg radio group to FragmentTabAdapter, and initData starts the config and
 * version-check requests. The back key sends the whole task to the background instead of closing
 * the activity. btn_popup switches the center logo and share label to their highlighted look and
 * shows one reused PopupMain, while changeLogo restores the normal look.
 */
package com.zalrelio.xiaozhi.activitys;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.activitys.base.FragmentTabAdapter;
import com.zalrelio.xiaozhi.fragments.BillFragment;
import com.zalrelio.xiaozhi.fragments.HomeFragment;
import com.zalrelio.xiaozhi.fragments.MyFragment;
import com.zalrelio.xiaozhi.fragments.ShopFragment;
import com.zalrelio.xiaozhi.fragments.base.ShareFragment;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.views.popupwindow.PopupMain;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {


	private RadioGroup rgs;
	/**
	 * The order in which fragments are added fixes each one's index in the list handed to
	 * FragmentTabAdapter: shop 0, home 1, share 2, bill 3, my 4.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private long exitSystemTime = 0;

	@BindView(R.id.btn_main_popup)
	ImageView btnMainPopup;
	@BindView(R.id.tv_invite_friends)
	TextView tv_share;
	PopupMain main_popup;
	@Override
	protected void registerRxBus() {

	}

	@Override
	protected void unregisterRxBus() {

	}

	@Override
	protected void initView() {
		fragments.add(new ShopFragment());
		fragments.add(new HomeFragment());
		fragments.add(new ShareFragment());
		fragments.add(new BillFragment());
		fragments.add(new MyFragment());
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
														 int index) {
						// Only logs the index of the newly checked tab.
						System.out.println("Extra---- " + index + " checked!!! ");
					}

				});
	}

	@Override
	protected void initData() {
		ApiManager.requestConfig();
		ApiManager.requestVersionCheck(mActivity);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves the task to the background and reports the key as handled; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}


	public void btn_popup(View view) {
		btnMainPopup.setImageDrawable(getResources().getDrawable(R.drawable.below_orange_logo));
		tv_share.setTextColor(getResources().getColor(R.color.main_color));
		// Created on first use and kept, so later taps show the same instance.
		if (main_popup == null) {
			main_popup = new PopupMain(MainActivity.this);
		}
		// The popup is shown centred over the window's decor view.
		main_popup.setFocusable(false);
		main_popup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Undoes the highlight that btn_popup applies to the logo and share label.
	 */
	public void changeLogo() {
		btnMainPopup.setImageDrawable(getResources().getDrawable(R.drawable.below_logo));
		tv_share.setTextColor(getResources().getColor(R.color.home_bom));
	}


}
