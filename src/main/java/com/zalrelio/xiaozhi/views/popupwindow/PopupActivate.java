/*
 * Reuses popup_prompt with a fixed message and a confirm button relabelled to go to activation;
 * confirming closes the popup and then calls UIHelper.showPayActivate with the same activity.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.utils.UIHelper;

/**
 * 未激活提示（UIHelper.isActivate）：去激活打开激活支付。内容视图可获焦点，调用方在其上监听返回键。
 */
public class PopupActivate extends BasePopup {

    public PopupActivate(final Activity mContext) {
        super(mContext, R.layout.popup_prompt);
        View view = getContentView();
        // Without focus in touch mode the root view gets no key events, so a caller's key listener
        // on it would never fire.
        view.setFocusableInTouchMode(true);
        ((TextView) view.findViewById(R.id.tv_message)).setText("您的账户尚未激活，激活后才能使用此功能");
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
        btn_confirm.setText("去激活");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the popup is already closed when the next call runs.
                dismiss();
                UIHelper.showPayActivate(mContext);
            }
        });
    }
}
