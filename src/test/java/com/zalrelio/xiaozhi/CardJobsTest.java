/*
 * Walks the card screens end to end: adding credit and debit cards through their forms or a direct
 * request, opening, editing and unbinding a card, listing its charges, and binding a repayment
 * channel by SMS. Each test clicks and types into an activity, and follow picks up the activity it
 * starts next. Codes for SMS steps are read from BackendServer. The helpers at the bottom find
 * views by exact visible text, climb from a view to its list row, pick the newest matching dialog
 * and set a bottom picker's wheels. cardDetail keeps the cards screen in the cards field, so a
 * test can check the list after the detail closes.
 */
package com.zalrelio.xiaozhi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer;
import backend.Billing;
import com.zalrelio.xiaozhi.activitys.BankCardListActivity;
import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.bill.BillActivity;
import com.zalrelio.xiaozhi.activitys.card.CardDetailActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanGenerateActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanGenerateChannelActivity;
import com.zalrelio.xiaozhi.activitys.card.RefoundActivity;
import com.zalrelio.xiaozhi.activitys.card.ReplaceCreditCardActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.AddCreditCardActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.AddCreditCardNumActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.AddDebitCardActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.ChannelbankActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.fragments.card.CreditCardFragment;
import com.zalrelio.xiaozhi.fragments.card.SavingsCardFragment;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Area C, cards: jobs 13-21. */
public class CardJobsTest extends AppTestBase {
    /**
     * CREDIT ends in 3446 and DEBIT in 5677, the four digits the lists show after the mask.
     */
    private static final String CREDIT = "6222020200112233446", DEBIT = "6217000010012345677";

    /** Job 13: home "我的卡" opens 还款 with the counts and both lists. */
    @Test
    public void homeOpensMyCards() throws Exception {
        MainActivity main = readyUser("13833330013");
        // The debit card is added by request instead of through its form, so the counts read
        // 储蓄卡(1) and 信用卡(0).
        addDebitCardByRequest("13833330013");
        click(main, R.id.rb_home);
        // btn_my_card is waited for after the home tab is chosen, since its view may not exist
        // yet.
        waitUntil(() -> main.findViewById(R.id.btn_my_card) != null);
        click(main, R.id.btn_my_card);
        RefoundActivity cards = follow(main, RefoundActivity.class);
        assertEquals("还款", text(cards, R.id.tv_top_title));
        waitUntil(() -> "我的储蓄卡(1)".equals(text(cards, R.id.foot_bar_my)) && "我的信用卡(0)".equals(text(cards, R.id.foot_bar_near)));
        click(cards, R.id.foot_bar_my);
        assertEquals("添加借记卡", text(cards, R.id.tv_add_card));
        // The savings page row masks all but DEBIT's last four digits.
        await(page(cards, SavingsCardFragment.class), "**** **** *** 5677");
    }

    /** Job 14: card number, channel, then the form; the card shows in a new cards screen. */
    @Test
    public void addsACreditCard() throws Exception {
        readyUser("13833330014");
        // A fresh cards screen is handed to addCreditCard, which returns the cards screen the
        // finished form leads to.
        RefoundActivity cards = addCreditCard(start(RefoundActivity.class), "13833330014");
        waitUntil(() -> "我的信用卡(1)".equals(text(cards, R.id.foot_bar_near)));
        await(page(cards, CreditCardFragment.class), "**** **** *** 3446");
    }

    /** Job 14 by an SMS channel: a wrong code, then the right one; the bind carries the right one alone. */
    @Test
    public void addsACreditCardAfterAWrongCode() throws Exception {
        readyUser("13833330028");
        AddCreditCardActivity form = creditCardForm(start(RefoundActivity.class), "快捷还款A", "13833330028");
        // The send-code post must complete before BackendServer.smsCode can give the code issued
        // for this mobile.
        awaitPost(RequestUrl.bindCardSendMsg_v2, () -> click(form, R.id.btn_verify_code));
        String code = BackendServer.smsCode("13833330028");
        // A code other than the issued one, so the first submit is refused with a toast.
        type(form, R.id.et_verify_code, wrongCode(code));
        click(form, R.id.btn_addCreditCard);
        waitForToast("验证码错误或已过期");
        type(form, R.id.et_verify_code, code);
        click(form, R.id.btn_addCreditCard);
        follow(form, RefoundActivity.class);
        // The bind that went through must carry exactly one verify code.
        assertEquals(1, verifyCodesInLastBind());
    }

