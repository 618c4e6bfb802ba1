package app.lib.permission;

import app.remoteconfig.ConfigManager;

/** Where the permission rules come from besides the shipped asset. */
public class RuleSourceConfig {

    /** An asset file of extra rule items, named in the remote config; empty for none. */
    public static String getExtraRulesFile() {
        return ConfigManager.getString("", "Application", "Permission", "ExtraRulesFile");
    }
}
