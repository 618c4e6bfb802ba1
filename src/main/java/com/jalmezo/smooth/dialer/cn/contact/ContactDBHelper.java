/*
 * Opens an SQLite database at version 1 with one "theme" table, whose rows hold a contact's name,
 * number, photo URI and an integer theme id. The Action enum names the insert, update and delete
 * changes.
 */
package com.jalmezo.smooth.dialer.cn.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactDBHelper extends SQLiteOpenHelper {

    public enum Action {
        INSERT, UPDATE, DELETE
    }

    public ContactDBHelper(Context context) {
        super(context, "contact_call_themes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The transaction makes table creation all-or-nothing, because endTransaction rolls back
        // unless it was marked successful.
        db.beginTransaction();
        try {
            // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts without an id get one
            // assigned.
            String schema = String.format("(%s INTEGER PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s INTEGER )",
                            "_id", "name",
                            "number", "photo_uri",
                            "theme_id");
            db.execSQL("CREATE TABLE IF NOT EXISTS theme" + schema);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored contact theme and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS theme");
        onCreate(db);
    }

}
