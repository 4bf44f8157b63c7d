/*
 * Drives the bills tab against BackendServer. billsOf signs in a fresh user, binds a card and
 * creates two plans: the first is run to its end and the second is ended early. It then opens the
 * bills tab on the home screen. The two tests read that tab's summary and filter buttons, and
 * follow the finished bill into its detail and flow list. BackendServer.clockSkew is static state
 * shared by every test, so it is reset after each one.
 */
package com.zalrelio.xiaozhi;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.bill.BillDetailActivity;
import com.zalrelio.xiaozhi.activitys.bill.BillFlowListActivity;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlan;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;

import org.junit.After;
import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;

import backend.BackendServer;

import static com.zalrelio.xiaozhi.PlanJobsTest.row;
import static org.junit.Assert.assertEquals;

/** Jobs 29-30: the bills tab with its filters, a bill's detail and its flow entries. */
public class BillJobsTest extends AppTestBase {

    @After
    public void resetClock() {
        // clockSkew is static, so a value set during one test would otherwise carry over into the
        // next.
        BackendServer.clockSkew = 0;
    }

    /** A ready user with one plan carried out in full and a later one ended; returns the home screen on the bills tab. */
    private MainActivity main;

    private View billsOf(String mobile) throws Exception {
        main = readyUser(mobile);
        BankCardListData card = PlanJobsTest.boundCard();
        // This plan is executed and then every due step is run, making it the row the tab later
        // shows as 已完成.
        PlanJobsTest.execute(PlanJobsTest.createPlan(card), card);
        PlanJobsTest.runAllDue();
        JsonCreatePlan ended = PlanJobsTest.createPlan(card);
        // The second plan is executed and then ended by planEnd_v2 with its plan number, which
        // gives the 已终止 row.
        PlanJobsTest.execute(ended, card);
        RequestMode d = new RequestMode();
        d.setPlan_no(ended.getPlan_no());
        awaitPost(RequestUrl.planEnd_v2, () -> ApiManager.requestUpdateUserInfo(RequestUrl.planEnd_v2, d));
        click(main, R.id.rb_bill);
        // The tab's view comes from the bill fragment held by the application object, not from the
        // activity.
        return MyApplication.getInstance().getBillFragment().getView();
    }

    @Test
    public void billsOverviewWithFilters() throws Exception {
        View tab = billsOf("13844440029");
        RecyclerView rv = (RecyclerView) tab.findViewById(R.id.rv_bill);
        // Waits for both the two rows and the 1张 card count before reading the summary, so neither
        // is read half loaded.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2 && text(tab, R.id.tv_credit_card_num).equals("1张"));
        assertEquals("账单", text(tab, R.id.tv_top_title));
        assertEquals(LocalDate.now().getMonthValue() + "月", text(tab, R.id.tv_bill_month));
        assertEquals("0.00", text(tab, R.id.tv_balance_null));
        assertEquals(text(tab, R.id.tv_balance_need), text(tab, R.id.tv_balance_deed));
        // The test doesn't fix the row order, so the two statuses are compared as sets.
        assertEquals(new HashSet<>(Arrays.asList("已终止", "已完成")), new HashSet<>(Arrays.asList(text(row(rv, 0), R.id.tv_status), text(row(rv, 1), R.id.tv_status))));

        // Each filter reloads the list: have_plans keeps only the finished plan, screen keeps only
        // the ended one, and pending_plans keeps none.
        tab.findViewById(R.id.rbtn_have_plans).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1 && text(row(rv, 0), R.id.tv_status).equals("已完成"));
        tab.findViewById(R.id.rbtn_screen).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1 && text(row(rv, 0), R.id.tv_status).equals("已终止"));
        tab.findViewById(R.id.rbtn_pending_plans).performClick();
        // With no rows the empty-state image shows, and the count is checked only once it has.
        waitUntil(() -> tab.findViewById(R.id.im_null_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
        tab.findViewById(R.id.rbtn_have_plans).performClick();
        // Switches back to the single 已完成 row, so the refresh check starts from a known list.
        waitUntil(() -> rv.getAdapter().getItemCount() == 1 && row(rv, 0) != null);
        refreshDropsRows(MyApplication.getInstance().getBillFragment(), rv, "已完成");
    }

    @Test
    public void billDetailAndItsFlowEntries() throws Exception {
        View tab = billsOf("13844440030");
        tab.findViewById(R.id.rbtn_have_plans).performClick();
        RecyclerView rv = (RecyclerView) tab.findViewById(R.id.rv_bill);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // The plan number is read from the tapped row so the detail can be matched against it.
        String planNo = text(row(rv, 0), R.id.tv_plan_no);
        row(rv, 0).performClick();
        BillDetailActivity detail = follow(main, BillDetailActivity.class);
        assertEquals("账单详情", text(detail, R.id.tv_top_title));
        assertEquals(planNo, text(detail, R.id.tv_plan_no));
        assertEquals("1000.00", text(detail, R.id.tv_total_money));
        assertEquals("已完成", text(detail, R.id.tv_status));
        assertEquals("6225880112345678", text(detail, R.id.tv_bank_card_no));
        // The plan spans two days, so the detail shows day(1) and day(2) joined by " ~ ".
        assertEquals(PlanJobsTest.day(1) + " ~ " + PlanJobsTest.day(2), text(detail, R.id.tv_date));
        click(detail, R.id.btn_right);
        BillFlowListActivity flows = follow(detail, BillFlowListActivity.class);
        RecyclerView list = (RecyclerView) flows.findViewById(R.id.rv_bill);
        // Uses >= 4 rather than == 4, because only the first four entries are checked, in order.
        waitUntil(() -> list.getAdapter().getItemCount() >= 4);
        // Each of the plan's two steps yields a spend and then a repay, marked (1/2) and (2/2).
        String[][] expected = {{"消费", "消费成功", "(1/2)"}, {"还款", "还款成功", "(1/2)"}, {"消费", "消费成功", "(2/2)"}, {"还款", "还款成功", "(2/2)"}};
        for (int i = 0; i < 4; i++) {
            View r = row(list, i);
            assertEquals(expected[i][0], text(r, R.id.tv_type));
            assertEquals(expected[i][1], text(r, R.id.tv_status));
            assertEquals(expected[i][2], text(r, R.id.tv_status2));
        }
        refreshDropsRows(flows, list, "还款成功");
    }
}
