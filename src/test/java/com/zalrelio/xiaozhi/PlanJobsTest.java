/*
 * Robolectric tests for the repayment plans of a credit card: generating one through the bound
 * channel with amount checks, reviewing and swapping its batch, submitting and paying, then
 * listing, deleting, ending and letting a plan expire. One more test checks how DateTimeAdapter
 * handles a recycled row. The helpers set up a ready user with a card bound to channel "2" through
 * the app's own ApiManager requests. They can also create and execute plans the same way, without
 * the screens, before a test opens the card detail and plan screens. BackendServer.clockSkew
 * shifts server time and is put back after every test. The main field holds the activity from
 * readyCard, so readyCard must run before openCard.
 */
package com.zalrelio.xiaozhi;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.card.CardDetailActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanDetailActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanGenerateActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanGenerateChannelActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanListActivity;
import com.zalrelio.xiaozhi.activitys.card.PlanSubmitActivity;
import com.zalrelio.xiaozhi.adapters.DateTimeAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;
import com.zalrelio.xiaozhi.entitys.gsonMode.DataTimeMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlan;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22-28: generate, review, submit and execute repayment plans; list, view, delete and end them. */
public class PlanJobsTest extends AppTestBase {

    @After
    public void resetClock() {
        // Puts the server clock back so that a skew set by a test, such as the three days of the
        // expiry test, does not carry into the next test.
        BackendServer.clockSkew = 0;
    }

