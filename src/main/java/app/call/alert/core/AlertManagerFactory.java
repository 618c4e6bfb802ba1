package app.call.alert.core;

import android.text.TextUtils;

import com.superapps.util.Preferences;

import app.analytics3.Analytics;

/**
 * Holds the app's one AlertManager and the numbers the user marked as spam from the alert.
 */
public class AlertManagerFactory {

    private static final String PREF_SPAM_NUMBERS = "PREFS_SPAM_NUMBERS";
    private static final AlertManagerFactory INSTANCE = new AlertManagerFactory();

    private final AlertManager alertManager = new AlertManager(new AppAlertConfig(), new AppAlertReporter());

    public static AlertManagerFactory getInstance() {
        return INSTANCE;
    }

    public AlertManager getAlertManager() {
        return alertManager;
    }

    /** Adds the number to the spam list (numbers kept one a line); an empty number is skipped. */
    public void markAsSpam(String number) {
        if (TextUtils.isEmpty(number) || isSpam(number)) {
            return;
        }
        Preferences prefs = Preferences.get("Call_Assistant");
        String numbers = prefs.getString(PREF_SPAM_NUMBERS, "");
        prefs.putString(PREF_SPAM_NUMBERS, numbers.isEmpty() ? number : numbers + "\n" + number);
        Analytics.logEventWithParams("CallFinished_View_MarkAsSpam_Clicked");
    }

    public boolean isSpam(String number) {
        String numbers = Preferences.get("Call_Assistant").getString(PREF_SPAM_NUMBERS, "");
        for (String spam : numbers.split("\n")) {
            if (!spam.isEmpty() && spam.equals(number)) {
                return true;
            }
        }
        return false;
    }
}
