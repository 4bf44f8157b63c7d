/*
 * Shows the user's insurance policy details. initData sends a request keyed by
 * RequestUrl.policyInfo with an empty RequestMode. The JSON reply arrives through RxBus under that
 * same key, is parsed into PolicyInfoData, and is written into nine text views. The reply is only
 * handled while the registerRxBus subscription is in place, so it relies on registration happening
 * before the request is answered.
 */
package com.zalrelio.xiaozhi.activitys.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.PolicyInfoData;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

public class InsuranceClauseActivity extends BaseActivity {
    @BindView(R.id.tv_guarantee_object)
    TextView tvGuaranteeObject;
    @BindView(R.id.tv_application_number)
    TextView tvApplicationNumber;
    @BindView(R.id.tv_policy_number)
    TextView tvPolicyNumber;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_guaranteed_amount)
    TextView tvGuaranteedAmount;
    @BindView(R.id.tv_insurance_amount)
    TextView tvInsuranceAmount;
    @BindView(R.id.tv_hotline)
    TextView tvHotline;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    /**
     * Set in registerRxBus and handed back to RxBus in unregisterRxBus, so it must be registered
     * before it is unregistered.
     */
    private Observable<String> rxpolicyInfo;

    @Override
    protected void registerRxBus() {
        rxpolicyInfo = RxBus.get().register(RequestUrl.policyInfo, String.class);
        rxpolicyInfo.subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                // gson is an inherited instance, not declared here; each getter of the parsed
                // PolicyInfoData feeds exactly one text view.
                PolicyInfoData policyInfoData = gson.fromJson(json, PolicyInfoData.class);
                tvGuaranteeObject.setText(policyInfoData.getGuarantee_object());
                tvApplicationNumber.setText(policyInfoData.getApplication_number());
                tvPolicyNumber.setText(policyInfoData.getPolicy_number());
                tvRealName.setText(policyInfoData.getReal_name());
                tvBeginTime.setText(policyInfoData.getBegin_time());
                tvEndTime.setText(policyInfoData.getEnd_time());
                tvGuaranteedAmount.setText(policyInfoData.getGuaranteed_amount());
                tvInsuranceAmount.setText(policyInfoData.getInsurance_amount());
                tvHotline.setText(policyInfoData.getHotline());
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.policyInfo, rxpolicyInfo);
    }

    @Override
    protected void initView() {
        // Only the header title is set here; the policy fields keep their layout text until the
        // reply arrives.
        tvTopTitle.setText("中国人保");
    }

    @Override
    protected void initData() {
        RequestMode data = new RequestMode();
        // The profile-update request helper is reused with the policy key, so the reply is routed
        // to the subscriber registered under RequestUrl.policyInfo.
        ApiManager.requestUpdateUserInfo(RequestUrl.policyInfo, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurance_clause;
    }

    @OnClick({R.id.btn_insurance, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_insurance://保险条款
                // Opens the clause page at RequestUrl.insuranceClause in the web view screen, with
                // a fixed title.
                UIHelper.showWebURL(InsuranceClauseActivity.this, RequestUrl.insuranceClause, "保险条款");
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
