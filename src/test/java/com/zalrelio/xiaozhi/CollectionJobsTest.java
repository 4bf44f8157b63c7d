/*
 * Exercises the cashier: listing and unbinding collection cards, adding a collection credit card,
 * opening channels with SMS codes, collecting money and viewing collection records. Users and
 * cards are prepared through WalletJobsTest helpers and direct ApiManager posts, and the UI is
 * then driven through taps, dialogs and waits on async list loads. BackendServer supplies the SMS
 * codes it sent, and the static Billing.paid flag decides whether a charge succeeds. Channel "12"
 * binds without SMS, while channel "11" needs certification and an SMS code, which the tests match
 * to the first and second channel rows.
 */
package com.zalrelio.xiaozhi;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.activitys.BankCardListActivity;
import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.AddCreditCardActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.AddCreditCardNumActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.ChannelbankActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.CollectionActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.CollectionListActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.CollectionListDetailActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.GatheringCardListActivity;
import com.zalrelio.xiaozhi.activitys.mine.gathering.GatheringChannelListActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.Billing;

import static com.zalrelio.xiaozhi.WalletJobsTest.cardNo;
import static com.zalrelio.xiaozhi.WalletJobsTest.clickRow;
import static com.zalrelio.xiaozhi.WalletJobsTest.creditCard;
import static com.zalrelio.xiaozhi.WalletJobsTest.pick;
import static com.zalrelio.xiaozhi.WalletJobsTest.returnResult;
import static com.zalrelio.xiaozhi.WalletJobsTest.shows;
import static com.zalrelio.xiaozhi.WalletJobsTest.tap;
import static com.zalrelio.xiaozhi.WalletJobsTest.text;
import static com.zalrelio.xiaozhi.WalletJobsTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 36-40: the cashier (collection cards, channels, collecting money, collection records). */
public class CollectionJobsTest extends AppTestBase {

