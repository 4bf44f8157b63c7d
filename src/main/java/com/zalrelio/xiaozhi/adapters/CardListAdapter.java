/*
 * Shows a user's bank cards with their repayment plan state in a RecyclerView list. The type
 * string given at construction picks the row mode. "1" shows the plan fields: start label, limit,
 * repayment date and status. "2" hides them and shows the masked card number instead. convert then
 * fills the bank name, statement and repayment days, masked card number and logo, and maps the
 * numeric plan status to a label, button text and the visibility of a status view and an arrow
 * image.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;
import com.zalrelio.xiaozhi.utils.Utils;

import java.util.List;

/**
 * 银行卡列表adapter
 */
public class CardListAdapter extends BaseQuickAdapter<BankCardListData> {
    Activity activity;
    /**
     * Read on every bind. Any value other than "1" or "2" leaves the row's visibility as the
     * layout or a previous bind left it.
     */
    private String type;

    public CardListAdapter(List<BankCardListData> data, Activity activity, String type) {
        super(R.layout.item_home_adapter_list, data);
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, BankCardListData mode) {
        // A null item skips the whole bind.
        if (mode != null) {
            if ("1".equals(type)) {
                holder.convertView.findViewById(R.id.tv_bank_name).setVisibility(View.VISIBLE);
                holder.convertView.findViewById(R.id.tv_start).setVisibility(View.VISIBLE);
                holder.convertView.findViewById(R.id.ll_limit).setVisibility(View.VISIBLE);
                holder.convertView.findViewById(R.id.ll_repay_date).setVisibility(View.VISIBLE);
                holder.convertView.findViewById(R.id.ll_status).setVisibility(View.VISIBLE);

            } else if ("2".equals(type)) {
                holder.convertView.findViewById(R.id.tv_bank_name).setVisibility(View.VISIBLE);
                holder.convertView.findViewById(R.id.tv_start).setVisibility(View.GONE);
                holder.convertView.findViewById(R.id.ll_limit).setVisibility(View.GONE);
                holder.convertView.findViewById(R.id.ll_repay_date).setVisibility(View.GONE);
                holder.convertView.findViewById(R.id.ll_status).setVisibility(View.GONE);
                holder.convertView.findViewById(R.id.ll_bank_card).setVisibility(View.VISIBLE);
            }

            // Everything from here on is inside one try. If the card number is null or shorter
            // than four characters, the text views set before the mask keep their new values, but
            // the logo and plan status are not updated.
            try {
                String bankCard = mode.getBank_card_no();
                holder.setText(R.id.tv_bank_name, mode.getBank_name());
                // The statement day goes into the view named for the credit line, with the day
                // suffix added: 15 becomes "15日".
                holder.setText(R.id.tv_credit_line, mode.getState_date() + "日");
                holder.setText(R.id.tv_repay_date, mode.getRepay_date() + "日");
                // Masks all but the last four characters, so "6222001234" shows as "**** **** ***
                // 1234".
                holder.setText(R.id.tv_bank_card, "**** **** *** " + bankCard.substring(bankCard.length() - 4, bankCard.length()));
                ImageView img_bank_logo = (ImageView) holder.convertView.findViewById(R.id.img_bank_logo);
                ImageView img_start = (ImageView) holder.convertView.findViewById(R.id.img_start);
                TextView tv_status = (TextView) holder.convertView.findViewById(R.id.tv_status);
                Utils.setBankLogo(img_bank_logo, mode.getBank_name(), activity);
                //计划还款状态：1 待还款，2 待付款，3 执行中，4 已冻结，5 还款完成，6 等待支付完成
                if (mode.getPlan_status() == 1) {
                    img_start.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_plan_status, "立即还款");
                    holder.setText(R.id.tv_start, "待还款");
                    tv_status.setVisibility(View.GONE);
                } else if (mode.getPlan_status() == 2) {
                    tv_status.setVisibility(View.GONE);
                    img_start.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_plan_status, "立即还款");
                    holder.setText(R.id.tv_start, "待付款");
                } else if (mode.getPlan_status() == 3) {
                    tv_status.setVisibility(View.VISIBLE);
                    img_start.setVisibility(View.GONE);
                    holder.setText(R.id.tv_plan_status, mode.getTotal_money());
                    holder.setText(R.id.tv_start, "执行中");
                } else if (mode.getPlan_status() == 4) {
                    tv_status.setVisibility(View.VISIBLE);
                    img_start.setVisibility(View.GONE);
                    holder.setText(R.id.tv_plan_status, mode.getTotal_money());
                    holder.setText(R.id.tv_start, "已冻结");
                } else if (mode.getPlan_status() == 5) {
                    tv_status.setVisibility(View.VISIBLE);
                    img_start.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_plan_status, "继续还款");
                    holder.setText(R.id.tv_start, "还款完成");
                } else if (mode.getPlan_status() == 6) {
                    tv_status.setVisibility(View.GONE);
                    img_start.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_plan_status, "继续还款");
                    holder.setText(R.id.tv_start, "等待支付完成");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
