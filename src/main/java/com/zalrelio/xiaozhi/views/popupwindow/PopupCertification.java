/*
 * Tells a user who has not passed real-name certification that this feature is closed to them. The
 * confirm button, relabelled, closes the popup and opens the real-name screen through UIHelper.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.utils.UIHelper;

/**
 * 未实名认证提示（UIHelper.isCertification）：去认证打开实名认证。内容视图可获焦点，调用方在其上监听返回键。
 */
public class PopupCertification extends BasePopup {

    public PopupCertification(final Activity mContext) {
        super(mContext, R.layout.popup_prompt);
        View view = getContentView();
        // Lets the content view take focus in touch mode, so a key listener the caller sets on it
        // can receive the back key.
        view.setFocusableInTouchMode(true);
        ((TextView) view.findViewById(R.id.tv_message)).setText("您还未实名认证，认证后才能使用此功能");
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
        btn_confirm.setText("去认证");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UIHelper.showRealName(mContext);
            }
        });
    }
}
