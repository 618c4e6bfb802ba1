package net.vallara.feast.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import net.vallara.feast.model.FeastStore;
import net.vallara.feast.model.request.FeastAdInfoResponse;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.utils.FeastInfoAccessor;

public class FeastInfoProvider extends ContentProvider {

    private Bundle resultBundle;

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".feastinfoprvider");
    }

    @Override
    public boolean onCreate() {
        if (resultBundle == null) {
            resultBundle = new Bundle();
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Implement this to handle requests to query one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Implement this to handle requests to insert a new row.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Implement this to handle requests to delete one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        // Implement this to handle requests to update one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private static final String METHOD_GET_FEAST_BEAN = "METHOD_GET_FEAST_BEAN";
    private static final String METHOD_GET_EVENT_SAMPLE_RATIO = "METHOD_GET_EVENT_SAMPLE_RATIO";
    private static final String METHOD_GET_EVENT_SAMPLE_NUMBER = "METHOD_GET_EVENT_SAMPLE_NUMBER";
    private static final String METHOD_GET_GAID = "METHOD_GET_GAID";
    private static final String METHOD_GET_IMEI_TYPE = "METHOD_GET_IMEI_TYPE";
    private static final String METHOD_GET_GDPR_GRANTED = "METHOD_GET_GDPR_GRANTED";
    private static final String METHOD_REFRESH_FEAST_INFO = "METHOD_REFRESH_FEAST_INFO";

    private static final String BUNDLE_CPID = "BUNDLE_CPID";
    private static final String BUNDLE_FEAST_AD_INFO_RESPONSE = "BUNDLE_FEAST_AD_INFO_RESPONSE";

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        synchronized (this) {
            switch (method) {
                case METHOD_GET_FEAST_BEAN:
                    FeastListResponse.DataBean.FeastBean bean = FeastStore.getInstance().findFeastByCpid(getContext(), Integer.valueOf(arg));
                    resultBundle.clear();
                    resultBundle.putSerializable(METHOD_GET_FEAST_BEAN, bean);
                    return resultBundle;
                case METHOD_GET_EVENT_SAMPLE_RATIO:
                    resultBundle.clear();
                    resultBundle.putInt(METHOD_GET_EVENT_SAMPLE_RATIO, FeastStore.getInstance().getCachedIndex());
                    return resultBundle;
                case METHOD_GET_EVENT_SAMPLE_NUMBER:
                    resultBundle.clear();
                    resultBundle.putInt(METHOD_GET_EVENT_SAMPLE_NUMBER, FeastStore.getInstance().getCachedCount());
                    return resultBundle;
                case METHOD_GET_GAID:
                    resultBundle.clear();
                    resultBundle.putString(METHOD_GET_GAID, FeastStore.getInstance().getClientId());
                    return resultBundle;
                case METHOD_GET_IMEI_TYPE:
                    resultBundle.clear();
                    resultBundle.putString(METHOD_GET_IMEI_TYPE, FeastStore.getInstance().getSessionKey()
                    );
                    return resultBundle;
                case METHOD_GET_GDPR_GRANTED:
                    resultBundle.clear();
                    resultBundle.putBoolean(METHOD_GET_GDPR_GRANTED, FeastStore.getInstance().isReady());
                    return resultBundle;
                case METHOD_REFRESH_FEAST_INFO:
                    if (extras != null) {
                        int cpid = extras.getInt(BUNDLE_CPID);
                        FeastAdInfoResponse response = (FeastAdInfoResponse) extras.getSerializable(BUNDLE_FEAST_AD_INFO_RESPONSE);

                        FeastInfoAccessor.refreshFeastInfo(getContext(), cpid, response);
                    }
                    break;
                default:
                    break;
            }

            return super.call(method, arg, extras);
        }
    }
}
