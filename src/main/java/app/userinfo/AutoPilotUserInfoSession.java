/*
 * Builds the user-info session on top of the audience session and a SharedPreferences-backed
 * property store. initialize wires the two together, migrates legacy properties when the app
 * version is below 6.2.0, and seeds first-run fields, all through one editor that is applied once
 * at the end. After initialize returns true, newEditor pairs editors for both backends and
 * getUserInfo gives a merged view. Both use uStore and aSession, so neither may be called before a
 * successful initialize.
 */
package app.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

import app.autopilot.core.component.appversion.AppVersionInfo;
import app.autopilot.core.component.audience.AudienceSession;
import app.autopilot.core.component.audience.AudienceSession.AudienceEditor;
import app.autopilot.util.VersionUtils;
import app.userinfo.store.SharedPrefsUserPropertyStore;
import app.userinfo.store.UserPropertyStore;
import app.userinfo.store.UserPropertyStore.UserPropertyEditor;
import app.userinfo.store.VersionedUserProperties;

/**
 * 自有App User Info API正式实现类
 */

public class AutoPilotUserInfoSession extends UserInfoSession {

    /**
     * Holds this session's custom properties, install version, account id and new-user flags; set
     * only by initialize.
     */
    public UserPropertyStore uStore;
    public AudienceSession aSession;

    @Override
    public boolean initialize() {
        // Returning false on any missing dependency means the session must not be used, since
        // uStore or aSession may then be unset.
        aSession = getComponent(AudienceSession.class);
        if (aSession == null) return false;
        uStore = new SharedPrefsUserPropertyStore();
        if (!uStore.init(context, getAccountIdFactory())) return false;
        // Metas must be set before any editor is created, because the editor's typed setters
        // reject keys that have no meta.
        uStore.setCustomUserPropertyMetas(aSession.getCustomUserPropertyMetas());
        AppVersionInfo versionInfo = getComponent(AppVersionInfo.class);
        if (versionInfo == null) return false;
        UserPropertyEditor editor = uStore.edit();
        // Legacy migration runs on every initialize while the app version is below 6.2.0; apply
        // writes only values that differ from the stored ones, so repeated runs cause no needless
        // writes.
        if (VersionUtils.compareVersions(versionInfo.getVersionName(), "6.2.0", 3) < 0) {
            SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
            boolean value = prefs.getBoolean("prefs_key_is_new_initial_user", false);
            // A true legacy flag queues the plain new-user flag as false, and only if that flag is
            // not stored yet.
            if (value) {
                editor.setNewInitialUser(false);
            }
            VersionedUserProperties properties = VersionedUserProperties.load(context);
            // This replaces any stored custom properties with the legacy set and its legacy
            // version number.
            editor.setCustomUserProperties(properties);
        }
        // First run means the init marker is absent; markInitialized queues it in this same apply,
        // so this block runs once per preferences file.
        if (uStore.isFirstRun()) {
            boolean upgraded = versionInfo.isUpgrade();
            boolean optedOut = aSession.getAudienceInfo().isOptedOut();
            // The install version is recorded only for fresh installs by users who have not opted out.
            if (!upgraded && !optedOut) {
                String appVersion = VersionUtils.getAppVersion(context);
                editor.setInstallAppVersion(appVersion);
            }
            editor.setAccountId(getAccountIdFactory().getAccountId());
            editor.markInitialized();
        }
        // One apply persists migration and first-run values together; the early false returns
        // happen before any value is queued, so they write nothing.
        editor.apply();
        return true;
    }

    @Override
    public SessionEditor newEditor() {
        // Each call creates two fresh editors; changes stay pending until DualEditor.apply.
        return new DualEditor(uStore.edit(), aSession.newEditor());
    }

    @Override
    public UserInfo getUserInfo() {
        // A new wrapper is built on each call; CombinedUserInfo keeps the two references and
        // delegates each getter to one of them.
        return new CombinedUserInfo(uStore.getSource(), aSession.getAudienceInfo());
    }

    /**
     * Routes audience id and attributes to the audience editor and every other setter to the
     * property editor; setters return this so calls chain.
     */
    public static class DualEditor implements SessionEditor {

        public final UserPropertyEditor userEditor;
        public final AudienceEditor audienceEditor;

        public DualEditor(UserPropertyEditor userEditor, AudienceEditor audienceEditor) {
            this.userEditor = userEditor;
            this.audienceEditor = audienceEditor;
        }

        @Override
        public SessionEditor setAudienceId(String id) {
            audienceEditor.setAudienceId(id);
            return this;
        }

        @Override
        public void apply() {
            // User properties are applied before audience data; the two writes are separate, with
            // no rollback if the second fails.
            userEditor.apply();
            audienceEditor.apply();
        }

        @Override
        public SessionEditor setAudienceAttributes(String audienceJson) {
            audienceEditor.setAudienceAttributes(audienceJson);
            return this;
        }

        @Override
        public SessionEditor setIntProperty(String key, int value) {
            userEditor.setIntProperty(key, value);
            return this;
        }

        @Override
        public SessionEditor setDoubleProperty(String key, double value) {
            userEditor.setDoubleProperty(key, value);
            return this;
        }

        @Override
        public SessionEditor setStringProperty(String key, String value) {
            userEditor.setStringProperty(key, value);
            return this;
        }

        @Override
        public SessionEditor setBooleanProperty(String key, boolean value) {
            userEditor.setBooleanProperty(key, value);
            return this;
        }

        @Override
        public SessionEditor setNewInitialUser(boolean isNewUser) {
            userEditor.setNewInitialUser(isNewUser);
            return this;
        }

    }
}