    /** Job 14 refusals: a number failing the Luhn check, no bank, a channel that does not take the bank. */
    @Test
    public void addCreditCardRefusals() throws Exception {
        readyUser("13833330024");
        RefoundActivity cards = start(RefoundActivity.class);
        click(cards, R.id.ll_add_card);
        AddCreditCardNumActivity number = follow(cards, AddCreditCardNumActivity.class);
        // Differs from CREDIT only in its last digit and is refused before the bank is checked.
        type(number, R.id.et_bank_card_no, "6222020200112233445");
        click(number, R.id.btn_add_creditcard_next);
        waitForToast("银行卡号输入有误");
        type(number, R.id.et_bank_card_no, CREDIT);
        click(number, R.id.btn_add_creditcard_next);
        waitForToast("请选择发卡银行");
        // Index 1 in the bank list is 中国农业银行, which channel 快捷还款B refuses on tap.
        pickBank(number, R.id.btn_bank_name, 1, "中国农业银行");
        click(number, R.id.btn_add_creditcard_next);
        ChannelbankActivity channels = follow(number, ChannelbankActivity.class);
        row(await(channels.getWindow().getDecorView(), "快捷还款B")).performClick();
        waitForToast("该通道暂不支持");
        // Refresh check on the channel list, keyed on the 快捷还款B row.
        refreshDropsRows(channels, channels.findViewById(R.id.rv_channel), "快捷还款B");
    }

    /** Job 15: the debit card form, opened from the debit page; a refused submit leaves the button working (§4.3). */
    @Test
    public void addsADebitCard() throws Exception {
        readyUser("13833330015");
        RefoundActivity cards = start(RefoundActivity.class);
        click(cards, R.id.foot_bar_my);
        click(cards, R.id.ll_add_card);
        AddDebitCardActivity form = follow(cards, AddDebitCardActivity.class);
        // The account name is already filled as 张三 before anything is typed.
        assertEquals("张三", text(form, R.id.et_account_name));
        type(form, R.id.et_bank_card_no, DEBIT);
        pickBank(form, R.id.btn_bank_name, 0, "中国工商银行");
        // The second bank button opens a picker, and pick() with no indexes submits its wheels as
        // they stand.
        click(form, R.id.btn_Bank_name);
        pick();
        type(form, R.id.et_bind_mobile, "13833330015");
        // Submitted without a subbranch and refused, and the same button must still work once the
        // branch is typed.
        click(form, R.id.btn_addDebitCard);
        waitForToast("请输入支行名称");
        type(form, R.id.et_subbranch, "北京西单支行");
        click(form, R.id.btn_addDebitCard);
        // Both the form finishing and the cards screen's count rising show that the card was
        // added.
        waitUntil(form::isFinishing);
        waitUntil(() -> "我的储蓄卡(1)".equals(text(cards, R.id.foot_bar_my)));
        await(page(cards, SavingsCardFragment.class), "**** **** *** 5677");
    }

