package net.vallara.feast.requset;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Map;

import app.remoteconfig.ConfigManager;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.model.ads.AdSize;
import net.vallara.feast.model.request.FeastAdInfoResponse;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.requset.cache.CacheEventUploader;
import net.vallara.feast.requset.cache.ObjectCache;
import net.vallara.feast.requset.cache.RequestInitializer;
import net.vallara.feast.requset.cache.RequestParams;
import net.vallara.feast.requset.okhttp.OkHttpManager;
import net.vallara.feast.requset.okhttp.response.TypedResponseListener;
import net.vallara.feast.utils.DateUtils;
import net.vallara.feast.utils.FeastInfoAccessor;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.preference.PreferenceUtils;

/**
 * 后台数据请求管理类(单例)
 */

public class FeastRequestManager {

    private String baseUrl;
    private String giftsBaseUrl;
    private volatile static FeastRequestManager instance;

    private FeastRequestManager() {
        init();
    }

    public static FeastRequestManager getInstance() {
        if (instance == null) {
            synchronized (FeastRequestManager.class) {
                if (instance == null) {
                    instance = new FeastRequestManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        RequestInitializer.init(HSFeast.getInstance().getContext());
        baseUrl = ConfigManager.getString("http://api.example", "libFeast", "BaseUrl");
        giftsBaseUrl = ConfigManager.getString("http://events.example", "libFeast", "EventBaseUrl");
    }

    /**
     * 请求数据
     */
    public void requestFeastList(final Callback.HttpCallBack<FeastListResponse> listener) {
        OkHttpManager.getInstance().get(baseUrl + "/feast/api/v1/get_feast_list", RequestParams.buildFeastListParams(), new TypedResponseListener<FeastListResponse>() {
            @Override
            public void onSuccess(int i, FeastListResponse feastListResponse) {
                LogUtils.logDebug("requestFeastList", "onSuccess stauts code=" + i + "; response = null is" + (feastListResponse == null));
                if (feastListResponse != null &&
                        feastListResponse.getMeta() != null &&
                        listener != null) {
                    if (feastListResponse.getMeta().getCode() != 200) {
                        listener.onError(2, feastListResponse.getMeta().getCode(), feastListResponse.getMeta().getError_message());
                    } else {
                        FeastListResponse feastListResponseCached = (FeastListResponse) ObjectCache.getCachedObject(HSFeast.getInstance().getContext(), "feast_list_response");
                        if (feastListResponseCached == null ||
                                feastListResponseCached.getData() == null ||
                                feastListResponseCached.getData().getFeast() == null) {
                            saveResponseOf(FeastRequestManager.this, feastListResponse);
                        } else if (feastListResponse.getData() != null &&
                                feastListResponse.getData().getFeast() != null) {
                            saveResponseOf(FeastRequestManager.this, feastListResponse);
                        } else {
                            saveResponseOf(FeastRequestManager.this,feastListResponse);
                        }
                        listener.onSuccess(200, feastListResponse);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                LogUtils.logDebug("requestFeastList", "onFailure stauts code=" + i + "; error_msg" + s);
                FeastListResponse feastListResponse = (FeastListResponse) ObjectCache.getCachedObject(HSFeast.getInstance().getContext(), "feast_list_response");
                if (feastListResponse == null) {
                    LogUtils.logDebug("requestFeastList", "feastListResponse = null");
                }

                if (listener != null) {
                    if (304 == i && feastListResponse != null) {
                        listener.onSuccess(304, feastListResponse);
                        saveResponseOf(FeastRequestManager.this, feastListResponse);
                    } else if (304 == i) {
                        resetLastModifiedOf(FeastRequestManager.this);
                        listener.onError(1, 601, s);
                    } else {
                        resetRefreshInfoOf(FeastRequestManager.this);
                        listener.onError(1, i, s);
                    }
                }
            }
        });
    }

    /**
     * 检查是否可以请求Feast list数据
     *
     * 无缓存或超过刷新间隔(小时)时可以请求
     */
    public boolean canRequestFeastList() {
        Context context = HSFeast.getInstance()
                .getContext();
        int refreshTime = PreferenceUtils.getInt(context, "refresh_time", 24);
        long lastRequestTime = PreferenceUtils.getLong(context, "last_request_time");
        long utcMillis = DateUtils.getUtcMillis();
        LogUtils.logDebug("FeastBeanCached is null = " + (ObjectCache.getCachedObject(context, "feast_list_response") == null) + "isCanRequest",
                "refreshTime=" + refreshTime,
                "lastRequestTime=" + lastRequestTime,
                "utcMillis=" + utcMillis);

        boolean isCanRequestFeastList = false;

        boolean isFeastBeanCacheNull = (null == ObjectCache.getCachedObject(context, "feast_list_response"));

        if (isFeastBeanCacheNull) {
            resetLastModified();
        }

        if (isFeastBeanCacheNull || refreshTime == -1 || -1 == lastRequestTime
                || (utcMillis - lastRequestTime) > (refreshTime * 60L * 60 * 1000)) {
            isCanRequestFeastList = true;
        }

        return isCanRequestFeastList;
    }

    /**
     * 上传事件信息
     */
    public void uploadEvent(int type, int code, String eventName, String eventData, Map<String, Object> extension) {
        final Context context = HSFeast.getInstance().getContext();
        int eventRatio = FeastInfoAccessor.getEventSampleRatio(context);
        int eventNumber = FeastInfoAccessor.getEventSampleNumber(context);
        LogUtils.logDebug("uploadEvent", "eventRatio=" + eventRatio, "eventNumber=" + eventNumber, "eventName=" + eventName);
        if (eventNumber < eventRatio) {
            final Map<String, String> requestParams = RequestParams.buildEventParams(type, code, eventName, eventData, extension);

            OkHttpManager.getInstance().get(giftsBaseUrl + "/event/api/v1/get_feast_event", requestParams, new TypedResponseListener<FeastListResponse>() {
                @Override
                public void onSuccess(int i, FeastListResponse feastListResponse) {
                    LogUtils.logDebug("uploadEvent", "onSuccess");
                }

                @Override
                public void onFailure(int i, String s) {
                    LogUtils.logDebug("uploadEvent", "onFailure");
                    CacheEventUploader.getInstance().saveEvent(new Gson().toJson(requestParams));
                }
            });
        }
    }

    /**
     * 上传缓存信息
     */
    public void uploadCachedEvent(String string) {
        final Context context = HSFeast.getInstance().getContext();
        int eventRatio = FeastInfoAccessor.getEventSampleRatio(context);
        int eventNumber = FeastInfoAccessor.getEventSampleNumber(context);
        LogUtils.logDebug("uploadCachedEvent", "eventRatio=" + eventRatio, "eventNumber=" + eventNumber, "string=" + string);
        if (eventNumber < eventRatio) {
            Map<String, String> requestParams = RequestParams.buildCachedEventParams(string);

            OkHttpManager.getInstance().get(giftsBaseUrl + "/event/api/v1/get_feast_event", requestParams, new TypedResponseListener<FeastListResponse>() {
                @Override
                public void onSuccess(int i, FeastListResponse feastListResponse) {
                }

                @Override
                public void onFailure(int i, String s) {
                }
            });
        }
    }

    /**
     * 请求feast ad info
     */
    public void requestFeastAdInfo(int requestFrequency, int sdk, AdSize adSize, final Callback.HttpCallBack<FeastAdInfoResponse> listener) {
        OkHttpManager.getInstance().get(baseUrl + "/feast_ad/api/v1/get_cid_ad_info", RequestParams.buildAdInfoParams(requestFrequency, sdk, adSize.toString()), new TypedResponseListener<FeastAdInfoResponse>() {
            @Override
            public void onSuccess(int i, FeastAdInfoResponse feastAdInfoResponse) {
                LogUtils.logDebug("HttpManager", "statusCode=" + i + "; response=" + feastAdInfoResponse);
                if (feastAdInfoResponse == null) {
                    listener.onError(2, i, "empty response");
                    return;
                }
                if (feastAdInfoResponse.getMeta().getCode() != 200) {
                    listener.onError(2, feastAdInfoResponse.getMeta().getCode(), feastAdInfoResponse.getMeta().getError_message());
                    return;
                }
                listener.onSuccess(200, feastAdInfoResponse);
            }

            @Override
            public void onFailure(int i, String s) {
                LogUtils.logDebug("HttpManager", "statusCode=" + i + "; error_msg=" + s);
                listener.onError(1, i, s);
            }
        });

    }

    /**
     * 重置Feast请求数据相关信息
     */
    public static void resetLastModifiedOf(FeastRequestManager instance) {
        instance.resetLastModified();
    }

    private void resetLastModified() {

        PreferenceUtils.put(HSFeast.getInstance().getContext(),
                "Last-Modified",
                "");

        resetRefreshInfo();
    }

    /**
     * 重置Feast请求时间间隔相关信息
     */
    public static void resetRefreshInfoOf(FeastRequestManager instance) {
        instance.resetRefreshInfo();
    }

    private void resetRefreshInfo() {
        Context context = HSFeast.getInstance().getContext();

        PreferenceUtils.put(context,
                "refresh_time",
                -1);
        PreferenceUtils.put(context,
                "last_request_time",
                -1L);
    }


    /**
     * 存储请求结果
     */
    public static void saveResponseOf(FeastRequestManager instance,FeastListResponse feastListResponse) {
        instance.saveFeastListResponse(feastListResponse);
    }

    /**
     * 存储Feast请求结果和请求时间间隔
     */
    private void saveFeastListResponse(FeastListResponse feastListResponse) {
        Context context = HSFeast.getInstance().getContext();
        // 保存Feast请求时间间隔

        int refreshTime = -1;
        if (null != feastListResponse.getData() && null != feastListResponse.getData().getConfig()) {
            refreshTime = Integer.valueOf(feastListResponse.getData().getConfig().getRefresh_time());
            PreferenceUtils.put(context, "refresh_time", refreshTime);
            PreferenceUtils.put(context, "last_request_time", DateUtils.getUtcMillis());
        }

        // 保存FeastList请求到的数据
        ObjectCache.putCachedObject(context, "feast_list_response", feastListResponse);
        LogUtils.logDebug("initFeastList", "feastlist response success =", feastListResponse.toString());
    }

}
