/*
 * Read-only detail screen for one bill plan, filled from the BillData serializable extra
 * "billDetail". initView sets up the title and the right-hand button, initData writes each
 * BillData field into its TextView, and the right button opens the flow list for the plan's
 * plan_no through UIHelper. Nothing is received over RxBus, so both bus hooks are empty.
 */
package com.zalrelio.xiaozhi.activitys.bill;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.BillData;
import com.zalrelio.xiaozhi.utils.TimeUtil;
import com.zalrelio.xiaozhi.utils.UIHelper;

public class BillDetailActivity extends BaseActivity {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.tv_state_date)
    TextView tv_state_date;
    @BindView(R.id.tv_repay_date)
    TextView tv_repay_date;
    @BindView(R.id.tv_repay_today_need)
    TextView tv_repay_today_need;
    @BindView(R.id.tv_repay_today_deed)
    TextView tv_repay_today_deed;
    @BindView(R.id.tv_repay_today_null)
    TextView tv_repay_today_null;
    @BindView(R.id.tv_plan_no)
    TextView tv_plan_no;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_bank_card_no)
    TextView tv_bank_card_no;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_fee)
    TextView tv_fee;
    @BindView(R.id.tv_status)
    TextView tv_status;
    BillData billDetail;

    /**
     * Left empty because this screen gets all its data from the intent.
     */
    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("\u8d26\u5355\u8be6\u60c5");
// The right-hand button is shown here with its label and a 16 text size.
btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("\u8d26\u5355\u660e\u7ec6");
        btn_right.setTextSize(16);
    }

    @Override
    protected void initData() {
        // The intent must carry a BillData under "billDetail"; without it the first getter call
        // below fails.
        billDetail= (BillData) getIntent().getSerializableExtra("billDetail");
        // The state date and the repay date get the same fixed escaped suffix appended.
        tv_state_date.setText(billDetail.getState_date()+"\u65e5");
        tv_repay_date.setText(billDetail.getRepay_date()+"\u65e5");
        tv_repay_today_need.setText(billDetail.getRepay_today_need() );
        tv_repay_today_deed.setText(billDetail.getRepay_today_deed());
        tv_repay_today_null.setText(billDetail.getRepay_today_null() );
        tv_plan_no.setText(billDetail.getPlan_no() );
        // Shows the plan's time span as "begin ~ end", with each end formatted by
        // TimeUtil.timedate.
        tv_date.setText(TimeUtil.timedate(billDetail.getBegin_time())+" ~ "+TimeUtil.timedate(billDetail.getEnd_time()));
        tv_bank_card_no.setText(billDetail.getBank_card_no());
        tv_total_money.setText(billDetail.getTotal_money());
        tv_fee.setText(billDetail.getFee());

        tv_status.setText(billDetail.getDescribe());
    }




    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @OnClick({R.id.btnBack, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_right:
                btn_right();
                break;
        }
    }

    private void btn_right() {
        //账单明细
        UIHelper.showBillFlowList(this,billDetail.getPlan_no());
    }
}
