/*
 * Gives a list view one cell per image of a post, built on SDSimpleBaseAdapter. getLayoutId
 * returns the same item_gridview_wechat layout for every position. bindData loads the image URL
 * into the cell's ImageView through UilDownloaderImage.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.WechatListData;
import com.zalrelio.xiaozhi.utils.Adapter.SDBaseAdapter;
import com.zalrelio.xiaozhi.utils.Adapter.SDSimpleBaseAdapter;
import com.zalrelio.xiaozhi.utils.UilDownloaderImage;

import java.util.List;

public class WechatGridViewAdapter extends SDSimpleBaseAdapter<WechatListData.DataBean.ImagesBean> {
    Activity activity;

    public WechatGridViewAdapter(List<WechatListData.DataBean.ImagesBean> listModel, Activity activity) {
        super(listModel, activity);
        this.activity = activity;
    }


    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_gridview_wechat;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, WechatListData.DataBean.ImagesBean mode) {
        // A new ViewHolder looks up img_wechat on every bind; a null entry leaves the cell as it
        // was. Load errors are printed and dropped, so one bad URL does not stop binding.
        ViewHolder viewHolder = new ViewHolder(convertView);
        if (mode != null) {
            try {
                UilDownloaderImage.downLoaderImageNoDisplayer(mode.getImage_url(),
                        viewHolder.img_bank_logo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public static class ViewHolder {
        ImageView img_bank_logo;

        public ViewHolder(View convertView) {
            img_bank_logo = SDBaseAdapter.get(R.id.img_wechat, convertView);

        }
    }

}
