package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;

/**
 * 添加信用卡的填写说明：index 1 为有效期，2 为 CVN2。outsideDismiss 为 true 时点击弹框上方空白处关闭。
 */
public class PopupAddCard extends PopupWindow {
    private View view;

    public PopupAddCard(Activity mContext, int index, boolean outsideDismiss) {

        view = LayoutInflater.from(mContext).inflate(R.layout.popup_prompt, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_message);
        ((TextView) view.findViewById(R.id.btn_dismiss)).setText("知道了");
        view.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
        if (index == 1) {
            tv_title.setText("有效期说明");
            tv_content.setText("有效期印在信用卡正面卡号下方，格式为 月/年（MM/YY），例如 09/27 表示2027年9月。");
        } else if (index == 2) {
            tv_title.setText("CVN2说明");
            tv_content.setText("CVN2是信用卡背面签名栏后的最后三位数字。");
        }

        if (outsideDismiss) {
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
        }

        view.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setOutsideTouchable(outsideDismiss);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.take_photo_anim);
    }
}
