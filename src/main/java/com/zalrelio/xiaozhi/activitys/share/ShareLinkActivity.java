/*
 * Shows the invite link (share URL plus token) and opens a PopupShare on demand. The popup
 * receives shareListener, whose callbacks report success, failure or cancel with a toast.
 * onActivityResult forwards every result to UMShareAPI.
 */
package com.zalrelio.xiaozhi.activitys.share;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.views.popupwindow.PopupShare;

/**
 * 分享邀请链接：显示链接，分享按钮打开 PopupShare（微信好友、朋友圈、QQ、QQ空间）。
 */
public class ShareLinkActivity extends BaseActivity {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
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
        tvTopTitle.setText("分享链接");
    }

    @Override
    protected void initData() {
        // Same construction as ShareCodeActivity's link; change both together.
        tv_share_url.setText(XKSharePrefs.getConfig().getShare_url() + ApiManager.getToken());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_link;
    }

    @OnClick({R.id.btnBack, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_share:
                // A new popup is built on each tap and anchored to the bottom of the decor view
                // with no offset.
                new PopupShare(this, shareListener).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ and QZone report their result through this activity's result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Initialized with the instance, so it exists before any click passes it to PopupShare.
     * ShareLinkActivity.this is needed for the toasts because a plain this here is the listener.
     */
    UMShareListener shareListener = new UMShareListener() {
        // No toast when a share starts; only the outcome is reported.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareLinkActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareLinkActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareLinkActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    };
}
