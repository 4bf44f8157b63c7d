/*
 * Runs a two-step quick wallet top-up by bank card. Card details come from the intent, from a
 * saved card chosen in a popup, or from manual entry with the bank and expiry pickers. The
 * verify-code button checks them and posts quickRecharge1, whose RxBus reply supplies the order
 * number; the top-up button then posts quickRecharge2 with that order number and the typed SMS
 * code. Replies reach the screen only through three RxBus subscriptions, which registerRxBus opens
 * and unregisterRxBus closes under the same keys. getCode, canRequestCode, time, out_order_no and
 * validThru carry state between these steps.
 */
package com.zalrelio.xiaozhi.activitys.mine.wallet;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;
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

/**
 * 钱包充值
 */
public class WalletTopUpActivity extends BaseActivity {

    //获取到的数据
    String bank_card_no;
    String bank_name;
    String valid_thru;
    String cvn2;
    String bind_mobile;
    /**
     * Expiry as four characters MMYY with no slash, the form sent as valid_thru, while etValidThru
     * only displays it as MM/YY; the intent, a chosen card or the date picker each overwrite it.
     */
    String validThru;

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    @BindView(R.id.tv_amount)
    EditText tvAmount;//输入的金额
    @BindView(R.id.et_bank_card_no)
    EditText etBankCardNo;//银行卡号
    @BindView(R.id.et_bank_name)
    TextView etBankName;//持卡银行
    @BindView(R.id.et_valid_thru)
    EditText etValidThru;//有效期   例：05/22
    @BindView(R.id.et_cvn2)
    EditText etCvn2;//安全码
    @BindView(R.id.et_bind_mobile)
    EditText etBindMobile;//手机号
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;//验证码
    @BindView(R.id.btn_verify_code)
    Button btn_verify_code;//获取验证码
    
    @BindView(R.id.btn_xuanz)
    LinearLayout btn_xuanz;//选择卡

    PopupCard main_popup;
    private List<BankCardListData> bankCardList=new ArrayList<>();
    /**
     * Order number from the quickRecharge1 reply; it stays empty until that reply arrives, and
     * btn_topup will not submit while it is empty.
     */
    String out_order_no="";

    /**
     * 注册订阅者RxBus
     */
    private Observable<String> rxBankCardList;
    private Observable<String> rxQuickRecharge1;
    private Observable<String> rxQuickRecharge2;

