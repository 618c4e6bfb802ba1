/*
 * Runs inserts, queries and deletes on the EventProvider content URI through AsyncQueryHandler, so
 * the work happens off the calling thread and results return on the looper this handler was
 * created on. The integer token picks the completion path: 1 marks an insert that triggers an
 * immediate EventSyncer run, 11 routes a query to the capped reader, 10 routes one to the full
 * reader, and 20 sends a delete to its DeleteCallback. Callbacks travel as the cookie, and
 * exceptions they throw are swallowed.
 */
package app.analytics.storage;

import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;

import com.customtracker.dataanalytics.db.EventProvider;
import com.tormerio.app.framework.HSApplication;

import app.analytics.event.AnalyticsEvent;
import app.analytics.sync.EventSyncer;

import java.util.ArrayList;

public class EventQueryHandler extends AsyncQueryHandler {

    /**
     * Row cap for the next token-11 result; queryEvents sets it and it is read when that query
     * completes.
     */
    public int pendingLimit = 0;

    public EventQueryHandler() {
        super(HSApplication.getContext().getContentResolver());
    }

    //全量加载的
    public final void onAllEventsLoaded(Object cookie, Cursor cursor) {
        ArrayList<EventRecord> events = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("eventName"));
                String json = cursor.getString(cursor.getColumnIndex("event"));

                events.add(new EventRecord(id, name, json));
            }
        } catch (Exception e) {
            // 读取失败时返回已读取的部分
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        //回调 query 结果
        try {
            // A cookie that is not a QueryCallback throws here, and the loaded rows are dropped.
            EventStore.QueryCallback callback = (EventStore.QueryCallback) cookie;
            callback.onEventsLoaded(events);
        } catch (Exception e) {
            // 回调异常被忽略
        }
    }

    public void queryEvents(int count, EventStore.QueryCallback callback, boolean isReportImmi) {
        if (callback == null) return;

        pendingLimit = count;

        Uri uri = EventProvider.getContentUri();
        String selection = null;
        String[] selectionArgs = null;

        //按条件查询
        if (isReportImmi) {
            // Restricts the query to rows flagged for immediate reporting; without it every stored
            // row is returned.
            selection = "isReportImmediately=?";
            selectionArgs = new String[]{"true"};
        }

        // Rows come back in ascending _id order, so the cap in onSomeEventsLoaded keeps the lowest
        // ids.
        startQuery(11, callback, uri, null, selection, selectionArgs, "_id ASC");
    }

    //加载部分，只取前 count 条数据
    public final void onSomeEventsLoaded(Object cookie, Cursor cursor) {
        ArrayList<EventRecord> events = new ArrayList<>();

        try {
            int count = 0;
            // The cap is checked after moveToNext. For example, pendingLimit 2 reads rows 1 and 2,
            // then stops when the third check finds 2 < 2 false; a limit of 0 returns an empty
            // list.
            while (cursor.moveToNext() && count++ < pendingLimit) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("eventName"));
                String json = cursor.getString(cursor.getColumnIndex("event"));

                events.add(new EventRecord(id, name, json));
            }
        } catch (Exception e) {
            // 读取失败时返回已读取的部分
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        //回调 query 结果
        try {
            EventStore.QueryCallback callback = (EventStore.QueryCallback) cookie;
            callback.onEventsLoaded(events);
        } catch (Exception e) {
            // 回调异常被忽略
        }
    }

    public void deleteEvents(ArrayList<EventRecord> events, EventStore.DeleteCallback callback) {
        if (events == null || events.isEmpty() || callback == null) {
            return;
        }
        // Only the given rows are removed, by their ids: rows stored between them stay.
        StringBuilder selection = new StringBuilder("_id IN (");
        // One placeholder per id, e.g. ids 5 and 9 give "_id IN (?,?)" with args {"5","9"}.
        String[] ids = new String[events.size()];
        for (int i = 0; i < ids.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            ids[i] = String.valueOf(events.get(i).getId());
        }
        selection.append(")");

        startDelete(20, callback,
                EventProvider.getContentUri(),
                selection.toString(), ids);
    }

    public void insert(EventRecord record) {
        if (record == null) return;

        // Token 0 and no cookie, so completion triggers no sync. EventRecord's values carry no
        // isReportImmediately column, so the immediate-only query never matches this row.
        startInsert(0, null,
                EventProvider.getContentUri(),
                record.toContentValues());

    }

    public void insert(AnalyticsEvent event, boolean isReportImmediately) {
        if (event == null) return;

        startInsert(isReportImmediately ? 1 : 0, null,
                EventProvider.getContentUri(),
                event.toContentValues(isReportImmediately));
    }

    //每插入一条都会被调用一次
    @Override
    public void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        // Only token-1 inserts, made when isReportImmediately is true, start a sync, once per
        // completed insert.
        if (token == 1) {
            //立即上报
            new EventSyncer().syncEvents(true);
        }
    }

    @Override
    public void onDeleteComplete(int token, Object cookie, int result) {
        super.onDeleteComplete(token, cookie, result);
        if (token == 20) {
            try {
                EventStore.DeleteCallback callback = (EventStore.DeleteCallback) cookie;
                callback.onDeleted();
            } catch (Exception e) {
                // 回调异常被忽略
            }
        }
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        if (token == 10) {
            onAllEventsLoaded(cookie, cursor);
        } else if (token == 11){
            onSomeEventsLoaded(cookie, cursor);
        }
    }
}