    @Test
    public void homeOpensTheCashierWhereACardIsUnbound() throws Exception { // job 36
        String m = "13855550036";
        MainActivity main = readyUser(m);
        // The card is bound through requests before the home tab is opened, so the cashier lists
        // it.
        String card = gatheringCard(m);
        click(main, R.id.rb_home);
        // The cashier button only exists once the home fragment has laid out its header.
        waitUntil(() -> main.findViewById(R.id.btn_my_gathering) != null);
        click(main, R.id.btn_my_gathering);
        GatheringCardListActivity cashier = follow(main, GatheringCardListActivity.class);
        assertEquals("收银台", text(cashier, R.id.tv_top_title));
        RecyclerView cards = (RecyclerView) cashier.findViewById(R.id.recycler_gathering_card);
        // Rows load asynchronously; both the card number and the bank name must have appeared.
        waitUntil(() -> shows(cashier, card) && shows(cashier, "招商银行"));
        tap(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_unbind));
        // Unbinding asks for confirmation first.
        yes("您确定要解绑信用卡吗?");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) cashier.findViewById(R.id.swipe_gathering);
        // The unbind reloads the list through the swipe refresh; waiting for the refresh to end
        // avoids reading a list that is still loading.
        waitUntil(() -> !refresh.isRefreshing() && ((BaseQuickAdapter<?>) cards.getAdapter()).getData().isEmpty());
    }

    @Test
    public void cashierAddsACollectionCreditCard() throws Exception { // job 37
        String m = "13855550037";
        readyUser(m);
        GatheringCardListActivity cashier = start(GatheringCardListActivity.class);
        click(cashier, R.id.gathering_add_card);
        AddCreditCardNumActivity number = follow(cashier, AddCreditCardNumActivity.class);
        // Uses the same prefix as gatheringCard.
        String card = cardNo("622575");
        type(number, R.id.et_bank_card_no, card);
        click(number, R.id.btn_bank_name);
        BankCardListActivity banks = follow(number, BankCardListActivity.class);
        ListView bankList = (ListView) banks.findViewById(R.id.listview_bank);
        waitUntil(() -> bankList.getAdapter().getCount() > 0);
        // Clicks the row whose item equals the bank name; the null view is accepted by
        // performItemClick.
        for (int i = 0; i < bankList.getAdapter().getCount(); i++) {
            if ("招商银行".equals(bankList.getAdapter().getItem(i))) bankList.performItemClick(null, i, i);
        }
        // Delivers the bank list's result back to the number form, which fills the bank name from
        // it.
        returnResult(number, banks);
        assertEquals("招商银行", text(number, R.id.et_bank_name));
        click(number, R.id.btn_add_creditcard_next);
        ChannelbankActivity channels = follow(number, ChannelbankActivity.class);
        RecyclerView rows = (RecyclerView) channels.findViewById(R.id.rv_channel);
        clickRow(rows, 1); // 快捷收款B: certify it first
        yes(null);
        // Certification updates the row only after the channel list reloads, so the certify flag
        // of that row is awaited.
        waitUntil(() -> channelRows(rows).size() > 1 && "1".equals(channelRows(rows).get(1).getIs_certify()));
        clickRow(rows, 1);
        AddCreditCardActivity form = follow(channels, AddCreditCardActivity.class);
        assertEquals(card, text(form, R.id.tv_bank_card_no));
        type(form, R.id.et_credit_line, "20000");
        type(form, R.id.et_cvn2, "123");
        type(form, R.id.et_bind_mobile, m);
        click(form, R.id.btn_addCreditCard);
        // The first submit is refused because the region has not been picked yet.
        waitForToast("请选择银行卡所在地区");
        click(form, R.id.btn_Bank_name);
        // Each field opens a picker that pick answers; the argument chooses which entry is picked.
        pick();
        click(form, R.id.et_valid_thru);
        pick();
        click(form, R.id.et_state_date);
        pick(4);
        click(form, R.id.et_repay_date);
        pick(24);
        click(form, R.id.btn_addCreditCard);
        // A successful add returns to the cashier's card list, which shows the new card.
        GatheringCardListActivity again = follow(form, GatheringCardListActivity.class);
        waitUntil(() -> shows(again, card));
        refreshDropsRows(again, again.findViewById(R.id.recycler_gathering_card), card);
    }

    @Test
    public void aCardOpensAnotherCollectionChannelWithAnSmsCode() throws Exception { // job 38
        String m = "13855550038";
        readyUser(m);
        String card = gatheringCard(m);
        // Starts from a card already bound to channel "12", so the first row still needs binding.
        GatheringChannelListActivity channels = openChannels();
        RecyclerView rows = (RecyclerView) channels.findViewById(R.id.recycler_gathering_channel);
        clickRow(rows, 0); // 快捷收款A: certify it first
        yes(null);
        waitUntil(() -> channelRows(rows).size() > 0 && "1".equals(channelRows(rows).get(0).getIs_certify()));
        clickRow(rows, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog names the mobile number the code goes to.
        assertEquals("短信将发送至手机号" + m, ((TextView) dialog.findViewById(R.id.text_send_msg)).getText().toString());
        tap(dialog.findViewById(R.id.btn_yes));
        // Confirming before a code is entered is refused.
        waitForToast("请输入验证码");
        // The send button posts to the send-message URL with the "gathering" suffix; waiting for
        // it ensures the backend has issued the code.
        awaitPost(RequestUrl.bindCardSendMsg_v2 + "gathering", () -> tap(dialog.findViewById(R.id.dialog_btn_send_msg)));
        String code = BackendServer.smsCode(m);
        ((TextView) dialog.findViewById(R.id.dialog_et_msg)).setText(wrongCode(code));
        tap(dialog.findViewById(R.id.btn_yes));
        waitForToast("验证码错误或已过期");
        clickRow(rows, 0); // a corrected code: the bind carries it alone
        Dialog again = ShadowDialog.getLatestDialog();
        ((TextView) again.findViewById(R.id.dialog_et_msg)).setText(code);
        tap(again.findViewById(R.id.btn_yes));
        // The last bind request must carry the correct code and exactly one verify code, so the
        // wrong code from the first try is not sent along with it.
        waitUntil(() -> lastBindWithCode().contains(code));
        assertEquals(1, verifyCodesInLastBind());
        // Only once the row is bound does tapping it open the collection form instead of the bind
        // dialog.
        waitUntil(() -> channelRows(rows).size() > 0 && "1".equals(channelRows(rows).get(0).getIs_bind()));
        clickRow(rows, 0);
        CollectionActivity collect = follow(channels, CollectionActivity.class);
        // The form shows the card's last four digits, so a card ending in 1234 shows 尾号1234.
        assertEquals("尾号" + card.substring(card.length() - 4), text(collect, R.id.tv_bank_no));
        // An SMS channel shows the verify-code row on the collection form.
        assertEquals(View.VISIBLE, collect.findViewById(R.id.rl_verifyCode).getVisibility());
        refreshDropsRows(channels, rows, "快捷收款A");
    }

    @Test
    public void collectingMoneyReportsTheAmountPaidIntoTheWallet() throws Exception { // job 39
        String m = "13855550039";
        readyUser(m);
        gatheringCard(m);
        GatheringChannelListActivity channels = openChannels();
        clickRow((RecyclerView) channels.findViewById(R.id.recycler_gathering_channel), 1); // 快捷收款B, bound
        CollectionActivity collect = follow(channels, CollectionActivity.class);
        assertEquals("我要收款", text(collect, R.id.tv_top_title));
        assertEquals("招商银行 信用卡", text(collect, R.id.tv_bank_name));
        type(collect, R.id.tv_amount, "100");
        // Makes the backend's charge succeed for this collection.
        Billing.paid = true;
        click(collect, R.id.btn_gathering);
        yes("您确定要进行收款吗？");
        // Collecting 100 reports 99.40 paid into the wallet, so this channel keeps 0.60.
        yes("收款成功，99.40元已存入钱包余额");
        // After the result dialog the form opens the collection records and closes.
        follow(collect, CollectionListActivity.class);
        assertTrue(collect.isFinishing());
    }

    @Test
    public void smsChannelCollectionNeedsTheCodeFirst() throws Exception { // job 39, channel with an SMS code
        String m = "13855550139";
        readyUser(m);
        gatheringCard(m);
        // Channel "11" is certified before its SMS is sent and its bind is made, in the order the
        // UI uses.
        RequestMode certify = new RequestMode();
        certify.setChannel("11");
        awaitPost(RequestUrl.channelCertify, () -> ApiManager.requestUpdateUserInfo(RequestUrl.channelCertify, certify));
        RequestMode send = new RequestMode();
        send.setBank_id(bankId());
        send.setChannel("11");
        // The send reply is the JSON body the bind needs; the code the backend sent is added to it
        // as verify_code.
        JSONObject bind = JSON.parseObject((String) awaitPost(RequestUrl.bindCardSendMsg_v2,
                () -> ApiManager.requestUpdateUserInfo(RequestUrl.bindCardSendMsg_v2, send)));
        bind.put("verify_code", BackendServer.smsCode(m));
        awaitPost(RequestUrl.bindCard_v2, () -> ApiManager.requestAddCreditCardWithMsg(RequestUrl.bindCard_v2, bind.toJSONString()));
        GatheringChannelListActivity channels = openChannels();
        clickRow((RecyclerView) channels.findViewById(R.id.recycler_gathering_channel), 0); // 快捷收款A, now bound
        CollectionActivity collect = follow(channels, CollectionActivity.class);
        // The form prefills the mobile bound to the channel.
        assertEquals(m, text(collect, R.id.et_bind_mobile));
        type(collect, R.id.tv_amount, "100");
        click(collect, R.id.btn_gathering);
        // On this channel the collection is refused until a code has been requested.
        waitForToast("请先获取验证码");
        click(collect, R.id.btn_verify_code);
        waitForToast("验证已发送");
        type(collect, R.id.et_verify_code, BackendServer.smsCode(m));
        Thread.sleep(1000); // the button ignores a second tap within a second
        click(collect, R.id.btn_gathering);
        yes("您确定要进行收款吗？");
        // Without Billing.paid the collection fails and the dialog gives the backend's reason.
        yes("收款失败：银行卡扣款未成功"); // the charge is unpaid
        follow(collect, CollectionListActivity.class);
    }

    @Test
    public void collectionRecordsOpenTheOrderDetail() throws Exception { // job 40
        String m = "13855550040";
        readyUser(m);
        String card = gatheringCard(m);
        // Posts a collection of 80 on channel "12" directly; the charge stays unpaid, so the
        // record is a failure.
        RequestMode d = new RequestMode();
        d.setBank_id(bankId());
        d.setChannel("12");
        d.setMoney("80");
        awaitPost(RequestUrl.gatheringConfirm_v2, () -> ApiManager.requestUpdateUserInfo(RequestUrl.gatheringConfirm_v2, d)); // unpaid
        GatheringCardListActivity cashier = start(GatheringCardListActivity.class);
        click(cashier, R.id.btn_right);
        CollectionListActivity records = follow(cashier, CollectionListActivity.class);
        // Records show the amount with two decimals and the failure status.
        waitUntil(() -> shows(records, "¥ 80.00") && shows(records, "收款失败"));
        clickRow((RecyclerView) records.findViewById(R.id.rv_bill), 0);
        CollectionListDetailActivity detail = follow(records, CollectionListDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_describe).equals("收款失败"));
        assertEquals("80.00", text(detail, R.id.tv_money));
        assertEquals("银行卡扣款未成功", text(detail, R.id.tv_reason));
        // The detail shows the bank name with the card's last four digits in parentheses.
        assertEquals("招商银行(" + card.substring(card.length() - 4) + ")", text(detail, R.id.tv_credit_bank_name));
        refreshDropsRows(records, records.findViewById(R.id.rv_bill), "收款失败");
    }

    /** A credit card bound to the collection channel 快捷收款B (no SMS), as the add-card form sends it; returns its number. */
    private static String gatheringCard(String mobile) {
        // Binds a 招商银行 card starting with 622575 to channel "12" and returns its number.
        return creditCard(mobile, "12", "招商银行", "622575");
    }

    /** The bank_id of the first card in the cashier. */
    private static String bankId() {
        // Parses the cashier's card list reply and reads bank_id from its first entry; an empty
        // list fails here.
        return JSON.parseArray((String) awaitPost(RequestUrl.gatheringBankCardList_v2,
                () -> ApiManager.requestUpdateUserInfo(RequestUrl.gatheringBankCardList_v2, new RequestMode()))).getJSONObject(0).getString("bank_id");
    }

    /** Opens the cashier and taps its first card: the card's channel list. */
    private GatheringChannelListActivity openChannels() {
        GatheringCardListActivity cashier = start(GatheringCardListActivity.class);
        // The first card row opens that card's channel list.
        clickRow((RecyclerView) cashier.findViewById(R.id.recycler_gathering_card), 0);
        return follow(cashier, GatheringChannelListActivity.class);
    }

    /**
     * The adapter's item type cannot be checked at runtime, hence the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static List<BindStatusDataList.ChannelListBean> channelRows(RecyclerView rows) {
        return ((BaseQuickAdapter<BindStatusDataList.ChannelListBean>) rows.getAdapter()).getData();
    }
}
