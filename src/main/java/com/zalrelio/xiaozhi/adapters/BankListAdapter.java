/*
 * Fills a simple list of bank names with a text label and a matching logo per row. The base
 * adapter gets the row layout from getLayoutId and then calls bindData with the row's string.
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

public class BankListAdapter extends SDSimpleBaseAdapter<String> {

    /**
     * Passed to the logo helper on each bind.
     */
    private Activity activity;
    public BankListAdapter(List<String> listModel, Activity activity) {
        super(listModel, activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_bank_list;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, String model) {
        // Child views are looked up again on each bind.
        ViewHolder viewHolder = new ViewHolder(convertView);
        // A null name skips binding. Unlike the bank card list, errors here are not caught.
        if (model != null) {
            viewHolder.tv_text.setText(model);
            Utils.setBankLogo(viewHolder.im_logo, model, activity);
        }
    }

    public static class ViewHolder {
        TextView tv_text;
        ImageView im_logo;

        public ViewHolder(View convertView) {
            tv_text = (TextView) SDBaseAdapter.get(R.id.tv_text, convertView);
            im_logo = (ImageView) SDBaseAdapter.get(R.id.im_logo, convertView);
        }
    }
}
