/*
 * Walks the wallet jobs through the UI: the balance, a withdrawal to a debit card, the trading
 * detail lists, recharges from credit and debit cards, and a top-up from a card's detail page.
 * Each test uses its own mobile number and readyUser. Cards and money are set up by calling
 * ApiManager directly and waiting with awaitPost; the screens are then tapped through with follow
 * and waitUntil. Billing.paid must be set before any charge that is meant to succeed, and fund
 * turns it back off. The static helpers at the end wait on the main looper and walk view trees, so
 * tests can act on dialogs, popups, lists and fragments.
 */
package com.zalrelio.xiaozhi;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.card.CardDetailActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.MyWalletActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.PowerUpActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.SelectDepositCardActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.TradingDetailActivity;
import com.zalrelio.xiaozhi.activitys.mine.wallet.WalletTopUpActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.fragments.card.CreditCadePuFragment;
import com.zalrelio.xiaozhi.fragments.card.SavingsCardPuFragment;
import com.zalrelio.xiaozhi.fragments.trading.IncomeFragment;
import com.zalrelio.xiaozhi.fragments.trading.SpendingFragment;
import com.zalrelio.xiaozhi.utils.ValidateRegularUtils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31-35: the wallet (balance, withdraw, trading detail, recharge, top-up from a credit card). */
public class WalletJobsTest extends AppTestBase {

    @Test
    public void myTabOpensTheWalletWithTheBalance() throws Exception { // job 31
        String m = "13855550031";
        MainActivity main = readyUser(m);
        // Books 200 into the balance through a paid recharge before the wallet is opened.
        fund(m, "200");
        click(main, R.id.rb_mine);
        // Waits for the wallet row, which is not there the moment the tab is tapped.
        waitUntil(() -> main.findViewById(R.id.ll_my_wallet) != null);
        click(main, R.id.ll_my_wallet);
        MyWalletActivity wallet = follow(main, MyWalletActivity.class);
        // The balance loads after the screen opens, so it is waited for; two decimals, as the
        // server formats amounts.
        waitUntil(() -> text(wallet, R.id.tv_amount).equals("200.00"));
        assertEquals("0.00", text(wallet, R.id.tv_frozen_amount));
    }

    @Test
    public void withdrawToADebitCardOpensTheTradingDetail() throws Exception { // job 32
        String m = "13855550032";
        readyUser(m);
        String card = debitCard(m);
        fund(m, "200");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        click(wallet, R.id.btn_withdraw);
        // Withdrawing before a deposit card is chosen is refused with this toast.
        waitForToast("请选择到款储蓄卡");
        pickDepositCard(wallet);
        // Bank name plus the last four digits of the card debitCard generated.
        assertEquals("招商银行 (" + card.substring(card.length() - 4) + ")", text(wallet, R.id.tv_bank_name));
        type(wallet, R.id.tv_money, "50");
        click(wallet, R.id.btn_withdraw);
        yes("是否提现？");
        TradingDetailActivity trading = follow(wallet, TradingDetailActivity.class);
        // Opening the trading detail after a withdrawal closes the wallet.
        assertTrue(wallet.isFinishing());
        // The server writes the withdrawal flow as 提现至 plus bank and last four, and the 50 typed
        // comes back as 50.00.
        waitUntil(() -> shows(trading, "提现至招商银行(" + card.substring(card.length() - 4) + ")") && shows(trading, "50.00"));
        SpendingFragment spending = fragment(trading, SpendingFragment.class);
        refreshDropsRows(spending, spending.getView().findViewById(R.id.recyler_crad), "提现至招商银行");
    }

