package app.alert;

import app.remoteconfig.ConfigManager;

/** The alerts' shared settings from the remote config. */
public class AlertManager {
    private static final AlertManager INSTANCE = new AlertManager();

    public static AlertManager getInstance() {
        return INSTANCE;
    }

    /** The user segment the alerts' config was picked for. */
    public String getSegmentName() {
        return ConfigManager.getString("", "Application", "Alerts", "SegmentName");
    }
}
