/*
 * Page transformer that slides the outgoing and incoming pages vertically by their height times
 * minus their position, and fades them by the same amount.
 */
package com.zalrelio.xiaozhi.views.flashView;

import android.support.v4.view.ViewPager;
import android.view.View;

public class InRightUpTransformer implements ViewPager.PageTransformer {
    public InRightUpTransformer() {
    }

    public void transformPage(View view, float position) {
        int pageHeight = view.getHeight();
        if(position < -1.0F) {
            view.setAlpha(1.0F);
            view.setTranslationY(0.0F);
        } else if(position <= 0.0F) {
            view.setTranslationY(pageHeight * -position);
            view.setAlpha(1.0F + position);
        } else if(position <= 1.0F) {
            view.setTranslationY(view.getHeight() * -position);
            view.setAlpha(1.0F - position);
        } else {
            view.setTranslationY(0.0F);
            view.setAlpha(1.0F);
        }

    }
}
