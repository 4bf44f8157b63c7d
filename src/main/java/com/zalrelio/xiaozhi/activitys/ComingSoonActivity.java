/*
 * Placeholder screen that only sets its title text and closes when the back button is tapped; it
 * registers no bus events and loads no data.
 */
package com.zalrelio.xiaozhi.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;

public class ComingSoonActivity extends BaseActivity {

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
		tvTopTitle.setText("敬请期待");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coming_soon;
	}


	@OnClick(R.id.btnBack)
	public void onViewClicked(View view) {
		// Only btnBack is bound to this handler, so the switch has a single case.
		switch (view.getId()) {
			case R.id.btnBack:
				finish();
				break;
		}
	}
}
