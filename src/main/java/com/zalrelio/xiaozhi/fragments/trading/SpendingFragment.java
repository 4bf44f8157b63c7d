/*
 * Shows a paged list of flow records of type "2" in a pull-to-refresh RecyclerView. It works the
 * same way as the type "1" list: initView sets up the swipe layout and the adapter, and initRxJava
 * listens on the bus key RequestUrl.flowList + "2". initData, onRefresh and load-more each call
 * requestflowList with pageIndex, a page size of "10" and type "2", and JSON replies on that key
 * are parsed into JsonFlowList pages. Each reply advances pageIndex, and only onRefresh resets it
 * to 1.
 */
package com.zalrelio.xiaozhi.fragments.trading;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.adapters.IncomeAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonFlowList;
import com.zalrelio.xiaozhi.fragments.base.BaseFragment;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.customs.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 流水结算
 */

public class SpendingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyler_crad)
    RecyclerView crad_recyler;
    @BindView(R.id.vpSwipeRefreshLayout)
    VpSwipeRefreshLayout vpSwipeRefreshLayout;

    private List<JsonFlowList> flowItems = new ArrayList<>();
    IncomeAdapter flowAdapter;
    /**
     * 1-based number of the next page to fetch; its start value of 1 makes initData load the first
     * page.
     */
    private int pageIndex=1;
    /**
     * Held so that unregisterRxBus removes this subscription under the key it was registered with.
     */
    private Observable<String> rxflowList;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_trading;
    }

    @Override
    public void initView() {
        vpSwipeRefreshLayout.setOnRefreshListener(this);
        vpSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        initListView();
    }

    private void initListView() {
        flowAdapter = new IncomeAdapter(flowItems, getActivity());
        crad_recyler.setAdapter(flowAdapter);
        // A span count of 1 in vertical orientation turns the staggered grid into a plain
        // single-column list.
        crad_recyler.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL));
        flowAdapter.openLoadMore(1, true);
        flowAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the page after the last reply; if pageIndex has reached 4, page "4" is
                // requested with type "2".
                RequestMode data = new RequestMode();
                data.setPageIndex(pageIndex + "");
                data.setPageCount( "10");
                data.setType( "2");
                ApiManager.requestflowList(RequestUrl.flowList,data, "2");
            }
        });
        flowAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Toggles the row's showMaxlines flag and redraws every row, so tapping the same
                // row again reverts it.
                flowAdapter.getData().get(position).setShowMaxlines(!flowAdapter.getData().get(position).isShowMaxlines());
                flowAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initRxJava() {
        // The suffix "2" matches the last argument of every requestflowList call in this class and
        // the key in unregisterRxBus.
        rxflowList = RxBus.get().register(RequestUrl.flowList+"2", String.class);
        rxflowList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                vpSwipeRefreshLayout.setRefreshing(false);
                List<JsonFlowList> page = JSON.parseArray(s, JsonFlowList.class);
                // A first-page reply replaces the current rows, so reloading does not stack new
                // rows on old ones.
                if(pageIndex==1){
                    flowAdapter.getData().clear();
                }
                // An empty page sets the adapter's load-more state to false, while a non-empty
                // page is appended with it left true.
                if (page.size()==0){
                    flowAdapter.notifyDataChangedAfterLoadMore(false);
                }else {
                    flowAdapter.notifyDataChangedAfterLoadMore(page, true);

                }
                // Increments on every reply, including an empty one, so the next request moves to
                // the following page.
                pageIndex++;
            }
        });
    }

    @Override
    public void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.flowList+"2", rxflowList);
    }

    @Override
    protected void registerRxBus() {

    }

    @Override
    public void initData() {
        RequestMode data = new RequestMode();
        data.setPageIndex( pageIndex+ "");
        data.setPageCount("10");
        data.setType("2");
        ApiManager.requestflowList(RequestUrl.flowList, data, "2");
    }

    @Override
    public void onRefresh() {
        vpSwipeRefreshLayout.setRefreshing(true);
        // Paging restarts at page 1, and the rows are cleared immediately so the old entries
        // vanish before the reply arrives.
        pageIndex=1;
        if (flowAdapter.getData().size()>0){
            flowAdapter.getData().clear();
            flowAdapter.notifyDataSetChanged();
        }
        RequestMode data = new RequestMode();
        data.setPageIndex(pageIndex + "");
        data.setPageCount("10");
        data.setType("2");
        ApiManager.requestflowList(RequestUrl.flowList,data, "2");
    }
}
