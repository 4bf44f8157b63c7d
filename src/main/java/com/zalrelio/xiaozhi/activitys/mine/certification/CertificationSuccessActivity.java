/*
 * Shows a user's submitted certification details as read-only text. initData always sends an empty
 * RequestMode under RequestUrl.info, and the rxinfo subscription fills the text views and loads
 * the three ID photos from the CertificationData reply. Nothing is checked or sent back; the only
 * actions are going back and opening the insurance terms page.
 */
package com.zalrelio.xiaozhi.activitys.mine.certification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.CertificationData;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.UilDownloaderImage;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

public class CertificationSuccessActivity extends BaseActivity {


    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_account_name)
    TextView tv_account_name;
    @BindView(R.id.tv_idcard)
    TextView tv_idcard;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_bank_mobile)
    TextView tv_bank_mobile;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.imv_bank_card_photo)
    ImageView imv_bank_card_photo;
    @BindView(R.id.tv_bank_card_no)
    TextView tv_bank_card_no;
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.tv_subbranch)
    TextView tv_subbranch;
    @BindView(R.id.imv_idcard_face)
    ImageView imv_idcard_face;
    @BindView(R.id.imv_idcard_back)
    ImageView imv_idcard_back;
    @BindView(R.id.imv_idcard_hand)
    ImageView imv_idcard_hand;


    private String id_card_photo = "";
    private String id_card_back_photo = "";
    private String hand_id_card_photo = "";
    /**
     * Held so that unregisterRxBus can pass back the same Observable it registered.
     */
    private Observable<String>  rxinfo;

    @Override
    protected void registerRxBus() {
        rxinfo = RxBus.get().register(RequestUrl.info, String.class);
        rxinfo.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

                // The reply is parsed with the inherited gson, and each getter's value goes
                // straight into its view with no formatting.
                CertificationData data = gson.fromJson(s, CertificationData.class);
                tv_account_name.setText(data.getReal_name());
                tv_idcard.setText(data.getId_card());
                // The mobile shown comes from getMobile, whereas the editable form fills its bank
                // mobile field from getBind_mobile.
                tv_bank_mobile.setText(data.getMobile());
                tv_email.setText(data.getEmail());
                tv_bank_card_no.setText(data.getBank_card_no());
                tv_bank_name.setText(data.getBank_name());
                tv_subbranch.setText(data.getSubbranch());
                tv_city.setText(data.getArea_name());

                // Photos load from their URLs through UilDownloaderImage into the three ID image
                // views.
                UilDownloaderImage.downLoaderImageNoDisplayer(data.getId_card_photo(), imv_idcard_face);
                UilDownloaderImage.downLoaderImageNoDisplayer(data.getId_card_back_photo(), imv_idcard_back);
                UilDownloaderImage.downLoaderImageNoDisplayer(data.getHand_id_card_photo(), imv_idcard_hand);
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.info, rxinfo);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("实名认证");
    }

    @Override
    protected void initData() {
        // Sent on every open with no status check, so the details are reloaded each time the
        // screen starts.
        RequestMode data = new RequestMode();
        ApiManager.requestUpdateUserInfo(RequestUrl.info, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_success;
    }


    @OnClick({R.id.btnBack, R.id.ll_insurance})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btnBack:
                finish();
                break;
            case R.id.ll_insurance:
                // Opens RequestUrl.insuranceClause through UIHelper.showWebURL with a fixed title.
                UIHelper.showWebURL(this,RequestUrl.insuranceClause,"保险条款");
                break;
        }
    }


}
