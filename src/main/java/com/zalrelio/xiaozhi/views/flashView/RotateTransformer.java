/*
 * Page transformer that shrinks and spins the two visible pages as the pager scrolls; pages
 * further away are left untouched.
 */
package com.zalrelio.xiaozhi.views.flashView;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateTransformer implements ViewPager.PageTransformer {
    public RotateTransformer() {
    }

    public void transformPage(View view, float position) {
        if(position < -1.0F) {
            ;
        } else if(position <= 0.0F) {
            ViewHelper.setScaleX(view, 1.0F + position);
            ViewHelper.setScaleY(view, 1.0F + position);
            ViewHelper.setRotation(view, 360.0F * position);
        } else if(position <= 1.0F) {
            ViewHelper.setScaleX(view, 1.0F - position);
            ViewHelper.setScaleY(view, 1.0F - position);
            ViewHelper.setRotation(view, 360.0F * position);
        }

    }
}
