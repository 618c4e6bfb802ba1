package app.autopilot.core.service.session.module.shared.refresh;

import app.autopilot.core.JsonHelper;
import app.autopilot.core.component.BaseSession;
import app.autopilot.core.service.RemoteConfigClient;

/** The refresh settings of the autopilot config, in seconds; defaults until the server sets them. */
public class RefreshSettings extends BaseSession {

    @Override
    public boolean initialize() {
        return true;
    }

    private int get(String key, int defaultValue) {
        Integer value = JsonHelper.getInt(RemoteConfigClient.load(context, getAccountIdFactory()), key);
        return value == null || value <= 0 ? defaultValue : value;
    }

    public long getSessionEndDelay() {
        return get("session_end_delay", 30);
    }

    public int getRefreshInterval() {
        return get("refresh_interval", 3600);
    }
}
