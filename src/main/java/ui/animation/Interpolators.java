/*
 * Provides interpolators shared across animations, built once in the static initializer: a linear
 * one, an accelerate-decelerate one, and a map that tags Animators with objects. The initializer
 * reads HSApplication's context and its resources, so the class must not be loaded before that
 * context exists.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import jalmezo.acb.com.libweather.R;

import com.tormerio.app.framework.HSApplication;

import java.util.WeakHashMap;

public class Interpolators {


    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator accelerateDecelerateInterpolator;
    /**
     * Weak keys let finished animators be garbage-collected without removing their tags by hand.
     */
    public static WeakHashMap<Animator, Object> tagMap;


    static {
        // These interpolators and the duration are loaded, but their results are not kept.
        new OvershootInterpolator();
        accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        AnimationUtils.loadInterpolator(HSApplication.getContext(), R.interpolator.decelerate_quad);
        AnimationUtils.loadInterpolator(HSApplication.getContext(), R.interpolator.accelerate_quad);
        AnimationUtils.loadInterpolator(HSApplication.getContext(), R.interpolator.decelerate_triple);
        AnimationUtils.loadInterpolator(HSApplication.getContext(), R.interpolator.decelerate_quart);
        AnimationUtils.loadInterpolator(HSApplication.getContext(), R.interpolator.decelerate_quint);
        tagMap = new WeakHashMap();
        HSApplication.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);

    }


}
