/*
 * Shows a full-screen, transparent popup over MainActivity with the user's invite count, invite
 * earnings and introduction, taken from stored user info. It offers a close button and a
 * share-for-rebate button. Construction also fires ApiManager config and user-info requests, but
 * the text views are filled only from what XKSharePrefs holds at that moment. Every dismissal path
 * (the close button, the share button and a tap above the panel) calls changeLogo on the activity
 * after dismiss.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.entitys.UserInfo;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;

public class PopupMain extends PopupWindow {
    private View view;
    private MainActivity activity;


    public PopupMain(final MainActivity mContext) {

        activity = mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.popup_main, null);

        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // A release above the top edge of pop_layout counts as an outside tap. With the
                // panel's top at 600 px, lifting at y 200 dismisses and lifting at y 800 does
                // nothing. Returning true consumes every touch.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                        mContext.changeLogo();
                    }
                }
                return true;
            }
        });

        ApiManager.requestConfig();
        ApiManager.requestUserInfo();
        TextView tv_invite_num = (TextView) view.findViewById(R.id.tv_invite_num);
        TextView tv_invite_money = (TextView) view.findViewById(R.id.tv_invite_money);

        UserInfo userInfo = XKSharePrefs.getUserInfo();
        if(userInfo != null){
            tv_invite_num.setText(userInfo.getInvite_num());
            tv_invite_money.setText(userInfo.getInvite_money());
        }


        // 关闭
        view.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mContext.changeLogo();
            }
        });
        //  分享返利
        view.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mContext.changeLogo();
                UIHelper.showShare(mContext);
            }
        });

        // The try keeps a missing stored user info or view from aborting construction; the error
        // is only printed.
        try{
            TextView introduceView = (TextView)view.findViewById(R.id.tv_introduce);
            introduceView.setText(XKSharePrefs.getUserInfo().getIntroduce());
        }catch (Exception e){
            e.printStackTrace();
        }

        // 设置外部可点击
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Fully transparent background, so the activity behind stays visible around the panel.
        ColorDrawable dw = new ColorDrawable(0x00);
        this.setBackgroundDrawable(dw);

    }

}
