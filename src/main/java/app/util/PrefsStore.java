package app.util;

import android.content.Context;

import com.superapps.util.Preferences;
import com.tormerio.app.framework.HSApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's default preferences file, with lists of strings (kept as a JSON array).
 */
public class PrefsStore extends Preferences {

    private PrefsStore(Context context) {
        super(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    public static PrefsStore getInstance() {
        return new PrefsStore(HSApplication.getContext());
    }

    public void putList(String key, List<String> list) {
        putString(key, new JSONArray(list).toString());
    }

    /** A new, changeable list; empty when nothing is stored. */
    public List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return list;
    }
}
