package com.zalrelio.xiaozhi.activitys.mine.account;

import android.app.Dialog;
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
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.ValidateRegularUtils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

/**
 * Password reset screen. The "upPwd" extra picks the mode, and the server reply arrives on the
 * forgotPassword RxBus tag.
 */
public class UpdatePwdActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.btn_verification_code)
    Button btnVerificationCode;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    private int type;
    private String loginUsername;
    private Observable<String> forgotPassword;

    @Override
    protected void registerRxBus() {
        forgotPassword = RxBus.get().register(RequestUrl.forgotPassword, String.class);
        forgotPassword.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

                Utils.shortToast("修改密码成功");
                // Removes the stored password entries so the old password is not filled in again
                // on the login screen opened next.
                XKSharePrefs.del("checkPassword");
                XKSharePrefs.del("passWord");
                XKSharePrefs.del("checkLogo");
                UpdatePwdActivity.this.finish();
                UIHelper.showLogin(UpdatePwdActivity.this);
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.forgotPassword, forgotPassword);
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the extra is missing. Any value other than 1 or 2 leaves the title
        // and mobile field as they are in the layout.
        type = getIntent().getIntExtra("upPwd", 0);
        loginUsername = getIntent().getStringExtra("etUsername");
        if (type == 1) {
            tvTopTitle.setText("忘记密码");
            // Mode 1 prefills with the name passed in "etUsername". Mode 2 uses the mobile of the
            // stored user info instead.
            etMobile.setText(loginUsername);
        } else if (type == 2) {
            tvTopTitle.setText("修改密码");
            etMobile.setText(XKSharePrefs.getUserInfo().getMobile());

        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replice_password;
    }

    @OnClick({R.id.btnBack, R.id.btn_Replace, R.id.btn_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_verification_code:
                btn_verification_code();
                break;
            case R.id.btn_Replace:
                btn_Replace();

                break;
            case R.id.btnBack:
                finish();

                break;
        }
    }

    private void btn_Replace() {
        // These are final so the dialog's confirm listener sends the values captured when the
        // button was pressed.
        final String username = etMobile.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        final String verifyCode = etVerifyCode.getText().toString().trim();

        // Checks run in order and only the first failure is shown. The request is sent only after
        // confirming in the dialog.
        if (!ValidateRegularUtils.isMobile(username)) {
            Utils.longToast("手机号码输入有误");
        } else if (!ValidateRegularUtils.isPassword(password)) {
            Utils.longToast("请输入6个字符以上字母+数字组合");
        } else if (verifyCode.length() == 0) {
            Utils.longToast("验证码输入有误");
        } else {
            final Dialog mDialog = new Dialog(this);
            // The dialog cannot be cancelled, so it closes only through the yes or no buttons.
            mDialog.setCancelable(false);
            View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
            TextView text_message = (TextView) view.findViewById(R.id.text_message);
            text_message.setText("是否修改密码");
            view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    mDialog.dismiss();
                    // The reset request uses RequestMode. The code request uses
                    // RequestRegisterData.
                    RequestMode data = new RequestMode();
                    data.setMobile(username);
                    data.setPassword(password);
                    data.setVerify_code(verifyCode);
                    ApiManager.apiMd5RequestUrl(data, RequestUrl.forgotPassword);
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

    boolean canRequestCode = true;

    private int time = 0;

    /**
     * The first tick fires after 10 ms and each later one after 1000 ms. Starting from 60, the
     * button shows 59 down to 1 seconds, then "重新获取".
     */
    private void btnTime() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A closed screen's countdown stops.
                if (isFinishing()) return;
                time = --time;
                btnVerificationCode.setText(time + " 秒");
                if (time == 0) {
                    btnVerificationCode.setText("重新获取");
                    canRequestCode = true;
                } else {
                    new Handler().postDelayed(this, 1000);
                }
            }
        }, 10);
    }

    private void requestVerifyCode(String mobile) {
        RequestRegisterData data = new RequestRegisterData();
        data.setMobile(mobile);
        // Type "2" is what this screen sends. The registration screen sends "1" to the same
        // endpoint.
        data.setType("2");
        ApiManager.apiMd5RequestUrl(data, RequestUrl.sendVerifyCode);
    }
}
