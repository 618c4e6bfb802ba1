package com.bravoria.call.themes;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.callui.VideoPlayer;
import app.callui.theme.Playable;

/**
 * The video theme: the theme's mp4, looped by the one VideoPlayer on this view's surface.
 */
public class VideoAnimationView extends TextureView implements Playable, TextureView.SurfaceTextureListener {
    private final String url;
    private boolean playing;

    public VideoAnimationView(Context context, String url) {
        super(context);
        this.url = url;
        setSurfaceTextureListener(this);
    }

    /** Starts at once when the surface is there, else as soon as it comes. */
    @Override
    public void play() {
        playing = true;
        if (isAvailable()) {
            VideoPlayer.getInstance().play(getSurfaceTexture(), url, null);
        }
    }

    @Override
    public void release() {
        playing = false;
        VideoPlayer.getInstance().release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (playing) {
            VideoPlayer.getInstance().play(surface, url, null);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
