/*
 * Mutable holder for one charging session's start time, start level and full-charge time, all 0
 * after reset. createReport combines them with an end time and level from the caller.
 */
package app.charging;

import com.tormerio.chargingreport.ChargingReport;

public class ChargingSession {
    public long startTime;
    public int startLevel;
    public long fullTime;

    public void reset() {
        startTime = 0;
        startLevel = 0;
        fullTime = 0;
    }

    public ChargingReport createReport(long endTime, int endLevel) {
        return new ChargingReport(startTime, startLevel, endTime, endLevel, fullTime);
    }

    @Override
    public String toString() {
        return "chargingTime = " + (System.currentTimeMillis() - startTime);
    }
}
