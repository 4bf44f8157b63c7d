/*
 * Fills one row for each bank card on the home screen. A row shows the bank name with the card
 * number's last four characters, two day values, a bank logo, and a label, action text and icon
 * visibility that depend on the plan status. Rows are recycled through a ViewHolder stored as the
 * view's tag, so inflation and view lookups happen only when the list supplies no convertView.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.JsonHomeDataBank_card;
import com.zalrelio.xiaozhi.utils.Utils;

import java.util.List;

/**
 * List adapter for the home screen's card rows. putInitData must run before the list is shown,
 * because getCount and getView read cardList and mInflater.
 */
public class HomeCardAdapter extends BaseAdapter {
    /**
     * This is the list object handed to putInitData. It is stored without copying, and getCount
     * and getView read it directly.
     */
    private List<JsonHomeDataBank_card> cardList;
    private LayoutInflater mInflater;
    /**
     * Used only as the context passed to Utils.setBankLogo for each row.
     */
    private Activity activity;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeCardAdapter.ViewHolder viewHolder;
        // A null convertView means there is no row to reuse. A new row is inflated, and its child
        // views are looked up once and cached in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_home_card_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            viewHolder.tv_credit_line = (TextView) convertView.findViewById(R.id.tv_credit_line);
            viewHolder.tv_repay_date = (TextView) convertView.findViewById(R.id.tv_repay_date);
            viewHolder.tv_plan_status = (TextView) convertView.findViewById(R.id.tv_plan_status);
            viewHolder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.img_bank_logo = (ImageView) convertView.findViewById(R.id.img_bank_logo);
            viewHolder.img_start = (ImageView)convertView.findViewById(R.id.rl_deposit_card);
            convertView.setTag(viewHolder);
        } else {
            // A reused row already carries the ViewHolder attached when it was first inflated, so
            // no findViewById calls are repeated.
            viewHolder = (HomeCardAdapter.ViewHolder) convertView.getTag();
        }
        // Only the last four characters of the card number are shown. For example, 12345678 keeps
        // 5678 and is displayed as name(5678).
        String bankCardNo =  cardList.get(position).getBank_card_no();
        viewHolder.tv_bank_name.setText(cardList.get(position).getBank_name()
                +"("+bankCardNo.substring(bankCardNo.length()-4, bankCardNo.length())+")");
        // Both day values are shown with the same fixed suffix appended.
        viewHolder.tv_credit_line.setText(cardList.get(position).getState_date() + "日");
        viewHolder.tv_repay_date.setText(cardList.get(position).getRepay_date() + "日");
        Utils.setBankLogo(viewHolder.img_bank_logo, cardList.get(position).getBank_name(), activity);
        // Each plan_status from 1 to 6 sets the icon visibility, the status-text visibility, the
        // action text and the status label. Statuses 3 and 4 show the plan's total money where the
        // other statuses show a fixed action text.
        if (1 == cardList.get(position).getPlan_status()) {
            viewHolder.img_start.setVisibility(View.VISIBLE);
            viewHolder.tv_status.setVisibility(View.GONE);
            viewHolder.tv_plan_status.setText("立即还款");
            viewHolder.tv_start.setText("待还款") ;
        }else if (2 == cardList.get(position).getPlan_status()){
            viewHolder.tv_status.setVisibility(View.GONE);
            viewHolder.img_start.setVisibility(View.VISIBLE);
            viewHolder.tv_plan_status.setText("立即还款");
            viewHolder.tv_start.setText("待付款") ;
        }else  if (3 == cardList.get(position).getPlan_status()){
            viewHolder.img_start.setVisibility(View.GONE);
            viewHolder.tv_status.setVisibility(View.VISIBLE);
            viewHolder.tv_plan_status.setText( cardList.get(position).getTotal_money());
            viewHolder.tv_start.setText("执行中");
        }else  if (4 == cardList.get(position).getPlan_status()){
            viewHolder.img_start.setVisibility(View.GONE);
            viewHolder.tv_status.setVisibility(View.VISIBLE);
            viewHolder.tv_plan_status.setText( cardList.get(position).getTotal_money());
            viewHolder.tv_start.setText("已冻结");
        }else  if (5 == cardList.get(position).getPlan_status()){
            viewHolder.img_start.setVisibility(View.VISIBLE);
            viewHolder.tv_status.setVisibility(View.VISIBLE);
            viewHolder.tv_plan_status.setText( "继续还款");
            viewHolder.tv_start.setText("还款完成");
        }else  if (6 == cardList.get(position).getPlan_status()){
            viewHolder.tv_status.setVisibility(View.GONE);
            viewHolder.img_start.setVisibility(View.VISIBLE);
            viewHolder.tv_plan_status.setText( "继续还款");
            viewHolder.tv_start.setText("等待支付完成");
        }
        return convertView;
    }
    /**
     * Stores the inflater, activity and list that getView and getCount depend on. Calling it again
     * swaps the data source.
     */
    public void putInitData(LayoutInflater mInflater, Activity activity, List<JsonHomeDataBank_card> cardList) {
        this.mInflater = mInflater;
        this.activity = activity;
        this.cardList = cardList;
    }
    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Caches one row's child views so that reused rows skip the lookups. One is created per
     * inflated row and attached with setTag.
     */
    class ViewHolder {
        TextView tv_bank_name, tv_credit_line, tv_repay_date,tv_plan_status,tv_start,tv_status;
        ImageView img_bank_logo ,img_start;
    }
}
