/*
 * Lists the user's gathering bank cards and lets the user open a card, unbind one, add one, or
 * view transactions. Each refresh clears the rows and requests gatheringBankCardList_v2. The RxBus
 * subscriber for that key replaces the list with the parsed cards. Unbinding asks for
 * confirmation, then sends deleteCard_v2 with the card's bank_id, and any reply on the
 * deleteCard_v2 channel triggers another refresh. onResume also refreshes, so the list reloads
 * whenever the screen returns to the foreground, for example after adding a card.
 */
package com.zalrelio.xiaozhi.activitys.mine.gathering;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.GatheringCardListAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.response.GatheringBankCard;
import com.zalrelio.xiaozhi.utils.DialogUtils;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 收银台界面
 */
public class GatheringCardListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    GatheringCardListAdapter gatheringCardListAdapter;

    @BindView(R.id.btn_right)
    Button btn_right;

    @BindView(R.id.swipe_gathering)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_gathering_card)
    RecyclerView recyclerView;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    /**
     * Kept to unregister the card-list subscription in unregisterRxBus.
     */
    private Observable<String> rxGatheringBankCard;
    /**
     * Kept to unregister the delete-reply subscription in unregisterRxBus.
     */
    private Observable<String> rxDeleteCard;
    //数据结果集
    private List<GatheringBankCard> list = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_gathering_card_list;
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("收银台");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("交易明细");
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

    }

    @Override
    protected void initData() {
        // The adapter is created here, and every refresh path uses it, including the one in
        // onResume.
        initListview();
    }

    /**
     * 初始化listview
     */
    private void initListview(){
        gatheringCardListAdapter = new GatheringCardListAdapter(list, this);
        recyclerView.setAdapter(gatheringCardListAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        gatheringCardListAdapter.openLoadMore(1, true);

        gatheringCardListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override public void onItemClick(View view, int position) {
               // Passes the tapped row's card object to the channel screen.
               UIHelper.showGatheringChannel(mActivity,gatheringCardListAdapter.getData().get(position));
            }
        });
        gatheringCardListAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            // The position is captured when the child is tapped, but the card at that position is
            // only read once the user confirms.
            @Override public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                DialogUtils.isFinish(mActivity, "您确定要解绑信用卡吗?", new DialogUtils.OnConfirmReqListener() {
                    @Override public void setUpData() {
                        RequestMode data = new RequestMode();
                        data.setBank_id(gatheringCardListAdapter.getData().get(position).getBank_id());
                        // The reply to this request is handled by the rxDeleteCard subscriber, not
                        // here.
                        ApiManager.requestUpdateUserInfo(RequestUrl.deleteCard_v2, data);
                    }
                });
            }
        });


    }
    @Override
    protected void registerRxBus() {
        rxGatheringBankCard = RxBus.get().register(RequestUrl.gatheringBankCardList_v2,String.class);
        rxGatheringBankCard.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Stops the spinner that refreshData started.
                swipeRefreshLayout.setRefreshing(false);
                List<GatheringBankCard> bankCardLists = JSON.parseArray(s ,GatheringBankCard.class);
                // The whole list is replaced rather than appended, because this request carries no
                // paging fields. For example, three parsed cards leave exactly three rows.
                list.clear();
                list.addAll(bankCardLists);
                gatheringCardListAdapter.notifyDataSetChanged();
            }
        });
        //回调删除卡片
        rxDeleteCard = RxBus.get().register(RequestUrl.deleteCard_v2, String.class);
        rxDeleteCard.subscribe(new Action1<String>() {
            @Override public void call(String s) {
                // The content of the delete reply is ignored; any reply reloads the card list from
                // the server.
                onRefresh();
            }
        });

    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.gatheringBankCardList_v2,rxGatheringBankCard);
        RxBus.get().unregister(RequestUrl.deleteCard_v2, rxDeleteCard);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first, which issues the initial card request.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
    private void refreshData() {
        // The field list and the adapter's data are both cleared, then the view is notified so old
        // cards disappear while the request runs.
        list.clear();
        gatheringCardListAdapter.getData().clear();
        gatheringCardListAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        reqGatheringCardData();
    }
    private void reqGatheringCardData() {
        // Sent with an empty RequestMode; the reply is expected on the gatheringBankCardList_v2
        // channel.
        RequestMode data = new RequestMode();
        ApiManager.requestUpdateUserInfo(RequestUrl.gatheringBankCardList_v2,data);
    }
    @OnClick({R.id.btnBack, R.id.btn_right, R.id.gathering_add_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gathering_add_card:
                //添加收款信用卡
                UIHelper.showAddCreditCardNum(this,"5");
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_right:
                // Opens the transaction list; that screen's back button returns here through
                // UIHelper.
                UIHelper.showCollectionList(this);
                break;
            default:
                break;
        }
    }
}
