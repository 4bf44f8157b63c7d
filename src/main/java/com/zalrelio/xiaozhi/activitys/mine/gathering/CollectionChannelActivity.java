/*
 * Lists the user's payment channels in a pull-to-refresh list. Each onStart and each swipe calls
 * onRefresh, which shows the spinner and posts the channel-list request. The RxBus subscriber
 * under the same key stops the spinner, replaces the adapter's data with the parsed array, and
 * shows the empty image when nothing is left. Tapping a channel only gives a toast when it is
 * marked unsupported. The right toolbar button opens the transaction list.
 */
package com.zalrelio.xiaozhi.activitys.mine.gathering;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.ChannelCollectionAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CollectionChannelActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_channel)
    RecyclerView rvChannel;
    @BindView(R.id.im_null_data)
    ImageView imNullData;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.btn_right)
    Button btn_right;
    private Observable<String> mChannelList;
    /**
     * Passed to the adapter's constructor as its starting, empty data.
     */
    private List<BindStatusDataList.ChannelListBean> list = new ArrayList<>();
    private ChannelCollectionAdapter channelBankAdapter;
    private BindStatusDataList bindStatusDataList;

    @Override
    protected void initData() {
        initListview();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_channel;
    }

    @Override
    protected void registerRxBus() {
        initRxJava();
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.gatheringChannelList, mChannelList);
    }

    @Override
    protected void initView() {
        initUI();
    }


    /**
     * rxJava初始化
     */
    private void initRxJava() {
        mChannelList = RxBus.get().register(RequestUrl.gatheringChannelList, String.class);
        mChannelList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                try {
                    // The spinner is stopped before parsing, so it stops even when the parse
                    // throws into the catch below.
                    swipeRefreshLayout.setRefreshing(false);
                    List<BindStatusDataList.ChannelListBean> channelLists = JSON.parseArray(s, BindStatusDataList.ChannelListBean.class);
                    // Clearing first makes the added batch the whole list rather than an addition
                    // to the previous one.
                    channelBankAdapter.getData().clear();
                    channelBankAdapter.notifyDataChangedAfterLoadMore(channelLists, false);
                    // For example, a reply of "[]" leaves zero items, so the empty-data image
                    // shows; one or more channels hide it.
                    if (channelBankAdapter.getData().size() == 0) {
                        imNullData.setVisibility(View.VISIBLE);
                    } else {
                        imNullData.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化Listview
     */
    private void initListview() {
        channelBankAdapter = new ChannelCollectionAdapter(list, mActivity,tvTopTitle);
        rvChannel.setAdapter(channelBankAdapter);
        rvChannel.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        channelBankAdapter.openLoadMore(1, true);
        channelBankAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Only an is_support value of "0" gives feedback; a tap on any other channel
                    // does nothing here. A stale position is caught by the try.
                    if ("0".equals(channelBankAdapter.getData().get(position).getIs_support())) {
                        Utils.longToast("请先在添加信用卡通道页面进行收银台通道认证及绑定");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshing in onStart reloads the channels each time the screen comes back into view, for
     * example on return from the transaction list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        onRefresh();
    }

    private void initUI() {
        //初始化toolbar
        tvTopTitle.setText("我要收款");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("交易明细");
        //初始化swipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    @Override
    public void onRefresh() {
        // The spinner is set here because onStart calls this method directly, not through a swipe
        // gesture.
        swipeRefreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * 刷新
     */
    private void refreshData() {
        requestChannelList();
    }

    /**
     * 请求用户收款列表
     */
    private void requestChannelList() {
        RequestMode data = new RequestMode();
        // The request carries an empty RequestMode. The result arrives through the subscriber
        // registered under RequestUrl.gatheringChannelList.
        ApiManager.requestUpdateUserInfo(RequestUrl.gatheringChannelList, data);
    }


    @OnClick({R.id.btnBack, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_right:
                // Opens the transaction list without finishing, so back returns to this list,
                // which refreshes in onStart.
                UIHelper.showCollectionList(mActivity);
                break;
        }
    }
}
