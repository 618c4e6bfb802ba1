/*
 * Owns the es_analytics.db SQLite file and its Events table through a lazily created singleton.
 * Each insert goes straight to the table and is followed by a count query, whose result goes to
 * EventCountNotifier's listeners. Deletes and the count query swallow their exceptions, while
 * queryEvents returns a raw cursor that the caller must close.
 */
package app.analytics.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.tormerio.app.framework.HSApplication;

public class EventDatabase extends SQLiteOpenHelper implements BaseColumns {
    public static volatile EventDatabase instance;

    private static final String DATABASE_NAME = "es_analytics.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files; version 2 is the
     * schema that has the isReportImmediately column.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String TABLE_NAME = "Events";
    private static final String EVENT_NAME = "eventName";
    private static final String EVENT_JSON = "event";
    private static final String IS_REPORT_IMMEDIATELY = "isReportImmediately";

    public EventDatabase() {
        // Uses the application context, so the singleton can outlive any activity.
        super(HSApplication.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static EventDatabase getInstance() {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE_NAME);
        sb.append(" (");
        // BaseColumns._ID is "_id", the column EventQueryHandler reads and deletes by.
        sb.append(_ID).append(" INTEGER PRIMARY KEY,");
        sb.append(EVENT_NAME).append(" TEXT,");
        sb.append(EVENT_JSON).append(" TEXT,");
        // The flag is kept in a TEXT column, which is why EventQueryHandler filters on the string
        // "true".
        sb.append(IS_REPORT_IMMEDIATELY).append(" TEXT");
        sb.append(")");

        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // New files get the column from onCreate; only files created at version 1 take this
        // branch.
        if (oldVersion < 2) {
            //addReportImmediatelyColumn
            db.execSQL("Alter table " + TABLE_NAME + " add column "
                    + IS_REPORT_IMMEDIATELY
                    + " TEXT ");
        }
    }

    public void deleteEvents(String where, String[] selectArgs) {
        try {
            // A null where deletes every row; failures are dropped without any signal to the
            // caller.
            getWritableDatabase().delete(TABLE_NAME, where, selectArgs);
        } catch (Exception e) {
            // 删除失败被忽略
        }
    }

    public void insertEvent(ContentValues event) {
        if (event == null) return;

        getWritableDatabase().insert(TABLE_NAME, null, event);
        //更新事件总数量
        updateEventCount();
    }

    public final void updateEventCount() {
        int count = queryEventCount();
        EventCountNotifier.getInstance().notifyCountChanged(count);
    }

    public Cursor queryEvents(String[] projection, String where, String[] selectArgs) {
        return getReadableDatabase().query(TABLE_NAME, projection, where, selectArgs, null, null, null);
    }

    //查看库中事件总数
    public final int queryEventCount() {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
            // COUNT(*) always returns exactly one row, so its first column is the total.
            cursor.moveToNext();
            return cursor.getInt(0);
        } catch (Exception e) {
            // 查询失败时返回 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
