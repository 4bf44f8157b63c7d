/*
 * Fills the plan number, amount and fee from the intent, then fetches the cards allowed to pay
 * this plan into bankCardList. The picker button opens a PopupCard over that list, and the chosen
 * card reaches this screen through a listener set statically on PopupCard, which writes the
 * select_bank_* fields and tv_bank_num. Submitting checks tv_bank_num, asks for confirmation, then
 * sends payPlan_v2 with the chosen bank_id; its RxBus reply opens the card detail and closes this
 * screen. The on-screen back button and the hardware back key both go through the same leave
 * confirmation.
 */
package com.zalrelio.xiaozhi.activitys.card;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.popupwindow.PopupCard;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Confirms execution of a plan. The user picks a paying card from a server list, confirms the
 * amounts, and payPlan_v2 is sent. Success, or leaving, opens the card detail screen and closes
 * this one.
 */
public class PlanSubmitActivity extends BaseActivity {


    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_plan_no)
    TextView tvPlanNo;
    @BindView(R.id.tv_payable_money)
    TextView tvPayableMoney;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_charge)
    TextView tv_charge;
    @BindView(R.id.tv_bank_num)
    TextView tv_bank_num;

    /**
     * A new popup is built on every press of the picker button.
     */
    PopupCard main_popup;
    /**
     * select_bank_no, select_bank_id and select_bank_name are set only by the PopupCard selection
     * callback in initData.
     */
    String plan_no, payment_money, fee, select_bank_no, select_bank_id = "", select_bank_name, small_bank_card_no;
    /**
     * Card fields from the intent are forwarded unchanged to the card detail screen; channel comes
     * from shared preferences in initView.
     */
    String bank_id, bank_name, credit_line, state_date, repay_date, bank_card_no, valid_thru, cvn2, bind_mobile, bank_code, channel;
    private Observable<String> rxBankCardList, mPayPlan;
    /**
     * Refilled in place (clear, then addAll) rather than reassigned, so the same list object is
     * handed to every PopupCard.
     */
    private List<BankCardListData> bankCardList = new ArrayList<>();

    @Override
    protected void registerRxBus() {
        rxBankCardList = RxBus.get().register(RequestUrl.bankCardSelectList_v2, String.class);
        rxBankCardList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Replaces the whole list with the server's answer; a popup opened before this
                // arrives gets an empty list.
                List<BankCardListData> bankCardLists = JSON.parseArray(s, BankCardListData.class);
                bankCardList.clear();
                bankCardList.addAll(bankCardLists);
            }
        });

        mPayPlan = RxBus.get().register(RequestUrl.payPlan_v2, String.class);
        mPayPlan.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Payment accepted: the card detail screen opens with fresh data requests and this
                // screen closes.
                showCardDetail();
                finish();
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.bankCardSelectList_v2, rxBankCardList);
        RxBus.get().unregister(RequestUrl.payPlan_v2, mPayPlan);
        // The listener is static on PopupCard, so it is cleared here to stop later selections from
        // reaching this screen.
        PopupCard.setOnImageDataListener(null);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("执行");
        plan_no = getIntent().getStringExtra("plan_no");
        payment_money = getIntent().getStringExtra("payment_money");
        fee = getIntent().getStringExtra("fee");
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
        // Defaults to an empty string when no channel was saved.
        channel = XKSharePrefs.getString("channel", "");
        // Keeps the last four characters for the confirmation text, so bank_card_no must have at
        // least four. Example: a 16-digit number gives substring(12, 16).
        small_bank_card_no = bank_card_no.substring(bank_card_no.length() - 4, bank_card_no.length());

        tvPlanNo.setText(plan_no);
        tvFee.setText(fee);
        tvPayableMoney.setText(payment_money);

        tv_charge.setText("请选择支付银行卡时，需保证当前所选的支付银行卡至少预留首笔消费金额，且当前制定计划待还款银行卡需预留手续费金额，以保证用户还款计划顺利执行。消费手续费率和代付手续费率以实际消费为准。");

    }

    @Override
    protected void initData() {
        RequestMode data = new RequestMode();
        data.setPlan_no(plan_no);
        data.setChannel(channel);
        // Asks for the payable cards for this plan and channel; the reply lands in the
        // bankCardSelectList_v2 subscriber.
        ApiManager.requestUpdateUserInfo(RequestUrl.bankCardSelectList_v2, data);

        // The callback is registered on the PopupCard class, not on an instance. A card chosen in
        // any popup fills this screen's selection fields until unregisterRxBus clears it.
        PopupCard.setOnImageDataListener(new PopupCard.PopupCardList() {
            @Override
            public void onImageData(BankCardListData card) {
                // Any exception is printed and swallowed, so fields assigned before the failure
                // keep their new values.
                try {
                    select_bank_id = card.getBank_id();
                    select_bank_no = card.getBank_card_no();
                    select_bank_name = card.getBank_name();
                    // This text is what btn_up_plan checks to decide whether a card was chosen.
                    tv_bank_num.setText(select_bank_no);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_submit;
    }


    @OnClick({R.id.btn_up_plan, R.id.btn_xuanz, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_up_plan:
                btn_up_plan();
                break;
            case R.id.btn_xuanz:
                btn_xuanz();
                break;
            case R.id.btnBack:
                btnBack();
                break;
        }
    }


    private void btnBack() {
        final Dialog mDialog = new Dialog(this);
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout
                .dialog_message, null);
        TextView text_message = (TextView) view.findViewById(R.id.text_message);
        // Not cancelable, so only the yes or no button closes it.
        text_message.setText("计划尚未执行,您确定要离开?");
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Leaving closes this screen and opens the card detail, the same destination as a
                // successful payment.
                finish();
                showCardDetail();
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
    }

    private void btn_up_plan() {
        // In this class tv_bank_num is set only by the popup callback, so non-empty text means
        // select_bank_no and select_bank_name are filled.
        if (TextUtils.isEmpty(tv_bank_num.getText().toString().trim())) {
            Utils.longToast("请选择银行卡");
        } else {
            // Uses the HintDialog style with a title, unlike the no-title leave dialog.
            final Dialog mDialog = new Dialog(this, R.style.HintDialog);
            mDialog.setCancelable(false);
            mDialog.setTitle("是否确认执行");
            View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
            TextView text_message = (TextView) view.findViewById(R.id.text_message);
            // Same last-four trimming as small_bank_card_no, applied to the chosen paying card.
            String smallBankNo = select_bank_no.substring(select_bank_no.length() - 4, select_bank_no.length());
            // Tells the user the paying card must hold payment_money and the plan's own card must
            // hold fee, both shown in yuan.
            text_message.setText("请确保所选的支付银行卡" + select_bank_name + "尾号" + smallBankNo + "至少预留金额" + payment_money + "元,且当前制定计划待还款银行卡尾号" + small_bank_card_no + "需预留金额" + fee + "元，以保证还款计划顺利执行。");
            view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    RequestMode data = new RequestMode();
                    data.setPlan_no(plan_no);
                    data.setBank_id(select_bank_id);
                    data.setChannel(channel);
                    // Sends only plan_no, the chosen bank_id and channel; the reply comes back on
                    // the payPlan_v2 subscriber.
                    ApiManager.requestUpdateUserInfo(RequestUrl.payPlan_v2, data);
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
        }
    }

    private void btn_xuanz() {
        main_popup = new PopupCard(this, bankCardList);
        // Shown centred over the whole window.
        main_popup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back opens the leave dialog and reports the key as handled, so the default back
        // behaviour does not close the screen; other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            btnBack();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Opens the card detail, then requests user info, overall info and the type "2" card list.
     */
    private void showCardDetail() {
        UIHelper.showCardDetail(this, bank_id, bank_name, credit_line, state_date, repay_date, bank_card_no, valid_thru, cvn2, bind_mobile, bank_code);
        ApiManager.requestUserInfo();
        ApiManager.requestAllInfo();
        RequestMode requestMode = new RequestMode();
        requestMode.setType("2");
        ApiManager.requestBankCardList(RequestUrl.bankCardList, requestMode, "2");
    }
}
