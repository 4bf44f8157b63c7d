/*
 * Shows the wallet balance, lets the user pick a deposit card and submits a withdrawal. initData
 * asks ApiManager for user info, and the RxBus subscriber keyed by RequestUrl.userInfo fills in
 * the frozen and available amounts. The card is picked on another screen, and its result arrives
 * in onActivityResult and is kept in mode. A withdrawal needs mode and an amount, is confirmed in
 * a dialog and is sent under RequestUrl.withdraw. The subscriber on that key refreshes user info,
 * opens the trading detail screen and closes this one.
 */
package com.zalrelio.xiaozhi.activitys.mine.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.DepositCardDataMode;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.UserInfo;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

public class MyWalletActivity extends BaseActivity {


    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_frozen_amount)
    TextView tvFrozenAmount;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_money)
    EditText tvMoney;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.btn_right)
    Button btn_right;
    /**
     * Holds the card set in onActivityResult and is null until then. btn_withdraw refuses to go on
     * while it is null, and it is also handed to the card picker when that screen opens.
     */
    DepositCardDataMode mode;
    private Observable<String> mWithdraw;

    /**
     * Both observables are kept so that unregisterRxBus can detach them under the same keys they
     * were registered with.
     */
    private Observable<UserInfo> mUserInfo;
    @Override
    protected void registerRxBus() {
        mUserInfo = RxBus.get().register(RequestUrl.userInfo, UserInfo.class);
        mUserInfo.subscribe(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                // Any exception while filling the two amount views is printed and swallowed, so
                // the views keep their previous text.
                try {
                    tvFrozenAmount.setText(userInfo.getFrozen_amount());
                    tvAmount.setText(userInfo.getAmount());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        mWithdraw = RxBus.get().register(RequestUrl.withdraw, String.class);
        mWithdraw.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Runs on a withdrawal reply: it asks for fresh user info, then moves to the
                // trading detail screen and finishes this activity.
                ApiManager.requestUserInfo();
                UIHelper.showTradingDetail(MyWalletActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.userInfo, mUserInfo);
        RxBus.get().unregister(RequestUrl.withdraw, mWithdraw);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("我的钱包");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("交易明细");
        btn_right.setTextSize(16);
        tvMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is upper-cased and passed through Utils.priceFormat. The field is
                // rewritten and the cursor moved to the end only when Utils.priceFormatIsEdit is
                // true. setText re-enters this watcher, so the rewriting stops only once that flag
                // comes back false.
                String price =  s.toString().toUpperCase();
                String priceBuffer =  Utils.priceFormat(price);
                if(Utils.priceFormatIsEdit){
                    tvMoney.setText(priceBuffer);
                    tvMoney.setSelection(tvMoney.getText().length());
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        ApiManager.requestUserInfo();




    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent changes nothing. An intent without the extra sets mode back to null while
        // the bank label keeps its old text.
        if (data != null) {
            try {
                mode = (DepositCardDataMode) data.getSerializableExtra("DepositCardDataMode");
                if (mode != null) {
                    // The label shows the bank name and the last four characters of the card
                    // number; for example, 1234567890 gives substring(6, 10) = "7890". A number
                    // shorter than four characters throws, and the catch prints it and leaves the
                    // label unchanged.
                    tvBankName.setText(mode.getBank_name() + " (" + mode.getBank_card_no().
                            substring(mode.getBank_card_no().length() - 4, mode.getBank_card_no().length()) + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }


    @OnClick({R.id.btn_select_deposit_card, R.id.btn_withdraw, R.id.btnBack,R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_select_deposit_card:
                UIHelper.showSelectDepositCard(this,mode);
                break;
            case R.id.btn_withdraw:
                btn_withdraw();

                break;
            case R.id.btnBack:
                finish();

                break;
            case R.id.btn_right:
                UIHelper.showTradingDetail(this);

                break;
        }
    }

    private void btn_withdraw() {
        if (mode == null) {
            Utils.shortToast("请选择到款储蓄卡");
            return;
        }
        // The amount is read once here and captured, so edits made while the dialog is open are
        // not sent.
        final String money = tvMoney.getText().toString().trim();
        if (!Utils.noNull(money)) {
            Utils.shortToast("提现金额输入有误");
            return;

        }
        // The dialog is not cancelable, so only the yes and no buttons close it.
        final Dialog mDialog = new Dialog(this);
        mDialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
        TextView text_message = (TextView) view.findViewById(R.id.text_message);
        text_message.setText("是否提现？");
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The request carries the captured amount and the bank id of whatever card mode
                // holds at the moment yes is tapped.
                RequestMode data=new RequestMode();
                data.setMoney(money);
                data.setBank_id(mode.getBank_id());
                ApiManager.requestUpdateUserInfo(RequestUrl.withdraw,data);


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
