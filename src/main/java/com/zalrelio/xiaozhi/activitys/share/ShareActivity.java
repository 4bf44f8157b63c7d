/*
 * Invite-a-friend menu that loads no data: each of the three entries hands off to a UIHelper
 * method with this activity as context, and back closes the screen.
 */
package com.zalrelio.xiaozhi.activitys.share;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.utils.UIHelper;

/**
 * 邀请好友入口：邀请码、分享链接、微信文案三种方式。
 */
public class ShareActivity extends BaseActivity {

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
        tvTopTitle.setText("邀请好友");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @OnClick({R.id.btnBack, R.id.ll_share_code, R.id.ll_share_link, R.id.ll_wechat_copywriter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.ll_share_code:
                UIHelper.showShareCode(this);
                break;
            case R.id.ll_share_link:
                UIHelper.showShareLink(this);
                break;
            case R.id.ll_wechat_copywriter:
                UIHelper.showWeChatCopywriter(this);
                break;
        }
    }
}
