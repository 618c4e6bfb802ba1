package app.autopilot.core.component.appversion;

import com.tormerio.app.framework.HSApplication;

import app.autopilot.core.component.BaseSession;
import app.common.version.AppVersionProvider;

/** The app's version, and whether this install came by an upgrade. */
public class AppVersionInfo extends BaseSession {

    @Override
    public boolean initialize() {
        return true;
    }

    public String getVersionName() {
        return AppVersionProvider.getVersionName();
    }

    public boolean isUpgrade() {
        return HSApplication.getFirstLaunchInfo().versionCode != HSApplication.getCurrentLaunchInfo().versionCode;
    }
}
