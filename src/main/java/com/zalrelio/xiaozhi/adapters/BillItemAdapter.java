/*
 * Binds BillData items into a RecyclerView list, writing each item's plan number and description
 * into the row's two text views through the quick-adapter's convert hook.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.BillData;

import java.util.List;

public class BillItemAdapter extends BaseQuickAdapter<BillData> {

    /**
     * Stored from the constructor but never read in the methods here.
     */
    private Activity activity;

    public BillItemAdapter(List<BillData> data, Activity ac) {
        super(R.layout.item_bill_list_item, data);
        this.activity = ac;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BillData mode) {
        // Both values are passed through as they are, with no formatting or status mapping.
        baseViewHolder.setText(R.id.tv_plan_no, mode.getPlan_no());
        baseViewHolder.setText(R.id.tv_status, mode.getDescribe());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        // Adds nothing to the base bind.
        super.onBindViewHolder(holder, positions);
    }
}
