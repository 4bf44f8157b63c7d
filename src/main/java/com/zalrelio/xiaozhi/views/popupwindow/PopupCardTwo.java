package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.adapters.ChooseCardTwoAdapter;
import com.zalrelio.xiaozhi.entitys.gsonMode.BankCardListData;

import java.util.List;

/**
 * 选择储蓄卡（行内显示卡类型）：点选一张卡后交给静态监听器并关闭。与 PopupCard 各有各的监听器。
 */
public class PopupCardTwo extends PopupWindow {
    private View view;

    public interface PopupCardList {
        void onImageData(BankCardListData card);
    }

    public static PopupCardList popupCardList;

    public static void OnImageDataListInetface(PopupCardList popupCardListInterface) {
        popupCardList = popupCardListInterface;
    }

    public PopupCardTwo(Activity mContext, final List<BankCardListData> list) {

        view = LayoutInflater.from(mContext).inflate(R.layout.popup_list, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("选择储蓄卡");
        ListView lv_card = (ListView) view.findViewById(R.id.lv_list);
        lv_card.setAdapter(new ChooseCardTwoAdapter(list, mContext));
        lv_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dismiss();
                if (popupCardList != null) {
                    popupCardList.onImageData(list.get(position));
                }
            }
        });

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
