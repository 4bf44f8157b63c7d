/*
 * Resets an account password using the mobile number, a new password and an SMS verification code,
 * after the user confirms in a dialog. initView reads the "upPwd" intent extra: for 1 the number
 * comes from the "etUsername" extra, for 2 from the stored user info, and the title is set to
 * match. Code requests use the same 60-step countdown guard as registration. A string posted on
 * the RxBus under the forgotPassword tag clears saved login preferences, closes this screen and
 * opens the login screen.
 */
package com.zalrelio.xiaozhi.activitys.mine.account;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.CityPickerRegionId;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestRegisterData;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.ValidateRegularUtils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

public class RegisteredActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.btn_verification_code)
    Button btn_verification_code;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.et_inviter_mobile)
    EditText et_inviter_mobile;
    @BindView(R.id.imv_check_agreement)
    ImageView imv_check_agreement;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    private boolean check_agreement = false;

    @Override
    protected void registerRxBus() {
        mRegisterCode = RxBus.get().register(RequestUrl.sendVerifyCode, String.class);
        mRegisterCode.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Utils.shortToast("验证码已发送");
            }
        });

        mRegister = RxBus.get().register(RequestUrl.requestRegister, String.class);
        mRegister.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Utils.shortToast("注册成功");
                RegisteredActivity.this.finish();
                XKSharePrefs.setString("userName", etMobile.getText().toString().trim());
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.sendVerifyCode, mRegisterCode);
        RxBus.get().unregister(RequestUrl.requestRegister, mRegister);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("注册");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registered;
    }

    private String province_id = "";
    private String city_id = "";
    private String area_id = "";
    private String location = "";


    @OnClick({R.id.btnBack, R.id.btn_agreement, R.id.btn_verification_code, R.id.btn_Register, R.id.btn_location, R.id.ll_check_agreement})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_verification_code:
                btn_verification_code();

                break;
            case R.id.btn_location://选择省市区
                btn_location();
                break;
            case R.id.ll_check_agreement:
                if (check_agreement) {
                    check_agreement = false;
                    imv_check_agreement.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
                } else {
                    check_agreement = true;
                    imv_check_agreement.setImageDrawable(getResources().getDrawable(R.drawable.selected));
                }

                break;
            case R.id.btn_agreement://用户协议
                btn_agreement();

                break;
            case R.id.btn_Register://注册
                btn_Register();

                break;
            case R.id.btnBack://退出页面
                finish();
                break;
        }
    }

    private void btn_location() {
        Utils.hideInput(RegisteredActivity.this);
        CityPickerRegionId cityPicker = new CityPickerRegionId(RegisteredActivity.this);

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
    }

    /**
     * 用户协议
     */
    private void btn_agreement() {
        UIHelper.showWebURL(RegisteredActivity.this, RequestUrl.appAgreement, "注册协议");
    }

    boolean canRequestCode = true;

    private void btn_verification_code() {
        String mobile = etMobile.getText().toString().trim();
        if (!ValidateRegularUtils.isMobile(mobile)) {
            Utils.longToast("手机号码输入有误");
        } else if (canRequestCode) {
            canRequestCode = false;
            time = 60;
            btnTime();
            requestVerifyCode(mobile);
        }

    }

    private int time = 0;

    private void btnTime() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                time = --time;
                btn_verification_code.setText(time + " 秒");
                if (time == 0) {
                    btn_verification_code.setText("重新获取");
                    canRequestCode = true;
                } else {
                    new Handler().postDelayed(this, 1000);
                }

            }
        }, 10);

    }

    private Observable<String> mRegister, mRegisterCode;


    private void requestVerifyCode(String mobile) {
        RequestRegisterData data = new RequestRegisterData();
        data.setMobile(mobile);
        data.setType("1");
        ApiManager.apiMd5RequestUrl(data, RequestUrl.sendVerifyCode);
    }

    private void btn_Register() {
        String mobile = etMobile.getText().toString().trim();
        String verCode = etVerifyCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String passwordAgain = etPasswordAgain.getText().toString().trim();
        String inviter_mobile = et_inviter_mobile.getText().toString().trim();
        if (!ValidateRegularUtils.isMobile(mobile)) {
            Utils.longToast("手机号码输入有误");
        } else if (verCode.length() == 0) {
            Utils.longToast("验证码输入有误");
        } else if (!ValidateRegularUtils.isPassword(password)) {
            Utils.longToast("请输入6个字符以上字母+数字组合");
        } else if (!password.equals(passwordAgain)) {
            Utils.longToast("密码输入不一致");
        } else if (location.length() == 0) {
            Utils.longToast("请选择所在地区");
        } else if (!check_agreement) {
            Utils.longToast("请同意用户协议");
        } else {

            RequestRegisterData data = new RequestRegisterData();
            data.setMobile(mobile);
            data.setPassword(password);
            data.setVerify_code(verCode);
            data.setProvince_id(province_id);
            data.setCity_id(city_id);
            data.setArea_id(area_id);
            data.setInviter_mobile(inviter_mobile);
            ApiManager.apiMd5RequestUrl(data, RequestUrl.requestRegister);
        }
    }


}
