/*
 * Tests the two paid upgrades through the UI: activation at 19.90 and VIP at 99.00. Billing.paid
 * decides whether a charge goes through. Each test first pays with it unset and expects a failure
 * toast, then sets it and expects the success screen. Alipay and WeChat orders go through pay,
 * which taps the pay button and confirms the dialog. The balance route needs the wallet filled
 * first by the two-step quick recharge.
 */
package com.zalrelio.xiaozhi;

import android.app.Activity;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.mine.MyVipActivity;
import com.zalrelio.xiaozhi.activitys.mine.upgrade.PayActivateActivity;
import com.zalrelio.xiaozhi.activitys.mine.upgrade.PayActivateSuccessActivity;
import com.zalrelio.xiaozhi.activitys.mine.upgrade.PayVipActivity;
import com.zalrelio.xiaozhi.activitys.mine.upgrade.PayVipSuccessActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.PowerUpActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.views.popupwindow.PopupActivate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import backend.BackendServer;
import backend.Billing;

import static com.zalrelio.xiaozhi.CertificationJobsTest.CARD;
import static com.zalrelio.xiaozhi.CertificationJobsTest.myTab;
import static com.zalrelio.xiaozhi.CertificationJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 43-44: activation and VIP are purchases. */
public class UpgradeJobsTest extends AppTestBase {

    /** Taps pay and answers yes in the confirm dialog. */
    private static void pay(Activity screen) {
        click(screen, R.id.btn_pay);
        // The latest dialog is the confirm dialog the pay tap just opened; its yes button places
        // the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void job43OnlyAPaidChargeActivatesTheAccount() throws IOException {
        MainActivity main = signIn("13866660011");
        List<String> photos = uploadPhotos(3);
        // Certifies the new user through the API rather than the form, with three uploaded photo
        // URLs; the account is left inactive.
        RequestMode cert = new RequestMode();
        cert.setReal_name("张三");
        cert.setId_card(ID_CARD);
        cert.setId_card_photo(photos.get(0));
        cert.setId_card_back_photo(photos.get(1));
        cert.setHand_id_card_photo(photos.get(2));
        awaitPost(RequestUrl.certify, () -> ApiManager.requestUpdateUserInfo(RequestUrl.certify, cert));
        myTab(main);
        click(main, R.id.ll_activate);
        PayActivateActivity screen = follow(main, PayActivateActivity.class);
        // The activePrice of the server config, shown with the yuan sign.
        assertEquals("￥19.90", text(screen, R.id.tv_money));
        click(screen, R.id.ll_alipay);
        pay(screen);
        // Billing.paid is not set yet, so the Alipay charge fails and the account stays inactive.
        waitForToast("支付失败");

        // Still inactive: the VIP offer asks to activate first, and that leads to the activation payment.
        myTab(main);
        click(main, R.id.ll_my_vip);
        MyVipActivity offer = follow(main, MyVipActivity.class);
        click(offer, R.id.btn_pay_vip);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With the account inactive, the VIP button opens the PopupActivate prompt instead of
        // PayVipActivity.
        assertTrue(popup instanceof PopupActivate && popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        screen = follow(offer, PayActivateActivity.class);
        pay(screen);
        // Alipay was not tapped on this new screen, so pay ends in the toast that WeChat is not
        // installed.
        waitForToast("您还未安装微信,无法完成支付。");
        // From here charges go through, so the Alipay pay that follows activates the account.
        Billing.paid = true;
        click(screen, R.id.ll_alipay);
        pay(screen);
        waitForToast("激活成功");
        assertEquals("激活成功", text(follow(screen, PayActivateSuccessActivity.class), R.id.tv_top_title));
        myTab(main);
        click(main, R.id.ll_activate);
        // Reopening activation from the My tab now leads straight to the success screen.
        assertEquals("激活成功", text(follow(main, PayActivateSuccessActivity.class), R.id.tv_top_title));
    }

    @Test
    public void job44VipByAlipayUpgradesOnlyWhenPaid() throws IOException {
        MainActivity main = myTab(readyUser("13866660013"));
        click(main, R.id.ll_my_vip);
        MyVipActivity offer = follow(main, MyVipActivity.class);
        click(offer, R.id.btn_pay_vip);
        PayVipActivity screen = follow(offer, PayVipActivity.class);
        click(screen, R.id.ll_alipay);
        pay(screen);
        waitForToast("支付失败");
        Billing.paid = true;
        // The second pay reuses the Alipay choice made before the failure.
        pay(screen);
        waitForToast("升级成功");
        follow(screen, PayVipSuccessActivity.class);
    }

    @Test
    public void job44VipFromTheBalanceNeedsTheBalanceAndThenUpgrades() throws IOException {
        String mobile = "13866660012";
        MainActivity main = myTab(readyUser(mobile));
        click(main, R.id.ll_my_vip);
        MyVipActivity offer = follow(main, MyVipActivity.class);
        click(offer, R.id.btn_pay_vip);
        PayVipActivity screen = follow(offer, PayVipActivity.class);
        assertEquals("￥99.00", text(screen, R.id.tv_money));
        // vipPrice 99.00 against a zero balance.
        assertEquals("余额：0.00", text(screen, R.id.tv_yue));
        pay(screen);
        // No payment method is tapped, so pay takes the balance route, is refused for the empty
        // balance and opens the recharge screen.
        waitForToast("账户余额不足");
        follow(screen, PowerUpActivity.class);

        RequestMode order = new RequestMode();
        order.setAmount("100");
        order.setBank_card_no(CARD);
        order.setBank_name("中国工商银行");
        order.setBank_code("102");
        order.setBind_mobile(mobile);
        order.setType("1");
        // awaitPost waits on the tag the reply is posted under, here the URL with the type 1
        // appended; the reply carries the out_order_no that step two needs.
        String reply = (String) awaitPost(RequestUrl.quickRecharge1 + "1",
                () -> ApiManager.requestQuickRecharge(RequestUrl.quickRecharge1, order, "1"));
        RequestMode confirm = new RequestMode();
        confirm.setOut_order_no(JSON.parseObject(reply).getString("out_order_no"));
        // Reads the SMS code the backend sent to this mobile, so no phone is involved.
        confirm.setVerify_code(BackendServer.smsCode(mobile));
        // Set before step two, because the card is charged in quickRecharge2.
        Billing.paid = true;
        awaitPost(RequestUrl.quickRecharge2 + "1", () -> ApiManager.requestQuickRecharge(RequestUrl.quickRecharge2, confirm, "1"));

        pay(screen);
        waitForToast("升级成功");
        follow(screen, PayVipSuccessActivity.class);
        // 100 recharged minus 99 for VIP leaves 1.00, which the main screen shows once it has
        // reloaded.
        waitUntil(() -> "1.00".equals(text(main, R.id.tv_amount)));
    }
}
