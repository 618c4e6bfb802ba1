/*
 * Builds a query action that reads one top-level field from an account's user info and returns it
 * under EXTRA_KEY_SP_VALUE. The user info is turned into text with toString and parsed as a JSON
 * object. The field named by EXTRA_KEY_SP_KEY is then taken from that object. Only primitive
 * values come back: booleans as boolean, numbers as double and strings as String. Every failed
 * step returns null, from the ConnectionChecker gate through an unknown account and an empty key
 * to a missing or non-primitive field.
 */
package app.autopilot.action.call;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.autopilot.core.JsonHelper;
import app.autopilot.action.ActionBase;
import app.autopilot.action.LazyActionFactory;
import app.autopilot.session.AccountIdFactory;
import app.autopilot.session.SessionManager;
import app.autopilot.session.UserAccount;
import app.userinfo.UserInfoSession;
import app.autopilot.util.ConnectionChecker;

/**
 * Returns a single primitive value of the user info for the given key.
 */
public class SharedPrefValueFactory extends LazyActionFactory<ActionBase> {
    @Override
    public ActionBase create(Context context, SessionManager sessionManager) {
        return new ActionBase(context, sessionManager) {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public
            Bundle execute(Bundle bundle) {
                // This gate runs before the extras are read, so when isLoggable is false nothing
                // else is evaluated.
                if (!ConnectionChecker.isLoggable(context)) {
                    return null;
                }
                if (bundle == null) {
                    return null;
                }
                String accountIdString = bundle.getString("EXTRA_KEY_ACCOUNT_ID");
                final UserAccount userAccount = getSession().getAccount(AccountIdFactory.create(accountIdString));
                if (userAccount == null) {
                    return null;
                }

                String key = bundle.getString("EXTRA_KEY_SP_KEY");
                UserInfoSession userInfoSession = userAccount.getModule(UserInfoSession.class);
                if (userInfoSession == null) {
                    return null;
                }
                if (!TextUtils.isEmpty(key)) {
                    // The whole user info is serialized and reparsed on every call just to read
                    // one key. If parseObject yields null, the action returns null.
                    JsonObject spObject = JsonHelper.parseObject(userInfoSession.getUserInfo().toString());
                    if (spObject == null) {
                        return null;
                    }
                    JsonElement jsonElement = spObject.get(key);
                    if (jsonElement == null) {
                        return null;
                    }
                    JsonPrimitive primitive;
                    try {
                        // Gson throws here for objects, arrays and JSON null, so a key that maps
                        // to {...}, [...] or null ends in a null result instead of an exception.
                        primitive = jsonElement.getAsJsonPrimitive();
                    } catch (Exception ignored) {
                        return null;
                    }
                    Bundle resultBundle = new Bundle();
                    if (primitive.isBoolean()) {
                        resultBundle.putBoolean("EXTRA_KEY_SP_VALUE", primitive.getAsBoolean());
                    } else if (primitive.isNumber()) {
                        // Every number widens to double, so 3 comes back as 3.0 and must be read
                        // with getDouble.
                        resultBundle.putDouble("EXTRA_KEY_SP_VALUE", primitive.getAsNumber().doubleValue());
                    } else if (primitive.isString()) {
                        resultBundle.putString("EXTRA_KEY_SP_VALUE", primitive.getAsString());
                    } else {
                        return null;
                    }
                    return resultBundle;
                }
                return null;
            }
        };
    }
}
