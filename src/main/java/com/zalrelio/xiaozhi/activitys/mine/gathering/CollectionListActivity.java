/*
 * Shows a paged list of transactions whose pages arrive as JSON strings on the RxBus channel keyed
 * by RequestUrl.gatheringList_v2, which registerRxBus subscribes to and unregisterRxBus releases.
 * initView sets up the swipe layout and adapter, and initData requests page 1. Each later page is
 * requested by the adapter's load-more callback. The subscriber appends each parsed page, stops
 * load-more on an empty page, shows or hides the empty-data image, and advances pageIndex.
 * Pull-to-refresh resets pageIndex to 1 and clears the rows before requesting again.
 */
package com.zalrelio.xiaozhi.activitys.mine.gathering;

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
import com.zalrelio.xiaozhi.adapters.CollectionListAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.CollectionListDataMode;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 交易明细界面
 */
public class CollectionListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.rv_bill)
    RecyclerView rvBill;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.im_null_data)
    ImageView imNullData;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Kept so that unregisterRxBus passes this same observable back to RxBus to drop this
     * subscription.
     */
    private Observable<String> mTransactions;
    private CollectionListAdapter collectionListAdapter;
    //数据结果集
    private List<CollectionListDataMode> list = new ArrayList<>();
    /**
     * Always holds the page to fetch next, because the subscriber increments it after each
     * response. Example: the page 1 reply moves it to 2, so the next load-more asks for page 2.
     */
    private int pageIndex = 1;  //当前页数

    @Override
    protected void registerRxBus() {
        initRxJava();
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.gatheringList_v2,mTransactions);
    }

    @Override
    protected void initView() {
        initUI();
    }

    @Override
    protected void initData() {
        requestBillList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_list;
    }

    /**
     * 初始化listview
     */
    private void initListview(){
        collectionListAdapter = new CollectionListAdapter(list, mActivity);
        rvBill.setAdapter(collectionListAdapter);
        rvBill.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        collectionListAdapter.openLoadMore(1, true);

        collectionListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                requestBillList();
            }
        });
        /**
         * 行点击事件
         */
        collectionListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Utils.logE("行点击");
                try {
                    // The position indexes the adapter's current data; any exception while opening
                    // the detail screen is printed and the click has no further effect.
                    UIHelper.showCollectionListDetail(mActivity,collectionListAdapter.getData().get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //交易明细列表
    private void requestBillList() {
        RequestMode data = new RequestMode();
        data.setPageIndex("" + pageIndex);
        // The page size is fixed at 10, and both paging values are sent as strings.
        data.setPageCount("10");
        // The URL key matches the RxBus key subscribed in initRxJava, which is how the reply
        // reaches this screen.
        ApiManager.requestUpdateUserInfo(RequestUrl.gatheringList_v2, data);
    }

    private void initUI() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        tvTopTitle.setText("交易明细");
        initListview();
    }

    /**
     * 初始化rxjava
     */
    private void initRxJava() {
        mTransactions = RxBus.get().register(RequestUrl.gatheringList_v2, String.class);
        mTransactions.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The spinner is stopped before parsing, so it also stops when the reply fails to
                // parse.
                try {
                    swipeLayout.setRefreshing(false);
                    // This local list shadows the field; the page is handed to the adapter rather
                    // than added to the field directly.
                    List<CollectionListDataMode> list = JSON.parseArray(s, CollectionListDataMode.class);
                    // An empty page signals the adapter that there is no next page; a non-empty
                    // page is appended with load-more kept on.
                    if (list.size() == 0) {
                        collectionListAdapter.notifyDataChangedAfterLoadMore(false);
                    } else {
                        collectionListAdapter.notifyDataChangedAfterLoadMore(list, true);
                    }
                    // Checks the adapter's total rows, not just this page, so the image shows only
                    // when nothing at all has loaded, such as an empty page 1.
                    if (collectionListAdapter.getData().size() == 0) {
                        imNullData.setVisibility(View.VISIBLE);
                    } else {
                        imNullData.setVisibility(View.GONE);
                    }
                    // Advances even after an empty page; if parsing throws, the catch skips this
                    // and the same page is requested again.
                    pageIndex++;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Set explicitly because refreshData is also the reset path and needs the spinner visible
        // until the reply arrives.
        swipeLayout.setRefreshing(true); //设置正在加载
        refreshData();
    }
    private void refreshData() {
        // Reset to page 1 before requesting; otherwise refresh would fetch the page after the last
        // loaded one.
        pageIndex = 1;
        list.clear();
        // The adapter data is cleared and the view notified so old rows vanish before the new
        // first page is appended.
        collectionListAdapter.getData().clear();
        collectionListAdapter.notifyDataSetChanged();
        requestBillList();
    }

    @OnClick({R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Back opens the card list through UIHelper instead of calling finish().
                UIHelper.showGatheringCardList(this);
                break;
            default:
                break;
        }
    }
}
