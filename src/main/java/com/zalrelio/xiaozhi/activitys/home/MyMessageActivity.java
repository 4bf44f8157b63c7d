/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. requestMessageList
 * sends the current pageIndex with a page size of 10 through ApiManager. The reply comes back
 * later as a JSON string on the RxBus channel keyed by RequestUrl.requestMessageList, which
 * registerRxBus subscribes to. That subscriber appends the parsed page to the adapter and advances
 * pageIndex. The adapter's load-more callback and onRefresh both call requestMessageList again,
 * and onRefresh first resets the page to 1 and empties the list.
 */
package com.zalrelio.xiaozhi.activitys.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.MessageAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonMessageList;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class MyMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.recyclerview_message)
    RecyclerView rvlist;
    @BindView(R.id.refresh_message)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.im_null_data)
    ImageView im_null_data;

    MessageAdapter adapter;

    /**
     * Page number for the next request. It starts at 1, goes up by one after every reply (empty or
     * unparseable ones included), and onRefresh puts it back to 1.
     */
    private int pageIndex = 1;

    /**
     * Backing list handed to the adapter, so clearing it in onRefresh empties the visible rows.
     */
    private List<JsonMessageList> list = new ArrayList<>();

    private Observable<String> mRequestMessageList;

    @Override
    protected void registerRxBus() {
        mRequestMessageList = RxBus.get().register(RequestUrl.requestMessageList, String.class);
        // Runs for each reply on the message-list channel; this is the only place results arrive,
        // because requestMessageList itself returns nothing.
        mRequestMessageList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                List<JsonMessageList> newMesList = null;
                try {
                    // A parse failure leaves newMesList null and shows the no-data image, and the
                    // reply is then handled like an empty page.
                    newMesList = JSON.parseArray(s, JsonMessageList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    im_null_data.setVisibility(View.VISIBLE);
                }
                if (newMesList == null || newMesList.size() == 0) {
                    // An empty or failed page adds no rows and passes false as the adapter's
                    // load-more flag; a non-empty page is appended with the flag true.
                    adapter.notifyDataChangedAfterLoadMore(false);

                } else {
                    adapter.notifyDataChangedAfterLoadMore(newMesList, true);
                }
                // The no-data view is set only when the adapter holds no rows at all after this
                // page, so an empty later page keeps the earlier rows.
                if (adapter.getData().size() == 0) {
                    adapter.setEmptyView(getNoDataView());
                }
                // Example: the page 1 reply moves pageIndex to 2, so the next load-more asks for
                // page 2.
                pageIndex++;
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.requestMessageList, mRequestMessageList);

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("我的消息");
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        initListView();
    }

    @Override
    protected void initData() {
        requestMessageList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }


    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * 请求消息列表
     */
    private void requestMessageList() {

        RequestMode data = new RequestMode();
        data.setPageIndex("" + pageIndex);
        data.setPageCount("10");
        // The request is posted under the requestMessageList key, which is the key the subscriber
        // in registerRxBus listens on.
        ApiManager.requestUpdateUserInfo(RequestUrl.requestMessageList, data);

    }

    /**
     * 初始化listview
     */
    private void initListView() {

        adapter = new MessageAdapter(list);
        rvlist.setAdapter(adapter);
        rvlist.setLayoutManager(new LinearLayoutManager(this));
        // Turns on load-more; whenever the adapter asks for more, the listener below requests
        // whatever page pageIndex points to.
        adapter.openLoadMore(1, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestMessageList();

            }
        });
    }


    @Override
    public void onRefresh() {
        // The spinner is hidden at once instead of waiting for the reply.
        swipeLayout.setRefreshing(false);
        pageIndex = 1;
        // The old rows are cleared and the adapter is notified before page 1 is requested, so
        // stale messages are not shown while the reply is pending.
        list.clear();
        adapter.notifyDataSetChanged();
        requestMessageList();

    }
}
