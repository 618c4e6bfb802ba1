/*
 * Per-cpid event logger. remoteLog first resolves the feast bean for its cpid and drops the event
 * if there is none. Duration events start, pause, resume and stop a detail timer and a list timer.
 * Each stop uploads the elapsed whole seconds through FeastRequestManager, and some events are
 * also forwarded to the registered listeners. Instances live in a static SparseArray keyed by
 * cpid, so timer state lasts across calls for the same cpid.
 */
package net.vallara.feast.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.requset.FeastRequestManager;

public class RemoteLoggerUtils {

    public interface RemoteLoggerEventListener {
        void onEvent(String event, String Value);
    }

    /**
     * Registry of one logger per cpid; entries are added and never removed here.
     */
    private static SparseArray<RemoteLoggerUtils> instances = new SparseArray<>();
    private List<RemoteLoggerEventListener> mListenerList;

    private int cpid;
    private int cid;

    private long detailStartTime, detailStopTime, listStartTime, listStopTime;
    private boolean forceKill = false;
    private long listDuration = 0;
    private boolean detailPaused = false, listPaused = false;
    private long detailDuration = 0;


    public RemoteLoggerUtils(int cpid) {

        this.cpid = cpid;
    }

    /**
     * Synchronized so two threads asking for a new cpid cannot both create an instance; later
     * calls return the stored one.
     */
    public static synchronized RemoteLoggerUtils getInstanceFromCPID(int cpid) {
        if (instances.get(cpid) == null) {
            instances.append(cpid, new RemoteLoggerUtils(cpid));
        }
        return instances.get(cpid);
    }

    /**
     * Null listeners are ignored; the same listener added twice is notified twice per event.
     */
    public void addRemoteLoggerEventListener(RemoteLoggerEventListener remoteLoggerEventListener) {
        if (remoteLoggerEventListener != null) {
            if (mListenerList == null) {
                mListenerList = new ArrayList<>();
            }
            mListenerList.add(remoteLoggerEventListener);
        }
    }

    public void remoteLog(String eventName) {
        remoteLog(eventName, null, null);
    }

    /**
     * Every call looks up the bean first, so cid always reflects the current bean; cpid 0 or a
     * missing bean drops the event before any timer state changes.
     */
    public void remoteLog(String eventName, String value, Map<String, Object> map) {
        FeastListResponse.DataBean.FeastBean feastBean = FeastInfoAccessor.getFeastBean(HSFeast.getInstance().getContext(), cpid);
        LogUtils.logDebug("remoteLoggerUtils", "eventName=" + eventName, "; cpid=" + cpid + "; " + "feastBean is null ==" +(feastBean == null));
        if (cpid == 0 || feastBean == null) {
            return;
        } else {
            cid = feastBean.getCid();
        }
        // Only stop events, force kills and unknown events are passed on to the listeners
        switch (eventName) {
            // Resets the accumulated detail time, so a start while a timer is running discards
            // time already counted.
            case "feast_detail_duration_start":
                detailDuration = 0;
                detailPaused = false;
                detailStartTime = System.currentTimeMillis();
                LogUtils.logDebug("craft", "duration_detail_start" +detailDuration / 1000);
                return;
            case "feast_detail_duration_pause":

                // Adds the time since the last start or resume; a second pause without a resume
                // would count that interval twice.
                detailDuration += System.currentTimeMillis() - detailStartTime;
                detailPaused = true;
                LogUtils.logDebug("craft", "duration_detail_pause" +detailDuration / 1000);
                return;
            case "feast_detail_duration_resume":
                detailStartTime = System.currentTimeMillis();
                detailPaused = false;
                LogUtils.logDebug("craft", "duration_detail_resume" +detailDuration / 1000);
                return;
            case "feast_detail_duration_stop":
                detailStopTime = System.currentTimeMillis();
                // Adds the final interval unless paused. Example: start at 0 ms, pause at 4,500,
                // resume at 10,000, stop at 12,800 gives 4,500 + 2,800 = 7,300 ms, uploaded as "7"
                // by integer division.
                if (!detailPaused) detailDuration += System.currentTimeMillis() - detailStartTime;
                value = String.valueOf(detailDuration / 1000);
                // The renamed event and the seconds value are what listeners receive below.
                eventName = "feast_detail_duration";
                FeastRequestManager.getInstance().uploadEvent(cpid, cid, "feast_detail_duration", "" + value, map);
                LogUtils.logDebug("craft", "duration_detail_stop" + detailDuration / 1000);
                break;
            case "feast_list_duration_start":
                listDuration = 0;
                listPaused = false;
                listStartTime = System.currentTimeMillis();
                LogUtils.logDebug("craft", "duration_list_start" +listDuration / 1000);
                return;
            case "feast_list_duration_pause":

                listDuration += System.currentTimeMillis() - listStartTime;
                listPaused = true;
                LogUtils.logDebug("craft", "duration_list_pause" +listDuration / 1000);
                return;
            case "feast_list_duration_resume":
                listStartTime = System.currentTimeMillis();
                listPaused = false;
                LogUtils.logDebug("craft", "duration_list_resume" +listDuration / 1000);
                return;
            case "feast_list_duration_stop":
                listStopTime = System.currentTimeMillis();
                LogUtils.logDebug("craft", "list_stop:注意" +listStopTime);
                // Same accumulation as the detail timer, using the stop time just taken so the
                // logged and counted end time match.
                if (!listPaused) listDuration += listStopTime - listStartTime;
                LogUtils.logDebug("craft", "list_duration:注意" +listDuration);
                value = String.valueOf(listDuration / 1000);
                eventName = "feast_list_duration";
                FeastRequestManager.getInstance().uploadEvent(cpid, cid, "feast_list_duration", "" + value, map);
                LogUtils.logDebug("craft", "duration_list_stop" +listDuration / 1000);
                break;
            case "feast_placement_forcekill_start":
                // The first start only sets the flag and reaches listeners under its own name
                // without an upload; a second start before the end event uploads
                // feast_placement_forcekill.
                if (!forceKill) {
                    forceKill = true;
                    break;
                }
                FeastRequestManager.getInstance().uploadEvent(cpid, cid, "feast_placement_forcekill", null, map);
                eventName = "feast_placement_forcekill";
                break;
            // Clears the flag so the next start is treated as the first again; listeners are not
            // notified.
            case "feast_placement_forcekill_end":
                if (forceKill) {
                    forceKill = false;
                }
                return;
            default:
                // Any other event name is uploaded unchanged with the caller's value and map.
                FeastRequestManager.getInstance().uploadEvent(cpid, cid, eventName, value, map);
                break;
        }
        if (mListenerList != null) {
            for (RemoteLoggerEventListener remoteLoggerEventListener : mListenerList) {
                LogUtils.logDebug("remoteLoggerUtils", "remoteLoggerUtils eventBack" + eventName + "; " + remoteLoggerEventListener.hashCode());
                remoteLoggerEventListener.onEvent(eventName, value);
            }
        }

    }


    /**
     * Removes one matching entry, so a listener added twice stays registered once.
     */
    public void removeRemoteLoggerEventListener(RemoteLoggerEventListener listener) {
        if (mListenerList != null && listener != null && mListenerList.contains(listener)) {
            mListenerList.remove(listener);
        }
    }

}
