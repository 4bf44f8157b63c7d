/*
 * Shows one bound credit card, read from Intent extras, and routes to its bill, plan list, plan
 * generation, date change and wallet top-up screens. initData copies the extras into fields and
 * into a card object that plan generation receives, and onActivityResult updates the limit and
 * dates in both. Unbinding goes through a confirmation dialog, after which deleteCard sends the
 * bank_id. The RxBus subscriber keyed by the same deleteCard URL constant refreshes the card list,
 * the bill fragment and account info, then closes the screen. unregisterRxBus must release the
 * observable that registerRxBus stored.
 */
package com.zalrelio.xiaozhi.activitys.card;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.entitys.JsonHomeDataBank_card;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

public class CardDetailActivity extends BaseActivity {
    @BindView(R.id.imUnLogin)
    ImageView imUnLogin;
    @BindView(R.id.tv_credit_line)
    TextView tvCreditLine;
    @BindView(R.id.tv_state_date)
    TextView tvStateDate;
    @BindView(R.id.tv_repay_date)
    TextView tvRepayDate;
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    /**
     * Card fields copied from the launching Intent; any extra that is absent stays null.
     */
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

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    /**
     * Kept so that unregisterRxBus detaches the same instance that was registered for the
     * deleteCard key.
     */
    private Observable<String> mDeleteCard;

    @Override
    protected void registerRxBus() {
        mDeleteCard = RxBus.get().register(RequestUrl.deleteCard, String.class);
        mDeleteCard.subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                // Reloads the card list with type "2", given both in the request object and as the
                // last argument.
                RequestMode mode = new RequestMode();
                mode.setType("2");
                ApiManager.requestBankCardList(RequestUrl.bankCardList, mode, "2");
                // The bill fragment held by the application can be null, so it is refreshed only
                // when present.
                if (MyApplication.getInstance().getBillFragment() != null) {
                    MyApplication.getInstance().getBillFragment().onRefresh();
                }
                ApiManager.requestAllInfo();
                ApiManager.requestUserInfo();
                // Closes the screen after all refresh requests have been started.
                finish();

            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.deleteCard, mDeleteCard);

    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // A fresh card object is built on each initData call and filled below; plan generation
        // receives this object, not the separate fields.
        josnHomeDataBank_card = new JsonHomeDataBank_card();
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

        josnHomeDataBank_card.setBank_id(bank_id);
        josnHomeDataBank_card.setBank_name(bank_name);
        josnHomeDataBank_card.setCredit_line(credit_line);
        josnHomeDataBank_card.setState_date(state_date);
        josnHomeDataBank_card.setRepay_date(repay_date);
        josnHomeDataBank_card.setBank_card_no(bank_card_no);
        josnHomeDataBank_card.setValid_thru(valid_thru);
        josnHomeDataBank_card.setCvn2(cvn2);
        josnHomeDataBank_card.setBind_mobile(bind_mobile);
        josnHomeDataBank_card.setBank_code(bank_code);
        tvCreditLine.setText(credit_line);
        // Dates get a day suffix, e.g. state_date "15" shows as "15日"; a missing extra shows as
        // "null日".
        tvStateDate.setText(state_date + "日");
        tvRepayDate.setText(repay_date + "日");
        // Needs a non-null card number of at least four characters; e.g. "6222001234" shows the
        // bank name followed by "(1234)".
        tv_bank_name.setText(bank_name + "(" + bank_card_no.substring(bank_card_no.length() - 4, bank_card_no.length()) + ")");
        // The logo is chosen using the bank name, not the bank code.
        Utils.setBankLogo(imUnLogin, bank_name, this);
        tvTopTitle.setText(bank_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_detail;
    }


    /**
     * Each tile passes on the card fields the next screen needs; plan generation gets the card
     * object, so it sees dates updated by onActivityResult.
     */
    @OnClick({R.id.ll_card_detail, R.id.ll_planInfo, R.id.ll_PlanGenerate, R.id.ll_replace
            , R.id.ll_deleteCard, R.id.ll_TopUp, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_card_detail://账单明细
                UIHelper.showBill(this, bank_card_no);
                break;
            case R.id.ll_planInfo://计划明细
                UIHelper.showPlanList(this, bank_id, bank_name, credit_line, state_date, repay_date, bank_card_no, valid_thru, cvn2, bind_mobile, bank_code);
                break;
            case R.id.ll_PlanGenerate://制定计划
                UIHelper.showPlanGenerateChannel(this, josnHomeDataBank_card);
                break;
            case R.id.ll_replace://账单日还款日修改
                UIHelper.showReplaceCreditCard(this, bank_id);
                break;
            case R.id.ll_deleteCard://解绑
                ll_deleteCard();
                break;
            case R.id.ll_TopUp://钱包充值
                UIHelper.showWalletTopUp(this, bank_card_no, bank_name, valid_thru, cvn2, bind_mobile, bank_code);
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * The dialog can't be cancelled, so only its two buttons close it. Yes dismisses it before
     * sending the request, and the outcome is handled by the deleteCard subscriber, not here.
     */
    private void ll_deleteCard() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
        TextView text_message = (TextView) view.findViewById(R.id.text_message);
        text_message.setText("是否解绑");
        View btn_yes = view.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteCard();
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
     * Sends only the bank_id, under the same URL constant the subscriber in registerRxBus listens
     * on.
     */
    private void deleteCard() {
        RequestMode mode = new RequestMode();
        mode.setBank_id(bank_id);
        ApiManager.requestUpdateUserInfo(RequestUrl.deleteCard, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result under request code 2000 that carries data updates the limit and both
        // dates, also in the card object handed to plan generation.
        if (requestCode == 2000) {
            if (data != null) {
                credit_line = data.getStringExtra("creditLine");
                state_date = data.getStringExtra("stateDate");
                repay_date = data.getStringExtra("repayDate");
                josnHomeDataBank_card.setCredit_line(credit_line);
                josnHomeDataBank_card.setState_date(state_date);
                josnHomeDataBank_card.setRepay_date(repay_date);
                initUI();
            }
        }

    }

    /**
     * Redraws only the limit and dates that onActivityResult changes; bank name, card suffix, logo
     * and title keep their first values.
     */
    private void initUI() {
        tvCreditLine.setText(credit_line);
        tvStateDate.setText(state_date + "日");
        tvRepayDate.setText(repay_date + "日");
    }

    /**
     * Card object handed to plan generation. It is assigned in initData, and onActivityResult
     * relies on it being set by then.
     */
    private JsonHomeDataBank_card josnHomeDataBank_card;
}
