package com.tormerio.device.common;

/** One app's use over a period: its time in the foreground and when it was last used. */
public class HSAppUsageInfo {
    private final String packageName;
    private long foregroundTime;
    private long lastTimeUsed;

    public HSAppUsageInfo(String packageName, long foregroundTime, long lastTimeUsed) {
        this.packageName = packageName;
        this.foregroundTime = foregroundTime;
        this.lastTimeUsed = lastTimeUsed;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getForegroundTime() {
        return foregroundTime;
    }

    public long getLastTimeUsed() {
        return lastTimeUsed;
    }
}
