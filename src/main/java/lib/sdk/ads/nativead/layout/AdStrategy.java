package lib.sdk.ads.nativead.layout;

/**
 * The card layout an express ad is shown in: the layout resource and the ids of its ad views
 * (call to action, corner, title, subtitle, icon, cover image).
 */
public class AdStrategy {
    public final int layoutRes;
    public int actionButtonId;
    public int cornerViewId;
    public int titleId;
    public int subtitleId;
    public int iconId;
    public int coverImageId;

    public AdStrategy(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setActionButtonId(int id) {
        actionButtonId = id;
    }

    public void setCornerViewId(int id) {
        cornerViewId = id;
    }

    public void setTitleId(int id) {
        titleId = id;
    }

    public void setSubtitleId(int id) {
        subtitleId = id;
    }

    public void setIconId(int id) {
        iconId = id;
    }

    public void setCoverImageId(int id) {
        coverImageId = id;
    }
}
