/*
 * Plays a slow loop on firstImage: reset to full size and opacity, zoom to 1.2 over 9 s, fade out
 * over 1 s, then start again. release() cancels the running step. Because ViewPropertyAnimator
 * does not run end actions on cancel, this also stops the loop. onFinishInflate() must have found
 * both images before play() or setImageDrawablePath() is called.
 */
package com.bravoria.call.themes;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravoria.call.R;

import app.callui.theme.Playable;

public class StaticImageView extends FrameLayout implements Playable {
    public ImageView firstImage;
    public ImageView secondImage;

    public StaticImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        firstImage = findViewById(R.id.first_image);
        secondImage = findViewById(R.id.second_image);
    }

    @Override
    public void play() {
        // Undoes the zoom and fade from the previous round, so each round starts from the same
        // state.
        firstImage.setScaleX(1);
        firstImage.setScaleY(1);
        firstImage.setAlpha(1f);
        firstImage.animate().scaleX(1.2f).scaleY(1.2f).setDuration(9000).withEndAction(new Runnable() {
            @Override
            public void run() {
                firstImage.animate().alpha(0).setDuration(1000).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        StaticImageView.this.play();
                    }
                }).start();
            }
        }).start();
    }

    @Override
    public void release() {
        firstImage.animate().cancel();
    }

    public void setImageDrawablePath(String tag) {
        // Decodes the file at the given path, and both images show the same drawable instance as
        // their background.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), tag);
        firstImage.setBackground(bitmapDrawable);
        secondImage.setBackground(bitmapDrawable);
    }
}
