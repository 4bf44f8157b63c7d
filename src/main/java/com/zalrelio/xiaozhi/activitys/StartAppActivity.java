/*
 * Splash screen that sets a preference flag and restarts the app when the restartApp flag is set.
 * After a 1500 ms delay it opens either the welcome pages or login, then finishes itself.
 */
package com.zalrelio.xiaozhi.activitys;

import android.os.Handler;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;

public class StartAppActivity extends BaseActivity {

	@Override
	protected void registerRxBus() {

	}

	@Override
	protected void unregisterRxBus() {

	}

	@Override
	protected void initView() {

		XKSharePrefs.setBoolean("", true);

		// The delayed navigation below is posted only after this call returns.
		if (XKSharePrefs.getBoolean("restartApp", false)) {
			Utils.restartApp(this);
		}

		// After 1500 ms, opens the welcome pages or login depending on
		// XKSharePrefs.getIsFirstOpen(), then finishes so the splash leaves the back stack.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Read when the delayed task runs, not when initView starts.
				if (XKSharePrefs.getIsFirstOpen()) {
					UIHelper.showWelcome(StartAppActivity.this);
				}else {
					UIHelper.showLogin(StartAppActivity.this);
				}
				finish();
			}

		}, 1500);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_start_app;
	}


}
