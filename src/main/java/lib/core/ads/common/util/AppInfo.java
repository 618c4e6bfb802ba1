package lib.core.ads.common.util;

import ad.report.AppVersionInfo;

/** The app's version name and code, as AppVersionInfo reads them, under the name the custom-event request uses. */
public class AppInfo extends AppVersionInfo {
}
