// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: only the members the app calls; no network.
package com.kwad.sdk.api;

public interface KsAdVideoPlayConfig {
    boolean isDataFlowAutoStart();

    boolean isNoCache();

    boolean isVideoSoundEnable();

    void setDataFlowAutoStart(boolean autoStart);

    void setNoCache();

    void setVideoSoundEnable(boolean enable);

    class Builder {
        private boolean sound;
        private boolean autoStart;

        public Builder videoSoundEnable(boolean enable) {
            sound = enable;
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            final boolean[] state = {autoStart, sound};
            return new KsAdVideoPlayConfig() {
                public boolean isDataFlowAutoStart() { return state[0]; }
                public boolean isNoCache() { return false; }
                public boolean isVideoSoundEnable() { return state[1]; }
                public void setDataFlowAutoStart(boolean b) { state[0] = b; }
                public void setNoCache() { }
                public void setVideoSoundEnable(boolean b) { state[1] = b; }
            };
        }
    }
}
