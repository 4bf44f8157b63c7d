/*
 * Shows the detail-flow entries of one plan, identified by the plan_no intent extra. initData
 * sends a single request with only plan_no under RequestUrl.planBillDetailList, and the RxBus
 * subscriber on that key parses the reply into PlanBillDetailListData rows and appends them to the
 * adapter. Pull-to-refresh clears the rows and sends the same request again; there is no page
 * index.
 */
package com.zalrelio.xiaozhi.activitys.bill;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.BillFlowListAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.PlanBillDetailListData;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class BillFlowListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.rv_bill)
    RecyclerView rvBill;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeLayout;
    private List<PlanBillDetailListData> list = new ArrayList<>();
    private BillFlowListAdapter adapter;
    /**
     * Kept so that unregisterRxBus can hand the same observable back to RxBus.
     */
    private Observable<String> rxplanBillDetailList;
    String plan_no;

    @Override
    protected void registerRxBus() {
        rxplanBillDetailList = RxBus.get().register(RequestUrl.planBillDetailList, String.class);
        rxplanBillDetailList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // There is no try block here, so a parse failure propagates out of the subscriber.
                List<PlanBillDetailListData> list = JSON.parseArray(s, PlanBillDetailListData.class);
                // An empty reply ends load-more; otherwise the rows are appended with load-more
                // left on.
                if (list.size() == 0) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    adapter.notifyDataChangedAfterLoadMore(list, true);
                }
            }


        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.planBillDetailList, rxplanBillDetailList);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("\u8d26\u5355\u660e\u7ec6");
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Read before initData, which runs after initView in onCreate, so the first request
        // carries the plan number.
        plan_no = getIntent().getStringExtra("plan_no");
        initListview();
    }

    /**
     * Unlike the bill list, no load-more listener is set here, so rows arrive only from initData
     * and onRefresh.
     */
    private void initListview() {

        adapter = new BillFlowListAdapter(list, this);
        rvBill.setAdapter(adapter);
        rvBill.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    protected void initData() {
        RequestMode data = new RequestMode();
        data.setPlan_no(plan_no);
        ApiManager.requestUpdateUserInfo(RequestUrl.planBillDetailList, data);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_flow_list;
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once, before any reply, and not when the data arrives.
        swipeLayout.setRefreshing(false);
        // The rows are cleared before the request, so the reply, which the subscriber appends,
        // replaces the old rows instead of duplicating them.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        RequestMode data = new RequestMode();
        data.setPlan_no(plan_no);
        ApiManager.requestUpdateUserInfo(RequestUrl.planBillDetailList, data);
    }
}