    /** Job 16: a credit row opens the card's detail, with the bank's disc drawn as its logo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void creditRowOpensTheCardDetail() throws Exception {
        CardDetailActivity detail = cardDetail("13833330016");
        View logo = detail.findViewById(R.id.imUnLogin);
        // Draws the logo into an ARGB_8888 bitmap, and NATIVE graphics mode makes the drawing real
        // so a pixel can be read back.
        Bitmap shot = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
        logo.draw(new Canvas(shot));
        // The pixel at the logo's centre must be exactly this colour constant.
        assertEquals(0xFFC7000B, shot.getPixel(logo.getWidth() / 2, logo.getHeight() / 2));
        assertEquals("中国工商银行", text(detail, R.id.tv_top_title));
        // Bank name followed by CREDIT's last four digits in brackets.
        assertEquals("中国工商银行(3446)", text(detail, R.id.tv_bank_name));
        assertEquals("20000.00", text(detail, R.id.tv_credit_line));
        // Days 5 and 20 come from wheel indexes 4 and 19 picked in creditCardForm, each plus one.
        assertEquals("5日", text(detail, R.id.tv_state_date));
        assertEquals("20日", text(detail, R.id.tv_repay_date));
    }

    /** Job 17: edit limit and days; the detail redraws with the new values. */
    @Test
    public void editsACreditCard() throws Exception {
        CardDetailActivity detail = cardDetail("13833330017");
        click(detail, R.id.ll_replace);
        ReplaceCreditCardActivity edit = follow(detail, ReplaceCreditCardActivity.class);
        // Waits until the edit form has loaded the card's current limit before overwriting it.
        waitUntil(() -> "20000.00".equals(text(edit, R.id.et_credit_line)));
        type(edit, R.id.et_credit_line, "30000");
        click(edit, R.id.et_state_date);
        // Index 9 is day 10; index 11 below gives day 12, only two days later, which the submit
        // refuses.
        pick(9);
        click(edit, R.id.et_repay_date);
        pick(11);
        ShadowToast.reset(); // the picker itself warned already
        click(edit, R.id.btn_addCreditCard);
        waitForToast("账单日与还款日至少相差3天");
        click(edit, R.id.et_repay_date);
        // Index 24 gives day 25, fifteen days after day 10, which is accepted.
        pick(24);
        click(edit, R.id.btn_addCreditCard);
        waitForToast("修改成功");
        // Hands the edit screen's result back to the detail, which redraws with the new values.
        returnResult(detail, edit);
        // Shown as typed, 30000, not in the 20000.00 form read before the edit.
        assertEquals("30000", text(detail, R.id.tv_credit_line));
        assertEquals("10日", text(detail, R.id.tv_state_date));
        assertEquals("25日", text(detail, R.id.tv_repay_date));
        click(detail, R.id.ll_PlanGenerate);
        PlanGenerateChannelActivity channels = follow(detail, PlanGenerateChannelActivity.class);
        // 快捷还款B opens plan generation on one tap, with no certify dialog, as creditCardForm
        // already certified it.
        row(await(channels.getWindow().getDecorView(), "快捷还款B")).performClick();
        PlanGenerateActivity plan = follow(channels, PlanGenerateActivity.class);
        assertEquals("30000", text(plan, R.id.tv_credit_line));
        assertEquals("10日", text(plan, R.id.tv_state_date));
    }

    /** Job 17 when the card's info can't be had: a picked day and a submit answer with a message. */
    @Test
    public void editsACreditCardWithoutItsInfo() throws Exception {
        signIn("13833330027");
        // bank_id "0" matches no card, so the form opens with the 银行卡不存在 toast.
        ReplaceCreditCardActivity edit = start(ReplaceCreditCardActivity.class, new Intent().putExtra("bank_id", "0"));
        waitForToast("银行卡不存在");
        click(edit, R.id.et_state_date);
        pick(9);
        // Only the state date was picked, so the submit asks for both days.
        click(edit, R.id.btn_addCreditCard);
        waitForToast("请选择账单日和还款日");
    }

    /** Job 18: unbind from the detail; the credit list empties. */
    @Test
    public void unbindsACreditCard() throws Exception {
        CardDetailActivity detail = cardDetail("13833330018");
        click(detail, R.id.ll_deleteCard);
        // The confirm dialog is told apart from others by its text_message view.
        Dialog ask = dialog(v -> v.findViewById(R.id.text_message) != null);
        assertEquals("是否解绑", ((TextView) ask.findViewById(R.id.text_message)).getText().toString());
        ask.findViewById(R.id.btn_yes).performClick();
        waitUntil(detail::isFinishing);
        // cards is the screen cardDetail left open, and it must drop to zero credit cards and lose
        // the bank's row.
        waitUntil(() -> "我的信用卡(0)".equals(text(cards, R.id.foot_bar_near)));
        waitUntil(() -> find(page(cards, CreditCardFragment.class), "中国工商银行") == null);
    }

