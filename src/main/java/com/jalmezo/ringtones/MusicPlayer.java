/*
 * Wraps one reusable MediaPlayer that loops a track from a path, mirrors its lifecycle in an int
 * state, and reports each change to one optional listener. play creates or resets the player, sets
 * the source and prepares asynchronously, then onPrepared starts playback. pause and resume act
 * only from STARTED and PAUSED. release frees the player and ends in END.
 */
package com.jalmezo.ringtones;

import android.media.MediaPlayer;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MusicPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int IDLE = 0;
        /**
         * Each lifecycle value is one more than the previous, so IDLE is 0 and END is 8, while
         * ERROR sits apart at -1.
         */
        int INITIALIZED = IDLE + 1;
        int PREPARING = INITIALIZED + 1;
        int PREPARED = PREPARING + 1;
        int STARTED = PREPARED + 1;
        int PAUSED = STARTED + 1;
        int STOPPED = PAUSED + 1;
        int COMPLETED = STOPPED + 1;
        int END = COMPLETED + 1;
        int ERROR = -1;
    }


    public interface StateListener {
        void onStateChanged(@State int state);
    }

    private static final String TAG = "MusicPlayer";
    private StateListener listener;
    @State
    private int state = State.IDLE;
    private MediaPlayer player = null;

    /**
     * Repeated identical states are dropped, so the listener hears only real transitions.
     */
    private void setState(@State int state) {
        if (this.state == state) {
            return;
        }

        this.state = state;
        if (listener != null) {
            listener.onStateChanged(this.state);
        }
    }

    /**
     * reset returns an existing player to idle instead of allocating another, and the callbacks
     * are registered again each time so they keep reaching this object.
     */
    private void initPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
        setState(State.IDLE);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
    }

    private void startPlayback() {
        player.start();
        setState(State.STARTED);
    }

    public void resume() {
        if (isPaused()) {
            startPlayback();
        }
    }

    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    public void play(String path) {
        initPlayer();
        try {
            player.setDataSource(path);
            // With looping on, the track repeats until paused or released.
            player.setLooping(true);
            setState(State.INITIALIZED);
            // prepareAsync returns at once, so the listener sees INITIALIZED and PREPARING now and
            // PREPARED then STARTED later from onPrepared.
            player.prepareAsync();
            setState(State.PREPARING);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed setDataSource frees the player and leaves the state at END.
            release();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            setState(State.PAUSED);
        }
    }

    /**
     * A second call finds player null and does nothing, so END is reported once.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
            setState(State.END);
        }
    }

    /**
     * Reads the tracked state only, without asking the player.
     */
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    public boolean isPaused() {
        return state == State.PAUSED;
    }

    /**
     * Returns 0 after release or when the player throws on the position query.
     */
    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        try {
            return player.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        setState(State.COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        setState(State.ERROR);
        // Returning false makes MediaPlayer call onCompletion next, so ERROR is followed by
        // COMPLETED.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        setState(State.PREPARED);
        startPlayback();
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }
}
