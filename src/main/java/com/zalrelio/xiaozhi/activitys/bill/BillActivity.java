/*
 * Paged bill list for one bank card, taken from the bank_card_no intent extra. requestBillList
 * sends the current pageIndex with a fixed page size of 10 under the RequestUrl.billList key, and
 * the RxBus subscriber on that same key parses each reply into JsonBill items and appends them.
 * Pull-to-refresh resets to page 1 and clears the adapter first; load-more requests the next page.
 */
package com.zalrelio.xiaozhi.activitys.bill;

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
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.BillAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonBill;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class BillActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.rv_bill)
    RecyclerView rvBill;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Handed to BillAdapter as its backing list.
     */
    private List<JsonBill> list=new ArrayList<>();
    private BillAdapter billAdapter;
    private Observable<String> mBillList;
    /**
     * The page the next request asks for; it starts at 1.
     */
    private int pageIndex=1;
    @BindView(R.id.im_null_data)
    ImageView im_null_data;
    String bank_card_no;
    @Override
    protected void registerRxBus() {
        mBillList = RxBus.get().register(RequestUrl.billList, String.class);
        mBillList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // If parsing or the UI update throws, the exception is printed and pageIndex is
                // not advanced, so the same page is requested again.
                try {
                    // Stops the refresh spinner for any reply, from refresh or from load-more.
                    swipeLayout.setRefreshing(false);
                    List<JsonBill> list = JSON.parseArray(s, JsonBill.class);
                    // An empty page calls notifyDataChangedAfterLoadMore(false), which ends
                    // load-more. A non-empty page is appended with load-more left on.
                    if (list.size() == 0) {
                        billAdapter.notifyDataChangedAfterLoadMore(false);
                    } else {
                        billAdapter.notifyDataChangedAfterLoadMore(list, true);
                    }
                    // The empty-data image shows only when the adapter holds no rows at all, not
                    // just when the latest page came back empty.
                    if (billAdapter.getData().size() == 0) {
                        im_null_data.setVisibility(View.VISIBLE);
                    } else {
                        im_null_data.setVisibility(View.GONE);
                    }
                    // Moves to the next page after every handled reply, even an empty one. For
                    // example, page 1 returns 10 bills, pageIndex becomes 2, and the next
                    // load-more asks for page 2.
                    pageIndex++;
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }


        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.billList, mBillList);

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("\u8d26\u5355\u660e\u7ec6");
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // The adapter must exist before any reply arrives, because the subscriber calls
        // billAdapter directly.
        initListView();
        // Read before initData, which onCreate runs after initView, so the first request already
        // carries the card number.
        bank_card_no=getIntent().getStringExtra("bank_card_no");
    }

    private void initListView() {
        billAdapter = new BillAdapter(list, this);
        rvBill.setAdapter(billAdapter);
        rvBill.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Turns on load-more so that reaching the list end calls onLoadMoreRequested, which
        // requests the page at the current pageIndex.
        billAdapter.openLoadMore(1, true);
        billAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestBillList();
            }
        });

    }

    @Override
    protected void initData() {
requestBillList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }


    @OnClick({R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshData();

    }

    /**
     * 下拉刷新的方法
     */
    private void refreshData() {
        // The page goes back to 1 and the rows are cleared, with notifyDataSetChanged, before the
        // request, so the reply fills an empty list from the first page.
        pageIndex = 1;
        billAdapter.getData().clear();
        billAdapter.notifyDataSetChanged();
        requestBillList();

    }
    private void requestBillList() {
        RequestMode data=new RequestMode();
        data.setPageIndex(pageIndex + "");
        // The page size is sent as text, like pageIndex, and is always "10".
        data.setPageCount("10");
        data.setBank_card_no(bank_card_no);
        ApiManager.requestUpdateUserInfo(RequestUrl.billList,data);
    }
}
