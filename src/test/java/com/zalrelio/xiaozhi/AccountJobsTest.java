package com.zalrelio.xiaozhi;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.mine.MySettingActivity;
import com.zalrelio.xiaozhi.activitys.mine.account.BindMobileActivity;
import com.zalrelio.xiaozhi.activitys.mine.account.CurrentVersionActicity;
import com.zalrelio.xiaozhi.activitys.mine.account.LoginActivity;
import com.zalrelio.xiaozhi.activitys.mine.account.RegisteredActivity;
import com.zalrelio.xiaozhi.activitys.mine.account.UpdatePwdActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.RequestRegisterData;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.views.imageUtils.ImageUtilsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area A (account) and the settings jobs of area J: log in, register, passwords, third-party login, log out, avatar, version. */
public class AccountJobsTest extends AppTestBase {
    private static final String NEW_PASSWORD = "new12345";

    /** Opens the My tab and waits until it shows the account's mobile from the server. */
    private static void myTab(MainActivity main, String mobile) {
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        waitUntil(() -> main.findViewById(R.id.tv_mobile) != null && text(main, R.id.tv_mobile).equals("账号： " + mobile));
    }

    /** A signed-in user opens Settings from the My tab. */
    private MySettingActivity settings(String mobile) {
        MainActivity main = signIn(mobile);
        myTab(main, mobile);
        click(main, R.id.ll_my_setting);
        return follow(main, MySettingActivity.class);
    }

