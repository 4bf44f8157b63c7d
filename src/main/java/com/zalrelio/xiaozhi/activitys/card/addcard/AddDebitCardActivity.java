/*
 * Collects a debit card's holder name, card number, issuing bank, branch, region and bound mobile
 * number, checks them in order, and sends them to the add-debit-card endpoint through ApiManager.
 * Card photos are picked through a popup and reported back through a static listener on
 * ImageUtilsActivity. The bank name comes back through onActivityResult, and the region comes from
 * a city picker that fills the three region ids. When RxBus posts on the addDebitCard key, the
 * screen closes and refreshes both card lists and the user info.
 */
package com.zalrelio.xiaozhi.activitys.card.addcard;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.CityPickerRegionId;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonImageData;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.ValidateRegularUtils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.imageUtils.ImageUtilsActivity;
import com.zalrelio.xiaozhi.views.imageUtils.ImagesUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class AddDebitCardActivity extends BaseActivity {
    public boolean isClicked;
    /**
     * Region ids start empty and are filled only by the city picker callback; they are sent to the
     * server as strings.
     */
    private String bankCardPhoto, bankCardBackPhoto, province_id = "", city_id = "", area_id = "";
    /**
     * Concatenated region names; an empty value means no region was picked, and submission is then
     * blocked.
     */
    private String location = "";
    private Observable<String> rxAddDebitCard;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.im_bank_card_photo)
    ImageView imBankCardPhoto;
    @BindView(R.id.im_bank_card_back_photo)
    ImageView imBankCardBackPhoto;
    @BindView(R.id.et_account_name)
    EditText etAccountName;
    @BindView(R.id.et_bank_card_no)
    EditText etBankCardNo;
    @BindView(R.id.et_bank_name)
    TextView etBankName;
    @BindView(R.id.et_subbranch)
    EditText etSubbranch;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.et_bind_mobile)
    EditText etBindMobile;


    @Override
    protected void registerRxBus() {
        // Listens on the same key that the submit request is sent with; the String payload itself
        // is ignored.
        rxAddDebitCard = RxBus.get().register(RequestUrl.addDebitCard, String.class);
        rxAddDebitCard.subscribe(new Action1<String>() {
            @Override
            public void call(String user) {
                // The screen finishes first, then type "1" (debit) and type "2" (credit) card
                // lists are requested, each tagged with its matching type, along with fresh user
                // info.
                finish();
                RequestMode debitCard = new RequestMode();
                debitCard.setType("1");
                RequestMode creditCard = new RequestMode();
                creditCard.setType("2");
                ApiManager.requestBankCardList(RequestUrl.bankCardList, debitCard, "1");
                ApiManager.requestBankCardList(RequestUrl.bankCardList, creditCard, "2");
                ApiManager.requestUserInfo();
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        // Uses the same key and Observable that registerRxBus created, so this screen stops
        // receiving addDebitCard events.
        RxBus.get().unregister(RequestUrl.addDebitCard, rxAddDebitCard);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("添加借记卡");
        // Stores this instance on the application singleton.
        MyApplication.getInstance().setAddDebitCardActivity(this);
    }

    @Override
    protected void initData() {
        // Prefills the holder name from cached user info; the user can still edit it, and it is
        // checked for non-empty on submit.
        etAccountName.setText(XKSharePrefs.getUserInfo().getReal_name());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_debit_card;
    }


    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    /**
     * A submit tap calls btn_addDebitCard while isClicked is false; once a request is sent, later
     * taps do nothing until setClicked(false) is called.
     */
    @OnClick({R.id.btnBack, R.id.im_bank_card_photo, R.id.im_bank_card_back_photo, R.id.btn_bank_name, R.id.btn_Bank_name, R.id.btn_addDebitCard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.im_bank_card_photo:
                im_bank_card_photo(view);
                break;
            case R.id.im_bank_card_back_photo:
                im_bank_card_back_photo(view);
                break;
            case R.id.btn_bank_name://选择发卡银行
                // The chosen bank name is read back from the bank_name extra in onActivityResult.
                UIHelper.showBankCardList(this, "4");
                break;
            case R.id.btn_Bank_name:    //选择银行卡所在地区
                // Hides the soft keyboard before the picker is shown at the bottom of the screen.
                Utils.hideInput(this);
                CityPickerRegionId cityPickerRegionId = new CityPickerRegionId(this);
                cityPickerRegionId.setOnCityPickListener(new CityPickerRegionId.OnCityPickListener() {
                    @Override
                    public void onCityPicked(CityPickerRegionId.AreaRegion province, CityPickerRegionId.AreaRegion city, CityPickerRegionId.AreaRegion county) {
                        province_id = province.getRegionId() + "";
                        city_id = city.getRegionId() + "";
                        area_id = county.getRegionId() + "";
                        // The names are joined with no separator, and the same string fills the
                        // label and serves as the picked-region check in btn_addDebitCard.
                        location = province.getRegionName() + city.getRegionName() + county.getRegionName();
                        tv_city.setText(province.getRegionName() + city.getRegionName() + county.getRegionName());
                    }
                });
                cityPickerRegionId.showAtBottom();
                break;
            case R.id.btn_addDebitCard:
                if (!isClicked) {
                    btn_addDebitCard();
                }
                break;
        }
    }

    /**
     * 选择银行卡反面照片
     */
    private void im_bank_card_back_photo(View view) {
        // The popup opens first and then the listener is replaced; because the listener is static,
        // the photo slot tapped last receives the next image result.
        btn_popup_photo(view);
        ImageUtilsActivity.setOnImageDataListener(new ImageUtilsActivity.ImageDataList() {
            @Override
            public void onImageData(List<JsonImageData> imageList) {
                try {
                    // Only the first image's URL is kept; an empty list throws, the exception is
                    // caught, and the previous photo stays unchanged.
                    bankCardBackPhoto = imageList.get(0).getUrl();
                    ImagesUtils.glideShowStringCENTER_CROP(imBankCardBackPhoto, bankCardBackPhoto);
                    Utils.logE(imageList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 选择银行卡正面照片
     */
    private void im_bank_card_photo(View view) {
        btn_popup_photo(view);
        ImageUtilsActivity.setOnImageDataListener(new ImageUtilsActivity.ImageDataList() {
            @Override
            public void onImageData(List<JsonImageData> imageList) {
                try {
                    // Same flow as the back photo, but it writes bankCardPhoto and shows the image
                    // in imBankCardPhoto.
                    bankCardPhoto = imageList.get(0).getUrl();
                    ImagesUtils.glideShowStringCENTER_CROP(imBankCardPhoto, bankCardPhoto);
                    Utils.logE(imageList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加储蓄卡
     */
    private void btn_addDebitCard() {
        // Checks run in a fixed order, and the first failure shows a toast and returns, so only
        // one error appears per tap.
        String accountName = etAccountName.getText().toString().trim();
        if (accountName.length() == 0) {
            Utils.longToast("请输入真实姓名");
            return;
        }

        String cardNo = etBankCardNo.getText().toString().trim();
        // The card number format is decided by ValidateRegularUtils.isBankNO, so empty input also
        // fails here.
        if (!ValidateRegularUtils.isBankNO(cardNo)) {
            Utils.longToast("请输入储蓄卡号");
            return;
        }

        String bankName = etBankName.getText().toString().trim();
        if (bankName.length() == 0) {
            Utils.longToast("请选择发卡银行");
            return;
        }


        String subbranch = etSubbranch.getText().toString().trim();
        if (subbranch.length() == 0) {
            Utils.longToast("请输入支行名称");
            return;
        }

        // The region is checked through location rather than tv_city, because only the picker
        // callback sets it.
        if (location.length() == 0) {
            Utils.longToast("请选择银行卡所在地区");
            return;
        }


        String bindMobile = etBindMobile.getText().toString().trim();
        if (!ValidateRegularUtils.isMobile(bindMobile)) {
            Utils.longToast("手机号输入有误");
            return;
        }

        RequestMode requestMode = new RequestMode();                //添加储蓄卡
        requestMode.setAccount_name(accountName);
        requestMode.setBank_card_no(cardNo);
        requestMode.setBind_mobile(bindMobile);
        requestMode.setBank_name(bankName);
        requestMode.setArea_name(location);
        requestMode.setProvince_id(province_id);
        requestMode.setCity_id(city_id);
        requestMode.setArea_id(area_id);
        requestMode.setSubbranch(subbranch);
        // Set just before sending, so a second tap during the request is ignored; this class
        // itself never sets it back to false.
        isClicked = true;
        // Sent with the addDebitCard key, the same key registerRxBus listens on for the follow-up
        // refresh.
        ApiManager.requestUpdateUserInfo(RequestUrl.addDebitCard, requestMode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only resultCode 0, the value of RESULT_CANCELED, with a non-null Intent;
        // requestCode is not checked, so any activity returning a bank_name extra sets the bank
        // field.
        if (data == null || resultCode != 0) {
            return;
        }
        etBankName.setText(data.getStringExtra("bank_name"));
    }
}
