package app.call.alert.core;

import android.content.ContentValues;
import android.provider.BlockedNumberContract;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import ad.report.Logger;
import app.analytics3.Analytics;
import app.callalert.IdleCallAlertView;

import com.eltaria.assistant.ui.CallAlertModule;

/**
 * The one stats listener of the after-call alert: the card's events (NoOpAlertListener) and the
 * host's; told of each alert, it logs whether it should show and whether the screen is locked.
 */
public class AppAlertReporter extends IdleCallAlertView.NoOpAlertListener
        implements CallAlertModule.CallAlertReporter, CallAlertModule.CallAlertHost {

    @Override
    public void logFullScreenAdShown() {
        Analytics.logEventWithParams("CallFinished_View_FullScreen_AD_Shown");
    }

    @Override
    public void logEvent(String event) {
        Analytics.logEventWithParams(event);
    }

    @Override
    public void logAlertCreated() {
        Analytics.logEventWithParams("CallFinished_View_Created");
    }

    @Override
    public void logAlertDisplayed() {
        Analytics.logEventWithParams("CallFinished_View_Displayed");
    }

    /** The block button: the number goes to the phone's blocked numbers (the default dialer may write them). */
    @Override
    public void onBlockClick(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, phoneNumber);
        try {
            HSApplication.getContext().getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
        } catch (SecurityException | UnsupportedOperationException | IllegalArgumentException e) {
            // Not the default dialer: the number stays unblocked.
            Logger.info("AppAlertReporter", "block refused: " + e);
        }
    }

    @Override
    public void onCallAlert(int alertType, boolean isLocked) {
        logLockShown(alertType, isLocked);
    }
}
