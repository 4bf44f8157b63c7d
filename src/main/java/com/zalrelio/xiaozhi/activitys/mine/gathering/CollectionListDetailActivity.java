/*
 * Shows the details of one transaction. The list row passed in the intent extra
 * "collectionListDataMode" supplies the gathering_id, which initData sends on the
 * gatheringDetail_v2 request. The JSON reply arriving on the RxBus channel of the same key is
 * parsed into GatheringDetail and written to the text views by initUI. initData reads the row that
 * initView stored, so it depends on initView having run first.
 */
package com.zalrelio.xiaozhi.activitys.mine.gathering;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.CollectionListDataMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.GatheringDetail;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

/**
 * 交易明细详情界面
 */
public class CollectionListDetailActivity extends BaseActivity {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_deduct_order_no)
    TextView tvDeductOrderNo;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_withdraw_money)
    TextView tvWithdrawMoney;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_credit_bank_name)
    TextView tvCreditBankName;
    @BindView(R.id.tv_debit_bank_name)
    TextView tvDebitBankName;
    private CollectionListDataMode collectionListDataMode;
    /**
     * Null until the first reply is parsed; initUI leaves the views untouched while it is null.
     */
    GatheringDetail data;
    private Observable<String> mData;
    @Override
    protected void registerRxBus() {
       // The observable is kept so unregisterRxBus can remove this exact subscription.
       mData = RxBus.get().register(RequestUrl.gatheringDetail_v2, String.class);
       mData.subscribe(new Action1<String>() {
           @Override
           public void call(String s) {
                // Each reply replaces the previous detail and redraws all fields.
                data = gson.fromJson(s ,GatheringDetail.class);
               initUI();
           }
       });

    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.gatheringDetail_v2, mData);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("订单详情");
        // The extra key must match the one used when this screen is started, or the field stays
        // null.
        collectionListDataMode = (CollectionListDataMode) getIntent().getSerializableExtra("collectionListDataMode");
    }

    @Override
    protected void initData() {
        RequestMode data = new RequestMode();
        // Only the gathering id is sent; the reply carries every field shown here.
        data.setGathering_id(collectionListDataMode.getGathering_id());
        ApiManager.requestUpdateUserInfo(RequestUrl.gatheringDetail_v2,data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_list_detail;
    }

    private void initUI(){
        try {
            if(data != null){
                tvChannelName.setText(data.getChannel_name());
                tvCreateTime.setText(data.getCreate_time());
                tvDeductOrderNo.setText(data.getOrder_no());
                tvMoney.setText(data.getMoney());
                tvDescribe.setText(data.getStatus_msg());
                tvFee.setText(data.getFee());
                tvWithdrawMoney.setText(data.getDraw_money());
                tvReason.setText(data.getRemark());
                tvCreditBankName.setText(data.getTrade_bank_card());
                tvDebitBankName.setText(data.getDraw_bank_card());
                // Status "6" is coloured main_color; every other status, including a null one, is
                // coloured text_red. The constant-first equals avoids a null dereference.
                if("6".equals(data.getStatus())){
                    tvDescribe.setTextColor(getResources().getColor(R.color.main_color));
                }else{
                    tvDescribe.setTextColor(getResources().getColor(R.color.text_red));
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @OnClick({R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Unlike the list screen, back here simply closes the activity.
                finish();
                break;
            default:
                break;
        }
    }
}
