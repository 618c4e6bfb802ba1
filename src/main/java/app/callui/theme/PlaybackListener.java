package app.callui.theme;

/**
 * Told when a theme video starts playing.
 */
public interface PlaybackListener {
    void onStart();
}
