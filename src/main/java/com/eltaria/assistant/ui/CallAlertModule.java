package com.eltaria.assistant.ui;

/**
 * What the after-call alert's host takes from the app: the ad caps, the event reporter, and the
 * host told of each alert.
 */
public class CallAlertModule {

    public interface CallAlertConfig {
        boolean isFullScreenAdEnabled();

        long getFullScreenAdInterval();

        int getFullScreenAdMaxCountEachDay();

        boolean isTextureWireEnabled();

        String getTextureWirePlacement();

        long getTextureWireInterval();

        boolean isUserPresentAdEnabled();
    }

    public interface CallAlertReporter {
        void logFullScreenAdShown();

        void logEvent(String event);

        void logAlertCreated();

        void logAlertDisplayed();
    }

    public interface CallAlertHost {
        void onCallAlert(int alertType, boolean isLocked);
    }
}
