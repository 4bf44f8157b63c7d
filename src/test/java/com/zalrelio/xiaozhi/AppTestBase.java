package com.zalrelio.xiaozhi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Billing;
import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.mine.account.LoginActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.RequestRegisterData;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import rx.Observable;
import retrofit2.Retrofit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric (the phone) against the backend stand-in on this machine, and
 * does what the phone does: it starts the screens the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        // On the phone the VM is Dalvik, so Retrofit delivers its callbacks on the main thread.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        // Each test is a new process on the phone: Butter Knife's static click guard starts open
        // (a test that ends right after a click leaves it shut in this shared class loader).
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
    }

    @After
    public void stopBackend() {
        // Destroying the screens unregisters their bus subscribers, which outlive a test otherwise.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        Billing.paid = false;
        backend.stop();
    }

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Posts the action's request and returns what the app's bus then carries on the tag. */
    protected static Object awaitPost(String tag, Runnable action) {
        Object[] got = new Object[1];
        Observable<Object> bus = RxBus.get().register(tag, Object.class);
        bus.subscribe(o -> got[0] = o);
        try {
            action.run();
            waitUntil(() -> got[0] != null);
        } finally {
            RxBus.get().unregister(tag, bus);
        }
        return got[0];
    }

    /** Registers a user through the app's own requests, then logs in on the login screen; returns the home screen. */
    protected MainActivity signIn(String mobile) {
        LoginActivity login = start(LoginActivity.class);
        RequestRegisterData code = new RequestRegisterData();
        code.setMobile(mobile);
        code.setType("1");
        awaitPost(RequestUrl.sendVerifyCode, () -> ApiManager.apiMd5RequestUrl(code, RequestUrl.sendVerifyCode));
        RequestRegisterData data = new RequestRegisterData();
        data.setMobile(mobile);
        data.setPassword(PASSWORD);
        data.setVerify_code(BackendServer.smsCode(mobile));
        data.setProvince_id("110000");
        data.setCity_id("110100");
        data.setArea_id("110101");
        data.setInviter_mobile("");
        awaitPost(RequestUrl.requestRegister, () -> ApiManager.apiMd5RequestUrl(data, RequestUrl.requestRegister));
        logIn(login, mobile, PASSWORD);
        MainActivity main = follow(login, MainActivity.class);
        waitUntil(() -> XKSharePrefs.getConfig().getImage_hostname() != null);
        return main;
    }

    protected static final String PASSWORD = "abc12345";
    protected static final String ID_CARD = "11010519491231002X";

    /** Uploads n small PNGs through the app's upload and returns their URLs. */
    protected static List<String> uploadPhotos(int n) throws IOException {
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = f.getPath();
        }
        List<String> urls = new ArrayList<>();
        ApiManager.setOnImageDataListener((list, ok) -> list.forEach(d -> urls.add(d.getUrl())));
        ApiManager.uploadImage(paths);
        waitUntil(() -> urls.size() == n);
        return urls;
    }

    /** signIn, then a real-name certification and a paid activation through the app's requests: the gates pass. */
    protected MainActivity readyUser(String mobile) throws IOException {
        MainActivity main = signIn(mobile);
        List<String> photos = uploadPhotos(3);
        RequestMode cert = new RequestMode();
        cert.setReal_name("张三");
        cert.setId_card(ID_CARD);
        cert.setBind_mobile(mobile);
        cert.setId_card_photo(photos.get(0));
        cert.setId_card_back_photo(photos.get(1));
        cert.setHand_id_card_photo(photos.get(2));
        awaitPost(RequestUrl.certify, () -> ApiManager.requestUpdateUserInfo(RequestUrl.certify, cert));
        Billing.paid = true;
        RequestMode pay = new RequestMode();
        pay.setType("1");
        awaitPost(RequestUrl.active + "1", () -> ApiManager.requestPayActivate(RequestUrl.active, pay, "1"));
        Billing.paid = false;
        awaitPost(RequestUrl.userInfo, ApiManager::requestUserInfo);
        return main;
    }

    /** Runs the main looper (and lets the network answer) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** Waits until the activity asks for a screen of the given class, then starts it. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return start(type, next[0]);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types the account and password on the login screen and taps login. */
    protected static void logIn(Activity login, String mobile, String password) {
        type(login, R.id.et_username, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Hands a finished screen's result back to the screen that started it, as the phone does. */
    protected static void returnResult(Activity caller, Activity callee) {
        waitUntil(callee::isFinishing);
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** With the server gone, a pull to refresh takes the list's old rows, one of them showing text, off the screen at once. */
    protected void refreshDropsRows(SwipeRefreshLayout.OnRefreshListener screen, View list, String text) {
        assertNotNull(HomeJobsTest.viewWithText(list, text));
        backend.stop();
        screen.onRefresh();
        waitUntil(() -> HomeJobsTest.viewWithText(list, text) == null);
    }

    /** From now on the app's requests get an error status: under /files/ the stand-in serves only files, and answers 404. */
    protected void serverAnswersNotFound() {
        System.setProperty("backend.url", backend.url() + "/files/none/");
    }

    /** Once no progress dialog shows, runs a request, which shows it, and waits until its reply takes it away. */
    protected static void dialogGoesAway(Runnable request) {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        request.run();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The data of the last bind request sent with an SMS code, as the app logs it. */
    protected static String lastBindWithCode() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtil"))
            if (item.msg.contains("requestAddCreditCardWithMsg:")) last = item.msg;
        return last;
    }

    /** How many verify_code entries the last bind request sent with an SMS code carried. */
    protected static int verifyCodesInLastBind() {
        return lastBindWithCode().split("verify_code", -1).length - 1;
    }

    /** A six-digit code that is not this one. */
    protected static String wrongCode(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }
}
