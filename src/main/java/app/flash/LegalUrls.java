/*
 * Reads four legal-document URLs from the Application section of remote config, each lookup
 * passing an empty string as its default.
 */
package app.flash;

import app.remoteconfig.ConfigManager;

public class LegalUrls {
    public static String getRightsComplaintsUrl() {
        return ConfigManager.getString("", "Application", "RightsComplaintsURL");
    }

    public static String getPrivacyPolicyUrl() {
        return ConfigManager.getString("", "Application", "PrivacyPolicyURL");
    }

    public static String getTermsOfServiceUrl() {
        return ConfigManager.getString("", "Application", "TermsOfServiceURL");
    }

    public static String getUpdateRulesUrl() {
        return ConfigManager.getString("", "Application", "UpdateRulesURL");
    }
}
