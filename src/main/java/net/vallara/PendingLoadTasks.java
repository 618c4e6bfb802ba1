/*
 * Queues deferred ad work in one shared list and runs it later as a batch. Callers add either
 * preload tasks, which ask one of the per-format ad managers to preload a placement, or load
 * tasks, which call a given AdLoader with its priority and listener. executePendingTasks runs
 * every queued task in insertion order and then empties the queue. removePendingTasks drops the
 * load tasks of one loader before that happens. Every public method locks on the list itself, so
 * adding, removing and running never interleave.
 */
package net.vallara;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.common.utils.AcbLog;
import net.vallara.ads.loadcontroller.AcbAdType;
import net.vallara.ads.loadcontroller.AdLoader;

public class PendingLoadTasks {
    /**
     * Guarded by synchronizing on this list object in each public method. The reference is never
     * reassigned, so every caller locks the same monitor.
     */
    private List<PendingTask> tasks = new ArrayList<>();

    /**
     * 执行并清空所有挂起任务
     */
    public void executePendingTasks() {
        synchronized (tasks) {
            AcbLog.logTrace("PendingLoadTasks", "PendingLoadTasks in executePendingTasks");
            // Tasks run in the order they were added. Priority does not reorder them; it is only
            // handed on to the preload or load call.
            for (PendingTask task : tasks) {
                AcbLog.logTrace("PendingLoadTasks", "PendingLoadTasks in executePendingTasks execute");
                task.execute();
            }
            // Clearing after the loop means each queued task runs once per call, and the queue is
            // empty afterwards.
            tasks.clear();
        }
    }

    /**
     * 加一个预加载任务
     *
     * @param adType   加载任务的广告类型
     * @param priority 优先级
     */
    public void addPreloadTask(AcbAdType adType, int priority, String userPlacement) {
        synchronized (tasks) {
            PreloadTask preloadTask = new PreloadTask(adType, priority, userPlacement);
            tasks.add(preloadTask);
        }
    }

    /**
     * 移除该 loader 的所有加载任务
     *
     * @param loader 被移除的任务的loader
     */
    public void removePendingTasks(AdLoader loader) {
        synchronized (tasks) {
            AcbLog.logTrace("PendingLoadTasks", "PendingPreloadTask removePendingTask in");
            // Matches are gathered first and removed after the loop, because removing from an
            // ArrayList while iterating it with for-each throws ConcurrentModificationException.
            List<PendingTask> pendingLoadTasks = new ArrayList<>();
            for (PendingTask task : tasks) {
                if (task instanceof LoadTask) {
                    AdLoader pendingLoader = ((LoadTask) task).getLoader();
                    // This is an identity comparison, so only tasks holding this exact loader
                    // object match. Preload tasks are never removed here.
                    if (pendingLoader == loader) {
                        AcbLog.logTrace("PendingLoadTasks", "PendingPreloadTask removePendingTask " + task.toString());
                        pendingLoadTasks.add(task);
                    }
                }
            }
            tasks.removeAll(pendingLoadTasks);
            AcbLog.logTrace("PendingLoadTasks", "PendingPreloadTask removePendingTask out");
        }
    }

    /**
     * 加一个加载任务
     *
     * @param loader   任务的loader
     * @param priority 优先级
     * @param listener 任务执行时的listener
     */
    public void addLoadTask(AdLoader loader, int priority, AdLoader.LoadListener listener) {
        synchronized (tasks) {
            LoadTask loadTask = new LoadTask(priority, loader, listener);
            tasks.add(loadTask);
        }
    }

    /**
     * 抽象类，表示挂起的任务
     */
    private static abstract class PendingTask {
        private LoadingType loadingType;
        protected int priority;

        /**
         * The private constructor is still reachable from the nested subclasses because they sit
         * inside the same outer class.
         */
        private PendingTask(LoadingType type, int priority) {
            this.loadingType = type;
            this.priority = priority;
        }

        /**
         * Does nothing by default; subclasses override it with the actual work.
         */
        public void execute() {
        }

    }

    public enum LoadingType {
        LOAD,
        PRELOAD,
    }

    /**
     * 挂起的预加载任务类
     */
    private static class PreloadTask extends PendingTask {
        private AcbAdType adType;
        private String placementId;

        public PreloadTask(AcbAdType type, int priority, String userPlacement) {
            super(LoadingType.PRELOAD, priority);
            adType = type;
            placementId = userPlacement;
        }

        @Override
        public void execute() {
            super.execute();

            AcbLog.logTrace("PendingLoadTasks", "PendingPreloadTask in");
            // Only these four ad types trigger a preload. Any other type falls to default, and the
            // task finishes without doing anything.
            switch (adType) {
                case INTERSTITIAL:
                    AcbLog.logTrace("PendingLoadTasks", "PendingPreloadTask in interstitial");
                    net.vallara.ads.interstitialad.InterstitialAdManager.getInstance().preload(priority, placementId);
                    break;
                case NATIVE:
                    AcbLog.logTrace("PendingLoadTasks", "PendingPreloadTask in native");
                    net.vallara.ads.nativead.NativeAdManager.getInstance().preload(priority, placementId);
                    break;
                case REWARDED_VIDEO:
                    AcbLog.logTrace("PendingLoadTasks", "PendingPreloadTask in video");
                    net.vallara.ads.rewardedvideoad.RewardedVideoAdManager.getInstance().preload(priority, placementId);
                    break;
                case EXPRESS:
                    AcbLog.logTrace("PendingLoadTasks", "PendingPreloadTask in express");
                    net.vallara.ads.expressad.ExpressAdManager.getInstance().preload(priority, placementId);
                    break;
                default:
                    break;
            }
            AcbLog.logTrace("PendingLoadTasks", "PendingPreloadTask out");
        }
    }

    /**
     * 挂起的加载任务类
     */
    private static class LoadTask extends PendingTask {
        private AdLoader loader;
        private AdLoader.LoadListener listener;

        public LoadTask(int priority, AdLoader loader, AdLoader.LoadListener loadListener) {
            super(LoadingType.LOAD, priority);
            this.loader = loader;
            this.listener = loadListener;
        }

        public AdLoader getLoader() {
            return loader;
        }

        @Override
        public void execute() {
            // Runs the stored loader with the priority and listener captured when the task was
            // queued.
            loader.load(priority, listener);
        }

    }
}
