/*
 * Subclasses pass a layout that has to contain both pop_layout and btn_dismiss, because the
 * constructor looks up both, and they then fill the inflated view through getContentView. The
 * window is focusable and uses the take_photo_anim style for showing and hiding.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zalrelio.xiaozhi.R;

/**
 * The frame the popups share: the layout fills the window over a dim background, and a tap above
 * its pop_layout or on its btn_dismiss closes it.
 */
abstract class BasePopup extends PopupWindow {

    BasePopup(Activity mContext, int layoutId) {
        final View view = LayoutInflater.from(mContext).inflate(layoutId, null);

        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Read on every touch because pop_layout's top is only known after layout; a
                // finger lifted at a y above that top counts as a tap outside the content.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including those that close
                // nothing.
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
        // An alpha of 0xb0 (176 of 255) makes this black about 69% opaque.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.take_photo_anim);
    }
}