    @Test
    public void tradingDetailListsIncomeRowsThatExpandOnTap() throws Exception { // job 33
        String m = "13855550033";
        readyUser(m);
        fund(m, "120");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        click(wallet, R.id.btn_right);
        TradingDetailActivity trading = follow(wallet, TradingDetailActivity.class);
        // fund's recharge appears on the income side as 充值 plus the bank name, with 120.00.
        waitUntil(() -> shows(trading, "充值 招商银行") && shows(trading, "120.00"));
        RecyclerView income = (RecyclerView) trading.findViewById(R.id.recyler_crad);
        clickRow(income, 0);
        TextView remark = (TextView) income.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status);
        // The tapped row's remark grows to ten lines, which shows the row expanded.
        waitUntil(() -> remark.getMaxLines() == 10);
        refreshDropsRows(fragment(trading, IncomeFragment.class), income, "充值 招商银行");
    }

    @Test
    public void insufficientBalanceOpensTheRechargeWhichFillsTheWallet() throws Exception { // job 34
        String m = "13855550034";
        readyUser(m);
        debitCard(m);
        // Channel 3 accepts 招商银行; creditCard certifies the user for the channel and binds the new
        // card to it.
        String credit = creditCard(m, "3", "招商银行", "622588");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        pickDepositCard(wallet);
        type(wallet, R.id.tv_money, "50");
        click(wallet, R.id.btn_withdraw);
        yes("是否提现？");
        // Nothing was funded, so withdrawing 50 is refused for the balance, and the app then opens
        // PowerUpActivity.
        waitForToast("账户余额不足");
        PowerUpActivity powerUp = follow(wallet, PowerUpActivity.class);
        View page = fragment(powerUp, CreditCadePuFragment.class).getView();
        // Waits until the card picker button shows before tapping it.
        waitUntil(() -> page.findViewById(R.id.btn_xuanz).getVisibility() == View.VISIBLE);
        tap(page.findViewById(R.id.btn_xuanz));
        firstCardInPopup();
        assertEquals(credit, ((TextView) page.findViewById(R.id.et_bank_card_no)).getText().toString());
        ((TextView) page.findViewById(R.id.tv_amount)).setText("300");
        // The wallet starts empty, so recharging 300 has to leave exactly 300.00. The first-step
        // tag ends in 1 on this page and in 2 on the debit page.
        rechargeWithCode(powerUp, page, m, "300.00", RequestUrl.quickRecharge1 + "1");
    }

    /** On a recharge page: asks for the SMS code (the page's first-step reply comes on tag), types it and pays with the charge paid; the wallet then holds the balance. */
    private void rechargeWithCode(PowerUpActivity powerUp, View page, String mobile, String balance, String tag) {
        // Returns once the first-step reply is posted, so the code field can be checked straight
        // after.
        awaitPost(tag, () -> tap(page.findViewById(R.id.btn_verify_code)));
        TextView code = (TextView) page.findViewById(R.id.et_verify_code);
        assertEquals("", code.getText().toString()); // for the SMS code, not the order number
        // The code the server sent to this mobile for the order just opened.
        code.setText(BackendServer.smsCode(mobile));
        // The card is charged in the second step, so paid must be set before the top-up tap.
        Billing.paid = true;
        tap(page.findViewById(R.id.btn_topup));
        // The recharge page finishes on success; a wallet started afresh then loads the new
        // balance.
        waitUntil(powerUp::isFinishing);
        MyWalletActivity wallet = start(MyWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.tv_amount).equals(balance));
    }

    @Test
    public void rechargeFromADebitCardChecksTheFormThenFillsTheWallet() throws Exception { // job 34, debit card page
        String m = "13855550134";
        readyUser(m);
        String card = debitCard(m);
        PowerUpActivity powerUp = start(PowerUpActivity.class);
        // Switches PowerUpActivity to the page held by SavingsCardPuFragment.
        click(powerUp, R.id.foot_bar_my);
        View page = fragment(powerUp, SavingsCardPuFragment.class).getView();
        ((TextView) page.findViewById(R.id.tv_amount)).setText("80");
        ((TextView) page.findViewById(R.id.et_bank_card_no)).setText("1234");
        tap(page.findViewById(R.id.btn_verify_code));
        // 1234 is refused with the card-number toast before any code is sent.
        waitForToast("银行卡号输入有误");
        waitUntil(() -> page.findViewById(R.id.btn_xuanz).getVisibility() == View.VISIBLE);
        tap(page.findViewById(R.id.btn_xuanz));
        firstCardInPopup();
        // The picker replaces the bad 1234 with the debit card added above.
        assertEquals(card, ((TextView) page.findViewById(R.id.et_bank_card_no)).getText().toString());
        tap(page.findViewById(R.id.btn_topup));
        // A top-up tap with no code typed is refused with the code toast.
        waitForToast("验证码输入有误");
        rechargeWithCode(powerUp, page, m, "80.00", RequestUrl.quickRecharge1 + "2");
    }

    @Test
    public void cardDetailTopsUpTheWalletFromThatCreditCard() throws Exception { // job 35
        String m = "13855550035";
        MainActivity main = readyUser(m);
        String card = creditCard(m, "3", "招商银行", "622588");
        click(main, R.id.rb_home);
        // Waits until the home grid has items, then opens the first one, which the test expects to
        // be the new card's detail.
        waitUntil(() -> main.findViewById(R.id.gvHotCampaign) != null
                && ((GridView) main.findViewById(R.id.gvHotCampaign)).getAdapter().getCount() > 0);
        ((GridView) main.findViewById(R.id.gvHotCampaign)).performItemClick(null, 0, 0);
        CardDetailActivity detail = follow(main, CardDetailActivity.class);
        click(detail, R.id.ll_TopUp);
        WalletTopUpActivity topUp = follow(detail, WalletTopUpActivity.class);
        // The top-up screen opens with the card number filled in from the detail.
        assertEquals(card, text(topUp, R.id.et_bank_card_no));
        type(topUp, R.id.tv_amount, "100");
        click(topUp, R.id.btn_topup);
        // Paying before a code has been fetched is refused.
        waitForToast("请先获取验证码");
        // Here the tag is the bare quickRecharge1 URL, unlike on the PowerUpActivity pages.
        awaitPost(RequestUrl.quickRecharge1, () -> click(topUp, R.id.btn_verify_code));
        assertEquals("", text(topUp, R.id.et_verify_code));
        type(topUp, R.id.et_verify_code, BackendServer.smsCode(m));
        Billing.paid = true;
        click(topUp, R.id.btn_topup);
        waitForToast("充值成功");
        // A successful top-up finishes the screen.
        assertTrue(topUp.isFinishing());
    }

    // ---------------------------------------------------------------- helpers (also used by CollectionJobsTest)

    /** A card number with the prefix and a right Luhn check digit. */
    static String cardNo(String prefix) {
        // Pads to 15 digits by appending the current length mod 10: 621483 becomes
        // 621483678901234. The first digit from 0 to 9 that isBankNO accepts is then added, giving
        // 16 digits.
        StringBuilder no = new StringBuilder(prefix);
        while (no.length() < 15) no.append((char) ('0' + no.length() % 10));
        for (char d = '0'; d <= '9'; d++) {
            if (ValidateRegularUtils.isBankNO(no.toString() + d)) return no.toString() + d;
        }
        // Reached only if isBankNO accepts none of the ten endings.
        throw new AssertionError();
    }

    /** Adds a credit card as the add-card form sends it (a channel without SMS), bound to the channel; returns its number. */
    static String creditCard(String mobile, String channel, String bank, String prefix) {
        RequestMode certify = new RequestMode();
        certify.setChannel(channel);
        // In Acts, bindTarget refuses a channel the user has not been certified for, so this comes
        // first.
        awaitPost(RequestUrl.channelCertify, () -> ApiManager.requestUpdateUserInfo(RequestUrl.channelCertify, certify));
        // region supplies the province and city ids that the server's card checks require.
        RequestMode d = region(new RequestMode());
        // Must equal the certified real name, or the server refuses the card.
        d.setAccount_name("张三");
        d.setBank_card_no(cardNo(prefix));
        d.setBank_name(bank);
        d.setCredit_line("20000");
        // Four digits and a three-digit CVN2, the formats the server checks.
        d.setValid_thru("2805");
        d.setCvn2("123");
        // A state day of 5 and a repay day of 25 are 20 days apart, past the three-day minimum in
        // Acts.days.
        d.setState_date("5");
        d.setRepay_date("25");
        d.setBind_mobile(mobile);
        d.setChannel(channel);
        // In Acts, a channel whose is_send_code is 0 skips the SMS check, and a card not yet added
        // is created during the bind.
        awaitPost(RequestUrl.bindCard_v2, () -> ApiManager.requestUpdateUserInfo(RequestUrl.bindCard_v2, d));
        return d.getBank_card_no();
    }

    private static String debitCard(String mobile) {
        RequestMode d = region(new RequestMode());
        d.setAccount_name("张三");
        d.setBank_card_no(cardNo("621483"));
        d.setBank_name("招商银行");
        d.setBind_mobile(mobile);
        // The server requires a subbranch for debit cards; area_name is only stored.
        d.setArea_name("北京市北京市东城区");
        d.setSubbranch("北京分行");
        // The server accepts a debit card only from a certified and active user whose real name
        // matches account_name.
        awaitPost(RequestUrl.addDebitCard, () -> ApiManager.requestUpdateUserInfo(RequestUrl.addDebitCard, d));
        return d.getBank_card_no();
    }

    private static RequestMode region(RequestMode d) {
        d.setProvince_id("110000");
        d.setCity_id("110100");
        d.setArea_id("110101");
        return d;
    }

    /** Puts money in the wallet by a paid quick recharge from a credit card. */
    private static void fund(String mobile, String amount) {
        RequestMode one = new RequestMode();
        one.setAmount(amount);
        // Only the digit format is checked at this step; the card does not have to be added.
        one.setBank_card_no(cardNo("622588"));
        one.setBank_name("招商银行");
        // The code Acts.BANKS gives 招商银行.
        one.setBank_code("308");
        one.setValid_thru("2805");
        one.setCvn2("123");
        one.setBind_mobile(mobile);
        // Type 2 makes quickRecharge1 also require valid_thru and cvn2.
        one.setType("2");
        // Needs an active account; returns out_order_no and sends the SMS code that step two
        // checks.
        String reply = (String) awaitPost(RequestUrl.quickRecharge1, () -> ApiManager.requestUpdateUserInfo(RequestUrl.quickRecharge1, one));
        RequestMode two = new RequestMode();
        two.setOut_order_no(JSON.parseObject(reply).getString("out_order_no"));
        two.setVerify_code(BackendServer.smsCode(mobile));
        Billing.paid = true;
        awaitPost(RequestUrl.quickRecharge2, () -> ApiManager.requestUpdateUserInfo(RequestUrl.quickRecharge2, two));
        // Reset, so a later charge in the same test fails unless the test sets paid again.
        Billing.paid = false;
    }

    /** Taps the first card in the open card popup. */
    private static void firstCardInPopup() {
        // The latest popup is the card list the caller just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
        // Lets the item click's result reach the form before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the deposit card picker from the wallet, taps the first card and hands the result back. */
    private void pickDepositCard(MyWalletActivity wallet) {
        click(wallet, R.id.btn_select_deposit_card);
        SelectDepositCardActivity select = follow(wallet, SelectDepositCardActivity.class);
        clickRow((RecyclerView) select.findViewById(R.id.recyclerview_deposit_card), 0);
        returnResult(wallet, select);
    }

    /** Waits until the screen started for a result finishes, then hands its result to the caller, as the phone does. */
    /** Taps a view and lets the main looper run (Butter Knife ignores a second tap until it has). */
    static void tap(View view) {
        // performClick runs the listener at once; idling then runs whatever it posted.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the list holds the row, then taps it. */
    static void clickRow(RecyclerView list, int position) {
        // Waits on both the adapter data and a bound view holder, because the data can arrive
        // before the row is laid out.
        waitUntil(() -> ((BaseQuickAdapter<?>) list.getAdapter()).getData().size() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a dialog with this message (any, if null) and taps its yes button. */
    static void yes(String message) {
        // A null message accepts any showing dialog that has a yes button; otherwise the whole
        // text_message must match.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_yes) != null
                    && (message == null || message.equals(((TextView) d.findViewById(R.id.text_message)).getText().toString()));
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** In the open picker, turns the wheels to the given indexes (the rest stay) and submits. */
    static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // Views come in pre-order, so the wheels get the values in the order they appear in the
        // dialog; values beyond the wheel count are ignored.
        collect(dialog.getWindow().getDecorView(), views);
        int wheel = 0;
        Button submit = null;
        for (View v : views) {
            if (v instanceof NumberPicker && wheel < values.length) ((NumberPicker) v).setValue(values[wheel++]);
            // The submit button is found by its 确定 label.
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) submit = (Button) v;
        }
        submit.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether a shown text view on the screen has this text. */
    static boolean shows(Activity activity, String text) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View v : views) {
            // isShown is false if the view or any ancestor is hidden, so pages out of view do not
            // count; the whole text must match.
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        }
        return false;
    }

    /**
     * Pre-order: each view is added before its children.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The support library's getFragments can return null before any fragment is added, hence
        // the null check before the search.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments() != null
                && activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // The first fragment of the type, in the manager's order.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Job 33: a trading flow reply with an error status takes the progress dialog away. */
    @Test
    public void anErrorStatusForTheTradingFlowsClosesTheProgressDialog() {
        signIn("13855550036");
        serverAnswersNotFound();
        // The request is sent straight through ApiManager, with no screen involved, while the
        // server answers not found.
        dialogGoesAway(() -> ApiManager.requestflowList(RequestUrl.flowList, new RequestMode(), "1"));
    }
}
