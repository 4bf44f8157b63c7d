/*
 * Lists the plans for one card (bank_id from the launching intent) page by page, with
 * pull-to-refresh and load-more. Each request goes out through ApiManager.requestUpdateUserInfo
 * under a RequestUrl key, and its JSON reply comes back on the RxBus channel registered under that
 * same key, so each request method here pairs with a subscriber in registerRxBus. pageIndex is
 * shared state: initData sends it, the planList subscriber advances it, and refreshPlanList resets
 * it to 1 and empties the list. Delete and end actions are offered only for certain plan statuses,
 * and both reload from page 1 on success.
 */
package com.zalrelio.xiaozhi.activitys.card;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.PlanListAdapter;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlan;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class PlanListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Copied from the launching intent in initView; bank_id also filters the list request, and all
     * of them are passed unchanged to the plan detail screen.
     */
    String bank_id, bank_name, credit_line, state_date, repay_date, bank_card_no, valid_thru, cvn2, bind_mobile, bank_code;


    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.planList)
    RecyclerView planList;

    @BindView(R.id.im_null_data)
    ImageView im_null_data;
    /**
     * Backing list handed to the adapter; refreshPlanList clears it and passes it back through
     * setNewData. Long and child clicks read each plan's status from this list by position.
     */
    List<JsonCreatePlan> plans = new ArrayList<>();
    private PlanListAdapter adapter;
    /**
     * Kept so unregisterRxBus can remove exactly these observables from their channels.
     */
    private Observable<String> mPlanList, mDeletePlan, mPlanEnd;

    /**
     * Next page to request, counted from 1. It advances after every planList reply and goes back
     * to 1 on refresh.
     */
    private int pageIndex = 1;

    @Override
    protected void registerRxBus() {
        mPlanList = RxBus.get().register(RequestUrl.planList, String.class);
        mPlanList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Stops the spinner whether the reply came from pull-to-refresh or from load-more.
                swipeLayout.setRefreshing(false);
                List<JsonCreatePlan> pagePlans = JSON.parseArray(s, JsonCreatePlan.class);
                // An empty page tells the adapter there is no next page, which ends load-more; a
                // non-empty page is appended and keeps load-more open.
                if (pagePlans.size() == 0) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    adapter.notifyDataChangedAfterLoadMore(pagePlans, true);
                }
                // The empty-state image follows the adapter's total data, not this page, so an
                // empty later page after full earlier ones keeps it hidden.
                if (adapter.getData().size() == 0) {
                    im_null_data.setVisibility(View.VISIBLE);
                } else {
                    im_null_data.setVisibility(View.GONE);
                }
                // Advances on every reply, empty or not; only refreshPlanList puts it back to 1.
                pageIndex++;
                adapter.notifyDataSetChanged();
            }
        });

        mDeletePlan = RxBus.get().register(RequestUrl.deletePlan, String.class);
        mDeletePlan.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // After a delete the list reloads from page 1, the bill fragment is refreshed if
                // it currently exists, and user and overall info are requested again.
                Utils.shortToast("删除成功");
                refreshPlanList();
                if (MyApplication.getInstance().getBillFragment() != null) {
                    MyApplication.getInstance().getBillFragment().onRefresh();
                }
                ApiManager.requestUserInfo();
                ApiManager.requestAllInfo();
            }
        });


        mPlanEnd = RxBus.get().register(RequestUrl.planEnd_v2, String.class);
        mPlanEnd.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Ending a plan only reloads this list; unlike delete, it refreshes nothing else.
                Utils.shortToast("计划终止成功");
                refreshPlanList();
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.planList, mPlanList);
        RxBus.get().unregister(RequestUrl.deletePlan, mDeletePlan);
        RxBus.get().unregister(RequestUrl.planEnd_v2, mPlanEnd);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("计划");

        // All extras are read as strings; a missing extra leaves its field null.
        bank_id = getIntent().getStringExtra("bank_id");
        bank_name = getIntent().getStringExtra("bank_name");
        credit_line = getIntent().getStringExtra("credit_line");
        state_date = getIntent().getStringExtra("state_date");
        repay_date = getIntent().getStringExtra("repay_date");
        bank_card_no = getIntent().getStringExtra("bank_card_no");
        valid_thru = getIntent().getStringExtra("valid_thru");
        cvn2 = getIntent().getStringExtra("cvn2");
        bind_mobile = getIntent().getStringExtra("bind_mobile");
        bank_code = getIntent().getStringExtra("bank_code");

        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        initListView();
    }

    private void initListView() {
        // The adapter is built on the plans list itself, so clearing plans and calling
        // setNewData(plans) resets what it shows.
        adapter = new PlanListAdapter(plans);
        planList.setAdapter(adapter);
        planList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                Utils.logE("长按点击");
                // Long press offers deletion only for status "1" or "9". Returning true consumes
                // the press for every status.
                if ("1".equals(plans.get(position).getStatus()) || "9".equals(plans.get(position).getStatus())) {

                    showPlanDialog(position);
                }
                return true;
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.logE("行点击");
                // Opens the tapped plan's detail and forwards this screen's card fields unchanged.
                UIHelper.showPlanDetail(PlanListActivity.this, adapter.getData().get(position), false, bank_id, bank_name, credit_line, state_date, repay_date, bank_card_no, valid_thru, cvn2, bind_mobile, bank_code);
            }
        });
        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_plan_end:
                        // Ending is offered only for status "2", "3" or "7", a set that shares no
                        // status with the deletable ones.
                        if ("2".equals(plans.get(position).getStatus()) || "3".equals(plans.get(position).getStatus()) || "7".equals(plans.get(position).getStatus())) {
                            showPlanEndDialog(position);
                        }
                        break;
                }
            }
        });
        adapter.setListener(new PlanListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Utils.shortToast("click position " + position);
            }
        });

        // Enables load-more with an adapter page size of 10, while initData asks the server for
        // 100 rows per page.
        adapter.openLoadMore(10, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses initData, which requests whatever pageIndex currently holds.
                initData();
            }
        });

    }


    private void showPlanDialog(final int position) {

        final Dialog mDialog = new Dialog(this);
        // Not cancelable, so only the yes or no button closes it.
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout
                .dialog_message, null);
        TextView text_message = (TextView) view.findViewById(R.id.text_message);
        text_message.setText("是否删除计划");
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request goes out; the result arrives on the deletePlan
                // subscriber, which reloads the list.
                mDialog.dismiss();
                deletePlan(position);
            }
        });

        Button btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * Same layout and flow as the delete dialog, but confirming ends the plan instead.
     */
    private void showPlanEndDialog(final int position) {
        final Dialog mDialog = new Dialog(this);
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout
                .dialog_message, null);
        TextView text_message = (TextView) view.findViewById(R.id.text_message);
        text_message.setText("您确定要终止计划吗？");
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                endPlan(position);
            }
        });

        Button btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);
        mDialog.show();
    }

    private void endPlan(int position) {
        RequestMode data = new RequestMode();
        // The position was captured when the dialog opened and is looked up in the adapter data
        // only on confirmation; only plan_no is sent.
        data.setPlan_no(adapter.getData().get(position).getPlan_no());
        ApiManager.requestUpdateUserInfo(RequestUrl.planEnd_v2, data);
    }

    private void deletePlan(int position) {
        RequestMode data = new RequestMode();
        data.setPlan_no(adapter.getData().get(position).getPlan_no());
        ApiManager.requestUpdateUserInfo(RequestUrl.deletePlan, data);
    }

    @Override
    protected void initData() {
        RequestMode data = new RequestMode();
        // Example: on first load pageIndex is 1, so "1" and pageCount "100" go out with this
        // card's bank_id, and the reply bumps pageIndex to 2 for the next load-more.
        data.setPageIndex(pageIndex + "");
        data.setPageCount("100");
        data.setBank_id(bank_id);
        ApiManager.requestUpdateUserInfo(RequestUrl.planList, data);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_list;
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
        // Shows the spinner; the planList subscriber hides it when page 1 arrives.
        swipeLayout.setRefreshing(true);
        refreshPlanList();
    }

    private void refreshPlanList() {
        // pageIndex must be 1 before initData builds the request, or the reload would continue
        // from the old page.
        pageIndex = 1;
        plans.clear();
        adapter.setNewData(plans);
        initData();
    }
}
