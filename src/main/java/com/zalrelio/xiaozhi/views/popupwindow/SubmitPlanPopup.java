/*
 * Shows a full-screen confirmation popup for submitting the current plan, with the plan number,
 * fee, payment amount and stored balance. Confirming dismisses the popup and sends plan_no and
 * payment_money to RequestUrl.payPlan_v2 through ApiManager.requestUpdateUserInfo. The fee is only
 * displayed and is not sent. The popup closes on its close button or on a tap above the panel.
 */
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
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;

public class SubmitPlanPopup extends PopupWindow {
    private View view;

    public SubmitPlanPopup(Activity mContext,final String plan_no,String fee,final String payment_money) {

        view = LayoutInflater.from(mContext).inflate(R.layout.popup_submit_plan, null);
       //提交当期计划
        TextView tv_plan_no = (TextView) view.findViewById(R.id.tv_plan_no);
        TextView tv_bond = (TextView) view.findViewById(R.id.tv_bond);
        TextView tv_fee = (TextView) view.findViewById(R.id.tv_fee);
        TextView tv_payment_money = (TextView) view.findViewById(R.id.tv_payment_money);
        TextView tv_balance = (TextView) view.findViewById(R.id.tv_balance);

        tv_plan_no.setText("计划单号："+plan_no);
        tv_fee.setText("手续费："+fee);
        tv_payment_money.setText(payment_money);
        // Expects stored user info to be present; a null from getUserInfo would throw here, before
        // the popup is built.
        tv_balance.setText("余额："+XKSharePrefs.getUserInfo().getAmount());

        this.setOutsideTouchable(true);

        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses on a release above pop_layout's top edge; for example, lifting at y
                // 150 dismisses when the panel starts at y 500. Every touch is consumed.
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

        view.findViewById(R.id.btn_up_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only the plan number and payment amount go into the request, and the request's
                // result is not handled here.
                final RequestMode data = new RequestMode();
                data.setPlan_no(plan_no);
                data.setPayment_money(payment_money);
                ApiManager.requestUpdateUserInfo(RequestUrl.payPlan_v2,data);
            }
        });


        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.take_photo_anim);


    }
}