    /** Job 19: long-press a debit row and confirm. */
    @Test
    public void unbindsADebitCard() throws Exception {
        readyUser("13833330019");
        addDebitCardByRequest("13833330019");
        RefoundActivity cards = start(RefoundActivity.class);
        click(cards, R.id.foot_bar_my);
        // The long-press goes to the row holding the masked number, not to the text view itself.
        row(await(page(cards, SavingsCardFragment.class), "**** **** *** 5677")).performLongClick();
        dialog(v -> v.findViewById(R.id.text_message) != null).findViewById(R.id.btn_yes).performClick();
        waitForToast("解绑成功");
        waitUntil(() -> "我的储蓄卡(0)".equals(text(cards, R.id.foot_bar_my)));
    }

    /** Job 20: the detail's bill list shows the card's charges. */
    @Test
    public void showsACardsBills() throws Exception {
        CardDetailActivity detail = cardDetail("13833330020");
        RequestMode charge = new RequestMode();
        // A quick recharge of 100 on CREDIT in two requests: the first returns out_order_no, the
        // second confirms that order with the SMS code.
        charge.setAmount("100");
        charge.setBank_card_no(CREDIT);
        charge.setBank_name("中国工商银行");
        charge.setBank_code("102");
        charge.setBind_mobile("13833330020");
        charge.setType("2");
        charge.setValid_thru("2901");
        charge.setCvn2("123");
        String order = JSON.parseObject((String) awaitPost(RequestUrl.quickRecharge1,
                () -> ApiManager.requestUpdateUserInfo(RequestUrl.quickRecharge1, charge))).getString("out_order_no");
        RequestMode confirm = new RequestMode();
        confirm.setOut_order_no(order);
        confirm.setVerify_code(BackendServer.smsCode("13833330020"));
        // Set between the two requests, before the confirm is sent.
        Billing.paid = true;
        awaitPost(RequestUrl.quickRecharge2, () -> ApiManager.requestUpdateUserInfo(RequestUrl.quickRecharge2, confirm));
        click(detail, R.id.ll_card_detail);
        BillActivity bills = follow(detail, BillActivity.class);
        assertEquals("账单明细", text(bills, R.id.tv_top_title));
        View root = bills.getWindow().getDecorView();
        // The charge shows as 充值成功 next to the card's bank and last four digits.
        await(root, "充值成功");
        await(root, "中国工商银行(3446)");
        refreshDropsRows(bills, bills.findViewById(R.id.rv_bill), "充值成功");
    }

