/*
 * Signs the user in with a mobile number and password, or through QQ or WeChat OAuth using the
 * Umeng share SDK. Password login checks the two fields and sends them to RequestUrl.login. OAuth
 * login receives a token and an id in authListener and sends them to RequestUrl.thirdLogin.
 * Replies arrive on RxBus subscriptions under those same keys; each stores the returned key and
 * token in XKSharePrefs and opens the home screen. Two check boxes, remember password and
 * automatic login, are kept consistent and saved in XKSharePrefs. When both were saved as checked,
 * initView logs in straight away with the stored credentials.
 */
package com.zalrelio.xiaozhi.activitys.mine.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.LoginData;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.ValidateRegularUtils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * @describe  登录界面
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.imIsShowBack)
    ImageView imIsShowBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.check_password)
    CheckBox checkPassword;
    @BindView(R.id.check_logo)
    CheckBox checkLogo;


    private Observable<String> mLogin;
    private Observable<String> mThirdLogin;
    private UMShareAPI mShareAPI;
    private ProgressDialog dialog;

    @Override
    protected void registerRxBus() {
        mLogin = RxBus.get().register(RequestUrl.login, String.class);
        mLogin.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The check boxes and fields are read when the reply arrives, not when the button
                // was tapped, so changes made meanwhile are what get saved.
                LoginData loginData = gson.fromJson(s, LoginData.class);
                XKSharePrefs.setKEY(loginData.getKey());
                XKSharePrefs.setTOKEN(loginData.getToken());
                XKSharePrefs.setBoolean("checkPassword", checkPassword.isChecked());
                // With remember checked, both password and user name are saved. With it unchecked
                // only the password is removed, so a user name saved earlier still fills the field
                // on the next launch.
                if (checkPassword.isChecked()){
                    XKSharePrefs.setString("passWord", etPassword.getText().toString().trim());
                    XKSharePrefs.setString("userName", etUsername.getText().toString().trim());
                } else {
                    XKSharePrefs.del("passWord");
                }
                XKSharePrefs.setBoolean("checkLogo", checkLogo.isChecked());
                UIHelper.showHome(LoginActivity.this);
            }
        });
        mThirdLogin = RxBus.get().register(RequestUrl.thirdLogin, String.class);
        mThirdLogin.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // A third-party login reply saves only key and token; the check-box flags and
                // stored credentials stay as they were.
                LoginData loginData = gson.fromJson(s, LoginData.class);
                XKSharePrefs.setKEY(loginData.getKey());
                XKSharePrefs.setTOKEN(loginData.getToken());
                UIHelper.showHome(LoginActivity.this);
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.login, mLogin);
        RxBus.get().unregister(RequestUrl.thirdLogin, mThirdLogin);
    }

    @Override
    protected void initView() {
        imIsShowBack.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        tvTopTitle.setText("登录");

        // These two listeners keep the rule that automatic login implies remember password:
        // unchecking remember clears automatic login, and checking automatic login checks
        // remember.
        checkPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkPassword.isChecked()==false){
                    checkLogo.setChecked(false);
                }
            }
        });
        checkLogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkLogo.isChecked()){
                    checkPassword.setChecked(true);
                }
            }
        });
        // The listeners are already attached, so restoring fires them. For example, a saved
        // checkLogo true re-checks checkPassword even if its saved flag was false.
        checkPassword.setChecked(XKSharePrefs.getBoolean("checkPassword",false));
        checkLogo.setChecked(XKSharePrefs.getBoolean("checkLogo",false));
        etUsername.setText(XKSharePrefs.getString("userName",""));
        // Automatic login needs both saved flags. It goes through btn_login, so the stored values
        // are validated again before any request is sent.
        if (XKSharePrefs.getBoolean("checkPassword",false)) {
            etPassword.setText(XKSharePrefs.getString("passWord", ""));
            if (XKSharePrefs.getBoolean("checkLogo",false)) {
                btn_login();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initView, this fills in the password whatever the remember flag is, and never
        // starts an automatic login; a removed password comes back as the "" default.
        checkPassword.setChecked(XKSharePrefs.getBoolean("checkPassword",false));
        checkLogo.setChecked(XKSharePrefs.getBoolean("checkLogo",false));
        etUsername.setText(XKSharePrefs.getString("userName",""));
        etPassword.setText(XKSharePrefs.getString("passWord", ""));
    }

    @Override
    protected void initData() {
        // mShareAPI must exist before loginWeixin, loginQQ or onActivityResult use it, and dialog
        // before authListener shows it.
        mShareAPI = UMShareAPI.get(this);
        dialog = new ProgressDialog(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @OnClick({R.id.btn_login, R.id.btn_registered, R.id.btn_repalce_password, R.id.btn_logn_weixing, R.id.btn_logn_qq, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:

                btn_login();
                break;
            case R.id.btn_registered:

                UIHelper.showRegistered(this);
                break;
            case R.id.btn_repalce_password:

                UIHelper.showUpdatePwd(this, 1,etUsername.getText().toString().trim());
                break;
            case R.id.btn_logn_weixing:
                loginWeixin();

                break;
            case R.id.btn_logn_qq:

                loginQQ();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    private void btn_login() {
        String username = etUsername.getText().toString().trim();
        // The account must pass the mobile-number check; otherwise a toast is shown and nothing is
        // sent.
        if (!ValidateRegularUtils.isMobile(username)) {
            Utils.longToast("手机号码输入有误");
            return;
        }

        String password = etPassword.getText().toString().trim();
        if (!ValidateRegularUtils.isPassword(password)) {
            Utils.longToast("请输入6个字符以上字母+数字组合");
            return;
        }

        requestLogin(password, username);
    }

    /*请求登录*/
    private void requestLogin(String password, String username) {
        RequestMode data = new RequestMode();
        data.setAccount(username);
        data.setPassword(password);
        ApiManager.apiMd5RequestUrl(data, RequestUrl.login);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng SDK so it can finish an OAuth flow started by
        // doOauthVerify and then call authListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by the QQ and WeChat flows. The progress dialog opened in onStart is closed on
     * completion, error and cancel alike.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(dialog);
            // QQ sends the "uid" entry as open id with type 2; WeChat sends "unionid" with type 3.
            if (SHARE_MEDIA.QQ.equals(platform)) {
                String access_token = data.get("access_token");
                String uid = data.get("uid");
                // The request goes out first, and then type, token and id are saved under
                // bindMobileType, access_token and uid. These are the same names
                // BindMobileActivity reads as intent extras.
                thirdPartLogin(platform, access_token, uid);
                XKSharePrefs.setString("bindMobileType", "2");
                XKSharePrefs.setString("access_token", access_token);
                XKSharePrefs.setString("uid", uid);
            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                String access_token = data.get("access_token");
                String uid = data.get("unionid");
                thirdPartLogin(platform, access_token, uid);
                XKSharePrefs.setString("bindMobileType", "3");
                XKSharePrefs.setString("access_token", access_token);
                XKSharePrefs.setString("uid", uid);

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Utils.shortToast("获取第三方登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    private void loginWeixin() {
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    private void loginQQ() {
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
    }

    private void thirdPartLogin(SHARE_MEDIA platform, String access_token, String uid) {
        RequestMode data = new RequestMode();
        // Only QQ and WeChat reach this method here; any other platform would leave the type
        // unset.
        if (SHARE_MEDIA.QQ.equals(platform)) {
            data.setType("2");
        } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
            data.setType("3");
        }
        data.setOpen_id(uid);
        data.setAccess_token(access_token);
        ApiManager.apiMd5RequestUrl(data, RequestUrl.thirdLogin);
    }
}
