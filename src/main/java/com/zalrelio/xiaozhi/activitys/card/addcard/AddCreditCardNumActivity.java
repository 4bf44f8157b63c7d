/*
 * Takes a credit card number and an issuing bank picked from a list screen, then moves on to
 * channel selection. The bank list is opened with the `type` extra and returns the bank name
 * through onActivityResult. btn_next checks the number's format, sends a card-check request, then
 * requires a bank name before passing the number, name and type to the next screen.
 */
package com.zalrelio.xiaozhi.activitys.card.addcard;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.ValidateRegularUtils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;

/**
 * 添加信用卡 ，输入卡号
 */
public class AddCreditCardNumActivity extends BaseActivity {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.et_bank_card_no)
    EditText etBankCardNo;
    @BindView(R.id.et_bank_name)
    TextView etBankName;
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_credit_card_num;
    }

    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTopTitle.setText("添加信用卡");
    }

    @Override
    protected void initData() {
        // `type` comes from the launching intent and is forwarded to both the bank list and the
        // channel screen.
        type = getIntent().getStringExtra("type");
    }

    @OnClick({R.id.btn_bank_name, R.id.btn_add_creditcard_next,R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bank_name:
                UIHelper.showBankCardList(this, type);
                break;
            case R.id.btn_add_creditcard_next:
                btn_next();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned intent with result code 0 updates the bank name. requestCode is not
        // checked, and a null intent leaves the field as it was.
        if (data != null) {
            if (resultCode == 0) {
                etBankName.setText(data.getStringExtra("bank_name"));
            }
        }
    }

    private void btn_next() {
        String bankCardNo = etBankCardNo.getText().toString().trim();
        if (!ValidateRegularUtils.isBankNO(bankCardNo)) {
            Utils.longToast("银行卡号输入有误");
        } else {
            RequestMode data = new RequestMode();
            data.setBank_card_no(bankCardNo);
            // Sent as soon as the number passes the format test, before the bank name is checked.
            // This screen registers no RxBus subscriber, so nothing here waits for the result.
            ApiManager.requestUpdateUserInfo(RequestUrl.checkCard, data);
            String bankName = etBankName.getText().toString().trim();
            if (bankName.length() == 0) {
                Utils.longToast("请选择发卡银行");
            } else {
                // The card number, bank name and type go to the channel screen.
                UIHelper.showChannelBank(this, bankCardNo, bankName,type);
            }
        }
    }
}
