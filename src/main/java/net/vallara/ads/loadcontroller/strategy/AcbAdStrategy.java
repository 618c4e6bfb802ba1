/*
 * Runs an ad load as ordered groups of vendor tasks, one group (dispatcher) after another, and
 * reports the outcome to a StrategyListener. start resets the per-load state and calls startRound,
 * at once or after getStartDelay. startRound asks the subclass to fill the dispatchers through
 * startLoadTasks, then dispatchRound runs them in order, each with its configured delay, and
 * finishLoad runs after the last one. Each task result goes to the subclass through onLoadTask,
 * and each load record is gathered in loadedAds for onLoadFinished to report. A won bid becomes an
 * AdTask that addPreemptionTask inserts into a later group. setPlacementConfig must be called
 * before start, because start and onLoadFinished read placementConfig.
 */
package net.vallara.ads.loadcontroller.strategy;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.LogEvent.AdLogHelper;
import net.vallara.ads.common.utils.AcbLog;
import net.vallara.ads.common.utils.AdError;
import net.vallara.ads.common.utils.AdLoadStats;
import net.vallara.ads.common.utils.AdStatsReporter;
import ad.report.AppContext;
import net.vallara.ads.loadcontroller.AcbAdPlacementConfig;

public abstract class AcbAdStrategy {

    public enum StrategyStatus {
        RUNNING,
        IDLE,
        DESTROYED
    }

    /**
     * Receives the result of a load: the ads from onLoadSucceeded, or the error from
     * onLoadFinished.
     */
    public static interface StrategyListener {
        void onStrategyLoaded(AcbAdStrategy strategy, List<BaseAd> result);

        void onStrategyFailed(AcbAdStrategy strategy, AdError error);
    }

    protected Context context;
    private StrategyListener listener;

    protected List<AcbAdPlacementConfig.WaterfallItem> roundConfigs;
    protected List<Dispatcher> dispatchers;
    protected AcbAdPlacementConfig placementConfig;
    protected AcbAdPlacementConfig.PoolConfig loadRequest;
    protected StrategyStatus status;

    /**
     * Load records from every finished, failed or cancelled task and bid. start replaces this
     * list, and onLoadFinished hands it to AdStatsReporter.
     */
    protected ArrayList<AdLoadStats.Record> loadedAds;

    protected int placementIndex = 0;

    /**
     * -1 means no timed load is in progress. onLoadFinished logs its event only when this is set
     * and then resets it, so a repeated finish logs once.
     */
    protected long startTime = -1;
    /**
     * Chooses between the "strategy_success" and "strategy_failed" events in onLoadFinished. start
     * clears it and onLoadSucceeded sets it.
     */
    protected boolean hasResult = false;
    /**
     * The most recent non-null task or bid error, passed on by finishLoad when the load ends.
     */
    protected AdError lastError;
    protected int round;

    private String logTag = "AcbAdStrategy";
    /**
     * true outside a load, so bid callbacks that arrive late do nothing. start clears it, and stop
     * and onLoadFinished set it.
     */
    protected boolean stopped;
    /**
     * Vendors must have a CPM strictly above this value to get tasks. A negative value makes start
     * begin the first round at once.
     */
    protected float minCpm;

    protected float bestPrice = 0;
    protected String sourceTag;

    protected AcbVendorConfig vendorConfig;

    protected net.vallara.ads.common.Task.DelayTimer delayStartTimer;
    protected List<AdTask> bidderTasks;
    protected String strategyType;


    /**
     * A new strategy is IDLE and stopped, so nothing runs until start or startLoad is called.
     */
    protected AcbAdStrategy(AcbAdPlacementConfig.PoolConfig loadRequest, String logTag) {
        this.logTag = logTag;
        this.context = AppContext.getContext();
        this.loadRequest = loadRequest;
        status = StrategyStatus.IDLE;
        stopped = true;
    }

