/*
 * Static front that sends events and event listeners to the RemoteLoggerUtils instance chosen by
 * cpid.
 */
package net.vallara.feast.call;

import java.util.Map;

import net.vallara.feast.utils.RemoteLoggerUtils;

/**
 * Feast埋点类
 */
public class HSFeastEvent {
    private HSFeastEvent() {
    }



    public static void logEvent(int cpid, String category, String message, Map<String, Object> map) {
        // Each cpid has its own logger, so events for different cpids are handled separately.
        RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog(category, message, map);
    }

    public static void registEventListener(int cpid, RemoteLoggerUtils.RemoteLoggerEventListener eventListener) {
        RemoteLoggerUtils.getInstanceFromCPID(cpid).addRemoteLoggerEventListener(eventListener);
    }
}
