/*
 * Collects the rest of a credit card's details after the card number, bank name and channel arrive
 * in a serialized RequestMode extra, checks them, and submits a bind request. Pickers fill the
 * region, expiry, statement day and repayment day. checkData copies every checked field into the
 * shared `data` object, and both the verify-code request and the bind request send that object.
 * Results come back through RxBus subscriptions keyed by the same tag strings used in the
 * ApiManager calls. When is_send_code is "1", the user must first fetch a code, because its stored
 * response is what the submit step extends and posts.
 */
package com.zalrelio.xiaozhi.activitys.card.addcard;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.helper.DateUtils;
import cn.qqtheme.framework.picker.CityPickerRegionId;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.WheelPicker;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonImageData;
import com.zalrelio.xiaozhi.entitys.response.BindCard;
import com.zalrelio.xiaozhi.utils.LogUtil;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.ValidateRegularUtils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.imageUtils.ImageUtilsActivity;
import com.zalrelio.xiaozhi.views.imageUtils.ImagesUtils;
import com.zalrelio.xiaozhi.views.popupwindow.PopupAddCard;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 信用卡基本信息
 */
public class AddCreditCardActivity extends BaseActivity {

    @BindView(R.id.im_bank_card_photo)
    ImageView imBankCardPhoto;
    @BindView(R.id.im_bank_card_back_photo)
    ImageView imBankCardBackPhoto;
    @BindView(R.id.tv_bank_card_no)
    TextView etBankCardNo;
    @BindView(R.id.tv_bank_name)
    TextView etBankName;
    @BindView(R.id.et_credit_line)
    EditText etCreditLine;
    @BindView(R.id.et_valid_thru)
    EditText etValidThru;
    @BindView(R.id.et_cvn2)
    EditText etCvn2;
    @BindView(R.id.et_state_date)
    EditText etStateDate;
    @BindView(R.id.et_repay_date)
    EditText etRepayDate;
    @BindView(R.id.et_bind_mobile)
    EditText etBindMobile;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_Name)
    EditText tv_Name;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    /**
     * Replaced in initData by the intent extra, then changed in place by checkData. That is why
     * the send-code request and the later bind request carry the same field values.
     */
    RequestMode data = new RequestMode();
    PopupAddCard main_popup;

    @BindView(R.id.rl_verify_code)
    RelativeLayout rl_vc;
    @BindView(R.id.et_verify_code)
    EditText et_vc;
    @BindView(R.id.btn_verify_code)
    Button btn_vc;

    /**
     * Gates btnVerifyCode. It is cleared when a code request goes out and set back only when the
     * countdown in `time` reaches zero.
     */
    private boolean canRequestCode = true;
    private int time = 0;
    String is_send_code;
    String channel;
    String func_type;

    /**
     * Region ids are filled by the city picker as strings. `location` stays empty until a region
     * is picked, and checkData uses that emptiness as its "no region chosen" test.
     */
    private String province_id = "";
    private String city_id = "";
    private String area_id = "";
    private String location = "";
    /**
     * Each holds the URL of the first image from the latest upload callback for that side of the
     * card. It is also shown in the matching ImageView.
     */
    private String bankCardBackPhoto = "";
    private String bankCardPhoto = "";
    private Observable<String> rxAddCreditCard,rxHLJAddCreditCard,rxSendMsg;

    @Override
    protected void registerRxBus() {
        // Each subscription uses the same tag string as the ApiManager request it answers. Tags
        // must match exactly in unregisterRxBus.
        rxSendMsg = RxBus.get().register(RequestUrl.bindCardSendMsg_v2, String.class);
        rxSendMsg.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Keeps the raw send-code response. btn_addCreditCard later splices the verify
                // code into a copy of this JSON and posts that back.
                sendCodeRes = s;
            }
        });
        rxAddCreditCard = RxBus.get().register(RequestUrl.bindCard_v2, String.class);
        rxAddCreditCard.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // func_type "5" and "3" open different follow-up screens. Any other value,
                // including a missing extra, just closes this screen.
                if ("5".equals(func_type)){
                    UIHelper.showGatheringCardList(mActivity);
                }else if ("3".equals(func_type)){
                    UIHelper.showRefound(mActivity);
                }
                finish();
            }
        });

        // Channel "2" submits use this suffixed tag, so their result reaches this subscriber and
        // not the plain bind subscriber above. The screen closes only when the parsed BindCard has
        // a URL; otherwise it stays open.
        rxHLJAddCreditCard = RxBus.get().register(RequestUrl.bindCard_v2+"_addcard", String.class);
        rxHLJAddCreditCard.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                bindCard = gson.fromJson(s, BindCard.class);
                if (bindCard.getUrl() != null) {
                    UIHelper.showWebURL(mActivity, bindCard.getUrl(), "绑定通道");
                    finish();
                }
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        // The tags must match those in registerRxBus, including the "_addcard" suffix.
        RxBus.get().unregister(RequestUrl.bindCard_v2, rxAddCreditCard);
        RxBus.get().unregister(RequestUrl.bindCard_v2+"_addcard", rxHLJAddCreditCard);
        RxBus.get().unregister(RequestUrl.bindCardSendMsg_v2, rxSendMsg);
    }

    @Override
    protected void initView() {
        // Only "1" shows the verify-code row and makes btn_addCreditCard demand a code. Any other
        // value or a missing extra hides the row and submits directly.
        is_send_code = getIntent().getStringExtra("is_send_code");
        func_type = getIntent().getStringExtra("func_type");
        if ("1".equals(is_send_code)) {
            rl_vc.setVisibility(View.VISIBLE);
        } else {
            rl_vc.setVisibility(View.GONE);
        }

        // "5" hides the hint and "3" shows it. Other values leave the layout's default visibility.
        if ("5".equals(func_type)){
            tv_hint.setVisibility(View.GONE);
        }else if ("3".equals(func_type)){
            tv_hint.setVisibility(View.VISIBLE);
        }
        tvTopTitle.setText("添加信用卡");
        // Prefills from the stored profile. checkData also takes account_name from the stored
        // profile, not from this field.
        tv_Name.setText(XKSharePrefs.getUserInfo().getReal_name());
        MyApplication.getInstance().setAddCreditCardActivity(this);
    }

    @Override
    protected void initData() {
        // The extra must be present, since the next lines call its getters. Its channel value
        // later decides which bind tag the submit uses.
        data = (RequestMode) getIntent().getSerializableExtra("data");
        etBankCardNo.setText(data.getBank_card_no());
        etBankName.setText(data.getBank_name());
        channel = data.getChannel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_credit_card;
    }

    @OnClick({R.id.btnBack, R.id.btn_Bank_name, R.id.btn_gth_valid_thru, R.id.btn_gth_cvn, R.id.btn_addCreditCard, R.id.im_bank_card_back_photo, R.id.im_bank_card_photo, R.id.et_valid_thru,
            R.id.et_state_date, R.id.et_repay_date, R.id.et_bank_name, R.id.btn_verify_code})
    public void onViewClicked(View view) {
        // One handler serves every bound view and dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.im_bank_card_photo:
                im_bank_card_photo(view);
                break;

            case R.id.im_bank_card_back_photo:
                im_bank_card_back_photo(view);
                break;

            case R.id.btn_Bank_name:
                Utils.hideInput(this);
                // On a pick, the region ids are turned into strings with + "". The three region
                // names are joined with no separator into both `location` and tv_city.
                CityPickerRegionId cityPicker = new CityPickerRegionId(this);
                cityPicker.setOnCityPickListener(new CityPickerRegionId.OnCityPickListener() {
                    @Override
                    public void onCityPicked(CityPickerRegionId.AreaRegion province, CityPickerRegionId.AreaRegion city, CityPickerRegionId.AreaRegion county) {
                        province_id = province.getRegionId() + "";
                        city_id = city.getRegionId() + "";
                        area_id = county.getRegionId() + "";
                        location = province.getRegionName() + city.getRegionName() + county.getRegionName();
                        tv_city.setText(province.getRegionName() + city.getRegionName() + county.getRegionName());
                    }
                });
                cityPicker.showAtBottom();
                break;

            case R.id.et_valid_thru:
                et_valid_thru();
                break;

            case R.id.btn_gth_valid_thru:
                btn_gth_valid_thru(view);
                break;

            case R.id.btn_gth_cvn:
                btn_gth_cvn(view);
                break;

            case R.id.et_state_date:
                et_state_date();
                break;

            case R.id.et_repay_date:
                et_repay_date();
                break;

            case R.id.btn_verify_code:
                btnVerifyCode();
                break;

            case R.id.btn_addCreditCard:
                btn_addCreditCard();
                break;

            case R.id.btnBack:
                finish();
                break;
        }
    }

    String sendCodeRes;

    private void btnVerifyCode() {
        // checkData must pass first because it fills `data`, which the send-code request carries.
        // The button is locked and the countdown starts before the request is sent.
        if (checkData() && canRequestCode) {
            canRequestCode = false;
            time = 60;
            btnTime();
            ApiManager.requestUpdateUserInfo(RequestUrl.bindCardSendMsg_v2, data);
        }
    }

    /**
     * The first tick runs after 10 ms and each later tick after 1000 ms. Starting from 60, the
     * label shows 59 at about 10 ms and reaches 0 at about 59.01 s. At that point it shows the
     * retry text and re-enables requests.
     */
    private void btnTime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Decrements `time` once per tick.
                    time = --time;
                    btn_vc.setText(time + " 秒");
                    if (time == 0) {
                        btn_vc.setText("重新获取");
                        canRequestCode = true;
                    } else {
                        // Reposts the same Runnable on a new Handler. The chain stops only when
                        // `time` hits zero.
                        new Handler().postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    private void im_bank_card_photo(View view) {
        btn_popup_photo(view);
        ImageUtilsActivity.setOnImageDataListener(new ImageUtilsActivity.ImageDataList() {
            @Override
            public void onImageData(List<JsonImageData> imageList) {
                try {
                    // An empty list throws here. The catch below then leaves the previous URL and
                    // image in place.
                    bankCardPhoto = imageList.get(0).getUrl();
                    ImagesUtils.glideShowStringCENTER_CROP(imBankCardPhoto, bankCardPhoto);
                    Utils.logE(imageList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void im_bank_card_back_photo(View view) {
        btn_popup_photo(view);
        ImageUtilsActivity.setOnImageDataListener(new ImageUtilsActivity.ImageDataList() {
            @Override
            public void onImageData(List<JsonImageData> imageList) {
                try {
                    // Same as the front photo: an empty list is caught and leaves the previous
                    // back-photo URL.
                    bankCardBackPhoto = imageList.get(0).getUrl();
                    ImagesUtils.glideShowStringCENTER_CROP(imBankCardBackPhoto, bankCardBackPhoto);
                    Utils.logE(imageList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    String repayDate = "";

    private void et_repay_date() {
        OptionPicker picker = new OptionPicker(this);
        picker.setOptions(OptionPicker.optionPicker());
        // Preselects today's day of month, shifted by one to a zero-based index. On the 15th, for
        // example, index 14 is selected.
        picker.setSelectedOption(DateUtils.getDayDate() - 1);
        picker.setOnWheelListener(new WheelPicker.OnWheelListener<int[]>() {
            @Override
            public void onSubmit(int[] result) {
                // The chosen option string becomes repayDate, and the label adds the day suffix.
                // The gap check assumes the options parse as integers.
                String name = OptionPicker.optionPicker().get(result[0]);
                etRepayDate.setText(name + "日");
                repayDate = name;
                // Runs only once both days are chosen. A gap of 2 or less only warns and keeps the
                // value; checkData later blocks submit on the same rule.
                if (repayDate.length()>0&&stateDate.length()>0){
                    if (Math.abs(Integer.parseInt(repayDate)-Integer.parseInt(stateDate))<=2){
                        Toast.makeText(mActivity, "账单日与还款日至少相差3天", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        picker.showAtBottom();
    }

    String stateDate = "";
    private void et_state_date() {
        OptionPicker picker = new OptionPicker(this);
        picker.setOptions(OptionPicker.optionPicker());
        // Same day picker and preselection as the repayment day, writing to stateDate instead.
        picker.setSelectedOption(DateUtils.getDayDate() - 1);
        picker.setOnWheelListener(new WheelPicker.OnWheelListener<int[]>() {
            @Override
            public void onSubmit(int[] result) {
                String name = OptionPicker.optionPicker().get(result[0]);
                etStateDate.setText(name + "日");
                stateDate = name;
                if (repayDate.length()>0&&stateDate.length()>0){
                    if (Math.abs(Integer.parseInt(repayDate)-Integer.parseInt(stateDate))<=2){
                        Toast.makeText(mActivity, "账单日与还款日至少相差3天", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        picker.showAtBottom();
    }

    String validThru;
    private void et_valid_thru() {
        DateTimePicker dateTimePicker = new DateTimePicker(this);
        dateTimePicker.setMode(DateTimePicker.Mode.YEAR_MONTH);
        // Starts at the current date. In YEAR_MONTH mode only the year and month are picked.
        dateTimePicker.setSelectedDate(DateUtils.getYearsDate(), DateUtils.getMonthDate(), DateUtils.getDayDate());
        dateTimePicker.setOnWheelListener(new WheelPicker.OnWheelListener<Date>() {
            @Override
            public void onSubmit(Date result) {
                String yyyy = DateUtils.getyyyy(result);
                String MM = DateUtils.getMM(result);
                // Drops the century from the year. For example, year "2027" with month "08" shows
                // "27/08" and stores "2708" in validThru.
                etValidThru.setText(yyyy.substring(2, yyyy.length()) + "/" + MM);
                validThru = yyyy.substring(2, yyyy.length()) + MM;
            }
        });
        dateTimePicker.showAtBottom();
    }

    private void btn_addCreditCard() {
        /**1.先判断必填*/
        if (checkData()) {
            /**2.判断是否需要验证码*/
            if ("1".equals(is_send_code)) {
                // The verify code is required only on the is_send_code "1" path. A blank code
                // stops here with a toast.
                if (TextUtils.isEmpty(et_vc.getText().toString().trim())) {
                    Utils.longToast("请输入正确验证码");
                } else {

                    // The leading comma lets the fragment sit after the last member of the stored
                    // JSON object.
                    String verifyCode = ",\"verify_code\": \"" + et_vc.getText().toString().trim() + "\"";
                    if (!TextUtils.isEmpty(sendCodeRes)){
                        // Inserts the fragment before the last character of the stored response,
                        // taken as the closing brace. E.g. {"a":1} becomes {"a":1,"verify_code":
                        // "123456"}. The stored response is left as it came, so a further submit
                        // sends only its own code.
                        String bindData = sendCodeRes.substring(0, sendCodeRes.length() - 1) + verifyCode + sendCodeRes.substring(sendCodeRes.length() - 1, sendCodeRes.length());
                        LogUtil.e("send code json built");
                        ApiManager.requestAddCreditCardWithMsg(RequestUrl.bindCard_v2, bindData);
                    }else {
                        Utils.longToast("请先获取验证码");
                    }
                }
            } else {
                // Channel "2" posts under the "_addcard" tag, whose subscriber opens the returned
                // URL. Other channels use the plain bind tag, whose subscriber routes by
                // func_type.
                if ("2".equals(channel)){
                    ApiManager.requestBindCard(RequestUrl.bindCard_v2+"_addcard", data);
                }else {
                    ApiManager.requestUpdateUserInfo(RequestUrl.bindCard_v2, data);
                }
            }
        }
    }

    /**
     * Checks fields in a fixed order: card number, bank, region, credit line, expiry, CVN2,
     * statement day, repayment day, the day gap, then mobile. It stops at the first failure with a
     * toast. Only when every check passes does it write into `data` and return true, so a failed
     * check leaves `data` untouched.
     */
    private boolean checkData() {
        boolean valid = false;
        String bankCardNo = etBankCardNo.getText().toString().trim();
        if (!ValidateRegularUtils.isBankNO(bankCardNo)) {
            Utils.longToast("银行卡号输入有误");
        } else {
            String bankName = etBankName.getText().toString().trim();
            if (bankName.length() == 0) {
                Utils.longToast("请选择发卡银行");
            } else{
                if (location.length() == 0) {
                    Utils.longToast("请选择银行卡所在地区");
                } else {
                    String creditLine = etCreditLine.getText().toString().trim();
                    if (creditLine.length() == 0) {
                        Utils.longToast("信用额度输入有误");
                    } else {
                        // Null until the expiry picker has been used once.
                        if (validThru == null || validThru.length() == 0) {
                            Utils.longToast("请选择有效期");
                        } else {
                            String cvn2 = etCvn2.getText().toString().trim();
                            if (cvn2.length() == 0) {
                                Utils.longToast("CVN2输入有误");
                            } else {
                                if (stateDate == null || stateDate.length() == 0) {
                                    Utils.longToast("请选择账单日");
                                } else {
                                    if (repayDate.length() == 0) {
                                        Utils.longToast("请选择还款日");
                                    } else {
                                        // The statement and repayment days must differ by at least
                                        // 3. For example, 5 and 7 fail with a gap of 2, 5 and 8
                                        // pass, and 1 and 30 pass with a gap of 29.
                                        if (Math.abs(Integer.parseInt(repayDate)-Integer.parseInt(stateDate))<=2){
                                            Toast.makeText(mActivity, "账单日与还款日至少相差3天", Toast.LENGTH_SHORT).show();
                                        }else {
                                            String bindMobile = etBindMobile.getText().toString().trim();
                                            if (!ValidateRegularUtils.isMobile(bindMobile)) {
                                                Utils.longToast("手机号输入有误");
                                            } else {
                                                // Only reached when every check above passed, so
                                                // `data` is written in one go.
                                                data.setAccount_name(XKSharePrefs.getUserInfo().getReal_name());
                                                data.setBank_card_no(bankCardNo);
                                                data.setBank_name(bankName);
                                                data.setCredit_line(creditLine);
                                                data.setValid_thru(validThru);
                                                data.setCvn2(cvn2);
                                                data.setState_date(stateDate);
                                                data.setRepay_date(repayDate);
                                                data.setBind_mobile(bindMobile);
                                                data.setProvince_id(province_id);
                                                data.setCity_id(city_id);
                                                data.setArea_id(area_id);
                                                valid = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

    private void btn_gth_valid_thru(View view) {
        btn_popup(view, 1);
    }

    private void btn_gth_cvn(View view) {
        btn_popup(view, 2);
    }

    /**
     * The help buttons pass 1 for expiry and 2 for CVN2. main_popup always holds the most recently
     * created popup.
     */
    private void btn_popup(View view, int index) {
        main_popup = new PopupAddCard(this, index, true);
        main_popup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Holds the last parsed channel "2" bind result.
     */
    BindCard bindCard;

    public boolean isClicked;

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}