    /** Job 21: 制定计划 lists the channels; certify and bind one by SMS (a wrong code first), then it opens plan generation. */
    @Test
    public void picksARepaymentChannel() throws Exception {
        CardDetailActivity detail = cardDetail("13833330021");
        click(detail, R.id.ll_PlanGenerate);
        PlanGenerateChannelActivity channels = follow(detail, PlanGenerateChannelActivity.class);
        assertEquals("制定计划", text(channels, R.id.tv_top_title));
        View root = channels.getWindow().getDecorView();
        // The first tap on an uncertified channel brings up a dialog asking to certify it.
        row(await(root, "快捷还款A")).performClick();
        // Counts getChannel events on RxBus; a one-element array lets the lambda change the count.
        int[] lists = new int[1];
        Observable<Object> bus = RxBus.get().register(RequestUrl.getChannel, Object.class);
        bus.subscribe(o -> lists[0]++);
        dialog(v -> v.findViewById(R.id.text_message) != null).findViewById(R.id.btn_yes).performClick();
        // Two events must arrive before going on, and then the bus registration is dropped so it
        // doesn't outlive the test.
        waitUntil(() -> lists[0] >= 2);
        RxBus.get().unregister(RequestUrl.getChannel, bus);
        row(await(root, "快捷还款A")).performClick();
        Dialog bind = dialog(v -> v.findViewById(R.id.dialog_et_msg) != null);
        // The post awaited uses the key bindCardSendMsg_v2 with "plan" appended.
        awaitPost(RequestUrl.bindCardSendMsg_v2 + "plan", () -> bind.findViewById(R.id.dialog_btn_send_msg).performClick());
        String code = BackendServer.smsCode("13833330021");
        ((TextView) bind.findViewById(R.id.dialog_et_msg)).setText(wrongCode(code));
        bind.findViewById(R.id.btn_yes).performClick();
        waitForToast("验证码错误或已过期");
        // After the refusal the row is tapped again and a new bind dialog is looked up.
        row(await(root, "快捷还款A")).performClick();
        Dialog again = dialog(v -> v.findViewById(R.id.dialog_et_msg) != null);
        ((TextView) again.findViewById(R.id.dialog_et_msg)).setText(code);
        // With the right code, the wait is for the getChannel post that the confirm leads to.
        awaitPost(RequestUrl.getChannel, () -> again.findViewById(R.id.btn_yes).performClick());
        assertEquals(1, verifyCodesInLastBind());
        // Once bound, tapping the channel opens plan generation.
        row(await(root, "快捷还款A")).performClick();
        follow(channels, PlanGenerateActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    /** Adds the debit card DEBIT through the app's own request, as its form would send it. */
    private static void addDebitCardByRequest(String mobile) {
        RequestMode card = new RequestMode();
        card.setAccount_name("张三");
        card.setBank_card_no(DEBIT);
        card.setBank_name("中国建设银行");
        card.setBind_mobile(mobile);
        card.setArea_name("北京市北京市东城区");
        card.setProvince_id("110000");
        card.setCity_id("110100");
        card.setArea_id("110101");
        card.setSubbranch("北京西单支行");
        // Every field the debit form collects is set, including area ids and subbranch, then
        // posted to addDebitCard.
        awaitPost(RequestUrl.addDebitCard, () -> ApiManager.requestUpdateUserInfo(RequestUrl.addDebitCard, card));
    }

    /** Job 14's path from the cards screen: number and bank, channel 快捷还款B (certified first), the form. */
    private RefoundActivity addCreditCard(RefoundActivity cards, String mobile) {
        AddCreditCardActivity form = creditCardForm(cards, "快捷还款B", mobile);
        // Submitting finishes the form, and the cards screen is followed from it.
        click(form, R.id.btn_addCreditCard);
        return follow(form, RefoundActivity.class);
    }

    /** Job 14's path up to the filled form: number and bank, the channel (certified first). */
    private AddCreditCardActivity creditCardForm(RefoundActivity cards, String channel, String mobile) {
        click(cards, R.id.ll_add_card);
        AddCreditCardNumActivity number = follow(cards, AddCreditCardNumActivity.class);
        // Always CREDIT with bank index 0, 中国工商银行, which both channels used in these tests accept.
        type(number, R.id.et_bank_card_no, CREDIT);
        pickBank(number, R.id.btn_bank_name, 0, "中国工商银行");
        click(number, R.id.btn_add_creditcard_next);
        ChannelbankActivity channels = follow(number, ChannelbankActivity.class);
        View root = channels.getWindow().getDecorView();
        row(await(root, channel)).performClick();
        // The first tap asks to certify; yes posts getChannel, which is awaited before a second
        // tap opens the form.
        Dialog certify = dialog(v -> v.findViewById(R.id.text_message) != null);
        awaitPost(RequestUrl.getChannel, () -> certify.findViewById(R.id.btn_yes).performClick());
        row(await(root, channel)).performClick();
        AddCreditCardActivity form = follow(channels, AddCreditCardActivity.class);
        assertEquals("张三", text(form, R.id.tv_Name));
        click(form, R.id.btn_Bank_name);
        pick();
        type(form, R.id.et_credit_line, "20000");
        click(form, R.id.et_valid_thru);
        // Sets the valid-thru picker's two wheels to indexes 3 and 0.
        pick(3, 0);
        type(form, R.id.et_cvn2, "123");
        click(form, R.id.et_state_date);
        // Indexes 4 and 19 give state day 5 and repay day 20.
        pick(4);
        click(form, R.id.et_repay_date);
        pick(19);
        type(form, R.id.et_bind_mobile, mobile);
        return form;
    }

    /** The cards screen cardDetail left open under the detail. */
    private RefoundActivity cards;

    /** readyUser, the card added through job 14's screens, then its row tapped: the card's detail. */
    private CardDetailActivity cardDetail(String mobile) throws Exception {
        readyUser(mobile);
        cards = addCreditCard(start(RefoundActivity.class), mobile);
        // Taps the row that holds the bank's name text.
        row(await(page(cards, CreditCardFragment.class), "中国工商银行")).performClick();
        return follow(cards, CardDetailActivity.class);
    }

    /** Taps the bank button, picks the bank at this index in the bank list and hands the result back. */
    private void pickBank(Activity form, int button, int index, String bank) {
        click(form, button);
        BankCardListActivity banks = follow(form, BankCardListActivity.class);
        ListView list = (ListView) banks.findViewById(R.id.listview_bank);
        waitUntil(() -> list.getCount() > 0);
        // performItemClick needs a row view, so getView builds one for the index, which is also
        // passed as position and id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        // Without handing the result back, et_bank_name would not show the chosen bank.
        returnResult(form, banks);
        assertEquals(bank, text(form, R.id.et_bank_name));
    }

    /** As the phone does: the finished screen's result goes to the one that started it. */
    /** In the picker shown at the bottom, sets its wheels to these indexes and submits. */
    private static void pick(int... values) {
        // A dialog counts as the picker if any NumberPicker lies under it.
        Dialog picker = dialog(v -> !wheels(v, new ArrayList<>()).isEmpty());
        View root = picker.getWindow().getDecorView();
        List<NumberPicker> wheels = wheels(root, new ArrayList<>());
        // Only the first values.length wheels are set, in the order the tree walk finds them; more
        // values than wheels would throw.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        find(root, "确定").performClick();
        // Idling the main looper lets the submit's callbacks run before the caller reads any
        // fields.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first walk that adds every NumberPicker to the given list and returns that list.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) into.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /** The newest showing dialog whose content matches. */
    private static Dialog dialog(Predicate<View> content) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans from the last shown dialog backwards, so the newest matching one wins over
            // older ones still up.
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                // isShowing skips dialogs that were shown before but are no longer up.
                if (d.isShowing() && content.test(d.getWindow().getDecorView())) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The view of the cards screen's page that shows this fragment. */
    private static View page(AppCompatActivity cards, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            // Among matching fragments with a view, the last one wins, and the wait lasts until
            // the page has been created.
            for (Fragment f : cards.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** Waits until a view under root shows exactly this text, and returns it. */
    private static View await(View root, String text) {
        View[] found = new View[1];
        // find runs again on each poll, so a view added after the call is still found.
        waitUntil(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    private static View find(View v, String text) {
        // Matches only a visible TextView whose whole text equals the given one, and returns the
        // first match in depth-first order.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The list row that holds this view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The returned view is the RecyclerView's direct child, the row itself; the loop needs the
        // view to lie inside a RecyclerView.
        return v;
    }

    /** A bank card list reply with an error status takes the progress dialog away. */
    @Test
    public void anErrorStatusForTheCardListClosesTheProgressDialog() {
        signIn("13833339034");
        // With the server answering not found, the card list request gets an error status, and its
        // progress dialog must still close.
        serverAnswersNotFound();
        RequestMode mode = new RequestMode();
        mode.setType("2");
        dialogGoesAway(() -> ApiManager.requestBankCardList(RequestUrl.bankCardList, mode, "2"));
    }
}