    /**
     * Builds the listener shared by plain and preemption ad tasks. On success or failure the
     * subclass sees the result first, then the load record is kept, then the task is released; the
     * release comes last so that getLoadInfo is read before it.
     */
    private net.vallara.ads.common.Task.TaskListener createTaskListener() {
        return new net.vallara.ads.common.Task.TaskListener() {
            @Override
            public void onSucceeded(net.vallara.ads.common.Task.BaseTask task) {
                AdTask adTask = (AdTask) task;
                List<BaseAd> loadedAds = adTask.getLoadedAds();
                onLoadTask(adTask, loadedAds, null, this);
                if (adTask.getLoadInfo() != null && adTask.getLoadInfo().getLoadRecord() != null) {
                    AcbAdStrategy.this.loadedAds.add(adTask.getLoadInfo().getLoadRecord());
                }
                adTask.release();
            }

            @Override
            public void onFailed(net.vallara.ads.common.Task.BaseTask task, AdError error) {
                AdTask adTask = (AdTask) task;
                AcbLog.debug(logTag, "load Ad(" + adTask.getVendorConfig().getVendorName() + ") fail : " + error);
                onLoadTask(adTask, null, error, this);
                // Null errors are skipped so that an earlier real error stays in lastError.
                if (error != null) {
                    lastError = error;
                }
                if (adTask.getLoadInfo() != null && adTask.getLoadInfo().getLoadRecord() != null) {
                    AcbAdStrategy.this.loadedAds.add(adTask.getLoadInfo().getLoadRecord());
                }
                adTask.release();
            }

            @Override
            public void onCancelled(net.vallara.ads.common.Task.BaseTask task) {
                AdTask adTask = (AdTask) task;
                if (adTask.getLoadInfo() != null && adTask.getLoadInfo().getLoadRecord() != null) {
                    AcbAdStrategy.this.loadedAds.add(adTask.getLoadInfo().getLoadRecord());
                }
                adTask.release();
            }
        };
    }

    protected abstract boolean startLoadTasks();

