/*
 * Shows a generated repayment plan for one card and lets the user open its detail or submit it.
 * Number, total, fee, period and payment money come from Intent extras read in initView. The
 * detail screen can hand back a replaced plan through onActivityResult, which swaps plan_no, fee,
 * payment_money and the plan object, so a later submit sends the new number. Submitting asks for
 * confirmation, then posts plan_no and channel to submitPlan_v2. The RxBus subscriber on that key
 * saves the channel, opens the submit screen and refreshes bill and account data.
 */
package com.zalrelio.xiaozhi.activitys.card;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlan;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

public class PlanActivity extends BaseActivity {
    @BindView(R.id.imUnLogin)
    ImageView imUnLogin;
    @BindView(R.id.tv_credit_line)
    TextView tvCreditLine;
    @BindView(R.id.tv_state_date)
    TextView tvStateDate;
    @BindView(R.id.tv_repay_date)
    TextView tvRepayDate;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_plan_no)
    TextView tvPlanNo;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_payment_money)
    TextView tvPaymentMoney;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;


    /**
     * Plan object passed on to the detail screen; after a swap, its number and fee feed plan_no
     * and fee.
     */
    JsonCreatePlan createPlanDetail;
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
    String plan_no;
    String total_money;
    String period;
    String fee;
    String payment_money;
    /**
     * Channel received with the plan. It is sent with the submit request, passed to the detail
     * screen, and stored in preferences under "channel" once submit succeeds.
     */
    String channel;

    private Observable<String> rxPlanInfo;

    /**
     * Kept so that unregisterRxBus detaches the instance registered for submitPlan_v2.
     */
    private Observable<String> rxSubmitPlan;

    @Override
    protected void registerRxBus() {
        rxSubmitPlan = RxBus.get().register(RequestUrl.submitPlan_v2, String.class);
        rxSubmitPlan.subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                // Saves the channel first, then opens the submit screen with the current plan_no,
                // payment_money and fee, which may come from a swapped batch.
                XKSharePrefs.setString("channel", channel);
                UIHelper.showPlanSubmit(PlanActivity.this, bank_id, bank_name, credit_line,
                        state_date, repay_date, bank_card_no, valid_thru, cvn2, bind_mobile,
                        bank_code, plan_no, payment_money, fee);
                // The bill fragment can be null, so it is refreshed only when present.
                if (MyApplication.getInstance().getBillFragment() != null) {
                    MyApplication.getInstance().getBillFragment().onRefresh();
                }
                ApiManager.requestUserInfo();
                ApiManager.requestAllInfo();
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.submitPlan_v2, rxSubmitPlan);
    }

    /**
     * All extras are read here, because initData is empty, and the views are filled straight from
     * them.
     */
    @Override
    protected void initView() {
        tvTopTitle.setText("制定计划");
        bank_id = getIntent().getStringExtra("bank_id");
        bank_name = getIntent().getStringExtra("bank_name");
        credit_line = getIntent().getStringExtra("credit_line");
        state_date = getIntent().getStringExtra("state_date");
        repay_date = getIntent().getStringExtra("repay_date");
        bank_card_no = getIntent().getStringExtra("bank_card_no");
        plan_no = getIntent().getStringExtra("plan_no");
        total_money = getIntent().getStringExtra("total_money");
        period = getIntent().getStringExtra("period");
        fee = getIntent().getStringExtra("fee");
        payment_money = getIntent().getStringExtra("payment_money");
        valid_thru = getIntent().getStringExtra("valid_thru");
        cvn2 = getIntent().getStringExtra("cvn2");
        bind_mobile = getIntent().getStringExtra("bind_mobile");
        bank_code = getIntent().getStringExtra("bank_code");
        // The plan object is passed to the detail screen, and replaced by a batch swapped there.
        createPlanDetail = (JsonCreatePlan) getIntent().getSerializableExtra("createPlanDetail");
        channel = getIntent().getStringExtra("channel");
        tvCreditLine.setText(credit_line);
        tvStateDate.setText(state_date + "日");
        tvRepayDate.setText(repay_date + "日");
        // The card number needs at least four characters, since its last four are shown in
        // brackets after the bank name.
        tvBankName.setText(bank_name + "(" + bank_card_no.substring(bank_card_no.length() - 4, bank_card_no.length()) + ")");
        tvPlanNo.setText("计划单号：" + plan_no);
        tvTotalMoney.setText("预定还款额：" + total_money);
        tvFee.setText("手续费：" + fee);
        // Period and total are shown as passed and never updated, unlike number, fee and payment
        // money.
        tvTime.setText("还款周期：" + period);
        tvPaymentMoney.setText(payment_money);
        Utils.setBankLogo(imUnLogin, bank_name, this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan;
    }

    @OnClick({R.id.btn_plan_detail, R.id.btn_up_plan, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_plan_detail:
                btn_plan_detail();
                break;
            case R.id.btn_up_plan:
                btn_up_plan();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * Opens the detail screen with the current plan object and channel, so after a swap it shows
     * the latest batch.
     */
    private void btn_plan_detail() {
        UIHelper.showPlanDetail(this, createPlanDetail, true, bank_id, bank_name, credit_line, state_date, repay_date, bank_card_no, valid_thru, cvn2, bind_mobile, bank_code, channel);
    }

    /**
     * Non-cancelable dialog warning the user not to change card details while the plan runs; yes
     * dismisses and submits, no only dismisses.
     */
    private void btn_up_plan() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setTitle("");
        // requestWindowFeature has to run before setContentView further down, or Android throws
        // when the feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
        TextView text_message = (TextView) view.findViewById(R.id.text_message);
        text_message.setText("计划执行期间,请您不要通过银行修改该信用卡的账单日、还款日与预留手机号码等信息,以免造成计划无法执行");
        View btn_yes = view.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitPlan();
            }
        });
        Button btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Sends the current plan_no, which onActivityResult may have replaced, together with the
     * channel; the outcome arrives through the submitPlan_v2 subscriber.
     */
    private void submitPlan() {
        RequestMode mode = new RequestMode();
        mode.setPlan_no(plan_no);
        mode.setChannel(channel);
        ApiManager.requestUpdateUserInfo(RequestUrl.submitPlan_v2, mode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without an Intent closes this screen, whatever the request code; the block
        // below then does nothing, because it also needs data.
        if (data == null) {
            finish();
        }
        // Request code 6 with data replaces payment_money and the plan a swapped batch brought
        // back, with its number and fee (redrawn), so the detail screen shows that batch again and
        // submit sends its number.
        if (requestCode == 6) {
            if (data != null) {
                payment_money = data.getStringExtra("payment_money");
                createPlanDetail = (JsonCreatePlan) data.getSerializableExtra("createPlanDetail");
                // Number and fee are read from the returned plan, so a result with data has to
                // carry the createPlanDetail extra.
                plan_no = createPlanDetail.getPlan_no();
                fee = createPlanDetail.getFee();
                initUI();
            }
        }
    }


    /**
     * Redraws the three values a swap changes; total money and period keep their first text.
     */
    private void initUI() {
        tvPaymentMoney.setText(payment_money);
        tvPlanNo.setText("计划单号：" + plan_no);
        tvFee.setText("手续费：" + fee);
    }
}
