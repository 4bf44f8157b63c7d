/*
 * Shows the user's stored mobile number as the invite code, and an invite link formed by appending
 * the API token to the configured share URL. The copy button puts that link on the clipboard and
 * confirms with a toast.
 */
package com.zalrelio.xiaozhi.activitys.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;

/**
 * 我的邀请码：注册时填写的“邀请人手机号”就是邀请码，即本人手机号；另附可复制的邀请链接
 * （Config.share_url + token，与 PopupShare 分享的相同）。
 */
public class ShareCodeActivity extends BaseActivity {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.tv_share_url)
    TextView tv_share_url;

    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("我的邀请码");
    }

    @Override
    protected void initData() {
        // Falls back to an empty code when no mobile number is stored.
        tv_invite_code.setText(XKSharePrefs.getString("mobile", ""));
        // Plain concatenation with no separator, so share_url must already end where the token
        // belongs; ShareLinkActivity builds the same string and must stay in step.
        tv_share_url.setText(XKSharePrefs.getConfig().getShare_url() + ApiManager.getToken());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_code;
    }

    @OnClick({R.id.btnBack, R.id.btn_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the TextView's text, so what is copied is exactly what is shown; "Label"
                // is only the clip's description.
                cm.setPrimaryClip(ClipData.newPlainText("Label", tv_share_url.getText()));
                Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
