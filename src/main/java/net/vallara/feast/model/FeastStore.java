/*
 * Process-wide singleton holding the feast list response, session key, client id, ready flag and
 * cached index and count. Threads reading the list block while a load is flagged and no response
 * exists, and setListResponse releases them. When nothing is loading, they fall back to an
 * ObjectCache entry. getClientId likewise blocks until setClientId supplies a non-null id. Cached
 * index and count are held in memory and also saved through FeastSettings.
 */
package net.vallara.feast.model;

import android.content.Context;

import java.util.List;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.requset.cache.ObjectCache;
import net.vallara.feast.utils.settings.FeastSettings;

public class FeastStore {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile FeastStore instance;
    private volatile FeastListResponse listResponse;
    private String sessionKey;
    private String clientId;
    private boolean loading;
    private boolean ready = false;
    private int cachedCount;
    private int cachedIndex;

    private FeastStore() {
    }

    public static FeastStore getInstance() {
        if (instance == null) {
            synchronized (FeastStore.class) {
                if (instance == null) {
                    instance = new FeastStore();
                }
            }
        }

        return instance;
    }


    /**
     * Returns the first non-null bean whose cpid matches, or null when the response, its data, its
     * feast list or a match is missing; the fetched response is also stored in the field.
     */
    public FeastListResponse.DataBean.FeastBean findFeastByCpid(Context context, int cpid) {
        listResponse = getListResponse(context);
        if (listResponse == null) {
            return null;
        }
        if (listResponse.getData() == null) {
            return null;
        }
        if (listResponse.getData().getFeast() == null) {
            return null;
        }
        List<FeastListResponse.DataBean.FeastBean> beans = listResponse.getData().getFeast();
        synchronized (this) {
            for (FeastListResponse.DataBean.FeastBean bean : beans) {
                if (bean != null) {
                    if (cpid == bean.getCpid()) {
                        return bean;
                    }
                }
            }
        }

        return null;
    }

    public FeastListResponse getListResponse(Context context) {
        synchronized (this) {
            // Waits only while a load is flagged and no response exists; notifyAll in
            // setListResponse wakes it, and an interrupt is swallowed, so the loop simply checks
            // again.
            while (loading && listResponse == null) {
                try {
                    this.wait();
                } catch (InterruptedException e) {

                }
            }
        }
        if (listResponse == null) {
            // The cache result is kept in the field, so later calls skip the cache read; it may
            // still be null.
            listResponse = (FeastListResponse) ObjectCache.getCachedObject(context, "feast_list_response");
        }
        return listResponse;
    }

    public void setCachedIndex(int cachedIndex) {
        this.cachedIndex = cachedIndex;
        // Also saved through FeastSettings using the context from HSFeast.
        FeastSettings.saveCachedIndex(HSFeast.getInstance().getContext(), cachedIndex);
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setListResponse(FeastListResponse listResponse) {
        synchronized (this) {
            this.listResponse = listResponse;
            this.notifyAll();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setClientId(String clientId) {
        synchronized (this) {
            this.clientId = clientId;
            // Wakes threads blocked in getClientId.
            this.notifyAll();
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCachedCount(int cachedCount) {
        this.cachedCount = cachedCount;
        FeastSettings.saveCachedCount(HSFeast.getInstance().getContext(), cachedCount);
    }

    public int getCachedIndex() {
        return cachedIndex;
    }

    public int getCachedCount() {
        return cachedCount;
    }

    public void useDefaultIndex() {
        // Goes through setCachedIndex, so 100 is persisted as well as held in memory.
        setCachedIndex(100);
    }

    public boolean isReady() {
        return ready;
    }

    public String getClientId() {
        if (clientId == null) {
            synchronized (this) {
                // Loops until the id is non-null, so setClientId(null) wakes callers but they wait
                // again.
                while (clientId == null) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        return clientId;
    }
}
