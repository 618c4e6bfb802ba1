package app.autopilot.internal;

import android.content.Context;

/** The autopilot client: its config and context. */
public abstract class BaseSdk {

    public abstract CoreConfig getCoreConfig();

    public abstract Context getContext();
}