    /**
     * Queues tasks for one waterfall item on the dispatcher at groupIndex: getInstanceCount tasks
     * per vendor config, either a BiddingTask or a plain AdTask. Returns whether at least one task
     * was added.
     */
    protected synchronized boolean addVendorTasks(Context context, final int groupIndex, AcbAdPlacementConfig.WaterfallItem waterfallItem) {
        Dispatcher dispacher = dispatchers.get(groupIndex);
        boolean added = false;

        for (AcbVendorConfig vendorConfig : waterfallItem.getVendorConfigs()) {

            for (int j = 0; j < vendorConfig.getInstanceCount(); j++) {

                AcbLog.log("[" + logTag + ":addtask] add vendor" + " whose CPM is greater than  " + minCpm + ": " + vendorConfig.getDescription());

                // All instances of a vendor config share one CPM, so the first failed check skips
                // that vendor's remaining instances through the break, and the loop moves on to
                // the next vendor. For example, with minCpm 1.0, a vendor at CPM 0.8 with three
                // instances adds no tasks.
                if (vendorConfig.getCpm() > minCpm) {
                    net.vallara.ads.common.Task.BaseTask adTask;

                    if (vendorConfig.isBidding()) {
                        final BiddingTask biddingTask = new BiddingTask(context, vendorConfig, sourceTag, placementIndex);
                        biddingTask.setListener(new net.vallara.ads.common.Task.TaskListener() {
                            @Override
                            public void onSucceeded(net.vallara.ads.common.Task.BaseTask task) {
                                // A bid that wins after stop or after the load has finished must
                                // not queue more work.
                                if (stopped)
                                    return;

                                addPreemptionTask(groupIndex, biddingTask.getBidInfo(), createTaskListener());
                            }

                            @Override
                            public void onFailed(net.vallara.ads.common.Task.BaseTask task, AdError error) {
                                net.vallara.ads.base.BidInfo info = biddingTask.getBidInfo();
                                // This AdTask is built only to read the bid's vendor name. If that
                                // name starts with "ADCAFFE", every queued AdTask whose vendor
                                // name does not start with it gets a competing price of -1, which
                                // clears the price that addPreemptionTask compares against.
                                final AdTask adTask = new AdTask(info);
                                for (int i = 0; i < AcbAdStrategy.this.dispatchers.size(); i++) {
                                    List<net.vallara.ads.common.Task.BaseTask> dTasks = AcbAdStrategy.this.dispatchers.get(i).getTasks();
                                    for (int j = 0; j < dTasks.size(); j++) {
                                        net.vallara.ads.common.Task.BaseTask dt = dTasks.get(j);
                                        if (dt instanceof AdTask && adTask.getVendorConfig().getVendorName().startsWith("ADCAFFE")) {
                                            AdTask task1 = (AdTask) dt;
                                            if (!task1.getVendorConfig().getVendorName().startsWith("ADCAFFE")) {
                                                task1.setCompetingPrice(-1);
                                            }
                                        }

                                    }
                                }
                                // The price reset above runs even when stopped. Only the error and
                                // the record are skipped here.
                                if (stopped)
                                    return;

                                lastError = error;
                                if (biddingTask.getBidInfo() != null && biddingTask.getBidInfo().getLoadRecord() != null) {
                                    loadedAds.add(biddingTask.getBidInfo().getLoadRecord());
                                }
                            }

                            @Override
                            public void onCancelled(net.vallara.ads.common.Task.BaseTask task) {
                                if (biddingTask.getBidInfo() != null && biddingTask.getBidInfo().getLoadRecord() != null) {
                                    loadedAds.add(biddingTask.getBidInfo().getLoadRecord());
                                }
                            }
                        });
                        adTask = biddingTask;
                    } else {
                        AdTask task = new AdTask(context, vendorConfig, sourceTag, placementIndex);
                        task.setListener(createTaskListener());
                        adTask = task;
                    }
                    dispacher.addTask(adTask);
                    added = true;

                } else {
                    break; // cpm too low, no need to try next instance
                }
            }
        }
        return added;
    }

    protected abstract void onLoadAbort();

    /**
     * Does nothing once DESTROYED. While a load is running, a new call only updates minCpm, which
     * affects tasks that later rounds add through addVendorTasks.
     */
    public void start(float minCpm) {
        if (getStatus() == StrategyStatus.DESTROYED)
            return;

        if (!isIdle()) {
            this.minCpm = minCpm;
            return;
        }

        status = StrategyStatus.RUNNING;

        Map<String, String> stats = new HashMap<>();
        stats.put("placement_name", placementConfig.getPlacementId());
        stats.put("strategy_type", strategyType);
        AdLogHelper.logEvent("strategy_start", stats, 1);

        // Any pending delayed start is dropped so that the new start cannot start a second round.
        if (delayStartTimer != null) {
            delayStartTimer.cancel();
            delayStartTimer = null;
        }

        startTime = System.currentTimeMillis();
        hasResult = false;
        this.minCpm = minCpm;
        lastError = null;
        this.bidderTasks = new ArrayList<>();
        this.loadedAds = new ArrayList<>();
        round = 0;
        stopped = false;
        // startLoad passes -1, so it always skips the delay. Any other value goes through
        // scheduleStart, which also starts at once unless a subclass returns a positive
        // getStartDelay.
        if (this.minCpm < 0) {
            startRound();
        } else {
            scheduleStart(getStartDelay());
        }

    }

    protected long getStartDelay() {
        return 0;
    }


    protected boolean isIdle() {
        return (getStatus() == StrategyStatus.IDLE);
    }

    public void startLoad() {
        start(-1);
    }

    public void setPlacement(String sourceTag, int index) {
        this.sourceTag = sourceTag;
        this.placementIndex = index;
    }