    @Test
    public void generatePlanFromTheBoundChannel() throws Exception {
        PlanGenerateActivity gen = openPlanGenerate("13844440022");
        // An empty amount is rejected first. Then 99999 exceeds the 50000 credit line set in
        // boundCard, and only 2000 gets through to PlanActivity.
        clickLater(gen, R.id.btn_next);
        waitForToast("还款金额输入有误");
        type(gen, R.id.et_money, "99999");
        clickLater(gen, R.id.btn_next);
        waitForToast("还款金额不能超过信用额度");
        type(gen, R.id.et_money, "2000");
        clickLater(gen, R.id.btn_next);
        PlanActivity plan = follow(gen, PlanActivity.class);
        // The plan header prefixes each value with its label. The period is two ISO dates joined
        // by a tilde.
        assertTrue(text(plan, R.id.tv_plan_no).startsWith("计划单号：P"));
        assertEquals("预定还款额：2000.00", text(plan, R.id.tv_total_money));
        assertTrue(text(plan, R.id.tv_fee).startsWith("手续费："));
        assertTrue(text(plan, R.id.tv_time).matches("还款周期：\\d{4}-\\d\\d-\\d\\d~\\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void reviewGeneratedPlanAndSwapTheBatch() throws Exception {
        PlanActivity plan = generate("13844440023");
        click(plan, R.id.btn_plan_detail);
        PlanDetailActivity detail = follow(plan, PlanDetailActivity.class);
        assertEquals("计划详情", text(detail, R.id.tv_top_title));
        assertEquals(text(plan, R.id.tv_plan_no), text(detail, R.id.tv_plan_no));
        assertEquals("换一批计划", text(detail, R.id.btn_repalce_plac));
        ListView repay = (ListView) detail.findViewById(R.id.lv_reimbursement);
        // Remembers the number of repayment days, because swapping the batch must keep that count
        // while changing the amounts.
        int days = repay.getAdapter().getCount();
        assertTrue(days > 0);
        // awaitPost returns the reply body of the replacePlan_v2 request that the click sends.
        // Parsing it gives the swapped plan to compare against.
        JsonCreatePlan swapped = JSON.parseObject((String) awaitPost(RequestUrl.replacePlan_v2,
                () -> click(detail, R.id.btn_repalce_plac)), JsonCreatePlan.class);
        // The detail screen updates after the reply, so the test waits until the bond field shows
        // the swapped payment money.
        waitUntil(() -> swapped.getPayment_money().equals(text(detail, R.id.tv_bond)));
        assertEquals(days, repay.getAdapter().getCount());
        assertEquals(swapped.getRepay().get(0).getMoney(), firstMoney(repay));
        click(detail, R.id.btnBack);
        // Robolectric does not pass the detail screen's result back on its own, so it is handed to
        // PlanActivity by hand with the result the detail screen set.
        shadowOf(plan).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // PlanActivity takes the swapped payment from that result, and reopening the detail must
        // show the swapped first amount.
        assertEquals(swapped.getPayment_money(), text(plan, R.id.tv_payment_money));
        click(plan, R.id.btn_plan_detail);
        PlanDetailActivity again = follow(plan, PlanDetailActivity.class);
        assertEquals(swapped.getRepay().get(0).getMoney(), firstMoney((ListView) again.findViewById(R.id.lv_reimbursement)));
        click(plan, R.id.btn_up_plan);
        yes();
        // Submitting after a swap carries the swapped plan's number, not the first one.
        assertEquals(swapped.getPlan_no(), text(follow(plan, PlanSubmitActivity.class), R.id.tv_plan_no));
    }

    @Test
    public void submitAndExecuteAPlan() throws Exception {
        PlanActivity plan = generate("13844440024");
        click(plan, R.id.btn_up_plan);
        yes();
        PlanSubmitActivity submit = follow(plan, PlanSubmitActivity.class);
        assertEquals("执行", text(submit, R.id.tv_top_title));
        // PlanActivity shows the number with its label prefix, while the submit screen shows the
        // bare number.
        assertEquals(text(plan, R.id.tv_plan_no), "计划单号：" + text(submit, R.id.tv_plan_no));
        click(submit, R.id.btn_up_plan);
        // Submitting without a chosen paying card only shows a toast; pay() then makes the choice.
        waitForToast("请选择银行卡");
        CardDetailActivity card = pay(submit);
        // After payment the submit screen closes, and the card's only plan is listed as running.
        assertTrue(submit.isFinishing());
        assertEquals("执行中", planStatus(card));
    }

    @Test
    public void listACardsPlans() throws Exception {
        BankCardListData card = readyCard("13844440025");
        JsonCreatePlan p = createPlan(card);
        PlanListActivity list = openPlanList(card);
        assertEquals("计划", text(list, R.id.tv_top_title));
        View row = row(list, 0);
        assertEquals("待执行", text(row, R.id.tv_status));
        assertEquals(p.getPlan_no(), text(row, R.id.tv_plan_no));
        // 1000.00 and the two dates come from createPlan, which plans tomorrow and the day after.
        assertEquals("1000.00", text(row, R.id.tv_total_money));
        assertEquals(day(1) + " ~ " + day(2), text(row, R.id.tv_time));
        // A pending plan has no end button.
        assertEquals(View.GONE, row.findViewById(R.id.rl_plan_end).getVisibility());
    }

    @Test
    public void viewAPendingPlanAndExecuteIt() throws Exception {
        BankCardListData card = readyCard("13844440026");
        JsonCreatePlan p = createPlan(card);
        PlanListActivity list = openPlanList(card);
        row(list, 0).performClick();
        PlanDetailActivity detail = follow(list, PlanDetailActivity.class);
        assertEquals("计划单号：" + p.getPlan_no(), text(detail, R.id.tv_plan_no));
        assertEquals(p.getPayment_money(), text(detail, R.id.tv_bond));
        // For a pending plan the detail's swap button reads as an execute button and opens the
        // submit screen.
        assertEquals("去执行", text(detail, R.id.btn_repalce_plac));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_repalce_plac).getVisibility());
        click(detail, R.id.btn_repalce_plac);
        PlanSubmitActivity submit = follow(detail, PlanSubmitActivity.class);
        // The submit screen shows the payable money and fee of the plan it was opened for.
        assertEquals(p.getPayment_money(), text(submit, R.id.tv_payable_money));
        assertEquals(p.getFee(), text(submit, R.id.tv_fee));
        CardDetailActivity cardDetail = pay(submit);
        // Paying from here also closes the detail screen that led to it.
        waitUntil(detail::isFinishing);
        assertEquals("执行中", planStatus(cardDetail));
    }

