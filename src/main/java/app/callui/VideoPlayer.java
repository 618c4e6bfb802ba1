/*
 * Runs one process-wide looping video for the call screen by wrapping a single MediaPlayer that
 * draws onto a SurfaceTexture. getInstance creates the instance lazily under lock, and the
 * constructor registers a receiver that keeps the active flag in step with two window broadcasts.
 * play either leaves matching playback alone, resumes a paused player, or replaces the player with
 * a new one that starts once asynchronous preparation finishes, then tells the listener when the
 * first frame renders. release drops the player and clears url and paused, so the next play builds
 * a new player.
 */
package app.callui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;

import app.callui.window.FlashWindow;
import app.callui.theme.PlaybackListener;

import com.tormerio.app.framework.HSApplication;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class VideoPlayer {
    /**
     * Guards only the lazy creation of instance; the other members take no lock.
     */
    public static Object lock = new Object();

    public static VideoPlayer instance;

    public MediaPlayer player;
    public String surfaceId;
    private Surface surface;
    public String url;
    public float volume;
    public boolean active;

    public boolean paused = false;

    public VideoPlayer() {
        HSApplication.getContext().registerReceiver(receiver, new IntentFilter(FlashWindow.ACTION_ACTIVE));
        HSApplication.getContext().registerReceiver(receiver, new IntentFilter(FlashWindow.ACTION_INACTIVE));
    }

    public static VideoPlayer getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new VideoPlayer();
            }
            return instance;
        }
    }

    public String getUrl() {
        return url;
    }

    public String getSurfaceId() {
        return surfaceId;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public final boolean isReleased() {
        return player == null;
    }

    public void setMuted(boolean muted) {
        // The stored volume is also applied in onPrepared, so a player created later gets it too.
        // The field starts at 0, so playback is silent until setMuted(false) is called.
        volume = muted ? 0 : 1f;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    /**
     * Expects a player to exist. Only a playing player is marked paused, so calling this while
     * preparing leaves paused false.
     */
    public void pause() {
        if (player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public void play(SurfaceTexture texture, String newUrl, PlaybackListener listener) {
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }

        CallbackHolder holder = new CallbackHolder(texture, listener, newUrl);

        // The same url is already playing, so nothing changes and the given texture is not bound.
        if (TextUtils.equals(newUrl, url) && isPlaying()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Video is playing , url = ");
            sb.append(url);
            return;
        }

        // Resumes the paused player on the surface it already has.
        if (isPaused()) {
            player.start();
            paused = false;
            return;
        }

        // The old player is released before a new one is built, so two players never hold decoders
        // at once.
        if (!isReleased()) {
            player.reset();
            player.release();
        }

        player = new MediaPlayer();

        try {
            // bindSurface calls setSurface on player, so the new player must be assigned first.
            bindSurface(texture);
            player.setDataSource(newUrl);
            player.setLooping(true);
            // prepareAsync returns at once and playback starts in onPrepared, which reads volume
            // at that moment, so a setMuted call made meanwhile still takes effect.
            player.prepareAsync();

            url = newUrl;

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.setVolume(volume, volume);
                    player.start();
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            // The listener is held weakly; if it has been collected, the start
                            // notice is dropped.
                            PlaybackListener listener = holder.listener.get();
                            if (listener != null) {
                                listener.onStart();
                            }
                            break;
                    }
                    return false;
                }
            });
        } catch (IOException | IllegalStateException ex) {
            // If setDataSource throws, url keeps its old value and the new player stays assigned
            // but unprepared.
            ex.printStackTrace();
        }
    }

    public void setSizeListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        if (player != null) {
            player.setOnVideoSizeChangedListener(listener);
        }
    }

    /**
     * Clears the size listener before release. The surface is kept, and the next bindSurface
     * releases it.
     */
    public void release() {
        if (player != null) {
            player.setOnVideoSizeChangedListener(null);
            player.release();
            player = null;
        }
        url = null;
        paused = false;
    }

    public void stop() {
        release();
    }

    /**
     * Creates a new Surface for the texture and releases the previous one only after the player
     * has switched, so the player never points at a released surface. surfaceId is the texture's
     * toString, or an empty string when unbinding.
     */
    public final void bindSurface(SurfaceTexture texture) {
        Surface previous = surface;
        if (texture != null) {
            surface = new Surface(texture);
            player.setSurface(surface);
            surfaceId = texture.toString();
        } else {
            surface = null;
            surfaceId = "";
            player.setSurface(null);
        }
        if (previous != null) {
            previous.release();
        }
    }

    public static class CallbackHolder {
        /**
         * A weak reference does not keep the listener's owner reachable from the long-lived
         * player.
         */
        public WeakReference<PlaybackListener> listener;
        public CallbackHolder(SurfaceTexture texture, PlaybackListener listener, String url) {
            new WeakReference<SurfaceTexture>(texture);
            this.listener = new WeakReference<>(listener);
        }
    }

    /**
     * The filters admit only the two window actions; any other action would leave active
     * unchanged.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FlashWindow.ACTION_ACTIVE.equals(intent.getAction())) {
                active = true;
            } else if (FlashWindow.ACTION_INACTIVE.equals(intent.getAction())) {
                active = false;
            }
        }
    };
}
