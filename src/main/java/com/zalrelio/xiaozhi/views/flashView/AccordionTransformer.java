/*
 * Page transformer that squeezes pages sideways toward one edge as a pager scrolls, setting pivot
 * and horizontal scale through ViewHelper.
 */
package com.zalrelio.xiaozhi.views.flashView;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AccordionTransformer implements ViewPager.PageTransformer {
    public AccordionTransformer() {
    }

    public void transformPage(View view, float position) {
        // Pages more than one page away are reset to full width about their center.
        if(position < -1.0F) {
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5F);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
            ViewHelper.setScaleX(view, 1.0F);
        } else if(position <= 0.0F) {
            ViewHelper.setPivotX(view, view.getMeasuredWidth());
            ViewHelper.setPivotY(view, 0.0F);
            ViewHelper.setScaleX(view, 1.0F + position);
        } else if(position <= 1.0F) {
            ViewHelper.setPivotX(view, 0.0F);
            ViewHelper.setPivotY(view, 0.0F);
            ViewHelper.setScaleX(view, 1.0F - position);
        } else {
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5F);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
            ViewHelper.setScaleX(view, 1.0F);
        }

    }
}
