package app.locker.lock.feature;

/**
 * The lock-screen feed: when it was last refreshed.
 */
public class FeedController {
    private static final FeedController INSTANCE = new FeedController();

    private long lastRefreshTime;

    public static FeedController getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        lastRefreshTime = System.currentTimeMillis();
    }
}
