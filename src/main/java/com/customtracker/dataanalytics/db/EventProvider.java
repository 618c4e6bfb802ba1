package com.customtracker.dataanalytics.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tormerio.app.framework.HSApplication;

import app.analytics.storage.EventDatabase;

/**
 * Serves the analytics Events table of es_analytics.db to the store's query handler.
 */
public class EventProvider extends ContentProvider {

    public static Uri getContentUri() {
        return Uri.parse("content://" + HSApplication.getContext().getPackageName() + ".analytics.events/events");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return EventDatabase.getInstance().queryEvents(projection, selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        EventDatabase.getInstance().insertEvent(values);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        EventDatabase.getInstance().deleteEvents(selection, selectionArgs);
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
