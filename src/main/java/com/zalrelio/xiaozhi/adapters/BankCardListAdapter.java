/*
 * Renders a list of bank names, one row per string, for a base adapter that asks this class for a
 * row layout and then for the row's data binding. Each bind looks up the name text view and logo
 * image inside the row and fills both from the same string, passing the stored Activity to the
 * logo helper.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.utils.Adapter.SDBaseAdapter;
import com.zalrelio.xiaozhi.utils.Adapter.SDSimpleBaseAdapter;
import com.zalrelio.xiaozhi.utils.Utils;

import java.util.List;

/**
 * 银行卡列表adapter
 */
public class BankCardListAdapter extends SDSimpleBaseAdapter<String> {
    /**
     * Kept only so the logo helper gets an Activity when a row is bound.
     */
    Activity activity;

    public BankCardListAdapter(List<String> listModel, Activity activity) {
        super(listModel, activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_bank_card_list;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, String bankName) {
        // Looks up both child views on every bind; nothing is cached on the row view.
        ViewHolder viewHolder = new ViewHolder(convertView);
        // A null entry leaves the row's views as they are.
        if (bankName != null) {
            // Any exception from setting the text or the logo is caught and printed, so one bad
            // entry does not stop the list from drawing.
            try {
                viewHolder.tv_bank_name.setText(bankName);
                Utils.setBankLogo(viewHolder.img_bank_logo, bankName, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static class ViewHolder {
        ImageView img_bank_logo;
        TextView tv_bank_name;

        public ViewHolder(View convertView) {
            img_bank_logo = (ImageView) SDBaseAdapter.get(R.id.img_bank_logo, convertView);
            tv_bank_name = (TextView) SDBaseAdapter.get(R.id.tv_bank_name, convertView);
        }
    }


}
