package app.call.alert.core;

import app.callalert.IdleCallAlertView;

/**
 * The after-call alert's config and stats listener, as the card reads them.
 */
public class AlertManager {

    private final AppAlertConfig config;
    private final AppAlertReporter statsListener;

    public AlertManager(AppAlertConfig config, AppAlertReporter statsListener) {
        this.config = config;
        this.statsListener = statsListener;
    }

    public IdleCallAlertView.AlertConfig getConfig() {
        return config;
    }

    public IdleCallAlertView.AlertStatsListener getStatsListener() {
        return statsListener;
    }
}
