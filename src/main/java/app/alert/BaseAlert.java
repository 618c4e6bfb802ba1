/*
 * Supplies the shared state and default behaviour of alerts: a name, an enabled flag, and a raw
 * config map whose "Alert" sub-map setConfig caches in alertConfig. show launches AlertActivity
 * and passes the name as the "AlertName" extra, so one activity can serve every subclass.
 * getRegionalConfig picks a condition block from config by the device country. config and
 * alertConfig stay null until setConfig runs.
 */
package app.alert;

import android.content.Intent;

import com.tormerio.app.alerts.impl.AlertActivity;
import com.tormerio.app.framework.HSApplication;

import ad.report.ConfigUtil;
import app.alertcore.AlertContract;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseAlert implements AlertContract {
    public boolean shown = false;
    public String alertName;

    public Map<String, ?> config;
    public Map<String, ?> alertConfig;
    public boolean enabled;


    public BaseAlert(String alertName) {
        this.alertName = alertName;
    }


    @Override
    public void show() {
        Intent i = new Intent(HSApplication.getContext(), AlertActivity.class);
        // Required because the application context, not an activity, starts the activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("AlertName", alertName);
        HSApplication.getContext().startActivity(i);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the condition block whose regions contain the current country,
     * or the default condition block if none matches.
     */
    public Map<String, ?> getRegionalConfig() {
        String currentCountry = Locale.getDefault().getCountry();
        Map<String, ?> condition = ConfigUtil.getMap(config, "Conditions");
        if (condition == null) {
            return null;
        }

        List regionalConfigs = ConfigUtil.getList(condition, "Regional");
        if(regionalConfigs != null){
            for(Object regionalConfigObj : regionalConfigs){
                // Entries that are not maps are skipped instead of failing the cast.
                if(!(regionalConfigObj instanceof Map)){
                    continue;
                }
                Map<String, ?> regionalConfig = (Map<String, ?>) regionalConfigObj;
                List regions = ConfigUtil.getList(regionalConfig, "Regions");
                if(regions == null){
                    continue;
                }
                // The first match wins: with entries [{Regions:[US,CA]}, {Regions:[US]}] and
                // country US, the first entry is returned.
                if(regions.contains(currentCountry)){
                    return regionalConfig;
                }
            }
        }
        // Reached when Regional is absent or no entry lists the country.
        return ConfigUtil.getMap(condition, "Default");
    }

    public boolean isConfigEmpty() {
        return config == null || config.isEmpty();
    }

    public void setConfig(Map<String, ?> config) {
        this.config = config;
        this.alertConfig = ConfigUtil.getMap(config, "Alert");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
