package app.autopilot.core.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.tormerio.commons.connection.http.HttpRequest;

import app.autopilot.core.JsonHelper;
import app.autopilot.core.component.audience.AudienceInfo;
import app.autopilot.session.AccountIdFactory;
import app.remoteconfig.ConfigManager;

/**
 * The autopilot config of an account (topics and their values, occasions, user-property metas,
 * refresh settings): fetched from the autopilot server, kept in preferences, read from there.
 */
public class RemoteConfigClient {
    private static final String PREFS = "PREFS_AUTO_PILOT_CONFIG";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored config; an empty object before the first fetch. */
    public static JsonObject load(Context context, AccountIdFactory account) {
        JsonObject config = JsonHelper.parse(prefs(context).getString(account.getAccountId(), "{}"));
        return config != null ? config : new JsonObject();
    }

    /** Fetches the config on the autopilot's thread; reason tells the server why. */
    public static void fetch(final Context context, final AccountIdFactory account, final AudienceInfo audience,
                             final int reason) {
        final String url = ConfigManager.getString("", "libCommons", "Autopilot", "ConfigUrl");
        if (url.isEmpty()) {
            return;
        }
        Scheduler.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequest request = new HttpRequest(url, HttpRequest.Method.GET);
                request.addParam("account_id", account.getAccountId());
                request.addParam("device_id", audience.getDeviceId());
                request.addParam("customer_user_id", audience.getCustomerUserId());
                request.addParam("gdpr_state", String.valueOf(audience.getGdprState()));
                request.addParam("reason", String.valueOf(reason));
                request.setConnectTimeout(15000);
                request.setReadTimeout(15000);
                request.execute();
                if (request.isSuccess() && JsonHelper.parse(request.getBodyString()) != null) {
                    prefs(context).edit().putString(account.getAccountId(), request.getBodyString()).apply();
                }
            }
        });
    }
}
