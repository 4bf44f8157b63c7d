/*
 * Shows a paged, filterable list of bills with a monthly summary above it. Requests go out through
 * ApiManager with RequestMode bodies. Results come back as JSON strings on RxBus channels keyed by
 * the same RequestUrl constants; these are subscribed in initRxJava and released in
 * unregisterRxBus. pageIndex and search_status are shared state: each non-empty page advances
 * pageIndex, while pull-to-refresh and the filter tabs reset it to 1 and empty the list before
 * asking for page one again.
 */
package com.zalrelio.xiaozhi.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.adapters.BillItemAdapter;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.entitys.BillData;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.StatisticsMonthData;
import com.zalrelio.xiaozhi.fragments.base.BaseFragment;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class BillFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.imIsShowBack)
    ImageView imIsShowBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_bill_month)
    TextView tv_bill_month;
    @BindView(R.id.tv_credit_card_num)
    TextView tv_credit_card_num;
    @BindView(R.id.tv_balance_null)
    TextView tv_balance_null;
    @BindView(R.id.tv_balance_need)
    TextView tv_balance_need;
    @BindView(R.id.tv_balance_deed)
    TextView tv_balance_deed;
    @BindView(R.id.rv_bill)
    RecyclerView rvBill;

    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.view_2)
    View view2;
    @BindView(R.id.view_3)
    View view3;
    @BindView(R.id.view_4)
    View view4;
    private Observable<String> rxplanBillList;
    private Observable<String> rxstatisticsMonth;
    private BillItemAdapter billAdapter;
    @BindView(R.id.im_null_data)
    ImageView im_null_data;
    private List<BillData> list = new ArrayList<>();
    private int pageIndex = 1;
    String search_status = "";//计划类型搜索状态 搜索状态，空值：全部，1：处理中，2：还款成功，3：终止

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill;
    }

    @Override
    public void initView() {
        tvTopTitle.setText("账单");
        imIsShowBack.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        initListview();
        // Hands this instance to the application object, so other code can reach the fragment
        // through MyApplication.
        MyApplication.getInstance().setBillFragment(this);
    }

    private void initListview() {
        billAdapter = new BillItemAdapter(list, getActivity());
        rvBill.setAdapter(billAdapter);
        rvBill.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        //下拉加载提前开关
        billAdapter.openLoadMore(1, true);
        //滑到倒数第一个item时，自执行方法
        billAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page that pageIndex currently points at, under the active filter.
                // pageIndex only moves forward when that page's response is non-empty.
                requestBillList(search_status);
            }
        });
        //item的点击事件
        billAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.logE("行点击");
                // Reads from the adapter's data, which holds every loaded page, with position as
                // the index in it.
                UIHelper.showBillDetail(getActivity(),billAdapter.getData().get(position));
            }
        });
    }

    @Override
    public void initRxJava() {
        //账单列表
        rxplanBillList = RxBus.get().register(RequestUrl.planBillList, String.class);
        rxplanBillList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // This local holds only the page just received, and it shadows the field that
                // backs the adapter.
                List<BillData> list = JSON.parseArray(s, BillData.class);
                // An empty page ends loading more and leaves pageIndex unchanged. A non-empty page
                // is appended and pageIndex advances, so after pages 1 and 2 arrive with rows, it
                // reads 3.
                if (list.size() == 0) {
                    billAdapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    billAdapter.notifyDataChangedAfterLoadMore(list, true);
                    pageIndex++;
                }
                // The empty-state image depends on all rows the adapter holds, not on this page
                // alone. A final empty page after earlier rows keeps the image hidden, while an
                // empty first page shows it.
                if (billAdapter.getData().size() == 0) {
                    im_null_data.setVisibility(View.VISIBLE);
                } else {
                    im_null_data.setVisibility(View.GONE);
                }
            }
        });
        //统计信息
        rxstatisticsMonth = RxBus.get().register(RequestUrl.statisticsMonth, String.class);
        rxstatisticsMonth.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Parses the summary with gson and fills the five summary views, appending unit
                // suffixes to the month and the card count.
                StatisticsMonthData data = gson.fromJson(s, StatisticsMonthData.class);
                tv_bill_month.setText(data.getBill_month() + "月");
                tv_credit_card_num.setText(data.getCredit_card_num() + "张");
                tv_balance_need.setText(data.getBalance_need());
                tv_balance_deed.setText(data.getBalance_deed());
                tv_balance_null.setText(data.getBalance_null());
            }
        });
    }

    @Override
    public void unregisterRxBus() {
        // Uses the same keys and observable references that initRxJava registered, pairing each
        // unregister call with one register call.
        RxBus.get().unregister(RequestUrl.planBillList, rxplanBillList);
        RxBus.get().unregister(RequestUrl.statisticsMonth, rxstatisticsMonth);
    }

    @Override
    protected void registerRxBus() {
    }

    @Override
    public void initData() {
        // Loads the first page with the default filter, which is empty, and loads the monthly
        // summary. Both answers arrive through the subscriptions set up in initRxJava.
        requestBillList(search_status);
        requeststatisticsMonth();
    }


    private void requeststatisticsMonth() {
        RequestMode data = new RequestMode();
        // The statistics request sends a RequestMode with no fields set: no page, no size and no
        // filter.
        ApiManager.requestUpdateUserInfo(RequestUrl.statisticsMonth, data);
    }

    /**
     * The parameter shadows the field of the same name. Every caller here passes the field, so the
     * request always uses the active filter.
     */
    private void requestBillList(String search_status) {
        RequestMode data = new RequestMode();
        // Page number and page size go out as strings, with the size fixed at 10 rows per request.
        data.setPageIndex("" + pageIndex);
        data.setPageCount("" + 10);
        data.setSearch_status(search_status);
        ApiManager.requestUpdateUserInfo(RequestUrl.planBillList, data);
    }

    /**
     * Each tab stores its filter value and reloads from page 1. It then colours only its own
     * indicator view with the main colour and whitens the other three.
     */
    @OnClick({R.id.rbtn_all_plans, R.id.rbtn_have_plans, R.id.rbtn_pending_plans, R.id.rbtn_screen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rbtn_all_plans:
                search_status = "";
                initRefresh();
                view1.setBackgroundColor(getResources().getColor(R.color.main_color));
                view2.setBackgroundColor(getResources().getColor(R.color.white));
                view3.setBackgroundColor(getResources().getColor(R.color.white));
                view4.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.rbtn_have_plans:
                search_status = "2";
                initRefresh();
                view1.setBackgroundColor(getResources().getColor(R.color.white));
                view2.setBackgroundColor(getResources().getColor(R.color.main_color));
                view3.setBackgroundColor(getResources().getColor(R.color.white));
                view4.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.rbtn_pending_plans:
                search_status = "1";
                initRefresh();
                view1.setBackgroundColor(getResources().getColor(R.color.white));
                view2.setBackgroundColor(getResources().getColor(R.color.white));
                view3.setBackgroundColor(getResources().getColor(R.color.main_color));
                view4.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.rbtn_screen:
                search_status = "3";
                initRefresh();
                view1.setBackgroundColor(getResources().getColor(R.color.white));
                view2.setBackgroundColor(getResources().getColor(R.color.white));
                view3.setBackgroundColor(getResources().getColor(R.color.white));
                view4.setBackgroundColor(getResources().getColor(R.color.main_color));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once instead of waiting for the response. Unlike initRefresh, this
        // also reloads the monthly summary.
        swipeLayout.setRefreshing(false);
        pageIndex = 1;
        list.clear();
        // Redraws the now-empty list right away, so old rows don't stay visible while the new
        // first page loads.
        billAdapter.notifyDataSetChanged();
        requestBillList(search_status);
        requeststatisticsMonth();
    }

    /**
     * Resets paging to page 1 and empties the list before the request, so the first response
     * replaces earlier rows instead of being appended to them. The summary is not reloaded here.
     */
    public void initRefresh() {
        pageIndex = 1;
        list.clear();
        billAdapter.notifyDataSetChanged();
        requestBillList(search_status);
    }

}
