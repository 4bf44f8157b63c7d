/*
 * Lists copywriting entries page by page. requestWechatList posts the current pageIndex with a
 * page size of 10 under the wechatList tag, and the reply comes back on the RxBus subscription
 * registered with that tag. The subscriber either appends the rows and keeps load-more on or turns
 * load-more off, then advances pageIndex. initData asks for the first page, and the adapter's
 * load-more callback asks for each next one.
 */
package com.zalrelio.xiaozhi.activitys.share;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.WeChatCopywriterAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.WechatListData;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 微信文案：分页列出文案，每条可复制文字、保存图片（WeChatCopywriterAdapter 负责）。
 */
public class WeChatCopywriterActivity extends BaseActivity {

    /** The list's act (and RxBus tag); RequestUrl has none for it. */
    public static final String wechatList = "wechatList";

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.recyclerview_wechat)
    RecyclerView rvlist;

    WeChatCopywriterAdapter adapter;
    /**
     * Page to request next, starting at 1; it advances once per reply, empty or not. Example:
     * initData sends 1, a reply of 10 rows makes it 2, and the next load-more sends 2.
     */
    private int pageIndex = 1;
    private List<WechatListData.DataBean> list = new ArrayList<>();
    private Observable<String> mWechatList;

    @Override
    protected void registerRxBus() {
        mWechatList = RxBus.get().register(wechatList, String.class);
        mWechatList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The whole reply envelope arrives here (requestData), the rows are in its data.
                List<WechatListData.DataBean> newList = gson.fromJson(s, WechatListData.class).getData();
                // A missing or empty data array means there are no more pages, so load-more is
                // switched off.
                if (newList == null || newList.size() == 0) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    adapter.notifyDataChangedAfterLoadMore(newList, true);
                }
                pageIndex++;
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        // Unregisters with the same tag and the Observable returned by register, so this screen's
        // subscriber stops receiving replies.
        RxBus.get().unregister(wechatList, mWechatList);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("微信文案");
        adapter = new WeChatCopywriterAdapter(list, this);
        rvlist.setAdapter(adapter);
        rvlist.setLayoutManager(new LinearLayoutManager(this));
        adapter.openLoadMore(1, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestWechatList();
            }
        });
    }

    @Override
    protected void initData() {
        requestWechatList();
    }

    private void requestWechatList() {
        RequestMode data = new RequestMode();
        // RequestMode carries the page number and page size as strings.
        data.setPageIndex("" + pageIndex);
        data.setPageCount("10");
        ApiManager.requestData(wechatList, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_copywriter;
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