    /** Checks the open yes/no dialog's question and answers yes. */
    private static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.text_message)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();
    }

    /** Taps the screen's code button and returns the new code the server sent to the mobile. */
    private static String code(Activity screen, String mobile) {
        String old = BackendServer.smsCode(mobile);
        click(screen, R.id.btn_verification_code);
        waitUntil(() -> !Objects.equals(BackendServer.smsCode(mobile), old));
        return BackendServer.smsCode(mobile);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Job 2. */
    @Test
    public void logInOpensHomeOnTheAccount() {
        myTab(signIn("13811110021"), "13811110021");
    }

    /** Job 3: register on the screen, then log in with the new account. */
    @Test
    public void registerThenLogIn() {
        String mobile = "13811110031";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_registered);
        RegisteredActivity reg = follow(login, RegisteredActivity.class);
        type(reg, R.id.et_mobile, mobile);
        String code = code(reg, mobile);
        waitForToast("验证码已发送");
        type(reg, R.id.et_verify_code, code);
        type(reg, R.id.et_password, PASSWORD);
        type(reg, R.id.et_password_again, PASSWORD);
        click(reg, R.id.btn_location);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(text(reg, R.id.tv_city).startsWith("北京"));
        click(reg, R.id.ll_check_agreement);
        click(reg, R.id.btn_Register);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        logIn(login, mobile, PASSWORD);
        follow(login, MainActivity.class);
    }

    /** Job 4: reset the password from the login screen, then log in with the new one. */
    @Test
    public void forgotPasswordResetsItFromTheLoginScreen() {
        String mobile = "13811110041";
        signIn(mobile);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_username, mobile);
        click(login, R.id.btn_repalce_password);
        UpdatePwdActivity pwd = follow(login, UpdatePwdActivity.class);
        assertEquals("忘记密码", text(pwd, R.id.tv_top_title));
        LoginActivity again = resetPassword(pwd, mobile);
        logIn(again, mobile, NEW_PASSWORD);
        follow(again, MainActivity.class);
    }

    /** Job 5: change the password from Settings; the old one no longer logs in. */
    @Test
    public void changePasswordFromSettings() {
        String mobile = "13811110051";
        MySettingActivity settings = settings(mobile);
        click(settings, R.id.btn_setPassword);
        UpdatePwdActivity pwd = follow(settings, UpdatePwdActivity.class);
        assertEquals("修改密码", text(pwd, R.id.tv_top_title));
        LoginActivity login = resetPassword(pwd, mobile);
        logIn(login, mobile, PASSWORD);
        waitForToast("账号或密码错误");
    }

    /** Job 6: WeChat login of an account whose mobile is bound opens home on that account. */
    @Test
    public void thirdPartyLoginOfABoundAccountOpensHome() {
        String mobile = "13811110061";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_logn_weixing);
        waitForToast("请先绑定手机号");
        RequestRegisterData code = new RequestRegisterData();
        code.setMobile(mobile);
        code.setType("4");
        awaitPost(RequestUrl.sendVerifyCode, () -> ApiManager.apiMd5RequestUrl(code, RequestUrl.sendVerifyCode));
        RequestMode bind = new RequestMode();
        bind.setMobile(mobile);
        bind.setVerify_code(BackendServer.smsCode(mobile));
        bind.setType(XKSharePrefs.getString("bindMobileType", ""));
        bind.setOpen_id(XKSharePrefs.getString("uid", ""));
        bind.setAccess_token(XKSharePrefs.getString("access_token", ""));
        awaitPost(RequestUrl.thirdLoginBindMobile, () -> ApiManager.apiMd5RequestUrl(bind, RequestUrl.thirdLoginBindMobile));
        click(login, R.id.btn_logn_weixing);
        myTab(follow(login, MainActivity.class), mobile);
    }

    /** Job 7: a QQ login without a bound mobile ("15") opens the bind screen, which binds one. */
    @Test
    public void thirdPartyLoginWithoutAMobileAsksToBindOne() {
        String mobile = "13811110071";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_logn_qq);
        waitForToast("请先绑定手机号");
        BindMobileActivity bind = follow(login, BindMobileActivity.class);
        assertEquals("2", bind.getIntent().getStringExtra("bindMobileType"));
        type(bind, R.id.et_mobile, mobile);
        type(bind, R.id.et_code, code(bind, mobile));
        waitForToast("验证码已发送");
        click(bind, R.id.btn_yes);
        waitForToast("绑定手机号成功");
        assertTrue(bind.isFinishing());
    }

    /** Job 8. */
    @Test
    public void logOutFromSettingsOpensTheLoginScreen() {
        MySettingActivity settings = settings("13811110081");
        click(settings, R.id.btn_showCertification);
        confirm("是否退出当前账号");
        assertEquals("登录", text(follow(settings, LoginActivity.class), R.id.tv_top_title));
    }

    /** Job 51: pick a photo from the album; it is uploaded and becomes the account's avatar. */
    @Test
    public void changeAvatarFromSettings() {
        MySettingActivity settings = settings("13811110511");
        click(settings, R.id.my_photo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        follow(settings, ImageUtilsActivity.class);
        waitForToast("头像修改成功");
        waitUntil(() -> XKSharePrefs.getUserInfo().getAvatar_url().startsWith(backend.url()));
    }

    /** Job 52. */
    @Test
    public void currentVersionFromSettings() {
        MySettingActivity settings = settings("13811110521");
        click(settings, R.id.my_setting);
        CurrentVersionActicity version = follow(settings, CurrentVersionActicity.class);
        assertEquals("当前版本", text(version, R.id.tv_top_title));
        assertEquals("v2.0.7", text(version, R.id.tv_current));
    }

    /** On the password screen (mobile filled in): code, new password, confirm; returns the login screen it opens. */
    private LoginActivity resetPassword(UpdatePwdActivity pwd, String mobile) {
        assertEquals(mobile, text(pwd, R.id.et_mobile));
        type(pwd, R.id.et_verify_code, code(pwd, mobile));
        type(pwd, R.id.et_password, NEW_PASSWORD);
        click(pwd, R.id.btn_Replace);
        confirm("是否修改密码");
        waitForToast("修改密码成功");
        return follow(pwd, LoginActivity.class);
    }

    // ---------------------------------------------------------------- refusals and branches

    /** Job 2: the screen refuses a bad mobile or password, the server a wrong password; home never opens. */
    @Test
    public void loginRefusals() {
        LoginActivity login = start(LoginActivity.class);
        logIn(login, "1281111002", PASSWORD);
        waitForToast("手机号码输入有误");
        logIn(login, "13811110022", "abcdef");
        waitForToast("请输入6个字符以上字母+数字组合");
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Job 2: "auto login" also remembers the password, and the next login screen logs in by itself. */
    @Test
    public void autoLoginLogsInOnTheNextLoginScreen() {
        String mobile = "13811110023";
        signIn(mobile);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_username, mobile);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.check_logo);
        assertTrue(((CheckBox) login.findViewById(R.id.check_password)).isChecked());
        click(login, R.id.btn_login);
        follow(login, MainActivity.class);
        LoginActivity next = start(LoginActivity.class);
        assertEquals(mobile, text(next, R.id.et_username));
        follow(next, MainActivity.class);
    }

    /** Job 3: each field is checked in order before anything is sent; the server refuses a code it never sent. The code button counts down once. */
    @Test
    public void registerRefusals() {
        String mobile = "13811110032";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_registered);
        RegisteredActivity reg = follow(login, RegisteredActivity.class);
        click(reg, R.id.btn_Register);
        waitForToast("手机号码输入有误");
        type(reg, R.id.et_mobile, mobile);
        click(reg, R.id.btn_Register);
        waitForToast("验证码输入有误");
        type(reg, R.id.et_verify_code, "000000");
        click(reg, R.id.btn_Register);
        waitForToast("请输入6个字符以上字母+数字组合");
        type(reg, R.id.et_password, PASSWORD);
        type(reg, R.id.et_password_again, PASSWORD + "0");
        click(reg, R.id.btn_Register);
        waitForToast("密码输入不一致");
        type(reg, R.id.et_password_again, PASSWORD);
        click(reg, R.id.btn_Register);
        waitForToast("请选择所在地区");
        click(reg, R.id.btn_location);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        click(reg, R.id.btn_Register);
        waitForToast("请同意用户协议");
        click(reg, R.id.ll_check_agreement);
        click(reg, R.id.btn_Register);
        waitForToast("验证码错误或已过期");

        String code = code(reg, mobile);
        click(reg, R.id.btn_verification_code);
        sleep(500);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(code, BackendServer.smsCode(mobile));
        assertTrue(text(reg, R.id.btn_verification_code).endsWith(" 秒"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", text(reg, R.id.btn_verification_code));
    }

    /** A session the server does not know ("402") sends the user from home back to the login screen. */
    @Test
    public void unknownSessionSendsTheUserToLogin() {
        MainActivity main = signIn("13811110024");
        XKSharePrefs.setTOKEN("0123456789abcdef0123456789abcdef");
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        waitForToast("帐号异常,请重新登陆");
        follow(main, LoginActivity.class);
    }

    /** Job 4: the reset screen checks mobile, password, then code, before its confirm dialog; an unknown mobile gets no code. */
    @Test
    public void passwordResetRefusals() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_repalce_password);
        UpdatePwdActivity pwd = follow(login, UpdatePwdActivity.class);
        click(pwd, R.id.btn_Replace);
        waitForToast("手机号码输入有误");
        type(pwd, R.id.et_mobile, "13811110042");
        click(pwd, R.id.btn_Replace);
        waitForToast("请输入6个字符以上字母+数字组合");
        type(pwd, R.id.et_password, NEW_PASSWORD);
        click(pwd, R.id.btn_Replace);
        waitForToast("验证码输入有误");
        assertNull(ShadowDialog.getLatestDialog());
        click(pwd, R.id.btn_verification_code);
        waitForToast("该手机号未注册");
    }

    /** Job 7: the bind screen checks the mobile and the code; the server refuses a wrong code. */
    @Test
    public void bindMobileRefusals() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_logn_weixing);
        BindMobileActivity bind = follow(login, BindMobileActivity.class);
        click(bind, R.id.btn_yes);
        waitForToast("手机号码输入有误");
        type(bind, R.id.et_mobile, "13811110072");
        click(bind, R.id.btn_yes);
        waitForToast("验证码输入有误");
        type(bind, R.id.et_code, "000000");
        click(bind, R.id.btn_yes);
        waitForToast("验证码错误或已过期");
        assertFalse(bind.isFinishing());
    }

    /** The progress dialog of a request stays when the back key is pressed. */
    @Test
    public void theBackKeyLeavesTheProgressDialogOnScreen() {
        start(LoginActivity.class);
        ApiManager.showDialog();
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(progress.isShowing());
    }
}
