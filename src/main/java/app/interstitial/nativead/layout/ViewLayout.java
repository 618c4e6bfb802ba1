/*
 * A mutable value holding a view's left and top offsets, width, height and margin. The constructor
 * sets only left and top. Width, height and margin start at 0 until their setters are called.
 */
package app.interstitial.nativead.layout;

/**
 * ViewLayout 描述控件相对位置和大小的实体类
 */
public class ViewLayout {
    public int left, top, width, height, margin;

    public ViewLayout(int left, int top) {
        this.left = left;
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getMargin() {
        return margin;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Each setter returns this so calls can be chained, for example new ViewLayout(10,
     * 20).setWidth(300).setHeight(250).
     */
    public ViewLayout setWidth(int width) {
        this.width = width;
        return this;
    }

    public ViewLayout setHeight(int height) {
        this.height = height;
        return this;
    }

    public ViewLayout setMargin(int margin) {
        this.margin = margin;
        return this;
    }
}
