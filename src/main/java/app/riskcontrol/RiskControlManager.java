/*
 * Decides whether the current user is allowed, based on a status integer kept behind a content
 * provider. init sends a status request right away, and again after every ad-config update, as
 * long as the network and SDK checks pass. When riskEnabled is 1, a GET to the configured URL
 * carries app, bundle and client id, and the response's "status" value is saved. When risk is
 * disabled, the allowed code is saved instead. isAllowed reads the saved value back through the
 * same provider.
 */
package app.riskcontrol;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import ad.config.NetworkUtils;
import ad.config.app.AcbConfig;
import ad.config.listener.ConfigUpdateListener;
import ad.model.config.AdConfigReader;
import ad.net.HttpRequest;
import ad.net.method.HttpMethod;
import ad.report.AdErrorCallback;
import ad.report.AppContext;
import ad.report.Logger;
import app.provider.ProviderCaller;
import ad.report.SdkUtils;
import ad.report.ThreadManager;
import app.client.ClientManager;
import app.remoteconfig.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import net.vallara.AcbAdsProvider;

public class RiskControlManager {

    public static class RiskControlHolder {
        public static final RiskControlManager INSTANCE = new RiskControlManager();

        public static RiskControlManager getInstance() {
            return INSTANCE;
        }
    }

    private static final String TAG = "AcbRiskControlMgr";
    private static final String RESPONSE_KEY_STATUS = "status";
    private static final String REQUEST_KEY_APP_ID = "";
    private static final String REQUEST_KEY_BUNDLE = "bundle";
    private static final String REQUEST_KEY_UUID = "uuid";
    /**
     * 0 means allowed. isAllowed also treats -1 as allowed.
     */
    private static final int ALLOWED_STATUS_CODE = 0;

    /**
     * Ignores unsuccessful responses and empty bodies. For example, a body of {"status":1} saves
     * 1, after which isAllowed returns false. A body without a status key, or one whose values are
     * not integers (which makes Gson throw), leaves the saved status unchanged.
     */
    public final HttpRequest.HttpCallback listener = new HttpRequest.HttpCallback() {

        @Override
        public void onFailure(HttpRequest request, AdErrorCallback e) {
            Logger.error(TAG, "connection fail: " + e.getMessage());
        }

        @Override
        public void onSuccess(HttpRequest request) {
            if (request.isSuccessful()) {
                String data = request.getBody();
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                try {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    Map<String, Integer> dataMap = gson.fromJson(data, new TypeToken<HashMap<String, Integer>>() {
                    }.getType());
                    if (dataMap != null) {
                        Integer statusCode = dataMap.get(RESPONSE_KEY_STATUS);
                        if (statusCode != null) {
                            saveUserStatus(statusCode);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "get error data.");
                }
            }
        }

    };

    public static RiskControlManager getInstance() {
        return RiskControlHolder.getInstance();
    }

    public RiskControlManager() {
    }

    public final void requestUserStatus() {
        if (isRiskEnabled()) {
            Map<String, String> requestParams = buildRequestParams();
            // The map is empty only when there is no application context. In that case no request
            // is sent and the saved status stays as it was.
            if (requestParams.size() == 0) {
                return;
            }
            Logger.debug(TAG, "start to request user's status");
            HttpRequest request = new HttpRequest(getStatusUrl(), HttpMethod.GET);
            request.setParams(requestParams);
            request.setListener(listener);
            request.start(ThreadManager.getInstance().getHandler());
        } else {
            // With risk control off, saving 0 overwrites any earlier blocking status, so isAllowed
            // returns true.
            saveUserStatus(ALLOWED_STATUS_CODE);
        }
    }

    /**
     * Puts in all three parameters, or none when the application context is null.
     */
    public final Map<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        Context context = AppContext.getContext().getApplicationContext();
        if (context != null) {
            params.put(REQUEST_KEY_APP_ID, AcbConfig.getBytesApp());
            params.put(REQUEST_KEY_BUNDLE, context.getPackageName());
            params.put(REQUEST_KEY_UUID, ClientManager.getInstance().getClientId());
        }
        return params;
    }

    /**
     * Read from remote config under libCommons/UserStatusUrl, with the literal as the fallback.
     */
    public final String getStatusUrl() {
        return ConfigManager.getString("https://status.example/user_status", "libCommons", "UserStatusUrl");
    }

    /**
     * Returns 0 when the provider call gives no bundle. Bundle.getInt also returns 0 when the key
     * is absent, so a missing status reads as allowed.
     */
    public final int getUserStatus() {
        Bundle bundle = ProviderCaller.call(AppContext.getContext(), AcbAdsProvider.getContentUri(AppContext.getContext()),
            "METHOD_GET_USER_STATUS", null, null);
        if (bundle != null) {
            return bundle.getInt("KEY_USER_STATUS");
        }
        return ALLOWED_STATUS_CODE;
    }

    /**
     * Each call adds another update listener, so calling init twice makes every config update send
     * two status requests.
     */
    public void init(Context context) {
        if (NetworkUtils.isEnabled() && SdkUtils.isAvailable(context)) {
            AdConfigReader.addUpdateListener(new ConfigUpdateListener() {
                @Override
                public void onUpdate() {
                    Logger.debug(TAG, "Update config");
                    requestUserStatus();
                }
            });

            requestUserStatus();
        }
    }

    public boolean isAllowed() {
        int userStatus = getUserStatus();
        // -1 is mapped to 0 and so counts as allowed, while any other non-zero value such as 2
        // returns false.
        if (userStatus == -1) {
            userStatus = ALLOWED_STATUS_CODE;
        }
        return userStatus == ALLOWED_STATUS_CODE;
    }

    /**
     * Risk control is on only when app/riskConfig/riskEnabled equals 1. The default is 0, which
     * leaves it off.
     */
    public final boolean isRiskEnabled() {
        return 1 == AdConfigReader.getInt(0, "app", "riskConfig", "riskEnabled");
    }

    /**
     * Writes the code through the provider's set method, and getUserStatus reads it back under the
     * same key.
     */
    public final void saveUserStatus(int statusCode) {
        Bundle data = new Bundle();
        data.putInt("KEY_USER_STATUS", statusCode);
        ProviderCaller.call(AppContext.getContext(), AcbAdsProvider.getContentUri(AppContext.getContext()),
            "METHOD_SET_USER_STATUS", null, data);
    }
}
