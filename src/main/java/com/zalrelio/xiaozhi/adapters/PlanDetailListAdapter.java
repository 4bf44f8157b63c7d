/*
 * Adapts a plan's repayment records to plan_detail_list_item rows through SDSimpleBaseAdapter:
 * getLayoutId supplies the layout and bindData fills each row. A row shows the repay amount, the
 * repay time formatted by DateUtils as a date, and the model's describe text in the status cell.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qqtheme.framework.helper.DateUtils;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlanRepay;
import com.zalrelio.xiaozhi.utils.Adapter.SDBaseAdapter;
import com.zalrelio.xiaozhi.utils.Adapter.SDSimpleBaseAdapter;

import java.util.List;

public class PlanDetailListAdapter extends SDSimpleBaseAdapter<JsonCreatePlanRepay> {

    /**
     * Holds the money, time and status text views of one row, found through SDBaseAdapter.get when
     * the holder is constructed. bindData creates a fresh holder on each call.
     */
    public static class ViewHolder {
        public ViewHolder(View view) {
           tv_money = (TextView) SDBaseAdapter.get(R.id.tv_money, view);
            tv_time = (TextView) SDBaseAdapter.get(R.id.tv_time, view);
            tv_status = (TextView) SDBaseAdapter.get(R.id.tv_status, view);
        }
        TextView tv_money, tv_time, tv_status;
    }

    private  Activity activity;

    public PlanDetailListAdapter(List<JsonCreatePlanRepay> listModel, Activity activity) {
        super(listModel, activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.plan_detail_list_item;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent,final JsonCreatePlanRepay model) {
        // The lookups happen for every bound row, including rows whose model is null.
        ViewHolder viewHolder = new ViewHolder(convertView);
        // A null model leaves the row untouched, so it keeps whatever the inflated or reused view
        // already shows.
        if (model != null) {
            viewHolder.tv_money.setText(model.getMoney());
            viewHolder.tv_time.setText(DateUtils.getyyyyMMdd(model.getRepay_time()));
            if ("1".equals(model.getStatus())){
                viewHolder.tv_status.setText("未支付");
            }else if ("2".equals(model.getStatus())){
                viewHolder.tv_status.setText("未还款");
            }else if ("3".equals(model.getStatus())){
                viewHolder.tv_status.setText("处理中");
            }else if ("4".equals(model.getStatus())){
                viewHolder.tv_status.setText("处理中");
            }else if ("5".equals(model.getStatus())){
                viewHolder.tv_status.setText("已还款");
            }else if ("6".equals(model.getStatus())){
                viewHolder.tv_status.setText("还款失败");
            }else if ("6".equals(model.getStatus())){
                viewHolder.tv_status.setText("计划冻结");
            }
            viewHolder.tv_status.setText(model.getDescribe());
        }
    }

}
