/*
 * Binds plan-channel rows for display only: the channel name plus bind, certify, support and
 * recommend flags mapped to icons and a row background, with no click handling or network call.
 * Flags are "1"/"0" strings compared with equals on the literal, so null values never throw.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;

import java.util.List;

public class ChannelPlanBankAdapter extends BaseQuickAdapter<BindStatusDataList.ChannelListBean> {
    private Activity activity;

    public ChannelPlanBankAdapter(List<BindStatusDataList.ChannelListBean> data, Activity ac) {
        super(R.layout.item_plan_channel_bank_list_adapter, data);
        this.activity = ac;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BindStatusDataList.ChannelListBean mode) {
        viewHolder.setText(R.id.tv_channel_name, mode.getChannel_name());

        // Values other than "1" or "0" set nothing, so a recycled row keeps the icon from its
        // previous channel.
        if ("1".equals(mode.getIs_bind())) {
            //已绑定通道
            viewHolder.setBackgroundRes(R.id.im_is_bind, R.drawable.channel_binding);
        } else if ("0".equals(mode.getIs_bind())) {
            //未绑定通道
            viewHolder.setBackgroundRes(R.id.im_is_bind, R.drawable.channel_unbinded);
        }

        if ("1".equals(mode.getIs_certify())) {
            //已开通通道
            viewHolder.setBackgroundRes(R.id.im_is_certify, R.drawable.channel_certified);
        } else if ("0".equals(mode.getIs_certify())) {
            //未开通通道
            viewHolder.setBackgroundRes(R.id.im_is_certify, R.drawable.channel_uncertified);
        }

        // is_support "0" greys the row with channel_background_unable; a value other than "1" or
        // "0" leaves the background as it was.
        if ("1".equals(mode.getIs_support())) {
            // 背景正常
            viewHolder.setBackgroundRes(R.id.ll_layout, R.drawable.channel_background);
        } else if ("0".equals(mode.getIs_support())) {
            // 背景置灰
            viewHolder.setBackgroundRes(R.id.ll_layout, R.drawable.channel_background_unable);
        }

        // Any value but "1" hides the badge, so this view is reset on every bind.
        if ("1".equals(mode.getIs_recommend())) {
            //推荐通道
            viewHolder.setVisible(R.id.im_plan_model, true);
            viewHolder.setBackgroundRes(R.id.im_plan_model, R.drawable.channel_recommend);
        } else {
            //隐藏推荐通道标志
            viewHolder.setVisible(R.id.im_plan_model, false);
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
