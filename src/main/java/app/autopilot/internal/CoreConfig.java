package app.autopilot.internal;

import android.content.Context;

import net.vallara.autopilot.core.AutopilotProvider;

import android.net.Uri;

/** Where the autopilot client reaches its core: the provider of this app. */
public class CoreConfig {
    private final Uri providerUri;

    public CoreConfig(Context context) {
        providerUri = AutopilotProvider.getContentUri(context);
    }

    public Uri getProviderUri() {
        return providerUri;
    }
}
