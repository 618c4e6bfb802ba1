/*
 * Spins an image with the rotate_fast animation set and stops it only at a repeat boundary, so a
 * stop request lets the current cycle finish instead of freezing mid-turn. start clears the flag
 * and starts the set, and requestStop only raises the flag. A listener on each animation in the
 * set checks the flag on every repeat, so the request takes effect only when one of them repeats.
 */
package jalmezo.acb.com.libweather.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import jalmezo.acb.com.libweather.R;

public class StoppableProgressBar extends AppCompatImageView {

    public boolean stopRequested;
    public AnimationSet animationSet;

    public StoppableProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestStop() {
        stopRequested = true;
    }

    public void start() {
        stopRequested = false;
        startAnimation(animationSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires the rotate_fast resource to be an animation set.
        animationSet = (AnimationSet) (AnimationUtils.loadAnimation(getContext(), R.anim.rotate_fast));
        for (Animation a : animationSet.getAnimations()) {
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {

                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (isStopRequested(StoppableProgressBar.this)) {
                        // Detaching the animation and resetting the set lets a later start run
                        // from the beginning.
                        setAnimation(null);
                        animationSet.reset();
                    }
                }
            });
        }

        // The view begins with a stop pending until start clears it.
        requestStop();
    }

    public static boolean isStopRequested(StoppableProgressBar stoppableProgressBar) {
        return stoppableProgressBar.stopRequested;
    }
}
