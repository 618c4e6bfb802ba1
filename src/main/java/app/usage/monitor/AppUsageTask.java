/*
 * Background job that fills one HSAppUsageInfo in three UsageStatsHelper passes (basic, detailed
 * and extra) and returns it to the AsyncJob listener. Between passes it checks isRunning, so a
 * cancelled job returns the object as filled so far. A pass that throws is logged and skipped, and
 * the remaining passes still run.
 */
package app.usage.monitor;

import com.tormerio.device.common.HSAppUsageInfo;

import lib.sdk.device.common.task.AsyncJob;
import lib.sdk.device.monitor.usage.UsageStatsHelper;

public class AppUsageTask extends AsyncJob<HSAppUsageInfo, Void, HSAppUsageInfo> {
    public AppUsageTask(AsyncJob.TaskListener<Void, HSAppUsageInfo> listener) {
        super(listener);
    }

    @Override
    public HSAppUsageInfo doInBackground(HSAppUsageInfo... params) {
        HSAppUsageInfo usageInfo = null;

        // Only the first argument is used; no argument, or a null one, yields null.
        if (params != null && params.length > 0) {
            usageInfo = params[0];
        }

        if (usageInfo == null) {
            return null;
        }

        if (!isRunning()) {
            return usageInfo;
        }

        try {
            UsageStatsHelper.fillBasicUsage(usageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isRunning()) {
            return usageInfo;
        }

        try {
            UsageStatsHelper.fillDetailedUsage(usageInfo, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isRunning()) {
            return usageInfo;
        }

        try {
            UsageStatsHelper.fillExtraUsage(usageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return usageInfo;
    }
}
