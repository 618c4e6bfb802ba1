/*
 * Tracks each keyed ad through three stages: a creator loading in adapters, a created ad in
 * startedAds, and a displayed ad in shownAds. Each state change is posted to the ThreadManager
 * handler, so the maps change there in post order; pending-value updates made on the main thread
 * run inline instead. pendingValues holds at most one in-flight object per key, and
 * StartAdapterTask checks it to refuse or park a second load for that key. Subclasses supply the
 * start, display, release and cancel steps, and loads end through onLoaded or onLoadFailed.
 */
package ad.model;

import ads.core.AdManager;
import ad.report.AdErrorCallback;
import ad.report.Logger;
import ad.report.ThreadManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.os.TraceCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SingleInstanceAdapterManager {
    public boolean locked = false;
    /**
     * Creators whose load has started, keyed like the ads; an entry leaves on load success,
     * failure or cancel.
     */
    public Map<String, AdapterCreator> adapters = new HashMap<>();
    /**
     * Creator held back in debug mode because its key was still pending; resumeAd loads it later
     * and cancelAdapter clears it.
     */
    public AdapterCreator pendingAdapter;
    //launching ads
    public Map<String, AdapterLifecycle> startedAds = new HashMap<>();
    //on screen ads
    public Map<String, AdapterLifecycle> shownAds = new HashMap<>();
    /**
     * One marker per key: first the creator, then the created ad, removed only by the same
     * instance.
     */
    public Map<String, Object> pendingValues = new HashMap<>();

    /**
     * The no-arg Handler binds to the calling thread's Looper, so the caller needs one;
     * StartAdapterTask uses it to run startAdapter back on that thread.
     */
    public void loadAdapter(final String key, final AdapterCreator creator) {
        final Handler handler = new Handler();
        ThreadManager.getInstance().getHandler().post(new StartAdapterTask(this, creator, key, handler));
    }

    public abstract void startAdapter(String key, AdapterCreator creator);

    public abstract void releaseAd(String key, AdapterLifecycle ad);

    public abstract boolean isInitialized();

    public abstract void displayAd(String key, AdapterLifecycle ad);

    /*
        On load success: creates the ad and keeps it as a started ad
     */
    public void onLoaded(final String key) {
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adapters.containsKey(key)) {
                    // The ad is built from the creator's own AdConfig, which findAdapter reads
                    // while the creator is still in adapters, so this must come before the removal
                    // below.
                    AdapterLifecycle ad = adapters.get(key).createAd(findAdapter(key));
                    List<AdItem> ads = new ArrayList<>();
                    // Both casts require the created ad to be an AdItem and the creator a
                    // BaseAdapter, otherwise a ClassCastException ends this task.
                    ads.add((AdItem) ad);
                    ((BaseAdapter) adapters.get(key)).notifyLoaded(ads);
                    // putPending never overwrites a key, so the creator's marker has to be cleared
                    // before the ad's is stored; both run inline or are posted, in this order.
                    removePending(key, adapters.get(key));
                    adapters.remove(key);
                    putPending(key, ad);
                    startedAds.put(key, ad);
                }
            }
        });
    }

    /*
        On load failure: reports the error and drops the adapter
     */
    public void onLoadFailed(final String key, final AdErrorCallback errorCallback) {
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adapters.containsKey(key)) {
                    // errorCallback must be non-null, since its message is read here.
                    Logger.error("AcbSingleInstanceAdapterManager",
                            adapters.get(key).getClass().getSimpleName() + " load failed: " + errorCallback.getErrorMessage());
                    ((BaseAdapter) adapters.get(key)).notifyLoadFailed(errorCallback);
                    removePending(key, adapters.get(key));
                    adapters.remove(key);
                }
            }
        });

    }

    /*
        Pause a shown ad
     */
    public void pauseAd(final String key) {
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shownAds.containsKey(key)) {
                    shownAds.get(key).onPause();
                }
            }
        });
    }

    /*
        Resume a shown ad
     */
    public void resumeAd(final String key) {
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shownAds.containsKey(key)) {
                    shownAds.get(key).onResume();
                    // In debug mode a parked second creator replaces the shown ad: that ad is
                    // removed, then the parked creator is loaded under the same key.
                    removePending(key, shownAds.get(key));
                    if (pendingAdapter != null && AdManager.getInstance().isDebugMode()) {
                        removeShownAd(key, shownAds.get(key));
                        loadAdapter(key, pendingAdapter);
                    }
                }
            }
        });
    }

    /*
        Stop a shown ad
     */
    public void stopAd(final String key) {
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shownAds.containsKey(key)) {
                    shownAds.get(key).onStop();
                }
            }
        });
    }

    /*
        Finish a shown ad
     */
    public void finishAd(final String key) {
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shownAds.containsKey(key)) {
                    shownAds.get(key).onStart();
                }
            }
        });
    }

    /*
        Moves a started ad to the shown ads
     */
    public void markShown(final String key, final AdapterLifecycle ad) {
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (startedAds.containsKey(key)) {
                    TraceCompat.beginSection("Trace#4" + TraceDisplayAd.class.getSimpleName());
                    try {
                        // Exceptions from displayAd are swallowed, so the ad still moves from
                        // started to shown.
                        displayAd(key, ad);
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        TraceCompat.endSection();
                    }
                    startedAds.remove(key);
                    shownAds.put(key, ad);
                }
            }
        });
    }

    /*
        Removes the ad; it is released only when no started or shown ad is left under the key
     */
    public void removeShownAd(final String key, final AdapterLifecycle ad) {
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Entries are dropped only if they hold this exact instance; if ad A is shown
                // under "k" while ad B is started there, removing A keeps B and skips releaseAd.
                if (startedAds.containsKey(key) && startedAds.get(key) == ad) {
                    startedAds.remove(key);
                }
                if (shownAds.containsKey(key) && shownAds.get(key) == ad) {
                    shownAds.remove(key);
                }
                if (!startedAds.containsKey(key) && !shownAds.containsKey(key)) {
                    TraceCompat.beginSection("Trace#5" + TraceReleaseAd.class.getSimpleName());
                    try {
                        releaseAd(key, ad);
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        TraceCompat.endSection();
                    }
                }
                removePending(key, ad);
            }
        });
    }

    public void removePending(final String key, final Object value) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The identity check keeps a late removal for an older object from clearing a
                // newer marker stored under the same key.
                if (pendingValues.containsKey(key) && pendingValues.get(key) == value) {
                    pendingValues.remove(key);
                }
            }
        };
        // On the main thread the update is immediate, so later code in the same call sees it.
        if (isMainThread()) {
            r.run();
            return;
        }

        ThreadManager.getInstance().getHandler().post(r);
    }

    public void cancelAdapter(final String key, final AdapterCreator creator) {
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The log line is written even when the creator is no longer registered.
                Logger.info("AcbSingleInstanceAdapterManager", creator.getClass().getSimpleName() + " cancelled");
                // Only the registered instance is cancelled; a different creator under the same
                // key is left alone.
                if (adapters.containsKey(key) && adapters.get(key) == creator) {
                    onAdapterCancelled(key, creator);
                    removePending(key, creator);
                    adapters.remove(key);
                    if (pendingAdapter == creator)
                        pendingAdapter = null;
                }
            }
        });
    }

    public abstract void onAdapterCancelled(String key, AdapterCreator creator);

    public final void putPending(final String key, final Object value) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The first value for a key wins; later puts are ignored until removePending
                // clears it.
                if (!pendingValues.containsKey(key)) {
                    pendingValues.put(key, value);
                }
            }
        };
        if (isMainThread()) {
            r.run();
            return;
        }
        ThreadManager.getInstance().getHandler().post(r);
    }

    public final AdConfig findAdapter(String key) {

        Logger.ensureInitialized();

        // Returns null once the creator has left adapters, for instance after a load ended or was
        // cancelled.
        if (adapters.containsKey(key))
            return ((BaseAdapter) adapters.get(key)).adConfig;

        return null;
    }

    public final boolean isMainThread() {
        // Compares loopers, so only the thread running the main Looper counts.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Callbacks that pauseAd, resumeAd, stopAd and finishAd forward to a shown ad.
     */
    public interface AdapterLifecycle {

        void onStart();

        void onResume();

        void onPause();

        void onStop();
    }

    /**
     * Factory onLoaded uses to turn a loaded creator into an ad.
     */
    public interface AdapterCreator {

        AdapterLifecycle createAd(AdConfig config);
    }
}
