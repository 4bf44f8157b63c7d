/*
 * Binds each service entry's title into the tv_service text of an item_service row, with no other
 * state or behavior.
 */
package com.zalrelio.xiaozhi.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.ServiceData;

import java.util.List;

public class ServiceListAdapter extends BaseQuickAdapter<ServiceData.DataBean> {

    public ServiceListAdapter(List<ServiceData.DataBean> data) {
        super(R.layout.item_service, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceData.DataBean mode) {
       baseViewHolder.setText(R.id.tv_service, mode.getTitle());
    }
}
