/*
 * Lists a plan's repayments and consumptions in two ListViews, switched by the foot bar tabs,
 * under a header with plan number, period, total, payment money and fee. notifyData draws any
 * JsonCreatePlan into the header and both adapters. It runs for the plan from the Intent and again
 * for each replaced batch parsed from a replacePlan_v2 event. The bottom button requests a new
 * batch when the isShowButton extra is true; otherwise it opens the submit screen for a plan in
 * status "1". Back, by key or button, returns result 6 with the current plan so the caller takes
 * over a swapped batch, while a payPlan_v2 event refreshes account data and closes the screen.
 */
package com.zalrelio.xiaozhi.activitys.card;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.helper.DateUtils;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.PlanDetailConsumListAdapter;
import com.zalrelio.xiaozhi.adapters.PlanDetailListAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlan;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlanConsume;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlanRepay;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class PlanDetailActivity extends BaseActivity {
    @BindView(R.id.tv_plan_no)
    TextView tvPlanNo;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_bond)
    TextView tvBond;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.lv_reimbursement)
    ListView lvReimbursement;
    @BindView(R.id.lv_consume)
    ListView lvConsume;
    @BindView(R.id.btn_repalce_plac)
    Button btnRepalcePlac;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    /**
     * Number of the plan on screen; notifyData updates it, so replacePlan always sends the latest
     * batch.
     */
    String plan_no;
    String bank_id;
    String bank_name;
    String credit_line;
    String state_date;
    String repay_date;
    String bank_card_no;
    String valid_thru;
    String cvn2;
    String bind_mobile;
    String bank_code;
    String channel;

    /**
     * Empty lists the adapters start with; notifyData later gives each adapter the plan's own
     * lists.
     */
    List<JsonCreatePlanRepay> repay = new ArrayList<>();
    List<JsonCreatePlanConsume> consume = new ArrayList<>();
    PlanDetailListAdapter adapter;
    PlanDetailConsumListAdapter consumListAdapter;
    /**
     * Plan on screen; it is replaced on each replacePlan_v2 event and returned to the caller on
     * back.
     */
    JsonCreatePlan createPlanDetail;



    @Override
    protected void registerRxBus() {
        mPayPlan = RxBus.get().register(RequestUrl.payPlan_v2, String.class);
        mPayPlan.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // After payment, refreshes user and account info and the card list with type "2",
                // then closes without setting a result.
                ApiManager.requestUserInfo();
                ApiManager.requestAllInfo();
                RequestMode mode = new RequestMode();
                mode.setType("2");
                ApiManager.requestBankCardList(RequestUrl.bankCardList, mode, "2");
                finish();
            }
        });
        mReplacePlan = RxBus.get().register(RequestUrl.replacePlan_v2, String.class);
        mReplacePlan.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The event payload is JSON for a whole plan; parsing it replaces the current
                // plan, so back returns the new batch.
                createPlanDetail = gson.fromJson(s, JsonCreatePlan.class);
                notifyData(createPlanDetail);
            }
        });
    }
    private Observable<String> mReplacePlan;
    private Observable<String> mPayPlan;

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.payPlan_v2, mPayPlan);
        RxBus.get().unregister(RequestUrl.replacePlan_v2, mReplacePlan);
    }

    @Override
    protected void initView() {
        // initListview runs at the end of this method so both adapters exist before notifyData
        // uses them.
        createPlanDetail = (JsonCreatePlan) getIntent().getSerializableExtra("createPlanDetail");
        tvTopTitle.setText("计划详情");
        bank_id = getIntent().getStringExtra("bank_id");
        bank_name = getIntent().getStringExtra("bank_name");
        credit_line = getIntent().getStringExtra("credit_line");
        state_date = getIntent().getStringExtra("state_date");
        repay_date = getIntent().getStringExtra("repay_date");
        bank_card_no = getIntent().getStringExtra("bank_card_no");
        valid_thru = getIntent().getStringExtra("valid_thru");
        cvn2 = getIntent().getStringExtra("cvn2");
        bind_mobile = getIntent().getStringExtra("bind_mobile");
        bank_code = getIntent().getStringExtra("bank_code");
        channel = getIntent().getStringExtra("channel");
        initListview();
    }

    @Override
    protected void initData() {
        notifyData(createPlanDetail);

        // A missing isShowButton extra counts as false. True shows the swap button; otherwise the
        // button gets the execute label and shows only for status "1" or "9", so e.g. status "2"
        // hides it.
        if (getIntent().getBooleanExtra("isShowButton", false)) {
            btnRepalcePlac.setVisibility(View.VISIBLE);
            btnRepalcePlac.setText("换一批计划");
        } else {
            btnRepalcePlac.setText("去执行");
            if ("1".equals(createPlanDetail.getStatus())) {
                btnRepalcePlac.setVisibility(View.VISIBLE);
            } else if ("9".equals(createPlanDetail.getStatus())) {
                btnRepalcePlac.setVisibility(View.VISIBLE);
            } else {
                btnRepalcePlac.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any exception, e.g. from a null plan, is caught and printed, and the steps after the failing
     * one are skipped, so the screen can show a mix of old and new values.
     */
    private void notifyData(JsonCreatePlan plan) {
        try {
            plan_no = plan.getPlan_no();
            tvPlanNo.setText("计划单号：" + plan.getPlan_no());
            // The period is the begin and end times, each formatted by the date helper and joined
            // by " ~ ".
            tvTime.setText("还款周期：" + DateUtils.getyyyyMMdd(plan.getBegin_time()) + " ~ " + DateUtils.getyyyyMMdd(plan.getEnd_time()));
            tvTotalMoney.setText(plan.getTotal_money());
            tvBond.setText(plan.getPayment_money());
            tvFee.setText(plan.getFee());
            adapter.updateData(plan.getRepay());
            consumListAdapter.updateData(plan.getConsume());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Adapters are created over the empty lists and attached once; later data goes in through
     * updateData, not through new adapters.
     */
    private void initListview() {
        adapter = new PlanDetailListAdapter(repay, this);
        lvReimbursement.setAdapter(adapter);
        consumListAdapter = new PlanDetailConsumListAdapter(consume, this);
        lvConsume.setAdapter(consumListAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_detail;
    }


    @OnClick({R.id.foot_bar_near, R.id.foot_bar_my, R.id.btnBack, R.id.btn_repalce_plac})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The tabs only swap which list is visible, since both adapters already hold their
            // data.
            case R.id.foot_bar_near:
                lvConsume.setVisibility(View.GONE);
                lvReimbursement.setVisibility(View.VISIBLE);
                consumListAdapter.notifyDataSetChanged();
                break;
            case R.id.foot_bar_my:
                lvConsume.setVisibility(View.VISIBLE);
                lvReimbursement.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_repalce_plac:
                // Reads the same flag as initData. True sends a swap request, whose result arrives
                // through the replacePlan_v2 subscriber; otherwise only status "1" opens the
                // submit screen, with payment money and fee taken from the plan.
                if (getIntent().getBooleanExtra("isShowButton", false)) {
                    btnRepalcePlac.setText("换一批计划");
                    replacePlan();
                } else {
                    btnRepalcePlac.setText("去执行");
                    if ("1".equals(createPlanDetail.getStatus())) {
                        UIHelper.showPlanSubmit(this, bank_id, bank_name, credit_line, state_date,
                                repay_date, bank_card_no, valid_thru, cvn2, bind_mobile, bank_code,
                                plan_no, createPlanDetail.getPayment_money(), createPlanDetail.getFee());
                    }
                }
                break;
            case R.id.btnBack:
                // Returns result 6 with payment_money and the current plan, as the back key does.
                Intent intent = new Intent(PlanDetailActivity.this,PlanActivity.class);
                intent.putExtra("payment_money",createPlanDetail.getPayment_money());
                intent.putExtra("createPlanDetail",createPlanDetail);
                setResult(6, intent);
                finish();
                break;
        }
    }


    /**
     * Sends the current plan_no and channel; because notifyData updates plan_no, each swap starts
     * from the batch on screen.
     */
    private void replacePlan() {
        RequestMode mode = new RequestMode();
        mode.setPlan_no(plan_no);
        mode.setChannel(channel);
        ApiManager.requestUpdateUserInfo(RequestUrl.replacePlan_v2, mode);
    }



    /**
     * Returning true consumes the back key, so the default back handling never closes the screen
     * without the result; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(PlanDetailActivity.this,PlanActivity.class);
            intent.putExtra("payment_money",createPlanDetail.getPayment_money());
            intent.putExtra("createPlanDetail",createPlanDetail);
            setResult(6, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
