/*
 * Shows the title and content of a JsonVersionData in popup_prompt with the confirm button hidden,
 * so the relabelled dismiss button is the only action.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonVersionData;

/**
 * 首页公告（popupCheck）：显示公告标题和内容（内容可含 HTML），只能关闭。
 */
public class PopupAnnouncement extends BasePopup {

    public PopupAnnouncement(Activity mContext, JsonVersionData data) {
        super(mContext, R.layout.popup_prompt);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_title)).setText(data.getTitle());
        // A null content is shown as empty text instead of being passed to Html.fromHtml;
        // otherwise the markup is rendered as styled text.
        String content = data.getContent();
        ((TextView) view.findViewById(R.id.tv_message)).setText(content == null ? "" : Html.fromHtml(content));
        ((TextView) view.findViewById(R.id.btn_dismiss)).setText("我知道了");
        view.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
    }
}
