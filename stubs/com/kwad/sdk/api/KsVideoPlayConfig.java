// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: only the members the app calls; no network.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public final boolean soundEnabled;

    KsVideoPlayConfig(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public static class Builder {
        private boolean soundEnabled = true;

        public Builder videoSoundEnable(boolean enable) {
            soundEnabled = enable;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(soundEnabled);
        }
    }
}
