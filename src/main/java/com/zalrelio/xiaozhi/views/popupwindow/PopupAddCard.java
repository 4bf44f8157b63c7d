/*
 * Fills popup_prompt with a help title and text chosen by index, hides the confirm button and
 * relabels the dismiss button.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;

/**
 * 添加信用卡的填写说明：index 1 为有效期，2 为 CVN2。调用方只传 outsideDismiss = true：点击弹框上方空白处关闭。
 */
public class PopupAddCard extends BasePopup {

    public PopupAddCard(Activity mContext, int index, boolean outsideDismiss) {
        super(mContext, R.layout.popup_prompt);
        View view = getContentView();
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_message);
        ((TextView) view.findViewById(R.id.btn_dismiss)).setText("知道了");
        view.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
        // Any index other than 1 or 2 leaves the layout's own title and message text in place.
        if (index == 1) {
            tv_title.setText("有效期说明");
            tv_content.setText("有效期印在信用卡正面卡号下方，格式为 月/年（MM/YY），例如 09/27 表示2027年9月。");
        } else if (index == 2) {
            tv_title.setText("CVN2说明");
            tv_content.setText("CVN2是信用卡背面签名栏后的最后三位数字。");
        }
    }
}
