/*
 * Tracks each gesture from its down point. Once the gesture turns horizontal, interception returns
 * false, so a child keeps it; other gestures fall through to SwipeRefreshLayout's own
 * pull-to-refresh handling.
 */
package com.zalrelio.xiaozhi.views.customs;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves horizontal drags to a ViewPager inside it: once a gesture
 * moves farther sideways than down, it is not intercepted until the finger lifts.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startX;
    private float startY;
    private boolean isVpDragging;
    /**
     * The system's scaled touch slop, so small jitters below it never count as a sideways drag.
     */
    private final int touchSlop;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Each new gesture starts undecided, so the flag from the previous gesture does
                // not carry over.
                isVpDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isVpDragging) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - startX);
                float distanceY = Math.abs(ev.getY() - startY);
                // With a slop of 16 px, a move of 20 px sideways and 8 px down marks a pager drag;
                // 20 px sideways and 25 px down does not, and is left to the parent's check.
                if (distanceX > touchSlop && distanceX > distanceY) {
                    isVpDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isVpDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
