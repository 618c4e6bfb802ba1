/*
 * Playable theme that shows its child views with no animation; play() and release() have no
 * effect.
 */
package com.bravoria.call.themes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.callui.theme.Playable;

public class NoneAnimationView extends FrameLayout implements Playable {
    public NoneAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoneAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void play() {
        // does nothing
    }

    @Override
    public void release() {
        // does nothing
    }
}
