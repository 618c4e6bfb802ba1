package com.tormerio.chargingimprover;

import app.remoteconfig.ConfigManager;

/**
 * The charging improver's switches (remote config Application/ChargingImprover): whether it runs,
 * and whether it shows in place of the charging report. update() reads them again.
 */
public class ChargingImproverManager {
    private static final ChargingImproverManager INSTANCE = new ChargingImproverManager();

    private boolean enabled;
    private boolean replacesReport;

    private ChargingImproverManager() {
        update();
    }

    public static ChargingImproverManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean replacesChargingReport() {
        return replacesReport;
    }

    public void update() {
        enabled = ConfigManager.getBoolean(false, "Application", "ChargingImprover", "Enable");
        replacesReport = ConfigManager.getBoolean(false, "Application", "ChargingImprover", "ReplaceChargingReport");
    }
}
