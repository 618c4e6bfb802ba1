package com.tormerio.chargingreport;

/**
 * One charging session: start and end time and level, and the time the battery became full
 * (0 when it did not).
 */
public class ChargingReport {
    public final long startTime;
    public final int startLevel;
    public final long endTime;
    public final int endLevel;
    public final long fullTime;

    public ChargingReport(long startTime, int startLevel, long endTime, int endLevel, long fullTime) {
        this.startTime = startTime;
        this.startLevel = startLevel;
        this.endTime = endTime;
        this.endLevel = endLevel;
        this.fullTime = fullTime;
    }

    public long getChargingDuration() {
        return endTime - startTime;
    }

    /**
     * "Slow" when a percent took longer than the slow threshold, "OverCharge" when the phone
     * stayed plugged past the over-charge threshold after full, else "Normal".
     */
    public String getStatus() {
        if (fullTime > 0 && endTime - fullTime > ChargingReportManager.getOverChargeThresholdMillis()) {
            return "OverCharge";
        }
        int charged = endLevel - startLevel;
        if (charged > 0 && getChargingDuration() / charged > ChargingReportManager.getSlowThresholdMillis()) {
            return "Slow";
        }
        return "Normal";
    }

    @Override
    public String toString() {
        return "ChargingReport{" + startLevel + "% -> " + endLevel + "%, duration=" + getChargingDuration()
                + ", fullTime=" + fullTime + ", status=" + getStatus() + "}";
    }
}
