package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonVersionData;

/**
 * 首页公告（popupCheck）：显示公告标题和内容（内容可含 HTML），只能关闭。
 */
public class PopupAnnouncement extends PopupWindow {
    private View view;

    public PopupAnnouncement(Activity mContext, JsonVersionData data) {

        view = LayoutInflater.from(mContext).inflate(R.layout.popup_prompt, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(data.getTitle());
        String content = data.getContent();
        ((TextView) view.findViewById(R.id.tv_message)).setText(content == null ? "" : Html.fromHtml(content));
        ((TextView) view.findViewById(R.id.btn_dismiss)).setText("我知道了");
        view.findViewById(R.id.btn_confirm).setVisibility(View.GONE);

        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        view.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.take_photo_anim);
    }
}
