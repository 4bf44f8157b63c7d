/*
 * Lists the steps of a plan's bill flow, one PlanBillDetailListData per row. convert labels the
 * row by type code ("1" repayment in main_color, "2" consumption in text_orange), splits the
 * description into a main status and an optional bracketed note, then sets the amount and a time
 * formatted by TimeUtil. The same split logic is repeated for both types. A row with any other
 * type code gets no label and no status text.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.PlanBillDetailListData;
import com.zalrelio.xiaozhi.utils.TimeUtil;

import java.util.List;

/**
 * 账单流程adapter
 */
public class BillFlowListAdapter extends BaseQuickAdapter<PlanBillDetailListData> {

    private Activity activity;

    public BillFlowListAdapter(List<PlanBillDetailListData> data, Activity ac) {
        super(R.layout.item_bill_flow_list, data);
        this.activity = ac;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PlanBillDetailListData mode) {
        TextView tv_type = (TextView) baseViewHolder.convertView.findViewById(R.id.tv_type);
        // The description must be non-null for either type branch, because indexOf is called on it
        // directly.
        String describe = mode.getDescribe();
        if ("1".equals(mode.getType())) {
            tv_type.setText("还款");
            tv_type.setTextColor(activity.getResources().getColor(R.color.main_color));
            // The note is split off only when "(" appears after the first character. A description
            // starting with "(" falls to the else branch and is shown whole.
            if (describe.indexOf("(") > 0) {
                baseViewHolder.convertView.findViewById(R.id.tv_status2).setVisibility(View.VISIBLE);
                // For "abc(def)", str[0] is "abc" and the second view shows "(def)". The text
                // comes from between the first "(" and the last ")", so a ")" must come after the
                // "(" or substring throws.
                String[] str = describe.split("[(]");
                baseViewHolder.setText(R.id.tv_status, str[0]);
                baseViewHolder.setText(R.id.tv_status2, "(" + describe.substring(describe.indexOf("(") + 1, describe.lastIndexOf(")")) + ")");

            } else {
                baseViewHolder.setText(R.id.tv_status, describe);
                // Hides the note view, which is needed because a reused row may still show a note
                // from an earlier item.
                baseViewHolder.convertView.findViewById(R.id.tv_status2).setVisibility(View.GONE);

            }
        } else if ("2".equals(mode.getType())) {
            tv_type.setText("消费");
            tv_type.setTextColor(activity.getResources().getColor(R.color.text_orange));
            // Same split as the repayment branch. For "x(y)(z)" the status is "x" and the note is
            // "(y)(z)".
            if (describe.indexOf("(") > 0) {
                String[] str = describe.split("[(]");
                baseViewHolder.convertView.findViewById(R.id.tv_status2).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.tv_status, str[0]);
                baseViewHolder.setText(R.id.tv_status2, "(" + describe.substring(describe.indexOf("(") + 1, describe.lastIndexOf(")")) + ")");
            } else {
                baseViewHolder.setText(R.id.tv_status, describe);
                baseViewHolder.convertView.findViewById(R.id.tv_status2).setVisibility(View.GONE);

            }
        }
        baseViewHolder.setText(R.id.tv_money, mode.getMoney());
        // Runs for every row, whatever its type code.
        baseViewHolder.setText(R.id.tv_time, TimeUtil.timedate(mode.getTime()));


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        // Only delegates to the base bind, which calls convert.
        super.onBindViewHolder(holder, positions);
    }
}
