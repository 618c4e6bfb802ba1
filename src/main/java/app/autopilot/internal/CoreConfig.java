package app.autopilot.internal;

import android.content.Context;

/**
 * The autopilot client's core settings, made as the SDK starts; the core is this app's provider
 * (AutopilotProvider), which SharedProvider reaches.
 */
public class CoreConfig {

    public CoreConfig(Context context) {
    }
}
