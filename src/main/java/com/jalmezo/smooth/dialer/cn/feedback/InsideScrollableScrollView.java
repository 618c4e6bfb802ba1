/*
 * A ScrollView that stops intercepting touches that land on a registered scrollable child, so that
 * child can scroll by itself. setScrollableDescendant records the child's bounds in this view's
 * content coordinates. onInterceptTouchEvent shifts those bounds by the current scroll before
 * hit-testing.
 */
package com.jalmezo.smooth.dialer.cn.feedback;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import common.app.base.ui.core.util.StatsGate;

public class InsideScrollableScrollView extends ScrollView {

    /**
     * This rect stays empty until setScrollableDescendant is called, so no touch is exempted
     * before then.
     */
    public Rect descendantRect = new Rect();
    public Rect scrolledRect = new Rect();

    public InsideScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsideScrollableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches inside the scrollable descendant are left to the descendant
        scrolledRect.set(descendantRect);
        // Shifting up by scrollY turns content coordinates into touch coordinates. For example, a
        // child whose top is at 600 with scrollY 200 is hit-tested at 400.
        scrolledRect.offset(0, -getScrollY());
        return !scrolledRect.contains((int) ev.getX(), (int) ev.getY()) && super.onInterceptTouchEvent(ev);
    }

    public void setScrollableDescendant(View view) {
        int[] location = new int[2];
        // This reads the view's current width and height, so call it after layout; a view that has
        // not been measured gives an empty rect.
        StatsGate.locateInParent(view, this, location, true);
        descendantRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