    @Override
    protected void registerRxBus() {

        //银行卡列表
        rxBankCardList = RxBus.get().register(RequestUrl.bankCardList+"2", String.class);
        // The key is the card-list URL plus "2", the same suffix passed to requestBankCardList in
        // initData, and unregisterRxBus must use this exact key.
        rxBankCardList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Each reply replaces the whole list instead of appending, and the choose-card
                // button is shown only while the list holds at least one card.
                List<BankCardListData> cards = JSON.parseArray(s, BankCardListData.class);
                bankCardList.clear();
                bankCardList.addAll(cards);
                if(bankCardList.size()==0){
                    btn_xuanz.setVisibility(View.GONE);
                }else {
                    btn_xuanz.setVisibility(View.VISIBLE);
                }
            }
        });

        //获取验证码
        rxQuickRecharge1 = RxBus.get().register(RequestUrl.quickRecharge1, String.class);
        rxQuickRecharge1.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                RequestMode requestMode = gson.fromJson(s, RequestMode.class);
                // This order number is what links the later quickRecharge2 call to this SMS code
                // request.
                out_order_no = requestMode.getOut_order_no();

                // The verify-code field is emptied for the code of this order's SMS, which the
                // user types.
                etVerifyCode.setText("");
            }
        });

        //钱包充值
        rxQuickRecharge2 = RxBus.get().register(RequestUrl.quickRecharge2, String.class);
        rxQuickRecharge2.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Reaching here means a quickRecharge2 reply was posted, and the screen closes
                // right after the toast.
                Toast.makeText(mActivity, "充值成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        // Keys must match those in registerRxBus exactly, including the "2" suffix on the
        // card-list key.
        RxBus.get().unregister(RequestUrl.bankCardList+"2", rxBankCardList);
        RxBus.get().unregister(RequestUrl.quickRecharge1, rxQuickRecharge1);
        RxBus.get().unregister(RequestUrl.quickRecharge2, rxQuickRecharge2);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("钱包充值");

        //获取数据
        bank_card_no = getIntent().getStringExtra("bank_card_no");
        bank_name = getIntent().getStringExtra("bank_name");
        valid_thru = getIntent().getStringExtra("valid_thru");
        cvn2 = getIntent().getStringExtra("cvn2");
        bind_mobile = getIntent().getStringExtra("bind_mobile");
        // This bank_code is what btnVerifyCode sends unless the bank picker or a chosen card
        // replaces it.
        bank_code = getIntent().getStringExtra("bank_code");

        //显示获取到的数据
        etBankCardNo.setText(bank_card_no);
        etBankName.setText(bank_name);
        validThru = valid_thru;
        // The raw intent expiry stays in validThru and is displayed as its first two and last two
        // characters, so "1127" shows as "11/27"; a null or one-character value throws here.
        etValidThru.setText(valid_thru.substring(0,2)+"/"+valid_thru.substring(valid_thru.length()-2,valid_thru.length()));
        etCvn2.setText(cvn2);
        etBindMobile.setText(bind_mobile);

        tvAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change is upper-cased and passed to Utils.priceFormat; the field is
                // rewritten only when Utils.priceFormatIsEdit is set, and that setText runs this
                // watcher again on the new text.
                String price =s.toString().toUpperCase();
                String formattedPrice = Utils.priceFormat(price);
                if(Utils.priceFormatIsEdit){
                    tvAmount.setText(formattedPrice);
                    tvAmount.setSelection(tvAmount.getText().length()); //设置光标在末尾
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }



    @Override
    protected void initData() {

        RequestMode requestMode = new RequestMode();
        requestMode.setType("2");
        // The card list is not returned here; it arrives later through the rxBankCardList
        // subscription.
        ApiManager.requestBankCardList(RequestUrl.bankCardList, requestMode, "2");


        //接收到选择银行卡返回数值

        PopupCard.setOnImageDataListener(new PopupCard.PopupCardList() {
            @Override
            public void onImageData(BankCardListData card) {
                // A chosen card overwrites the card fields, bank_code, branch_no and validThru. If
                // the expiry is null or too short, the substring call throws inside this try, so
                // filling stops after validThru and the CVN2 and mobile fields keep their earlier
                // values.
                try {
                    etBankCardNo.setText(card.getBank_card_no());
                    etBankName.setText(card.getBank_name());

                    branch_no = card.getBranch_no();
                    bank_code = card.getBank_code();

                    validThru = card.getValid_thru();
                    etValidThru.setText(card.getValid_thru().substring(0,2)+"/"+card.getValid_thru().substring(card.getValid_thru().length()-2,card.getValid_thru().length()));

                    etCvn2.setText(card.getCvn2());
                    etBindMobile.setText(card.getBind_mobile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_top_up;
    }

    @OnClick({R.id.et_bank_name,R.id.btn_verify_code,R.id.btn_topup,R.id.btnBack,R.id.btn_xuanz,R.id.et_valid_thru})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_valid_thru://有效期
                et_valid_thru();
                break;
            case R.id.btn_verify_code://获取验证码
                // getCode becomes "2" on the first press even when the checks below fail, so after
                // that btn_topup relies on out_order_no to know whether a code was requested.
                getCode ="2";
                btnVerifyCode();
                break;
            case R.id.et_bank_name://持卡银行
                Utils.hideInput(this);

                // The picker shows bank names only, and the submit handler maps the chosen index
                // back to full bank data.
                OptionPicker optionPicker=new OptionPicker(this);
                optionPicker.setOptions(HFT_bank_data.bankNameHeLiBaoList());
                optionPicker.setOnWheelListener(new WheelPicker.OnWheelListener<int[]>() {
                    @Override
                    public void onSubmit(int[] result) {
                        // The wheel index is read from bankPickerList, so that list must keep the
                        // same order as bankNameHeLiBaoList shown in the picker.
                        BankPickerData bankPickerData = HFT_bank_data.bankPickerList().get(result[0]);
                        String bankName = bankPickerData.getBank_name();
                        etBankName.setText(bankName);
                        // Picking a bank by hand replaces any bank_code and branch_no set earlier
                        // from the intent or a chosen card.
                        bank_code = bankPickerData.getBank_code();

                        branch_no=bankPickerData.getBranch_no();
                    }
                });
                optionPicker.showAtBottom();

                break;
            case R.id.btn_xuanz://选择银行卡
                btn_xuanz();
                break;
            case R.id.btn_topup://立即充值
                btn_topup();
                break;
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     *  钱包充值
     */
    private void btn_topup() {

        // Runs the same field checks as btnVerifyCode in the same order, so only the first bad
        // field gets a toast; only the SMS code and order number are put into this request, and
        // the card data was sent with quickRecharge1.
        RequestMode data = new RequestMode();

        //交易金额
        String amount = tvAmount.getText().toString().trim();
        if(!Utils.noNull(amount)){
            Utils.longToast("充值金额输入有误");
            return;
        }


        //银行卡号
        String bankCardNo = etBankCardNo.getText().toString().trim();
        if(!ValidateRegularUtils.isBankNO(bankCardNo)){
            Utils.longToast("银行卡号输入有误");
            return;
        }


        //持卡银行
        String bankName = etBankName.getText().toString().trim();
        if(bankName.length()==0){
            Utils.longToast("请选择发卡银行");
            return;
        }

        // Expiry is checked through validThru, not the field text, because the field shows MM/YY
        // while validThru holds MMYY.
        if(validThru==null||validThru.length()==0){
            Utils.longToast("请选择有效期");
            return;
        }


        //安全码
        String cvn2 = etCvn2.getText().toString().trim();
        if(cvn2.length()==0){
            Utils.longToast("CVN2输入有误");
            return;
        }

        //手机号
        String bindMobile = etBindMobile.getText().toString().trim();
        if(!ValidateRegularUtils.isMobile(bindMobile)){
            Utils.longToast("手机号输入有误");
            return;
        }
        // getCode is "1" only before the verify-code button has ever been pressed.
        if("1".equals(getCode)){
            Utils.longToast("请先获取验证码");
            return;
        }

        //验证码
        String verifyCode = etVerifyCode.getText().toString().trim();
        if(verifyCode.length()==0){
            Utils.longToast("验证码输入有误");
            return;
        }
        // Even with a typed code, an empty order number means no quickRecharge1 reply has been
        // received yet.
        if(out_order_no.length()==0){
            Utils.longToast("请先获取验证码");
            return;
        }

        data.setVerify_code(verifyCode);
        data.setOut_order_no(out_order_no);
        ApiManager.requestUpdateUserInfo(RequestUrl.quickRecharge2,  data);
    }

    /**
     * The first tick runs after 10 ms and drops time from 60 to 59, then each tick reposts itself
     * one second later. time reaches 0 about 59 seconds after the press, when the label becomes
     * "重新获取" and canRequestCode is set true again.
     */
    private void btnTime(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A closed screen's countdown stops.
                if (isFinishing()) return;
                try {
                    time=--time;
                    btn_verify_code.setText(time+" 秒");
                    if(time==0){
                        btn_verify_code.setText("重新获取");
                        canRequestCode=true;
                    }else {
                        new Handler().postDelayed(this,1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * False while a countdown runs, so presses during it still check the fields but send no
     * request.
     */
    private boolean canRequestCode=true;
    /**
     * Only the verify-code click writes this, changing it from "1" to "2".
     */
    private String getCode="1";//发送验证码标记
    /**
     * Seconds left on the countdown, 0 when idle.
     */
    private int time = 0;
    /**
     * bank_code and branch_no start empty and are filled by the intent (bank_code only), a chosen
     * card or the bank picker.
     */
    private String bank_code="";
    private String branch_no="";
    /**
     * Checks amount, card number, bank name, expiry, CVN2 and mobile in that order, stopping at
     * the first failure with a toast, and copies each into the request. Type "2" is the same type
     * used for the card-list request.
     */
    private void btnVerifyCode() {

        RequestMode data = new RequestMode();

        //交易金额
        String amount = tvAmount.getText().toString().trim();
        if(!Utils.noNull(amount)){
            Utils.longToast("充值金额输入有误");
            return;
        }
        data.setAmount(amount);

        //银行卡号
        String bankCardNo = etBankCardNo.getText().toString().trim();
        if(!ValidateRegularUtils.isBankNO(bankCardNo)){
            Utils.longToast("银行卡号输入有误");
            return;
        }
        data.setBank_card_no(bankCardNo);

        //持卡银行
        String bankName = etBankName.getText().toString().trim();
        if(bankName.length()==0){
            Utils.longToast("请选择发卡银行");
            return;
        }

        data.setBank_name(bankName);
        // bank_code is sent as it is, with no check.
        data.setBank_code(bank_code);

        if(validThru==null||validThru.length()==0){
            Utils.longToast("请选择有效期");
            return;
        }
        data.setValid_thru(validThru);

        //安全码
        String cvn2 = etCvn2.getText().toString().trim();
        if(cvn2.length()==0){
            Utils.longToast("CVN2输入有误");
            return;
        }
        data.setCvn2(cvn2);

        //手机号
        String bindMobile = etBindMobile.getText().toString().trim();
        if(!ValidateRegularUtils.isMobile(bindMobile)){
            Utils.longToast("手机号输入有误");
            return;
        }
        data.setBind_mobile(bindMobile);
        data.setType("2");

        // The countdown starts before the request is sent, so repeated taps cannot send a second
        // request until it ends, whatever the reply.
        if(canRequestCode){
            canRequestCode=false;
            time=60;
            btnTime();
            ApiManager.requestUpdateUserInfo(RequestUrl.quickRecharge1,  data);
        }
    }

    //有效期选择器（显示年月）
    private void et_valid_thru() {
        // Opens on the current year and month; the choice is shown as MM/YY and stored in
        // validThru as MMYY, taking the last two digits of the four-digit year from
        // DateUtils.getyyyy.
        DateTimePicker datePicker = new DateTimePicker(this);
        datePicker.setMode(DateTimePicker.Mode.YEAR_MONTH);
        datePicker.setSelectedDate(DateUtils.getYearsDate(), DateUtils.getMonthDate(), DateUtils.getDayDate() );
        datePicker.setOnWheelListener(new WheelPicker.OnWheelListener<Date>() {
            @Override
            public void onSubmit(Date result) {

                String yyyy = DateUtils.getyyyy(result);
                String MM = DateUtils.getMM(result);
                etValidThru.setText(MM+"/"+yyyy.substring(2,yyyy.length()));
                validThru = MM+yyyy.substring(2,yyyy.length());
            }
        });
        datePicker.showAtBottom();
    }

    /**
     *  选择银行卡
     */
    private void btn_xuanz() {

        // A new popup is built on every tap from the current bankCardList, and the chosen card
        // comes back through the listener set in initData, not through this object.
        main_popup = new PopupCard(WalletTopUpActivity.this,bankCardList);
        main_popup.showAtLocation(tvAmount, Gravity.CENTER, 0, 0);
    }
}
