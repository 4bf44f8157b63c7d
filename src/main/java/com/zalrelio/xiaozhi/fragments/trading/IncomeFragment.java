/*
 * Shows a paged list of flow records of type "1" in a pull-to-refresh RecyclerView. initView sets
 * up the swipe layout and the adapter, and initRxJava subscribes to the bus key
 * RequestUrl.flowList + "1". initData, onRefresh and load-more each call requestflowList with the
 * current pageIndex, a page size of "10" and type "1". Replies arrive as JSON strings on that key
 * and are parsed into JsonFlowList pages. pageIndex links requests to replies: every reply
 * advances it, and only onRefresh sets it back to 1.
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
 * 收入流水
 */

public class IncomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyler_crad)
    RecyclerView crad_recyler;
    @BindView(R.id.vpSwipeRefreshLayout)
    VpSwipeRefreshLayout vpSwipeRefreshLayout;

    private List<JsonFlowList> flowItems = new ArrayList<>();
    IncomeAdapter flowAdapter;
    /**
     * 1-based number of the next page to request; it starts at 1 so that initData asks for the
     * first page.
     */
    private int pageIndex=1;
    /**
     * Kept so that unregisterRxBus can remove this exact stream under the same key it was
     * registered with.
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
        // A span count of 1 with vertical orientation makes the staggered grid lay items out as a
        // single-column list.
        crad_recyler.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL));
        flowAdapter.openLoadMore(1, true);
        flowAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                    // Requests the page after the last reply; after two replies pageIndex is 3, so
                    // page "3" is sent.
                    RequestMode data = new RequestMode();
                    data.setPageIndex(pageIndex + "");
                    data.setPageCount( "10");
                    data.setType( "1");
                    ApiManager.requestflowList(RequestUrl.flowList,data,"1");
            }
        });
        flowAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Flips the tapped item's showMaxlines flag and redraws the whole list, so a
                // second tap on the same row restores it.
                flowAdapter.getData().get(position).setShowMaxlines(!flowAdapter.getData().get(position).isShowMaxlines());
                flowAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initRxJava() {
        // The suffix "1" matches the last argument of every requestflowList call here and the key
        // used in unregisterRxBus.
        rxflowList = RxBus.get().register(RequestUrl.flowList+"1", String.class);
        rxflowList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                vpSwipeRefreshLayout.setRefreshing(false);
                List<JsonFlowList> page = JSON.parseArray(s, JsonFlowList.class);
                // A reply for page 1 replaces the shown rows, so a refresh or first load never
                // keeps stale rows above the new ones.
                if(pageIndex==1){
                    flowAdapter.getData().clear();
                }
                // An empty page passes false to the adapter's load-more state, while a non-empty
                // page is appended with true.
                if (page.size()==0){
                    flowAdapter.notifyDataChangedAfterLoadMore(false);
                }else {
                    flowAdapter.notifyDataChangedAfterLoadMore(page, true);

                }
                // Advances after every reply, empty or not, so the next request targets the
                // following page.
                pageIndex++;
            }
        });
    }

    @Override
    public void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.flowList+"1", rxflowList);
    }

    @Override
    protected void registerRxBus() {

    }

    @Override
    public void initData() {
        RequestMode data = new RequestMode();
        data.setPageIndex( pageIndex+ "");
        data.setPageCount("10");
        data.setType("1");
        ApiManager.requestflowList(RequestUrl.flowList, data, "1");
    }

    @Override
    public void onRefresh() {
        vpSwipeRefreshLayout.setRefreshing(true);
        // Restarts paging, and the list is cleared now so the old rows disappear before the new
        // first page arrives.
        pageIndex=1;
        if (flowAdapter.getData().size()>0){
            flowAdapter.getData().clear();
            flowAdapter.notifyDataSetChanged();
        }
        RequestMode data = new RequestMode();
        data.setPageIndex(pageIndex + "");
        data.setPageCount("10");
        data.setType("1");
        ApiManager.requestflowList(RequestUrl.flowList,data, "1");
    }
}
