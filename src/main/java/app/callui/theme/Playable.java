package app.callui.theme;

/**
 * A theme view that animates while shown: play when it comes up, release when it goes.
 */
public interface Playable {
    void play();

    void release();
}