    @Test
    public void deleteAPendingPlan() throws Exception {
        BankCardListData card = readyCard("13844440027");
        createPlan(card);
        PlanListActivity list = openPlanList(card);
        // A long press on a pending plan's row asks whether to delete it.
        row(list, 0).performLongClick();
        assertEquals("是否删除计划", dialogText());
        yes();
        waitForToast("删除成功");
        // After deletion the list shows its empty-data image and holds no items.
        waitUntil(() -> list.findViewById(R.id.im_null_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.planList)).getAdapter().getItemCount());
    }

    @Test
    public void endARunningPlan() throws Exception {
        BankCardListData card = readyCard("13844440028");
        // The plan is submitted and paid through the app's requests, so it is already running when
        // the list opens.
        execute(createPlan(card), card);
        PlanListActivity list = openPlanList(card);
        View row = row(list, 0);
        assertEquals("执行中", text(row, R.id.tv_status));
        // Only a running plan's row shows the end button. Ending it turns the status to terminated
        // and hides the button again.
        row.findViewById(R.id.rl_plan_end).performClick();
        assertEquals("您确定要终止计划吗？", dialogText());
        yes();
        waitForToast("计划终止成功");
        waitUntil(() -> text(row(list, 0), R.id.tv_status).equals("已终止"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rl_plan_end).getVisibility());
    }

    @Test
    public void anExpiredPlanCannotBeExecutedButCanBeDeleted() throws Exception {
        BankCardListData card = readyCard("13844440031");
        createPlan(card);
        // Three days of skew put the plan's two days, today plus one and plus two, in the server's
        // past, so the list reports the plan as expired.
        BackendServer.clockSkew = 3L * 86400;
        PlanListActivity list = openPlanList(card);
        View row = row(list, 0);
        assertEquals("已过期", text(row, R.id.tv_status));
        row.performClick();
        PlanDetailActivity detail = follow(list, PlanDetailActivity.class);
        // The execute button stays visible on an expired plan's detail, but tapping it starts no
        // activity.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_repalce_plac).getVisibility());
        click(detail, R.id.btn_repalce_plac);
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The row fetched before the detail opened is still used for the long press that deletes
        // the plan.
        row.performLongClick();
        yes();
        waitForToast("删除成功");
        waitUntil(() -> list.findViewById(R.id.im_null_data).getVisibility() == View.VISIBLE);
    }

    // ---------------------------------------------------------------- helpers

    /** A ready user's credit card, bound to channel "2" through the app's requests and the bind page. */
    static BankCardListData boundCard() throws Exception {
        RequestMode ch = new RequestMode();
        ch.setChannel("2");
        // Certifies the user for channel "2", the channel the card is then bound to and plans are
        // made with.
        awaitPost(RequestUrl.channelCertify, () -> ApiManager.requestUpdateUserInfo(RequestUrl.channelCertify, ch));
        int today = LocalDate.now().getDayOfMonth();
        RequestMode d = new RequestMode();
        d.setAccount_name("张三");
        d.setBank_card_no("6225880112345678");
        d.setBank_name("招商银行");
        d.setCredit_line("50000");
        d.setValid_thru("2905");
        d.setCvn2("123");
        // Bill and repay days that leave the next days open in the plan's date grid.
        d.setState_date("" + today);
        // Keeps the repay day inside the month's first 28 days. With today on the 10th it is the
        // 13th; with today on the 28th it is the 8th.
        d.setRepay_date("" + (today <= 25 ? today + 3 : today - 20));
        d.setBind_mobile("13900000000");
        d.setProvince_id("110000");
        d.setCity_id("110100");
        d.setArea_id("110101");
        d.setChannel("2");
        // The "_addcard" suffix is part of the request URL, and awaitPost waits on the same
        // string. The reply carries the URL of the bind page.
        String reply = (String) awaitPost(RequestUrl.bindCard_v2 + "_addcard", () -> ApiManager.requestBindCard(RequestUrl.bindCard_v2 + "_addcard", d));
        // Opening the bind page must return text that reports the binding as done.
        try (InputStream page = new URL(JSON.parseObject(reply).getString("url")).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("绑定成功"));
        }
        RequestMode type = new RequestMode();
        type.setType("2");
        // Lists the user's type "2" cards and returns the first, which for a new user is the card
        // just bound.
        return JSON.parseArray((String) awaitPost(RequestUrl.bankCardList + "2",
                () -> ApiManager.requestBankCardList(RequestUrl.bankCardList, type, "2")), BankCardListData.class).get(0);
    }

    /**
     * Set by readyCard and used by openCard to start the card detail.
     */
    private MainActivity main;

    private BankCardListData readyCard(String mobile) throws Exception {
        main = readyUser(mobile);
        return boundCard();
    }

    /** Today plus n days, as the plan screens show it. */
    static String day(int n) {
        // LocalDate.toString gives the ISO year-month-day form that the plan screens and the time
        // list use.
        return LocalDate.now().plusDays(n).toString();
    }

    /** A pending plan of 1000.00 over tomorrow and the day after, through the app's request. */
    static JsonCreatePlan createPlan(BankCardListData card) {
        RequestMode d = new RequestMode();
        d.setBank_id(card.getBank_id());
        d.setTotal_money("1000");
        // Two plan days, tomorrow and the day after; the list test expects exactly these as its
        // time range.
        d.setTime_list(Arrays.asList(day(1), day(2)));
        d.setChannel("2");
        return JSON.parseObject((String) awaitPost(RequestUrl.createPlan_v2, () -> ApiManager.requestUpdateUserInfo(RequestUrl.createPlan_v2, d)), JsonCreatePlan.class);
    }

    /** Submits the plan and pays it with the card itself, through the app's requests. */
    static void execute(JsonCreatePlan plan, BankCardListData card) {
        RequestMode d = new RequestMode();
        d.setPlan_no(plan.getPlan_no());
        d.setChannel("2");
        // The plan is submitted before it is paid. The same RequestMode gets the card's bank_id
        // only for the pay request.
        awaitPost(RequestUrl.submitPlan_v2, () -> ApiManager.requestUpdateUserInfo(RequestUrl.submitPlan_v2, d));
        d.setBank_id(card.getBank_id());
        awaitPost(RequestUrl.payPlan_v2, () -> ApiManager.requestUpdateUserInfo(RequestUrl.payPlan_v2, d));
    }

    /** Lets every item of the running plans fall due and succeed, then asks the server once so that they run. */
    static void runAllDue() {
        // Makes billing succeed and moves the server 40 days ahead, past every plan day. One user
        // info request then lets the server run what is due, and the clock goes back.
        Billing.paid = true;
        BackendServer.clockSkew = 40L * 86400;
        awaitPost(RequestUrl.userInfo, ApiManager::requestUserInfo);
        BackendServer.clockSkew = 0;
    }

    private CardDetailActivity openCard(BankCardListData c) {
        // Opens the card detail from the stored main activity with every field of the listed card.
        UIHelper.showCardDetail(main, c.getBank_id(), c.getBank_name(), c.getCredit_line(), c.getState_date(), c.getRepay_date(),
                c.getBank_card_no(), c.getValid_thru(), c.getCvn2(), c.getBind_mobile(), c.getBank_code());
        return follow(main, CardDetailActivity.class);
    }

    private PlanListActivity openPlanList(BankCardListData card) {
        CardDetailActivity detail = openCard(card);
        click(detail, R.id.ll_planInfo);
        return follow(detail, PlanListActivity.class);
    }

    /** Card detail -> 制定计划 -> the bound channel's row -> the plan form. */
    private PlanGenerateActivity openPlanGenerate(String mobile) throws Exception {
        CardDetailActivity card = openCard(readyCard(mobile));
        click(card, R.id.ll_PlanGenerate);
        PlanGenerateChannelActivity channels = follow(card, PlanGenerateChannelActivity.class);
        RecyclerView rv = (RecyclerView) channels.findViewById(R.id.rv_channel);
        // The channel list loads asynchronously. Each row whose channel is "2" is clicked; there
        // is one such row for this user, so one form opens.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        List<BindStatusDataList.ChannelListBean> rows = ((BaseQuickAdapter<BindStatusDataList.ChannelListBean>) rv.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).getChannel().equals("2")) row(rv, i).performClick();
        return follow(channels, PlanGenerateActivity.class);
    }

    private PlanActivity generate(String mobile) throws Exception {
        PlanGenerateActivity gen = openPlanGenerate(mobile);
        type(gen, R.id.et_money, "2000");
        clickLater(gen, R.id.btn_next);
        return follow(gen, PlanActivity.class);
    }

    /** Picks the first offered paying card, confirms, and returns the card detail the screen opens. */
    private CardDetailActivity pay(PlanSubmitActivity submit) {
        waitUntil(() -> {
            // The paying cards load later, so the choose button is clicked again until the popup
            // list has entries.
            click(submit, R.id.btn_xuanz);
            return popupList().getCount() > 0;
        });
        ListView cards = popupList();
        // Builds the first row's view from the adapter and item-clicks position 0 with it.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        assertEquals("6225880112345678", text(submit, R.id.tv_bank_num));
        click(submit, R.id.btn_up_plan);
        // Confirming warns that the card ending 5678 must keep at least the payable amount in
        // reserve.
        assertTrue(dialogText().contains("尾号5678至少预留金额" + text(submit, R.id.tv_payable_money) + "元"));
        yes();
        return follow(submit, CardDetailActivity.class);
    }

    private static String firstMoney(ListView list) {
        // Builds a fresh row view for position 0 from the adapter instead of reading one that is
        // on screen.
        return text(list.getAdapter().getView(0, null, list), R.id.tv_money);
    }

    private static ListView popupList() {
        // The card choice popup is the latest popup window the application has shown.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list);
    }

    /** The status of the card's (only) plan in its plan list, opened from its detail screen. */
    private String planStatus(CardDetailActivity card) {
        click(card, R.id.ll_planInfo);
        return text(row(follow(card, PlanListActivity.class), 0), R.id.tv_status);
    }

    private static View row(PlanListActivity list, int i) {
        return row((RecyclerView) list.findViewById(R.id.planList), i);
    }

    /** The laid-out row view of a list, once there. */
    static View row(RecyclerView rv, int i) {
        // The one-element array carries the view out of the lambda. The wait ends once the holder
        // for position i exists, that is, once the row is laid out.
        View[] v = new View[1];
        waitUntil(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            return (v[0] = h == null ? null : h.itemView) != null;
        });
        return v[0];
    }

    /** Clicks after the app's double-tap guard (1 s of wall-clock time) has passed. */
    private static void clickLater(Activity a, int id) throws InterruptedException {
        // 1100 ms is just over the 1 s guard, so the click is not dropped as a double tap.
        Thread.sleep(1100);
        click(a, id);
    }

    static String dialogText() {
        // Reads the message of the latest dialog, the one the last action opened.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message)).getText().toString();
    }

    /** Confirms the dialog on screen. */
    static void yes() {
        // Presses the confirm button of the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
    }

    /** Job 22: a date slot that cannot be chosen shows no chosen background, also in a recycled row that showed a chosen slot. */
    @Test
    public void aRecycledDateRowOfASlotThatCannotBeChosenIsWhite() {
        DataTimeMode chosen = new DataTimeMode();
        chosen.setCanChoose(true);
        chosen.setChoose(true);
        // The first slot is both choosable and chosen; the second is a default DataTimeMode.
        DateTimeAdapter adapter = new DateTimeAdapter(Arrays.asList(chosen, new DataTimeMode()), Robolectric.setupActivity(Activity.class));
        View row = adapter.getView(0, null, null);
        // Passing the first row as convertView makes the adapter reuse it for the second slot. Its
        // background must then be reset to white rather than keep the chosen colour.
        adapter.getView(1, row, null);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.white), ((ColorDrawable) row.getBackground()).getColor());
    }
}
