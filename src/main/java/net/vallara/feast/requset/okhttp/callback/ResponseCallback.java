package net.vallara.feast.requset.okhttp.callback;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.requset.okhttp.RequestUtils;
import net.vallara.feast.requset.okhttp.response.IResponseListener;
import net.vallara.feast.requset.okhttp.response.JsonObjectResponseListener;
import net.vallara.feast.requset.okhttp.response.StringResponseListener;
import net.vallara.feast.requset.okhttp.response.TypedResponseListener;
import net.vallara.feast.utils.preference.PreferenceUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands OkHttp's answer to the feast listener: a 2xx body as the listener's type, anything else
 * (304 included) and IO errors to onFailure with the HTTP code (-1 for IO errors). A Last-Modified
 * header is stored for OkHttpManager's If-Modified-Since.
 */
public class ResponseCallback implements Callback {
    private final IResponseListener listener;

    public ResponseCallback(IResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) {
            listener.onFailure(-1, e.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            int code = response.code();
            if (!response.isSuccessful()) {
                if (listener != null) {
                    listener.onFailure(code, response.message());
                }
                return;
            }
            String lastModified = response.header(RequestUtils.HEADER_ITEM_LAST_MODIFIED);
            if (lastModified != null) {
                PreferenceUtils.put(HSFeast.getInstance().getContext(), RequestUtils.HEADER_ITEM_LAST_MODIFIED, lastModified);
            }
            String body;
            try {
                body = response.body() == null ? "" : response.body().string();
            } catch (IOException e) {
                if (listener != null) {
                    listener.onFailure(-1, e.getMessage());
                }
                return;
            }
            Object parsed;
            try {
                if (listener instanceof TypedResponseListener) {
                    parsed = new Gson().fromJson(body, ((TypedResponseListener) listener).getType());
                } else if (listener instanceof JsonObjectResponseListener) {
                    parsed = new JSONObject(body);
                } else {
                    parsed = body;
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFailure(code, "bad response: " + e.getMessage());
                }
                return;
            }
            if (listener instanceof TypedResponseListener) {
                ((TypedResponseListener) listener).onSuccess(code, parsed);
            } else if (listener instanceof JsonObjectResponseListener) {
                ((JsonObjectResponseListener) listener).onSuccess(code, (JSONObject) parsed);
            } else if (listener instanceof StringResponseListener) {
                ((StringResponseListener) listener).onSuccess(code, (String) parsed);
            }
        } finally {
            response.close();
        }
    }
}