    /**
     * Ends the load: goes back to IDLE and stopped, logs the elapsed time, and reports the
     * collected records. When a listener is set it always ends with onStrategyFailed, passing the
     * given error, which may be null.
     */
    protected void onLoadFinished(AdError error) {
        AcbLog.debug(logTag, "onAdLoadFinished : " + ((error == null) ? null : error.getMessage()));
        stopped = true;
        status = StrategyStatus.IDLE;

        if (startTime != -1) {
            String event = "";
            Map<String, String> stats = new HashMap<>();
            if (hasResult) {
                event = "strategy_success";
                stats.put("placement_name", placementConfig.getPlacementId());
                stats.put("elapsed_time", AdLogHelper.formatDuration(System.currentTimeMillis() - startTime));
                stats.put("strategy_type", strategyType);
            } else {
                event = "strategy_failed";
                stats.put("placement_name", placementConfig.getPlacementId());
                stats.put("elapsed_time", AdLogHelper.formatDuration(System.currentTimeMillis() -
                        startTime));

                // A "reason" entry is added only when the error has a non-empty message.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    stats.put("reason", AdErrors.getReason(error));
                }
                stats.put("strategy_type", strategyType);
            }
            AdLogHelper.logEvent(event, stats, 1);

            startTime = -1;
        }

