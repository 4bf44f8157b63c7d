/*
 * Shows each fund-flow record in a plan_detail_list_item row with its remark, creation time and
 * amount. The remark gets ten lines when the record's flag is set and one line otherwise.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonFlowList;

import java.util.List;

public class IncomeAdapter extends BaseQuickAdapter<JsonFlowList> {

    Activity activity;

    public IncomeAdapter(List<JsonFlowList> data, Activity activity) {
        super(R.layout.plan_detail_list_item, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, JsonFlowList mode) {
        TextView tv_content = (TextView) holder.convertView.findViewById(R.id.tv_status);
        holder.setText(R.id.tv_status, mode.getRemark());
        holder.setText(R.id.tv_time, mode.getCreate_time());
        holder.setText(R.id.tv_money, mode.getMoney());
        // Max lines is set in both branches because rows are reused. A row left at ten lines would
        // otherwise keep that setting for the next record.
        if (mode.isShowMaxlines()){
            tv_content.setMaxLines(10);
        }else {
            tv_content.setMaxLines(1);
        }

    }
}
