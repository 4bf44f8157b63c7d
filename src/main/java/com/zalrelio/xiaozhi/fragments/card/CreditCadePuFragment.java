/*
 * Top-up form using a credit card. The user either picks a saved card or types the card number,
 * bank, expiry, CVN2 and phone. They then request a verification code and submit. Replies arrive
 * as JSON strings on RxBus. The card list fills bankCardList, the first recharge reply supplies
 * out_order_no, and the second reply closes the activity. The final submit sends only the code and
 * out_order_no, so a code request has to have been answered first.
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
import cn.qqtheme.framework.helper.DateUtils;
import cn.qqtheme.framework.helper.HFT_bank_data;
import cn.qqtheme.framework.picker.DateTimePicker;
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
import com.zalrelio.xiaozhi.views.popupwindow.PopupCard;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CreditCadePuFragment extends BaseFragment {
    @BindView(R.id.et_bank_card_no)
    EditText etBankCardNo;
    @BindView(R.id.et_bank_name)
    TextView etBankName;
    @BindView(R.id.et_valid_thru)
    EditText etValidThru;
    @BindView(R.id.et_cvn2)
    EditText etCvn2;
    @BindView(R.id.et_bind_mobile)
    EditText etBindMobile;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_verify_code)
    Button btn_verify_code;
    @BindView(R.id.tv_amount)
    EditText tvAmount;
    @BindView(R.id.btn_xuanz)
    LinearLayout btn_xuanz;


    //注册
    private Observable<String> rxBankCardList, rxQuickRecharge1, rxQuickRecharge2;

    /**
     * Filled in place by the card-list subscriber and handed to PopupCard when the picker button
     * is tapped.
     */
    private List<BankCardListData> bankCardList = new ArrayList<>();
    /**
     * Set from the reply to the code request and required by btn_topup. It stays empty until that
     * reply arrives.
     */
    String out_order_no = "";
    /**
     * Set either from a saved card or from the bank picker wheel. Only bank_code is sent, with the
     * code request.
     */
    private String branch_no = "", bank_code = "";
    /**
     * Four-character expiry with no slash, e.g. "1234", while the field shows "12/34". It is null
     * until a card or a date is picked, which both submit paths reject.
     */
    String validThru;
    private String getCode = "1";//1 获取验证码，2重新获取验证码
    /**
     * Cleared when a code request is sent and set again by btnTime when the countdown ends. It
     * blocks repeated code requests for about a minute.
     */
    private boolean canRequestCode = true;
    /**
     * Seconds left on the countdown. It is set to 60 by btnVerifyCode and decremented once per
     * tick by btnTime.
     */
    private int time = 0;
    PopupCard main_popup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_credit_crad_power;
    }

    @Override
    public void initView() {
        // Rewrites the amount field as the user types.
        tvAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence , int start , int count , int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence , int start , int before , int count) {
                // The text is upper-cased before Utils.priceFormat. The result replaces the field
                // only when Utils.priceFormatIsEdit is true afterwards. setText fires this watcher
                // again, so that flag has to turn false for text that is already formatted, or the
                // calls would repeat without end. The cursor is then moved to the end.
                String text = charSequence.toString().toUpperCase();
                String money = Utils.priceFormat(text);
                if (Utils.priceFormatIsEdit) {
                    tvAmount.setText(money);
                    tvAmount.setSelection(tvAmount.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initRxJava() {
        //消息注册
        rxBankCardList = RxBus.get().register(RequestUrl.bankCardList + "2" , String.class);
        // Each reply replaces the whole list. An empty list hides the saved-card button, since the
        // popup would have nothing to offer.
        rxBankCardList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                List<BankCardListData> bankCardLists = JSON.parseArray(s , BankCardListData.class);
                bankCardList.clear();
                bankCardList.addAll(bankCardLists);
                if (bankCardList.size() == 0) {
                    btn_xuanz.setVisibility(View.GONE);
                } else {
                    btn_xuanz.setVisibility(View.VISIBLE);
                }
            }
        });
        // The reply to the code request carries the order number the final submit needs. The code
        // field is cleared so that only a freshly sent code is entered.
        rxQuickRecharge1 = RxBus.get().register(RequestUrl.quickRecharge1 + "1" , String.class);
        rxQuickRecharge1.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                RequestMode requestMode = gson.fromJson(s , RequestMode.class);
                out_order_no = requestMode.getOut_order_no();
                etVerifyCode.setText("");
            }
        });
        // A reply to the final submit ends the flow by closing the host activity.
        rxQuickRecharge2 = RxBus.get().register(RequestUrl.quickRecharge2 + "1" , String.class);
        rxQuickRecharge2.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                getActivity().finish();
            }
        });
    }

    /**
     * Each key must match the one used to register in initRxJava, or the subscription stays on the
     * bus.
     */
    @Override
    public void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.bankCardList + "2" , rxBankCardList);
        RxBus.get().unregister(RequestUrl.quickRecharge1 + "1" , rxQuickRecharge1);
        RxBus.get().unregister(RequestUrl.quickRecharge2 + "1" , rxQuickRecharge2);
    }

    /**
     * Left empty because initRxJava already registers everything, once per created view.
     */
    @Override
    protected void registerRxBus() {
    }

    /**
     * Starts the saved-card request, whose reply reaches the rxBankCardList subscriber.
     */
    @Override
    public void initData() {
        //获取银行卡列表
        RequestMode data = new RequestMode();
        data.setType("2");
        ApiManager.requestBankCardList(RequestUrl.bankCardList , data , "2");
        //选择银行卡
        PopupCard.setOnImageDataListener(new PopupCard.PopupCardList() {
            @Override
            public void onImageData(BankCardListData card) {
                // Copies a chosen saved card into the form. The expiry is shown as its first two
                // and last two characters, e.g. "1234" becomes "12/34". A value shorter than two
                // characters throws inside substring and is only logged. In that case the CVN2 and
                // phone fields keep their old values, while the number, bank and validThru have
                // already been set.
                try {
                    etBankCardNo.setText(card.getBank_card_no());
                    etBankName.setText(card.getBank_name());
                    branch_no = card.getBranch_no();
                    bank_code = card.getBank_code();
                    validThru = card.getValid_thru();
                    etValidThru.setText(card.getValid_thru().substring(0 , 2) + "/" + card.getValid_thru().substring(card.getValid_thru().length() - 2 ,
                            card.getValid_thru().length()));
                    etCvn2.setText(card.getCvn2());
                    etBindMobile.setText(card.getBind_mobile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.btn_verify_code, R.id.et_valid_thru, R.id.et_bank_card_no, R.id.et_bank_name, R.id.btn_topup,
            R.id.btn_xuanz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_valid_thru:
                et_valid_thru();
                break;
            case R.id.btn_verify_code:
                // Marked as requested before validation runs, so after this click btn_topup relies
                // on the out_order_no check to catch a request that never went out.
                getCode = "2";
                btnVerifyCode();
                break;
            case R.id.et_bank_name:
                // The keyboard is hidden first so the wheel picker is not covered.
                Utils.hideInput(getActivity());
                OptionPicker picker = new OptionPicker(getActivity());
                picker.setOptions(HFT_bank_data.bankNameHeLiBaoList());
                picker.setOnWheelListener(new WheelPicker.OnWheelListener<int[]>() {
                    @Override
                    public void onSubmit(int[] result) {
                        // The wheel index is used directly into bankPickerList, so that list must
                        // be in the same order as bankNameHeLiBaoList.
                        BankPickerData bankPickerData = HFT_bank_data.bankPickerList().get(result[0]);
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

    /**
     * Checks the same fields as btnVerifyCode in the same order and stops at the first failure
     * with a toast. Only the verification code and out_order_no are sent. The card data already
     * went with the code request, so fields edited after that request are checked but not sent.
     */
    private void btn_topup() {
        RequestMode data = new RequestMode();
        String amount = tvAmount.getText().toString().trim();
        if (!Utils.noNull(amount)) {
            Utils.longToast("充值金额输入有误");
            return;
        }
        String bank_card_no = etBankCardNo.getText().toString().trim();
        if (!ValidateRegularUtils.isBankNO(bank_card_no)) {
            Utils.longToast("银行卡号输入有误");
            return;
        }
        String bank_name = etBankName.getText().toString().trim();
        if (bank_name.length() == 0) {
            Utils.longToast("请选择发卡银行");
            return;
        }
        if (validThru == null || validThru.length() == 0) {
            Utils.longToast("请选择有效期");
            return;
        }
        String cvn2 = etCvn2.getText().toString().trim();
        if (cvn2.length() == 0) {
            Utils.longToast("CVN2输入有误");
            return;
        }
        String bind_mobile = etBindMobile.getText().toString().trim();
        if (!ValidateRegularUtils.isMobile(bind_mobile)) {
            Utils.longToast("手机号输入有误");
            return;
        }
        // Blocks submitting before the code button has been tapped at all.
        if ("1".equals(getCode)) {
            Utils.longToast("请先获取验证码");
            return;
        }
        String verify_code = etVerifyCode.getText().toString().trim();
        if (verify_code.length() == 0) {
            Utils.longToast("验证码输入有误");
            return;
        }
        // Still empty when the code request failed validation or its reply has not arrived.
        if (out_order_no.length() == 0) {
            Utils.longToast("请先获取验证码");
            return;
        }
        data.setVerify_code(verify_code);
        data.setOut_order_no(out_order_no);
        ApiManager.requestQuickRecharge(RequestUrl.quickRecharge2 , data , "1");

    }

    /**
     * Runs the countdown on the main thread. The first tick comes after 10 ms and each later tick
     * one second after the one before. From 60 the label goes 59, 58 … 1. At 0 the button reads as
     * re-request, canRequestCode is set again and no further tick is posted.
     */
    private void btnTime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    time--;
                    btn_verify_code.setText(time + " 秒");
                    if (time == 0) {
                        btn_verify_code.setText("重新获取");
                        canRequestCode = true;
                        return;
                    }
                    // The same Runnable is reposted, so the chain ends only when time reaches 0.
                    new Handler().postDelayed(this , 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } , 10);
    }

    /**
     * Validates the amount, card number, bank, expiry, CVN2 and phone in order and copies each
     * into the request. A failure shows a toast and returns before the countdown starts.
     */
    private void btnVerifyCode() {
        RequestMode data = new RequestMode();
        String amount = tvAmount.getText().toString().trim();
        if (!Utils.noNull(amount)) {
            Utils.longToast("充值金额输入有误");
            return;
        }
        data.setAmount(amount);
        String bank_card_no = etBankCardNo.getText().toString().trim();
        if (!ValidateRegularUtils.isBankNO(bank_card_no)) {
            Utils.longToast("银行卡号输入有误");
            return;
        }
        data.setBank_card_no(bank_card_no);
        String bank_name = etBankName.getText().toString().trim();
        if (bank_name.length() == 0) {
            Utils.longToast("请选择发卡银行");
            return;
        }
        data.setBank_name(bank_name);
        data.setBank_code(bank_code);
        if (validThru == null || validThru.length() == 0) {
            Utils.longToast("请选择有效期");
            return;
        }
        data.setValid_thru(validThru);
        String cvn2 = etCvn2.getText().toString().trim();
        if (cvn2.length() == 0) {
            Utils.longToast("CVN2输入有误");
            return;
        }
        data.setCvn2(cvn2);
        String bind_mobile = etBindMobile.getText().toString().trim();
        if (!ValidateRegularUtils.isMobile(bind_mobile)) {
            Utils.longToast("手机号输入有误");
            return;
        }
        data.setBind_mobile(bind_mobile);
        data.setType("2");
        // While a countdown is running, a second tap passes validation but sends nothing. The
        // countdown starts together with the request, not when its reply arrives.
        if (canRequestCode) {
            canRequestCode = false;
            time = 60;
            btnTime();
            ApiManager.requestQuickRecharge(RequestUrl.quickRecharge1 , data , "1");
        }

    }

    private void et_valid_thru() {
        DateTimePicker dateTimePicker = new DateTimePicker(getActivity());
        // Only year and month are offered, and the wheel opens on the current date.
        dateTimePicker.setMode(DateTimePicker.Mode.YEAR_MONTH);
        dateTimePicker.setSelectedDate(DateUtils.getYearsDate() ,
                DateUtils.getMonthDate() , DateUtils.getDayDate());
        dateTimePicker.setOnWheelListener(new WheelPicker.OnWheelListener<Date>() {
            @Override
            public void onSubmit(Date select) {
                String yyyy = DateUtils.getyyyy(select);
                String MM = DateUtils.getMM(select);
                // The two-digit month and the last two year digits give "MM/yy" for display and
                // "MMyy" for validThru.
                etValidThru.setText(MM + "/" + yyyy.substring(2 , yyyy.length()));
                validThru = MM + yyyy.substring(2 , yyyy.length());
            }
        });
        dateTimePicker.showAtBottom();
    }

    /**
     * A new popup is built on each tap from the current bankCardList and centred over the form.
     * The selection comes back through the static listener set in initData.
     */
    private void btn_xuanz() {
        main_popup = new PopupCard(getActivity() , bankCardList);
        main_popup.showAtLocation(tvAmount , Gravity.CENTER , 0 , 0);

    }
}
