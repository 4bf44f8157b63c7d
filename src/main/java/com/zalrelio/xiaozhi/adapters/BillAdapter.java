/*
 * Shows a transaction history as a RecyclerView list whose rows are JsonBill records. For each
 * record, convert writes the bank name with the card's last four digits, the date, the time and
 * the amount, then picks a status label, colour and icon from the status and flow-type codes.
 * onBindViewHolder runs the normal bind first and then decides whether the row's date header is
 * shown by comparing its date with the row above. The date header only works if the data is kept
 * in date order, so that equal dates are next to each other.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonBill;

import java.util.List;

public class BillAdapter extends BaseQuickAdapter<JsonBill> {
    /**
     * Used only to resolve colour resources for the status text.
     */
    private Activity activity;

    public BillAdapter(List<JsonBill> data, Activity ac) {
        super(R.layout.item_bill_list, data);
        this.activity = ac;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, JsonBill mode) {
        // Keeps the last four characters of the card number, so a bank name X and card
        // "6222001234" give "X(1234)". The card number must be non-null and have at least four
        // characters, since no exception is caught here.
        baseViewHolder.setText(R.id.tv_bank_name, mode.getBank_name() + "(" + mode.getBank_card_no().substring(mode.getBank_card_no().length() - 4, mode.getBank_card_no().length()) + ")");
        baseViewHolder.setText(R.id.tv_dateTime, mode.getDate());
        baseViewHolder.setText(R.id.tv_time, mode.getMinute());
        baseViewHolder.setText(R.id.tv_price, mode.getMoney());
        // Status "1" uses the success texts and main_color, and status "2" uses the failure texts
        // and text_red. Within each, flow types "1" to "5" pick repayment, consumption, recharge,
        // withdrawal or payment received, each with its own icon. Any other status or flow type
        // sets no status text, colour or icon.
        if ("1".equals(mode.getStatus())) {
            if ("1".equals(mode.getFlow_type())) {
                baseViewHolder.setText(R.id.tv_status, "还款成功");
                baseViewHolder.setTextColor(R.id.tv_status, activity.getResources().getColor(R.color.main_color));
                baseViewHolder.setBackgroundRes(R.id.imv_statu, R.drawable.repayment_success);
            } else if ("2".equals(mode.getFlow_type())) {
                baseViewHolder.setText(R.id.tv_status, "消费成功");
                baseViewHolder.setTextColor(R.id.tv_status, activity.getResources().getColor(R.color.main_color));
                baseViewHolder.setBackgroundRes(R.id.imv_statu, R.drawable.consumption_success);
            } else if ("3".equals(mode.getFlow_type())) {
                baseViewHolder.setText(R.id.tv_status, "充值成功");
                baseViewHolder.setTextColor(R.id.tv_status, activity.getResources().getColor(R.color.main_color));
                baseViewHolder.setBackgroundRes(R.id.imv_statu, R.drawable.pay_success);
            } else if ("4".equals(mode.getFlow_type())) {
                baseViewHolder.setText(R.id.tv_status, "提现成功");
                baseViewHolder.setTextColor(R.id.tv_status, activity.getResources().getColor(R.color.main_color));
                baseViewHolder.setBackgroundRes(R.id.imv_statu, R.drawable.withdrawal_success);
            } else if ("5".equals(mode.getFlow_type())) {
                baseViewHolder.setText(R.id.tv_status, "收款成功");
                baseViewHolder.setTextColor(R.id.tv_status, activity.getResources().getColor(R.color.main_color));
                baseViewHolder.setBackgroundRes(R.id.imv_statu, R.drawable.shoukuan_success);
            }

        } else if ("2".equals(mode.getStatus())) {
            if ("1".equals(mode.getFlow_type())) {
                baseViewHolder.setText(R.id.tv_status, "还款失败");
                baseViewHolder.setTextColor(R.id.tv_status, activity.getResources().getColor(R.color.text_red));
                baseViewHolder.setBackgroundRes(R.id.imv_statu, R.drawable.repayment_failure);
            } else if ("2".equals(mode.getFlow_type())) {
                baseViewHolder.setText(R.id.tv_status, "消费失败");
                baseViewHolder.setTextColor(R.id.tv_status, activity.getResources().getColor(R.color.text_red));
                baseViewHolder.setBackgroundRes(R.id.imv_statu, R.drawable.consumption_failure);
            } else if ("3".equals(mode.getFlow_type())) {
                baseViewHolder.setText(R.id.tv_status, "充值失败");
                baseViewHolder.setTextColor(R.id.tv_status, activity.getResources().getColor(R.color.text_red));
                baseViewHolder.setBackgroundRes(R.id.imv_statu, R.drawable.pay_failure);
            } else if ("4".equals(mode.getFlow_type())) {
                baseViewHolder.setText(R.id.tv_status, "提现失败");
                baseViewHolder.setTextColor(R.id.tv_status, activity.getResources().getColor(R.color.text_red));
                baseViewHolder.setBackgroundRes(R.id.imv_statu, R.drawable.withdrawal_failure);
            } else if ("5".equals(mode.getFlow_type())) {
                baseViewHolder.setText(R.id.tv_status, "收款失败");
                baseViewHolder.setTextColor(R.id.tv_status, activity.getResources().getColor(R.color.text_red));
                baseViewHolder.setBackgroundRes(R.id.imv_statu, R.drawable.shoukuan_failure);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        // The base bind runs convert first, so the header visibility set below is the last change
        // made to the row.
        super.onBindViewHolder(holder, positions);
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        LinearLayout ll_time = (LinearLayout) baseViewHolder.convertView.findViewById(R.id.ll_time);

        // 日期头只在与上一条日期不同时显示
        try {
            // The first row always shows its header. Later rows show it only when their date
            // differs from the previous row's: dates A, A, B give shown, hidden, shown.
            if (positions == 0) {
                ll_time.setVisibility(View.VISIBLE);
            } else {
                String newDate = getData().get(positions).getDate();
                String oldDate = getData().get(positions - 1).getDate();
                // A null date on the current row throws here. The catch below then prints it and
                // leaves the header as it was.
                if (newDate.equals(oldDate)) {
                    ll_time.setVisibility(View.GONE);
                } else {
                    ll_time.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
