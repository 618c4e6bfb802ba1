/*
 * Takes every touch gesture for itself at the intercept stage, so its child views only display
 * content and never react to taps or drags.
 */
package com.bravoria.cashcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AnnouncementContainer extends FrameLayout {
    public AnnouncementContainer(Context context) {
        this(context, null);
    }

    public AnnouncementContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnouncementContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Empty hook, run once by the three-argument constructor that the other two constructors chain
     * to.
     */
    public void init() {
    }

    // Swallow all touch events so the children never receive them
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