        AdStatsReporter.report(placementConfig, sourceTag, loadedAds, placementIndex);
        if (listener != null)
            listener.onStrategyFailed(this, error);
    }

    /**
     * Expects a running, unstopped strategy. In debug builds a stopped strategy throws an
     * assertion; otherwise the load ends with error code 0.
     */
    protected void startRound() {
        if (stopped) {
            if (AcbLog.isDebugging()) {
                throw new AssertionError("should not be stopped");
            }
            onLoadFinished(AdErrors.create(0, "StopLoad has been called"));
            return;
        }

        // The first round is 1. onLoadSucceeded logs round - 1, so it reports 0 for the first
        // round.
        round += 1;

        AcbLog.debug(logTag, "Start one round : " + round);

        if (startLoadTasks()) {
            dispatchRound(0);
        } else {
            AcbLog.debug(logTag, "No load task started");
            status = StrategyStatus.IDLE;
            // new Handler() uses the calling thread's Looper, so that thread must have one.
            // Posting delays the error code 3 callback until after the current call returns, so
            // the listener is not called from inside start.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadFinished(AdErrors.create(3));
                }
            });
        }
    }

    /**
     * With a positive delay the round starts from a DelayTimer; otherwise it starts inside this
     * call.
     */
    protected void scheduleStart(long delay) {
        if (delayStartTimer != null) {
            if (AcbLog.isDebugging()) {
                throw new AssertionError("DelayStartRoundTimer should be null in delayStartPreemptionRound");
            }
            delayStartTimer.cancel();
        }

        if (delay > 0) {
            delayStartTimer = new net.vallara.ads.common.Task.DelayTimer();
            delayStartTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    // The field is cleared before startRound so that a later scheduleStart does
                    // not find a stale timer.
                    delayStartTimer = null;
                    startRound();
                }
            }, delay);
        } else {
            startRound();
        }
    }

    /**
     * Runs the dispatchers one at a time by chaining from each one's onFinished.
     * dispatchers.size() is read when each dispatcher finishes, so a group added meanwhile by
     * addPreemptionTask is still run.
     */
    protected void dispatchRound(final int index) {
        dispatchers.get(index).start(getRoundDelay(index), new Dispatcher.DispatcherCallback() {
            @Override
            public void onFinished() {
                // this dispatcher is finished
                AcbLog.info(logTag, "onDispacherFinished   " + index + "   dispatcherList size   " + dispatchers.size());
                if (index + 1 < dispatchers.size()) {
                    dispatchRound(index + 1);
                } else {
                    finishLoad();
                }

            }
        });
    }

    protected long getRoundDelay(int index) {
        // Groups beyond roundConfigs, such as one added by addPreemptionTask, get -1. For example,
        // with two round configs, index 2 gives -1.
        return index < roundConfigs.size() && index >= 0 ? roundConfigs.get(index).getDelay() : -1;
    }

    protected void finishLoad() {
        AcbLog.debug(logTag, "adLoadFinish : " + lastError);
        if (AcbLog.isDebugging()) {
            AcbLog.debug(logTag, "adLoadFinish : " + lastError);
        }

        // A stopped load reports through onLoadFinished. A load that is still running passes
        // control to the subclass through onLoadAbort.
        if (stopped)
            onLoadFinished(lastError);
        else
            onLoadAbort();
    }

    protected abstract void onLoadTask(AdTask task, List<BaseAd> ads, AdError error, net.vallara.ads.common.Task.TaskListener listener);

    /**
     * Cancels queued work and the delayed start. status changes only if cancelPendingTasks finds
     * nothing still running.
     */
    public void stop() {
        AcbLog.debug(logTag, "stopLoad");
        cancelPendingTasks();
        stopped = true;
        if (delayStartTimer != null) {
            delayStartTimer.cancel();
            delayStartTimer = null;
        }
    }

    /**
     * Logs "strategy_cancel" once, using the vendor config of the first task in the first
     * non-empty dispatcher whose first task yields one. It then cancels the pending tasks of each
     * non-empty dispatcher.
     */
    public void cancelPendingTasks() {
        AcbLog.debug(logTag, "cleanPendingTask");
        boolean allCleaned = true;
        if (dispatchers != null) {
            boolean isFirst = true;
            for (int i = 0; i < dispatchers.size(); i++) {
                List<net.vallara.ads.common.Task.BaseTask> allTasks = dispatchers.get(i).getTasks();
                if (!allTasks.isEmpty()) {
                    if (isFirst) {
                        AcbVendorConfig vendorConfig = null;
                        net.vallara.ads.common.Task.BaseTask firstTask = allTasks.get(0);
                        if (firstTask instanceof AdTask) {
                            vendorConfig = (((AdTask) allTasks.get(0)).getVendorConfig());
                        }
                        if (firstTask instanceof BiddingTask) {
                            vendorConfig = (((BiddingTask) allTasks.get(0)).getVendorConfig());
                        }
                        if (vendorConfig != null) {
                            isFirst = false;
                            AdLogHelper.logEvent("strategy_cancel", AdLogHelper.getParams(vendorConfig), vendorConfig.getLogFlag());
                        }
                    }
                    dispatchers.get(i).cancelPendingTasks();
                }
                // A task that is still running keeps the strategy out of IDLE, so start keeps
                // treating the load as running.
                if (dispatchers.get(i).getRunningTaskCount() != 0) {
                    allCleaned = false;
                }

            }

            if (!allCleaned) {
                return;
            }

        }
        status = StrategyStatus.IDLE;
    }


    /**
     * Destroys every dispatcher and marks the strategy DESTROYED, after which start does nothing.
     */
    public void destroy() {
        if (dispatchers != null) {
            for (int i = 0; i < dispatchers.size(); i++) {
                dispatchers.get(i).destroy();
            }
        }
        status = StrategyStatus.DESTROYED;
        if (delayStartTimer != null) {
            delayStartTimer.cancel();
            delayStartTimer = null;
        }
    }

    public StrategyStatus getStatus() {
        return status;
    }

    public void setPlacementConfig(AcbAdPlacementConfig placementConfig) {
        this.placementConfig = placementConfig;
    }

    public void setListener(StrategyListener listener) {
        this.listener = listener;
    }

    /**
     * Logs one "strategy_ad_loaded" event per ad, then passes the ads to the listener. hasResult
     * is set first so that a later onLoadFinished logs success.
     */
    protected void onLoadSucceeded(List<BaseAd> loadedAds) {
        hasResult = true;
        if (loadedAds != null) {
            for (BaseAd ad : loadedAds) {
                Map<String, String> props = AdLogHelper.getParams(ad.getVendorConfig());
                props.put("current_round", String.valueOf(round - 1));
                AdLogHelper.logEvent("strategy_ad_loaded", props, 1);
            }
        }

        if (listener != null)
            listener.onStrategyLoaded(this, loadedAds);
    }

    /**
     * Turns a won bid into an AdTask. If dispatcherIndex is the last group, the task gets a new
     * single-task dispatcher at the end. Otherwise it goes into the first later dispatcher that
     * qualifies.
     */
    protected void addPreemptionTask(int dispatcherIndex, net.vallara.ads.base.BidInfo vendorConfig, net.vallara.ads.common.Task.TaskListener listener) {

        int groupsToPreempt = dispatchers.size();
        boolean lastGroup = (dispatcherIndex == (groupsToPreempt - 1));

        AdTask adTask = new AdTask(vendorConfig);
        adTask.setListener(listener);


        for (int i = 0; i < groupsToPreempt; i++) {
            List<net.vallara.ads.common.Task.BaseTask> tmptasks = dispatchers.get(i).getTasks();
            for (int j = 0; j < tmptasks.size(); j++) {
                net.vallara.ads.common.Task.BaseTask tmpTask = tmptasks.get(j);
                // A bid from an "ADCAFFE" vendor sets its price as the competing price on every
                // queued AdTask whose vendor name does not start with "ADCAFFE", in all groups.
                if (tmpTask instanceof AdTask && adTask.getVendorConfig().getVendorName().startsWith("ADCAFFE")) {
                    AdTask task = (AdTask) tmpTask;
                    if (!task.getVendorConfig().getVendorName().startsWith("ADCAFFE")) {
                        task.setCompetingPrice((float) vendorConfig.getPrice());
                    }
                }
            }
        }

        if (!lastGroup) {
            for (int i = dispatcherIndex + 1; i < groupsToPreempt; i++) {
                Dispatcher dispatcher = dispatchers.get(i);
                List<net.vallara.ads.common.Task.BaseTask> tasks = dispatcher.getTasks();
                boolean canAdd = false;
                int addPos = 0;
                for (int j = 0; j < tasks.size(); j++) {
                    net.vallara.ads.common.Task.BaseTask tmpTask = tasks.get(j);
                    try {
                        // The task is inserted before the first task whose competing price is
                        // positive and at most price times the preemption ratio. For example, with
                        // price 2.0 and ratio 0.8 the limit is 1.6, so competing prices [0, 1.8,
                        // 1.5] give addPos 2.
                        if (((AdTask) tmpTask).getCompetingPrice() > 0 && ((AdTask) tmpTask).getCompetingPrice() <= vendorConfig.getPrice() * placementConfig.getPreemptionRatio()) {
                            canAdd = true;
                            break;
                        }
                    } catch (ClassCastException e) {
                        if (AcbLog.isDebugging()) {
                            throw new AssertionError("check ad config: ID #" + j + " of group #" + i + " is NOT expected to be a bidder ID");
                        }
                    }
                    // A task that is not an AdTask (assertion in debug) still advances addPos, so
                    // the insertion point stays a real list index.
                    addPos++;
                }
                // if this task is in last group, always try and add to this group
                if (i == (groupsToPreempt - 1) && !canAdd) {
                    canAdd = true;
                }
                if (canAdd) {
                    // The dispatcher is rebuilt from the list with the new task inserted, so its
                    // queue follows the new order.
                    dispatcher.clearTasks();
                    tasks.add(addPos, adTask);
                    if (adTask.getVendorConfig().getVendorName().startsWith("ADCAFFE")) {
                        bidderTasks.add(adTask);
                    }
                    for (net.vallara.ads.common.Task.BaseTask task : tasks) {
                        dispatcher.addTask(task);
                    }
                    // Only the first dispatcher that qualifies receives the task.
                    break;
                }
            }
        } else {
            Dispatcher dispatcher = new Dispatcher(1);
            dispatcher.addTask(adTask);
            dispatchers.add(dispatcher);
        }
    }
}
