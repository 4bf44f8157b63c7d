/*
 * Lets a user attach a mobile number to a third-party login. The screen checks the number, asks
 * the server for a verification code, and shows a 60-second countdown on the code button before a
 * new code can be requested. It then sends the number, the code and the intent's bindMobileType,
 * open_id and access_token extras to RequestUrl.thirdLoginBindMobile. Both requests go out through
 * ApiManager.apiMd5RequestUrl. The screen reacts through RxBus subscriptions keyed by the same
 * RequestUrl constants, which registerRxBus creates and unregisterRxBus removes.
 */
package com.zalrelio.xiaozhi.activitys.mine.account;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.RequestRegisterData;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.ValidateRegularUtils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

/**
 * @describe 绑定手机号
 */
public class BindMobileActivity extends BaseActivity {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_verification_code)
    Button btnVerificationCode;
    /**
     * Cleared when a code is requested and set again only when the countdown reaches zero, so taps
     * during the countdown send nothing.
     */
    private boolean canRequestCode = true;
    /**
     * Seconds left on the resend countdown, shared between btn_verification_code, which sets it to
     * 60, and the runnable in btnTime, which counts it down.
     */
    private int time = 0;
    private Observable<String> mRegisterCode;
    private Observable<String> mthirdLoginBindMobile;

    @Override
    protected void registerRxBus() {
        // The key matches the one requestVerifyCode passes to ApiManager, and unregisterRxBus
        // needs this same Observable instance to remove the subscription.
        mRegisterCode = RxBus.get().register(RequestUrl.sendVerifyCode, String.class);
        mRegisterCode.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Utils.shortToast("验证码已发送");
            }
        });

        mthirdLoginBindMobile = RxBus.get().register(RequestUrl.thirdLoginBindMobile, String.class);
        mthirdLoginBindMobile.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Utils.shortToast("绑定手机号成功");
                // The screen closes itself once RxBus delivers a message under
                // thirdLoginBindMobile.
                finish();
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.sendVerifyCode, mRegisterCode);
        RxBus.get().unregister(RequestUrl.thirdLoginBindMobile, mthirdLoginBindMobile);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("绑定手机号");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }


    @OnClick({R.id.btnBack, R.id.btn_yes, R.id.btn_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_yes:

                btn_yes();
                break;
            case R.id.btn_verification_code:

                btn_verification_code();
                break;
        }
    }

    private void btn_yes() {
        String mobile = etMobile.getText().toString().trim();
        String verCode = etCode.getText().toString().trim();
        if (!ValidateRegularUtils.isMobile(mobile)) {
            Utils.longToast("手机号码输入有误");
            return;
        }
        // trim() never returns null, so in practice only an empty code is rejected; any non-empty
        // code goes to the server unchecked.
        if (verCode == null || verCode.length() == 0) {
            Utils.longToast("验证码输入有误");
            return;
        }

        RequestMode data = new RequestMode();
        data.setMobile(mobile);
        data.setVerify_code(verCode);
        // getStringExtra returns null for an extra the launching intent did not supply, so that
        // field is then set to null.
        data.setType(getIntent().getStringExtra("bindMobileType"));
        data.setOpen_id(getIntent().getStringExtra("open_id"));
        data.setAccess_token(getIntent().getStringExtra("access_token"));
        ApiManager.apiMd5RequestUrl(data, RequestUrl.thirdLoginBindMobile);
    }

    private void btn_verification_code() {
        String mobile = etMobile.getText().toString().trim();
        if (!ValidateRegularUtils.isMobile(mobile)) {
            Utils.longToast("手机号码输入有误");
            return;
        }
        if (canRequestCode) {
            // The flag is cleared before the countdown and the request start, so a second tap in
            // the same window is ignored.
            canRequestCode = false;
            time = 60;
            btnTime();
            requestVerifyCode(mobile);
        }
    }

    private void btnTime() {
        // The Handler is bound to the calling thread's looper, and the runnable reposts itself
        // through this. The first tick after 10 ms turns 60 into 59, and later ticks follow every
        // second. Reaching 0 takes about 59 seconds; at 0 the button reads 重新获取 and requests are
        // allowed again.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A closed screen's countdown stops.
                if (isFinishing()) return;
                try {
                    time = --time;
                    btnVerificationCode.setText(time + " 秒");
                    if (time == 0) {
                        btnVerificationCode.setText("重新获取");
                        canRequestCode = true;
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);


    }

    private void requestVerifyCode(String mobile) {
        RequestRegisterData data = new RequestRegisterData();
        data.setMobile(mobile);
        data.setType("4");
        ApiManager.apiMd5RequestUrl(data, RequestUrl.sendVerifyCode);
    }
}
