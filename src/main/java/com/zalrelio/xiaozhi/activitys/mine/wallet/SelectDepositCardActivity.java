/*
 * Lists the user's bank cards and returns the one that is tapped. initData sends a bank card list
 * request with type "1". The RxBus subscriber on RequestUrl.bankCardList plus "1" parses the JSON
 * reply into DepositCardDataMode rows and replaces the adapter's data. Tapping a row makes it the
 * only checked card and stores it in mode, then after a short delay the activity finishes with
 * RESULT_OK and the card in the intent. Tapping the rl_deposit_card child instead checks that row
 * and opens the wallet screen with its bank name.
 */
package com.zalrelio.xiaozhi.activitys.mine.wallet;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.PlanListAdapter;
import com.zalrelio.xiaozhi.entitys.DepositCardDataMode;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class SelectDepositCardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private PlanListAdapter.CardSavingAdapter adapter;

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.refresh_deposit_card)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview_deposit_card)
    RecyclerView rvList;
    /**
     * This is the backing list handed to the adapter when it is created. It stays empty until the
     * first reply arrives and setNewData replaces the data.
     */
    List<DepositCardDataMode> list = new ArrayList<>();

    Observable<String> rxBankCardList;
    public static final int SELECT_DEPOSIT = 3006;
    /**
     * Starts as whatever card the caller put in the intent, or null if there was none, and is
     * replaced by the row tapped in the list.
     */
    public DepositCardDataMode mode;

    @Override
    protected void registerRxBus() {
        // The "1" suffix is the same literal passed as the last argument of requestBankCardList in
        // initData and appended again in unregisterRxBus, and all three must agree.
        rxBankCardList = RxBus.get().register(RequestUrl.bankCardList+"1", String.class);
        rxBankCardList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // fastjson turns the reply string, which should be a JSON array, into card
                // objects, and a malformed reply makes parseArray throw here.
                List<DepositCardDataMode> cardDataModesList = JSON.parseArray(s, DepositCardDataMode.class);

                adapter.setNewData(cardDataModesList);
            }
        });
    }


    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.bankCardList+"1", rxBankCardList);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("选择到付的储蓄卡");
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        initAdapter();
    }


    private void initAdapter() {
        adapter = new PlanListAdapter.CardSavingAdapter(list, this,true);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_deposit_card:

                        // Walks every row so that exactly one card ends up checked, then
                        // notifyDataSetChanged redraws all the rows.
                        for (int j = 0; j < adapter.getData().size(); j++) {
                            if (j == position) {
                                adapter.getData().get(j).setChecked(true);
                            } else {
                                adapter.getData().get(j).setChecked(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        UIHelper.toMyWallet(SelectDepositCardActivity.this,adapter.getData().get(position).getBankname());
                        break;

                }

            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Same single-check pass as the child click; for example, tapping row 2 of four
                // leaves rows 0, 1 and 3 unchecked.
                for (int x = 0; x < adapter.getData().size(); x++) {
                    if (x == position) {
                        adapter.getData().get(x).setChecked(true);
                    } else {
                        adapter.getData().get(x).setChecked(false);
                    }
                }
                mode=adapter.getData().get(position);
                adapter.notifyDataSetChanged();
                // Waits 400 ms so the new check mark is drawn before the activity finishes.
                // position is final, so the runnable reads the same row that was tapped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // The key must match the one MyWalletActivity reads in onActivityResult.
                        intent.putExtra("DepositCardDataMode", adapter.getData().get(position));
                        SelectDepositCardActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }, 400);
            }
        });

    }

    @Override
    protected void initData() {
        mode= (DepositCardDataMode) getIntent().getSerializableExtra("DepositCardDataMode");

        RequestMode requestMode = new RequestMode();
        requestMode.setType("1");
        ApiManager.requestBankCardList(RequestUrl.bankCardList,requestMode, "1");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_deposit_card;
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
        // Pull-to-refresh only stops the spinner and does not send a new request.
        swipeLayout.setRefreshing(false);
    }
}
