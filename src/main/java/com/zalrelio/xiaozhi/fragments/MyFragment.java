/*
 * Shows the user's account page: phone number, balances, bank card count, VIP and certification
 * badges, avatar, and a set of entry rows that lead to other screens. Data comes in through a
 * UserInfo subscriber on the RxBus tag RequestUrl.userInfo. That subscriber fills the views and
 * caches the is_active, is_vip, is_certification, bind_agent and agent_url strings. The click
 * handlers read those cached strings to choose a screen, so each choice follows the latest
 * UserInfo received. initData and pull-to-refresh send the user-info and config requests through
 * ApiManager.
 */
package com.zalrelio.xiaozhi.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.UserInfo;
import com.zalrelio.xiaozhi.fragments.base.BaseFragment;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.UilDownloaderImage;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.customs.CircularImage;

import rx.Observable;
import rx.functions.Action1;

public class MyFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.imIsShowBack)
    ImageView imIsShowBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btn_right_image)
    ImageView btnRightImage;
    @BindView(R.id.im_avatar_url)
    CircularImage imAvatarUrl;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_frozen_amount)
    TextView tvFrozenAmount;
    @BindView(R.id.tv_bank_card_num)
    TextView tvBankCardNum;
    @BindView(R.id.img_vip)
    ImageView img_vip;
    @BindView(R.id.tv_certification)
    TextView tv_certification;
    @BindView(R.id.imv_guarantee)
    ImageView imv_guarantee;
    /**
     * Obtained in initRxJava and handed back in unregisterRxBus, so both calls must use the same
     * RequestUrl.userInfo tag.
     */
    private Observable<UserInfo> mUserInfo;
    /**
     * Status codes copied from the latest UserInfo. Each is compared with the constant first, as
     * in "1".equals(x), so a null value falls to the default branch instead of throwing.
     */
    private String is_active, is_vip, is_certification;
    @BindView(R.id.ll_agent_entry)
    LinearLayout agent;

    /**
     * Both are set from each UserInfo. bind_agent "1" shows the agent row, and agent_url is the
     * page that row opens; both stay null until the first UserInfo arrives.
     */
    private String bind_agent,agent_url;

    {
        // With these empty starting values, the activate and VIP rows take their not-yet branches
        // before any UserInfo arrives. The real-name row matches no status and does nothing.
        is_active = "";
        is_vip = "";
        is_certification = "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // Reuses the shared top bar: the back arrow is hidden, the imIsShowBack slot shows a
        // service icon, and the right slot shows a mail icon.
        tvTopTitle.setText("我的");
        imIsShowBack.setVisibility(View.VISIBLE);
        imIsShowBack.setImageDrawable(getResources().getDrawable(
                R.drawable.service));
        imIsShowBack.setOnClickListener(this);
        btnBack.setVisibility(View.GONE);
        btnRightImage.setVisibility(View.VISIBLE);
        btnRightImage.setImageDrawable(getResources().getDrawable(
                R.drawable.mail));
        btnRightImage.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initRxJava() {
        mUserInfo = RxBus.get().register(RequestUrl.userInfo, UserInfo.class);
        mUserInfo.subscribe(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                try {
                    // The spinner is cleared first, so it stops even if a later step throws. Any
                    // exception is printed and the rest of the update is skipped, which can leave
                    // some views with new values and others with old ones.
                    swipeRefreshLayout.setRefreshing(false);
                    tvMobile.setText("账号： " + userInfo.getMobile());
                    tvFrozenAmount.setText(userInfo.getFrozen_amount());
                    tvAmount.setText(userInfo.getAmount());
                    tvBankCardNum.setText(userInfo.getBank_card_num());
                    is_active = userInfo.getIs_active();
                    is_vip = userInfo.getIs_vip();
                    is_certification = userInfo.getCertify_status();
                    bind_agent = userInfo.getBind_agent();
                    agent_url = userInfo.getAgent_url();
                    if ("1".equals(bind_agent)){
                        agent.setVisibility(View.VISIBLE);
                    }else {
                        agent.setVisibility(View.GONE);
                    }
                    if ("1".equals(is_vip)) {
                        img_vip.setImageDrawable(getResources().getDrawable(
                                R.drawable.y_vip1));
                    } else {
                        img_vip.setImageDrawable(getResources().getDrawable(
                                R.drawable.y_vip2));
                    }
                    // Certification codes map as follows: "0" is not certified; "1" and "4" both
                    // show as in progress; "2" is certified and is the only code that shows the
                    // guarantee icon; "3" is failed. Any other value blanks the label.
                    // ll_real_name routes by the same codes.
                    if ("0".equals(userInfo.getCertify_status())) {
                        tv_certification.setText("未认证");
                        imv_guarantee.setVisibility(View.GONE);
                    } else if ("1".equals(userInfo.getCertify_status())) {
                        tv_certification.setText("认证中");
                        imv_guarantee.setVisibility(View.GONE);
                    } else if ("4".equals(userInfo.getCertify_status())) {
                        tv_certification.setText("认证中");
                        imv_guarantee.setVisibility(View.GONE);
                    } else if ("2".equals(userInfo.getCertify_status())) {
                        tv_certification.setText("已认证");
                        imv_guarantee.setVisibility(View.VISIBLE);
                    } else if ("3".equals(userInfo.getCertify_status())) {
                        tv_certification.setText("认证失败");
                        imv_guarantee.setVisibility(View.GONE);
                    } else {
                        tv_certification.setText("");
                        imv_guarantee.setVisibility(View.GONE);
                    }

                    // When Utils.noNull rejects the avatar URL, the default drawable is shown;
                    // otherwise the image is loaded from the URL into the circular view.
                    if (!Utils.noNull(userInfo.getAvatar_url())) {
                        imAvatarUrl.setImageDrawable(getResources()
                                .getDrawable(R.drawable.touxiang));
                    } else {
                        UilDownloaderImage.downLoaderImageNoDisplayer(
                                userInfo.getAvatar_url(), imAvatarUrl);
                    }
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
        // Each request is sent only when the matching record is already stored in XKSharePrefs;
        // with nothing stored, both are skipped.
        if (XKSharePrefs.getUserInfo() != null) {
            ApiManager.requestUserInfo();
        }
        if (XKSharePrefs.getConfig() != null) {
            ApiManager.requestConfig();
        }
    }

    @OnClick({R.id.ll_my_safeguard, R.id.ll_real_name, R.id.ll_my_wallet, R.id.ll_activate, R.id.ll_invite_friends,
            R.id.ll_question, R.id.ll_my_vip, R.id.ll_agent_entry, R.id.ll_my_setting, R.id.tv_bank_card_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_my_safeguard:
                UIHelper.showInsuranceClause(getActivity());
                break;
            case R.id.ll_real_name:
                ll_real_name();
                break;
            case R.id.ll_my_wallet:
                UIHelper.showWallet(getActivity());
                break;
            case R.id.ll_activate:
                // is_active "1" opens the activation-success page. Any other value, including the
                // initial empty string, opens the paid activation page; the VIP row below follows
                // the same rule.
                if ("1".equals(is_active)) {
                    UIHelper.showActivateSuccess(getActivity());
                } else {
                    UIHelper.showPayActivate(getActivity());
                }
                break;
            case R.id.ll_invite_friends:
                UIHelper.showShare(getActivity());
                break;
            case R.id.ll_question:
                UIHelper.showService(getActivity());
                break;
            case R.id.ll_my_vip:
                if ("1".equals(is_vip)) {
                    UIHelper.showVIPSuccess(getActivity());
                } else {
                    UIHelper.showMyVip(getActivity());
                }
                break;
            case R.id.ll_agent_entry:
                btnToWebURL(agent_url, "代理商入口");
                break;
            case R.id.ll_my_setting:
                UIHelper.showMySetting(getActivity());
                break;
        }
    }

    /**
     * An empty url shows the coming-soon page; any other value goes to the web page screen with
     * the given title.
     */
    private void btnToWebURL(String url, String title) {

        if ("".equals(url)) {
            UIHelper.showComingSoon(getActivity());
        } else {
            UIHelper.showWebURL(getActivity(), url, title);
        }

    }

    /**
     * Routes the real-name row by is_certification: "0" opens the form, "1" and "4" open the
     * in-progress page, "2" opens the success page, and "3" opens a retry dialog. Any other value,
     * including the initial empty string, does nothing.
     */
    private void ll_real_name() {
        if ("0".equals(is_certification)) {
            UIHelper.showRealName(getActivity());
        } else if ("1".equals(is_certification)) {
            UIHelper.showCertificationing(getActivity());
        } else if ("2".equals(is_certification)) {
            UIHelper.showCertificationSuccess(getActivity());
        } else if ("3".equals(is_certification)) {
            final Dialog mDialog = new Dialog(mActivity);
            // Not cancelable, so back presses and outside taps leave the dialog open and only its
            // two buttons close it.
            mDialog.setCancelable(false);
            mDialog.setTitle("");
            // Android requires window features to be requested before setContentView, which is
            // called further down.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = mActivity.getLayoutInflater().inflate(
                    R.layout.dialog_message, null);
            TextView text_message = (TextView) view
                    .findViewById(R.id.text_message);
            text_message.setText("实名认证失败,前去重新认证?");
            // Yes dismisses the dialog and then reopens the real-name form; no only dismisses it.
            view.findViewById(R.id.btn_yes).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            UIHelper.showRealName(mActivity);
                        }
                    });
            Button btn_no = (Button) view.findViewById(R.id.btn_no);
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setContentView(view);
            mDialog.show();

        } else if ("4".equals(is_certification)) {
            UIHelper.showCertificationing(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imIsShowBack:
                UIHelper.showService(getActivity());
                break;
            case R.id.btn_right_image:
                UIHelper.showMessage(getActivity());
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Turns the spinner on and reuses initData; the UserInfo subscriber turns the spinner off
        // when data arrives.
        swipeRefreshLayout.setRefreshing(true);
        initData();
    }
}
