package net.vallara.autopilot.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.autopilot.action.ActionBase;
import app.autopilot.action.ActionRegistry;
import app.autopilot.error.ErrorNotifier;
import app.autopilot.session.SessionManager;

/**
 * The autopilot's core, in the app's main process: the SDK's CALL_* calls come here. It starts
 * the accounts on CALL_INITIALIZE and hands every other call to its action (ActionRegistry).
 */
public class AutopilotProvider extends ContentProvider {
    /** The reason code the first config request goes with. */
    private static final int REASON_INITIALIZE = 1001;

    private SessionManager sessionManager;

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".autopilot");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new SessionManager(getContext());
        }
        return sessionManager;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("CALL_INITIALIZE".equals(method)) {
            ErrorNotifier notifier = getSessionManager().getMainAccount().getModule(ErrorNotifier.class);
            if (notifier != null) {
                notifier.notifyError(REASON_INITIALIZE);
            }
            return null;
        }
        ActionBase action = ActionRegistry.dispatch(getContext(), getSessionManager(), method);
        return action == null ? null : action.execute(extras);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
