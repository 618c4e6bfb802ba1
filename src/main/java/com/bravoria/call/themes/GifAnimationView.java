package com.bravoria.call.themes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.callui.theme.Playable;

import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;

/**
 * Playable view that remembers the last GifDrawable set on it, so play() can put it back
 * and restart it after another drawable replaced it.
 */
public class GifAnimationView extends GifImageView implements Playable {
    public GifDrawable gifDrawable;
    public String gifTag;

    public GifAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getGifTag() {
        return gifTag;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Only a GifDrawable replaces gifDrawable; setting any other drawable keeps the
        // earlier gif for play().
        if (drawable instanceof GifDrawable) {
            gifDrawable = (GifDrawable) drawable;
        }
    }

    @Override
    public void play() {
        Drawable current = getDrawable();
        if (current != gifDrawable) {
            setImageDrawable(gifDrawable);
        }
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    @Override
    public void release() {
        if (gifDrawable != null) {
            // A playing gif is rewound to frame 0 before it is stopped.
            if (gifDrawable.isPlaying()) {
                gifDrawable.seekToFrame(0);
            }
            gifDrawable.stop();
        }
    }

    public void setCornerRadius(float value) {
        if (gifDrawable != null) {
            gifDrawable.setCornerRadius(value);
        }
    }

    public void setGifTag(String s) {
        gifTag = s;
    }
}
