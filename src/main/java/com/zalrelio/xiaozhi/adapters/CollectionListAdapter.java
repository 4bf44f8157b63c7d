/*
 * Binds collection-order rows: order number, creation time, the amount prefixed with ¥, the bank
 * name with its short card number, a bank logo, and a status message. The status message goes into
 * one of two text views. Status "6" uses the blue view and every other status the red one, and the
 * other view is set GONE so exactly one shows.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.CollectionListDataMode;
import com.zalrelio.xiaozhi.utils.Utils;

import java.util.List;

public class CollectionListAdapter extends BaseQuickAdapter<CollectionListDataMode> {

    private Activity activity;

    public CollectionListAdapter(List<CollectionListDataMode> data, Activity ac) {
        super(R.layout.item_collection_list_adapter, data);
        this.activity = ac;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CollectionListDataMode mode) {
        try {
            // Null fields are joined by string concatenation, so a missing order number displays
            // as the text "null".
            viewHolder.setText(R.id.tv_order_no, "订单号：" + mode.getOrder_no());
            viewHolder.setText(R.id.tv_time, mode.getCreate_time());
            viewHolder.setText(R.id.tv_money, "¥ " + mode.getMoney());
            viewHolder.setText(R.id.tv_bank_name, mode.getBank_name() + "("
                    + mode.getSmall_bank_card_no() + ")");
            // Fetched directly because the logo helper needs the ImageView and visibility is
            // toggled on the status views below.
            ImageView img_bank_logo = viewHolder.convertView.findViewById(R.id.im_logo);
            TextView status_red = viewHolder.convertView.findViewById(R.id.tv_status_msg);
            TextView status_blue = viewHolder.convertView.findViewById(R.id.tv_status_msg2);
            Utils.setBankLogo(img_bank_logo, mode.getBank_name(), activity);

            // Status is compared as a string; null goes to the red branch.
            if ("6".equals(mode.getStatus())) {
                //状态为6，显示蓝色
                status_blue.setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_status_msg2, mode.getStatus_msg());
                status_red.setVisibility(View.GONE);
            } else {
                //其他状态，显示红色
                status_blue.setVisibility(View.GONE);
                viewHolder.setText(R.id.tv_status_msg, mode.getStatus_msg());
                status_red.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failure part-way leaves the remaining views as the recycled row had them.
            e.printStackTrace();
        }


    }

    /**
     * Forwards to the base adapter unchanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int positions) {
        super.onBindViewHolder(viewHolder, positions);
    }
}
