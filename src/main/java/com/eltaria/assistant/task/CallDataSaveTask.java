package com.eltaria.assistant.task;

import android.os.AsyncTask;

import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.superapps.util.Preferences;

/**
 * Saves the ended call the alert is shown for (type, number, duration, time) in the call
 * assistant's preferences, off the main thread.
 */
public class CallDataSaveTask extends AsyncTask<CallIdleAlertActivity.CallData, Void, Void> {

    @Override
    protected Void doInBackground(CallIdleAlertActivity.CallData... calls) {
        if (calls == null || calls.length == 0 || calls[0] == null) {
            return null;
        }
        CallIdleAlertActivity.CallData call = calls[0];
        Preferences prefs = Preferences.get("Call_Assistant");
        prefs.putInt("prefs_key_last_call_type", call.alertType);
        prefs.putString("prefs_key_last_call_number", call.phoneNumber);
        prefs.putLong("prefs_key_last_call_duration", call.duration);
        prefs.putLong("prefs_key_last_call_time", System.currentTimeMillis());
        return null;
    }
}
