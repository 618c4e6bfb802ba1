package app.callui.view;

/**
 * A theme view that can be drawn smaller (the list's and the preview's thumbnails).
 */
public interface Scalable {
    void scale(float scale);
}
