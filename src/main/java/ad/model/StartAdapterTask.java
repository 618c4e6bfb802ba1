/*
 * Runs on the ThreadManager handler to start one load for a key. If the manager is not initialized
 * the creator is failed at once; if the key already has a pending marker, the creator is parked in
 * debug mode or failed with error code 18; otherwise it is registered and startAdapter is posted
 * to the caller's handler through TraceStartTask.
 */
package ad.model;

import ad.report.Logger;
import ads.core.AdManager;
import android.os.Handler;

public class StartAdapterTask implements Runnable {
    public final String key;
    public final Handler handler;
    public final SingleInstanceAdapterManager.AdapterCreator creator;
    public final SingleInstanceAdapterManager manager;

    public StartAdapterTask(SingleInstanceAdapterManager singleInstanceAdapterManager,
                     SingleInstanceAdapterManager.AdapterCreator creator,
                     String str,
                     Handler handler) {
        manager = singleInstanceAdapterManager;
        this.creator = creator;
        key = str;
        this.handler = handler;
    }

    @Override
    public void run() {
        Logger.info("AcbSingleInstanceAdapterManager", "first adapter ========== > " + creator.toString());

        if (!manager.isInitialized()) {
            Logger.warn(creator.getClass().getSimpleName() + " has not initialized");
            ((BaseAdapter) creator).notifyLoadFailed(AdErrors.createError(0, creator.getClass().getSimpleName() + " has not initialized"));
        } else {
            // Each accepted or rejected load clears any earlier parked creator first.
            manager.pendingAdapter = null;
            if (manager.pendingValues.containsKey(key)) {
                if (AdManager.getInstance().isDebugMode()) {
                    Logger.info("AcbSingleInstanceAdapterManager", "second adapter ========== > " + creator.toString());
                    manager.pendingAdapter = creator;
                } else {
                    ((BaseAdapter) creator).notifyLoadFailed(AdErrors.createErrorForCode(18));
                }
            } else {
                // The creator is put in adapters and pendingValues here, so a second load for the
                // same key is caught by the check above.
                handler.post(new TraceStartTask(this));
                manager.adapters.put(key, creator);
                manager.putPending(key, creator);
            }
        }
    }
}
