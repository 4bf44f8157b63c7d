/*
 * Shows the bottom picture menu and routes the camera and album rows to one click listener from
 * the caller, which can tell them apart by view id.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.view.View;

import com.zalrelio.xiaozhi.R;

/**
 * 底部选图菜单：拍照 / 从相册选择交给调用方的监听器（由它关闭弹框），取消只关闭。
 */
public class SelectPicPopupWindow extends BasePopup {

    public SelectPicPopupWindow(Activity mContext, View.OnClickListener itemsOnClick) {
        super(mContext, R.layout.popup_select_pic);
        View view = getContentView();
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(itemsOnClick);
        // Neither row dismisses the popup here; closing it is left to the caller's listener.
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(itemsOnClick);
    }
}
