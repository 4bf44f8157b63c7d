/*
 * Binds each welfare list item into an item_home row, showing its title, its view count and an
 * image loaded from the item's URL with center-crop scaling.
 */
package com.zalrelio.xiaozhi.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.VipWelfareListData;
import com.zalrelio.xiaozhi.views.imageUtils.ImagesUtils;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<VipWelfareListData.DataBean> {

    List<VipWelfareListData.DataBean> list;

    public HomeAdapter(List<VipWelfareListData.DataBean> data) {
        super(R.layout.item_home, data);
        list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipWelfareListData.DataBean item) {
        helper.setText(R.id.tv_content, item.getTitle());
        helper.setText(R.id.tv_see_num, item.getSee_num());
        ImagesUtils.glideShowStringCENTER_CROP((ImageView) helper.convertView.findViewById(R.id.imv_image_url), item.getImage_url());
    }
}
