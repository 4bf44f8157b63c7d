/*
 * Runs a two-step quick recharge to a bank card. The get-code button checks the amount, card
 * number, bank and mobile number, sends them as quickRecharge1, and starts a 60-second countdown.
 * The reply to that request supplies out_order_no. The top-up button then sends the typed
 * verification code with that order number as quickRecharge2, and its reply closes the activity.
 * Bank details come either from a bank picker or from a saved card chosen in PopupCardTwo. The
 * saved-card list comes from the same list reply that SavingsCardFragment uses.
 */
package com.zalrelio.xiaozhi.fragments.card;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.Serializable.BankPickerData;
import cn.qqtheme.framework.helper.HFT_bank_data;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.WheelPicker;

import com.alibaba.fastjson.JSON;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;
import com.zalrelio.xiaozhi.fragments.base.BaseFragment;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.ValidateRegularUtils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.popupwindow.PopupCardTwo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class SavingsCardPuFragment extends BaseFragment {
    @BindView(R.id.tv_amount)
    EditText tvAmount;
    @BindView(R.id.et_bank_card_no)
    EditText etBankCardNo;
    @BindView(R.id.et_bank_name)
    TextView etBankName;
    @BindView(R.id.btn_bank_name)
    LinearLayout btnBankName;
    @BindView(R.id.et_bind_mobile)
    EditText etBindMobile;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_verify_code)
    Button btn_verify_code;
    @BindView(R.id.btn_xuanz)
    LinearLayout btn_xuanz;
    /**
     * A new popup is built each time btn_xuanz is tapped, so it always holds the current
     * bankCardList.
     */
    PopupCardTwo main_popup;
    private List<BankCardListData> bankCardList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_saving_crad;
    }

    @Override
    public void initView() {
        tvAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is upper-cased and passed to Utils.priceFormat, and the field is
                // rewritten only when Utils.priceFormatIsEdit is set. setText here calls this
                // watcher again, and it resets the cursor, so the cursor is moved back to the end
                // afterwards.
                String text = s.toString().toUpperCase();
                String money = Utils.priceFormat(text);
                if (Utils.priceFormatIsEdit) {
                    tvAmount.setText(money);
                    tvAmount.setSelection(tvAmount.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * These are kept for unregisterRxBus, which must pass the same instances back with their keys.
     */
    private Observable<String> rxBankCardList, rxQuickRecharge1, rxQuickRecharge2;

    @Override
    public void initRxJava() {
        // The reply only refreshes the saved-card list and hides the choose-saved-card button when
        // the list is empty, for example when the reply is "[]".
        rxBankCardList = RxBus.get().register(RequestUrl.bankCardList + "1", String.class);
        rxBankCardList.subscribe(new Action1<String>() {
            @Override
            public void call(String sBankCardListData) {
                List<BankCardListData> bankCardLists = JSON.parseArray(sBankCardListData, BankCardListData.class);
                bankCardList.clear();
                bankCardList.addAll(bankCardLists);
                if (bankCardList.size() == 0) {
                    btn_xuanz.setVisibility(View.GONE);
                } else {
                    btn_xuanz.setVisibility(View.VISIBLE);
                }
            }
        });
        rxQuickRecharge1 = RxBus.get().register(RequestUrl.quickRecharge1 + "2", String.class);
        rxQuickRecharge1.subscribe(new Action1<String>() {
            @Override
            public void call(String sQuickRechargeData) {
                // The quickRecharge1 reply carries the order number that btn_topup must send. The
                // code field is cleared, so a code typed for an earlier order is not sent with the
                // new number.
                RequestMode requestMode = gson.fromJson(sQuickRechargeData, RequestMode.class);
                out_order_no = requestMode.getOut_order_no();
                etVerifyCode.setText("");
            }
        });
        rxQuickRecharge2 = RxBus.get().register(RequestUrl.quickRecharge2 + "2", String.class);
        rxQuickRecharge2.subscribe(new Action1<String>() {
            @Override
            public void call(String sQuickRechargeData) {
                // A successful quickRecharge2 reply ends the recharge by finishing the hosting
                // activity.
                getActivity().finish();
            }
        });
    }

    @Override
    public void unregisterRxBus() {
        // The keys here must match those in initRxJava exactly, including the "1" and "2"
        // suffixes.
        RxBus.get().unregister(RequestUrl.bankCardList + "1", rxBankCardList);
        RxBus.get().unregister(RequestUrl.quickRecharge1 + "2", rxQuickRecharge1);
        RxBus.get().unregister(RequestUrl.quickRecharge2 + "2", rxQuickRecharge2);
    }

    @Override
    protected void registerRxBus() {

    }

    @Override
    public void initData() {
        RequestMode requestMode = new RequestMode();
        requestMode.setType("1");
        // The same list request as SavingsCardFragment's. Its reply sets btn_xuanz visibility
        // through the subscriber in initRxJava.
        ApiManager.requestBankCardList(RequestUrl.bankCardList, requestMode, "1");
        // When a saved card is chosen in PopupCardTwo, this listener copies its number, bank name
        // and mobile into the form. It also sets branch_no and bank_code, which are later sent
        // with the code request. An exception is printed, which can leave the form partly filled.
        PopupCardTwo.setOnImageDataListener(new PopupCardTwo.PopupCardList() {
            @Override
            public void onImageData(BankCardListData bankCardListData) {
                try {
                    etBankCardNo.setText(bankCardListData.getBank_card_no());
                    etBankName.setText(bankCardListData.getBank_name());
                    branch_no = bankCardListData.getBranch_no();
                    bank_code = bankCardListData.getBank_code();
                    etBindMobile.setText(bankCardListData.getBind_mobile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.btn_verify_code, R.id.et_bank_name, R.id.btn_xuanz, R.id.btn_topup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_verify_code:
                // getCode becomes "2" as soon as the button is tapped, even if validation in
                // btnVerifyCode then stops the request. btn_topup therefore also checks
                // out_order_no.
                getCode = "2";
                btnVerifyCode();
                break;
            case R.id.et_bank_name:
                // The keyboard is hidden first, so it does not cover the picker shown at the
                // bottom.
                Utils.hideInput(getActivity());
                OptionPicker picker = new OptionPicker(getActivity());
                picker.setOptions(HFT_bank_data.bankNameHeLiBaoList());
                picker.setOnWheelListener(new WheelPicker.OnWheelListener<int[]>() {
                    @Override
                    public void onSubmit(int[] indexes) {
                        // The picked index from bankNameHeLiBaoList is looked up in
                        // bankPickerList, so both lists must hold the banks in the same order.
                        BankPickerData bankPickerData = HFT_bank_data.bankPickerList().get(indexes[0]);
                        etBankName.setText(bankPickerData.getBank_name());
                        bank_code = bankPickerData.getBank_code();
                        branch_no = bankPickerData.getBranch_no();
                    }
                });
                picker.showAtBottom();
                break;
            case R.id.btn_xuanz:
                btn_xuanz();
                break;
            case R.id.btn_topup:
                btn_topup();
                break;
        }
    }

    private void btn_xuanz() {
        // The popup gets the live bankCardList. Its selection comes back through the listener set
        // in initData.
        main_popup = new PopupCardTwo(getActivity(), bankCardList);
        main_popup.showAtLocation(tvAmount, Gravity.CENTER, 0, 0);
    }

    /**
     * The amount, card, bank and mobile are checked again in the same order as for the code
     * request, and the first failure shows its toast and stops. Only the verification code and
     * out_order_no are sent.
     */
    private void btn_topup() {
        RequestMode data = new RequestMode();
        String amount = tvAmount.getText().toString().trim();
        if (!Utils.noNull(amount)) {
            Utils.longToast("充值金额输入有误");
            return;
        }
        String card_no = etBankCardNo.getText().toString().trim();
        if (!ValidateRegularUtils.isBankNO(card_no)) {
            Utils.longToast("银行卡号输入有误");
            return;
        }
        String bank_name = etBankName.getText().toString().trim();
        if (bank_name.length() == 0) {
            Utils.longToast("请选择发卡银行");
            return;
        }
        String bank_phone = etBindMobile.getText().toString().trim();
        if (!ValidateRegularUtils.isMobile(bank_phone)) {
            Utils.longToast("手机号输入有误");
            return;
        }
        if ("1".equals(getCode)) {
            Utils.longToast("请先获取验证码");
            return;
        }
        String code = etVerifyCode.getText().toString().trim();
        if (code.length() == 0) {
            Utils.longToast("验证码输入有误");
            return;
        }
        // out_order_no is still empty when no quickRecharge1 reply has arrived, so no order exists
        // to confirm yet.
        if (out_order_no.length() == 0) {
            Utils.longToast("请先获取验证码");
            return;
        }

        data.setVerify_code(code);
        data.setOut_order_no(out_order_no);
        ApiManager.requestQuickRecharge(RequestUrl.quickRecharge2, data, "2");
    }

    /**
     * This is empty until a quickRecharge1 reply sets it, and each later reply replaces it.
     */
    private String out_order_no = "";
    private String branch_no = "";
    /**
     * Set by the bank picker or by a saved card; it is sent with the code request.
     */
    private String bank_code = "";
    private String getCode = "1";//1为尚未获取验证码，2为已获取
    /**
     * canRequestCode is true while a code may be requested and false during the countdown.
     */
    private boolean canRequestCode = true;

    private void btnVerifyCode() {
        RequestMode data = new RequestMode();
        String amount = tvAmount.getText().toString().trim();
        // The amount is the text as formatted by the watcher in initView.
        if (!Utils.noNull(amount)) {
            Utils.longToast("充值金额输入有误");
            return;
        }
        data.setAmount(amount);
        String card_no = etBankCardNo.getText().toString().trim();
        if (!ValidateRegularUtils.isBankNO(card_no)) {
            Utils.longToast("银行卡号输入有误");
            return;
        }
        data.setBank_card_no(card_no);
        String bank_name = etBankName.getText().toString().trim();
        if (bank_name.length() == 0) {
            Utils.longToast("请选择发卡银行");
            return;
        }
        data.setBank_name(bank_name);
        data.setBank_code(bank_code);
        String bank_phone = etBindMobile.getText().toString().trim();
        if (!ValidateRegularUtils.isMobile(bank_phone)) {
            Utils.longToast("手机号输入有误");
            return;
        }
        data.setBind_mobile(bank_phone);
        // Type "1" is sent with every code request from this form.
        data.setType("1");

        // While the countdown runs, the form is still validated, but no request is sent. This
        // stops repeated taps from asking for several codes.
        if (canRequestCode) {
            canRequestCode = false;
            // With time at 60, the first tick comes after 10 ms and shows "59 秒". Later ticks come
            // every 1000 ms, so time reaches 0 about 59 seconds after the tap, which re-enables
            // the button.
            time = 60;
            btnTime();
            ApiManager.requestQuickRecharge(RequestUrl.quickRecharge1, data, "2");
        }
    }

    /**
     * Seconds left in the countdown; btnVerifyCode sets it to 60 and each tick lowers it by one.
     */
    private int time = 0;

    private void btnTime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // time is lowered before it is shown, so the displayed count runs from 59 down
                    // to 1, and then the retry text appears.
                    time--;
                    btn_verify_code.setText(time + " 秒");
                    if (time == 0) {
                        btn_verify_code.setText("重新获取");
                        canRequestCode = true;
                    } else {
                        // Each tick posts the next one only when time is not 0, so the countdown
                        // stops by itself.
                        new Handler().postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    // If a tick throws, the exception is printed and no further tick is posted, so
                    // canRequestCode stays false.
                    e.printStackTrace();
                }
            }
        }, 10);

    }
}
