package lib.flash.engine.app.main.news;

import android.content.Context;

import lib.sdk.ads.express.ExpressAdView;

/** Makes the news feed's express ad views, on the placement of the config. */
public class NewsAdManager {

    public static final String TAG = "NewsAdManager";

    /** A news page: told of item clicks and dislikes, asked where its ad goes. */
    public interface Listener {
        void onItemClick(int type);

        void onDislike(String dislikeType);

        int getNewsAdOffset();
    }

    private static final NewsAdManager INSTANCE = new NewsAdManager();

    public static NewsAdManager getInstance() {
        return INSTANCE;
    }

    public ExpressAdView createExpressAdView(Context context) {
        return new ExpressAdView(context, NewsAdConfig.getAdPlacement(), null);
    }
}
