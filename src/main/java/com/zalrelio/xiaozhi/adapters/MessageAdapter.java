/*
 * Renders each message with its title, creation date, content and a type-based icon. Tapping the
 * row toggles the content between one line and ten. The expanded state is kept on the message
 * object, so it is reapplied each time the row is bound.
 */
package com.zalrelio.xiaozhi.adapters;

import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.helper.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonMessageList;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<JsonMessageList> {


    public MessageAdapter(List<JsonMessageList> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final JsonMessageList mode) {
        baseViewHolder.setText(R.id.tv_title, mode.getTitle());
        baseViewHolder.setText(R.id.tv_create_time, DateUtils.getyyyyMMdd(mode.getCreate_time()));
        baseViewHolder.setText(R.id.tv_content, mode.getContent());
        final TextView tv_content = (TextView) baseViewHolder.convertView.findViewById(R.id.tv_content);

        // Type "1" gets the message icon. Every other type, null included, gets the notice icon.
        if ("1".equals(mode.getType())) {
            baseViewHolder.setBackgroundRes(R.id.imv_message, R.drawable.message);
        } else {
            baseViewHolder.setBackgroundRes(R.id.imv_message, R.drawable.notice);
        }
        if (mode.isShowMaxlines()){
            tv_content.setMaxLines(10);
        }else {
            tv_content.setMaxLines(1);
        }
         // The listener is replaced on every bind, so it always refers to the current item and its
         // content view. It flips the item's flag together with the view, so the next bind of that
         // item matches what is on screen.
         baseViewHolder.convertView.findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode.isShowMaxlines()){
                    tv_content.setMaxLines(1);
                    mode.setShowMaxlines(false);
                }else {
                    tv_content.setMaxLines(10);
                    mode.setShowMaxlines(true);
                }
            }
        });
    }


}
