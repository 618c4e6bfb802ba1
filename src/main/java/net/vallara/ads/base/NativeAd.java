package net.vallara.ads.base;

/** The native ad under the name the cash centre uses: its texts, images, and release. */
public abstract class NativeAd {
    public abstract String getTitle();

    public abstract String getActionText();

    public abstract String getImageUrl();

    public abstract String getIconUrl();

    public abstract void release();
}
