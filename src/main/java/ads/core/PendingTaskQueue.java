/*
 * Holds ad load and preload requests made before the SDK is ready, and replays them later.
 * Producers add tasks, and executeAll runs them in insertion order and then empties the list;
 * every method locks on pendingList. LoadTask calls back into its AdLoader, while PreloadTask
 * picks the ad-type manager by AdType and refreshes the placement.
 */
package ads.core;

import ad.report.Logger;
import sdk.ads.core.express.ExpressAdManager;
import app.interstitial.InterstitialManager;
import ad.config.AdLoader;
import ad.config.AdProvider;
import ad.config.AdType;
import sdk.ads.core.nativeads.ActivityWhitelist;
import sdk.ads.core.rewarded.PlacementTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Store tasks needs to be executed after manager ready.
 *
 */
public class PendingTaskQueue {

    public static enum TaskType {
        LOAD,
        PRELOAD
    }

    public List<Task> pendingList = new ArrayList<>();

    // 任务添加接口
    public void addLoadTask(final AdLoader holder, final int count, final AdLoader.LoadListener l) {
        synchronized (pendingList) {
            pendingList.add(new LoadTask(count, holder, l));
        }
    }

    public void addPreloadTask(final AdType type, final int count, final String placement) {
        synchronized (pendingList) {
            pendingList.add(new PreloadTask(type, count, placement));
        }
    }

    // 任务执行接口
    public void executeAll() {
        // Tasks run while the lock is held, so other threads that try to add or remove tasks wait
        // until the drain ends. The list is cleared after the loop, so each queued task runs once
        // per drain.
        synchronized (pendingList) {
            Logger.debug("PendingLoadTasks", "PendingLoadTasks in executePendingTasks");
            for (Task task : pendingList) {
                Logger.debug("PendingLoadTasks", "PendingLoadTasks in executePendingTasks execute");
                task.execute();
            }

            // Remove all completed tasks
            pendingList.clear();
        }
    }

    public void removeTasksFor(AdLoader holder) {
        synchronized (pendingList) {
            Logger.debug("PendingLoadTasks", "PendingPreloadTask removePendingTask in");
            // Matches are collected first and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException.
            ArrayList<Task> list = new ArrayList<>();
            for (Task task : pendingList) {

                if (task instanceof LoadTask) {
                    LoadTask loadTask = (LoadTask) task;
                    // Identity comparison, so only the same loader instance matches.
                    if (loadTask.getAdHolder() == holder) {
                        Logger.debug("PendingLoadTasks", "PendingPreloadTask removePendingTask " + task.toString());
                        list.add(task);
                    }
                }
            }
            pendingList.removeAll(list);
            Logger.debug("PendingLoadTasks", "PendingPreloadTask removePendingTask out");
        }
    }

    /**
     * Task abstract definition.
     */
    public static abstract class Task {
        /**
         * Carries the count passed to addLoadTask or addPreloadTask, forwarded as the first
         * argument to load or refreshPlacement.
         */
        public int priority;

        /**
         * The type argument is not stored, so subclasses are told apart with instanceof.
         */
        public Task(TaskType type, int priority) {
            this.priority = priority;
        }

        public void execute() {
        }
    }

    public static class LoadTask extends Task {

        public AdLoader adHolder;
        public AdLoader.LoadListener listener;

        public LoadTask(int priority, AdLoader holder, AdLoader.LoadListener listener) {
            super(TaskType.LOAD, priority);
            this.adHolder = holder;
            this.listener = listener;
        }

        @Override
        public void execute() {
            adHolder.load(priority, listener);
        }

        public AdLoader getAdHolder() {
            return adHolder;
        }
    }

    public static class PreloadTask extends Task {

        public AdType type;
        public String placement;

        public PreloadTask(AdType type, int priority, String placement) {
            super(TaskType.PRELOAD, priority);
            this.type = type;
            this.placement = placement;
        }

        @Override
        public void execute() {
            super.execute();

            Logger.debug("PendingLoadTasks", "PendingPreloadTask in");

            AdProvider provider;
            // Ad types not listed fall to default and do nothing. INTERSTITIAL calls its manager
            // directly rather than through the provider variable.
            switch (type) {
                case EXPRESS:
                    Logger.debug("PendingLoadTasks", "PendingPreloadTask in express");
                    provider = ExpressAdManager.getInstance();
                    provider.refreshPlacement(priority, placement);
                    break;
                case NATIVE:
                    Logger.debug("PendingLoadTasks", "PendingPreloadTask in native");
                    provider = ActivityWhitelist.getInstance();
                    provider.refreshPlacement(priority, placement);
                    break;
                case INTERSTITIAL:
                    Logger.debug("PendingLoadTasks", "PendingPreloadTask in interstitial");
                    InterstitialManager.getInstance().refreshPlacement(priority, placement);
                    break;
                case REWARDED_VIDEO:
                    Logger.debug("PendingLoadTasks", "PendingPreloadTask in video");
                    provider = PlacementTracker.getInstance();
                    provider.refreshPlacement(priority, placement);
                    break;
                default:
                    break;
            }

            Logger.debug("PendingLoadTasks", "PendingPreloadTask out");
        }
    }
}
