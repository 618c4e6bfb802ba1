/*
 * Reports whether the first-launch version code is 43 or higher.
 */
package app.callscreen.util;

import com.tormerio.app.framework.HSApplication;

public class AppVersionUtils
{
    public static boolean isFeatureSupported()
    {
        return HSApplication.getFirstLaunchInfo().versionCode >= 43;
    }
}
