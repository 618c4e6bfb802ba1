package app.autopilot.core.service.session.module.shared.foreground;

import android.content.SharedPreferences;

import app.autopilot.core.component.BaseSession;

/** Whether the framework's config was already asked for in this install. */
public class ForegroundMonitor extends BaseSession {
    private SharedPreferences prefs;

    @Override
    public boolean initialize() {
        prefs = getPreferences("PREFS_AUTO_PILOT_FRAMEWORK");
        return true;
    }

    public boolean isForeground() {
        return prefs.getBoolean("framework_config_requested", false);
    }

    public RemoteConfigEditor edit() {
        return new RemoteConfigEditor(prefs.edit());
    }

    public static class RemoteConfigEditor {
        private final SharedPreferences.Editor editor;

        RemoteConfigEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public RemoteConfigEditor markRequested() {
            editor.putBoolean("framework_config_requested", true);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
