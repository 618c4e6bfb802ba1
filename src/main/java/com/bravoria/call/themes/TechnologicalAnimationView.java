/*
 * Runs the incoming-call glow on an inflated layout whose parts onFinishInflate() looks up by id.
 * One repeating ValueAnimator pulses the corners, corner lights and holo icon, while three view
 * animations spin the aperture rings. startAnimations() builds both kinds together, and release()
 * stops both. scale() passes a factor to the corners, corner lights, bottom view and the avatar
 * container's children when they implement Scalable. Because play(), release() and scale() all use
 * the looked-up views, they need inflation to have finished first.
 */
package com.bravoria.call.themes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.bravoria.call.R;

import app.callui.theme.Playable;

import app.callui.view.Scalable;

public class TechnologicalAnimationView extends FrameLayout implements Playable,
        Scalable {
    /**
     * Corner views and corner lights are paired by index, and the animator and setScale() read
     * them together.
     */
    public View[] cornerViews = new View[4];
    public View[] cornerLightViews = new View[4];
    public View[] apertureViews = new View[3];
    public ViewGroup avatarContainer;
    public View holoIcon;
    public View bottomView;
    public ValueAnimator animator;

    public TechnologicalAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TechnologicalAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scale(float factor) {
        setScale(factor);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        cornerViews[0] = findViewById(R.id.call_alert_corner_0);
        cornerViews[1] = findViewById(R.id.call_alert_corner_1);
        cornerViews[2] = findViewById(R.id.call_alert_corner_2);
        cornerViews[3] = findViewById(R.id.call_alert_corner_3);
        cornerLightViews[0] = findViewById(R.id.call_alert_corner_light_0);
        cornerLightViews[1] = findViewById(R.id.call_alert_corner_light_1);
        cornerLightViews[2] = findViewById(R.id.call_alert_corner_light_2);
        cornerLightViews[3] = findViewById(R.id.call_alert_corner_light_3);
        apertureViews[0] = findViewById(R.id.call_alert_icon_aperture_0);
        apertureViews[1] = findViewById(R.id.call_alert_icon_aperture_1);
        apertureViews[2] = findViewById(R.id.call_alert_icon_aperture_2);
        holoIcon = findViewById(R.id.call_alert_icon_holo);
        avatarContainer = findViewById(R.id.caller_avatar_container);
        bottomView = findViewById(R.id.call_alert_bottom);
    }

    @Override
    public void play() {
        startAnimations();
    }

    @Override
    public void release() {
        // The aperture rotations are started only together with the animator, so they are cleared
        // only when an animator exists. Alpha and scale stay at the values set by the last update.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            for (int i = 0; i < apertureViews.length; i++) {
                apertureViews[i].clearAnimation();
            }
        }
    }

    private void setScale(float scale) {
        // Views that are not Scalable are skipped; the holo icon and apertures are never scaled.
        for (int i = 0; i < cornerViews.length; i++) {
            View corner = cornerViews[i];
            View cornerLight = cornerLightViews[i];
            if (corner instanceof Scalable) {
                ((Scalable) corner).scale(scale);
            }
            if (cornerLight instanceof Scalable) {
                ((Scalable) cornerLight).scale(scale);
            }
        }
        // Children are read at call time, so only those present in avatarContainer at that moment
        // are scaled.
        int count = avatarContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = avatarContainer.getChildAt(i);
            if (child instanceof Scalable) {
                ((Scalable) child).scale(scale);
            }
        }
        if (bottomView instanceof Scalable) {
            ((Scalable) bottomView).scale(scale);
        }
    }

    public final void startAnimations() {
        // A second play() while running returns here, and the rotations are not restarted either.
        if (animator != null && animator.isStarted()) {
            return;
        }
        // Goes from 1 to 0 and back to 1 in each 720 ms cycle, so the pulse loops without a jump.
        animator = ValueAnimator.ofFloat(1f, 0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(720);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = (float) animator.getAnimatedValue();
                // Corners fade only to 40%: progress 1 gives alpha 1, and progress 0 gives alpha
                // 0.4.
                float alpha = 0.4f + 0.6f * progress;
                for (int i = 0; i < cornerViews.length; i++) {
                    cornerViews[i].setAlpha(alpha);
                    cornerLightViews[i].setAlpha(progress);
                }
                // The holo icon is at its largest (1.138) and faintest (0.1) at progress 1. At
                // progress 0 it is back to normal size and fully opaque, so it brightens as the
                // corners dim.
                float scale = 1f + 0.138f * progress;
                holoIcon.setScaleX(scale);
                holoIcon.setScaleY(scale);
                holoIcon.setAlpha(0.1f + (1f - progress) * 0.9f);
            }
        });
        // Arguments 1 are Animation.RELATIVE_TO_SELF, so the ring turns about its own centre.
        // Going from 359 to 0 turns it counterclockwise once per second.
        RotateAnimation rotateAnimation = new RotateAnimation(359.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // A repeat count of -1 is Animation.INFINITE. ValueAnimator.RESTART has the same value as
        // Animation.RESTART.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimation.setDuration(1000L);
        // A second instance is built so each ring has its own Animation object.
        RotateAnimation rotateAnimation1 = new RotateAnimation(359.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation1.setFillAfter(true);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        rotateAnimation1.setRepeatCount(-1);
        rotateAnimation1.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimation1.setDuration(1000L);
        apertureViews[2].startAnimation(rotateAnimation1);
        apertureViews[1].startAnimation(rotateAnimation);
        // The outer ring turns the other way, clockwise, and ten times slower.
        RotateAnimation rotateAnimation2 = new RotateAnimation(0.0F, 359.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation2.setFillAfter(true);
        rotateAnimation2.setInterpolator(new LinearInterpolator());
        rotateAnimation2.setRepeatCount(-1);
        rotateAnimation2.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimation2.setDuration(10000L);
        apertureViews[0].startAnimation(rotateAnimation2);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Redraws once the animator ends.
                invalidate();
            }
        });
        animator.start();
    }
}
