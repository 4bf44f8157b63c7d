/*
 * Adapts a plan's consume records to plan_detail_list_item rows through SDSimpleBaseAdapter, which
 * uses getLayoutId for the layout and bindData to fill each row. A row shows the amount, the
 * consume time formatted by DateUtils as a date, and the model's describe text in the status cell.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qqtheme.framework.helper.DateUtils;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlanConsume;
import com.zalrelio.xiaozhi.utils.Adapter.SDBaseAdapter;
import com.zalrelio.xiaozhi.utils.Adapter.SDSimpleBaseAdapter;

import java.util.List;

public class PlanDetailConsumListAdapter extends SDSimpleBaseAdapter<JsonCreatePlanConsume> {

    /**
     * Looks up one row's three text views through SDBaseAdapter.get. bindData builds a new holder
     * on every call instead of keeping one as a tag.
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

    public PlanDetailConsumListAdapter(List<JsonCreatePlanConsume> listModel, Activity activity) {
        super(listModel, activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.plan_detail_list_item;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, JsonCreatePlanConsume model) {
        // The holder is built before the null check, so the view lookups run even when the model
        // is null.
        ViewHolder viewHolder = new ViewHolder(convertView);
        // With a null model, the row's views are left as they were inflated or as a reused row
        // left them.
        if (model != null) {
            viewHolder.tv_money.setText(model.getMoney());
            viewHolder.tv_time.setText(DateUtils.getyyyyMMdd(model.getConsume_time()));

            if ("1".equals(model.getStatus())){
                viewHolder.tv_status.setText("未支付");
            }else if ("2".equals(model.getStatus())){
                viewHolder.tv_status.setText("已支付");
            }else if ("3".equals(model.getStatus())){
                viewHolder.tv_status.setText("未消费");
            }else if ("4".equals(model.getStatus())){
                viewHolder.tv_status.setText("处理中");
            }else if ("5".equals(model.getStatus())){
                viewHolder.tv_status.setText("处理中");
            }else if ("6".equals(model.getStatus())){
                viewHolder.tv_status.setText("已消费");
            }else if ("7".equals(model.getStatus())){
                viewHolder.tv_status.setText("消费失败");
            }else if ("8".equals(model.getStatus())){
                viewHolder.tv_status.setText("计划冻结");
            }
            viewHolder.tv_status.setText(model.getDescribe());

        }
    }

}
