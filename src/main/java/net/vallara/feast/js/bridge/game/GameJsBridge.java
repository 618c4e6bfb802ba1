/*
 * Dispatches calls from an h5 game's JavaScript into native code and sends the answers back. The
 * page calls invoke(action, value) through the JavascriptInterface, and invoke looks the action up
 * in a static map that the static initializer fills once, then runs the handler against the
 * adapter given to setAdapter. Handlers read or change the web state from
 * adapter.getAdapter().getWebViewState() and call adapter methods for lifecycle, ads, progress and
 * logging. The handlers whose names end in Async answer through evalJSHandlerWithAction under the
 * same action name, while the others send no reply. The action map and sessionId are static, so
 * all bridge instances share them.
 */
package net.vallara.feast.js.bridge.game;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import net.vallara.feast.ads.OperationCompletion;
import net.vallara.feast.ads.ResultCompletion;
import net.vallara.feast.call.HSFeast;
import net.vallara.feast.config.NotificationPayload;
import net.vallara.feast.js.actions.game.GameJsAction;
import net.vallara.feast.js.actions.game.PageLoadedAction;
import net.vallara.feast.model.feast.FeastWebState;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.requset.cache.PlayerDataStore;
import net.vallara.feast.utils.FeastInfoAccessor;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.preference.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameJsBridge {
    /**
     * Keyed by the action name the page passes to invoke. Its key set is also sent to the page as
     * supported_apis, so registering a handler here both enables it and advertises it.
     */
    private static HashMap<String, GameJsAction> actions = new HashMap();

    /**
     * Static, so each constructor call replaces the value for every instance.
     */
    private static int sessionId;
    /**
     * Null until setAdapter runs; invoke drops calls while it is null.
     */
    private GameJsAdapter adapter;

    static {
        // Built at class load with HSFeast's context at that moment, and PageLoadedAction keeps
        // that context for all later page-loaded reports.
        actions.put("feast_page_loaded", new PageLoadedAction(HSFeast.getInstance().getContext()));

        actions.put("initializeAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                // The state is optional here: without an adapter or a state the reply still goes
                // out, only without paused and the player fields.
                FeastWebState state = null;
                if (adapter.getAdapter() != null)
                    state = (FeastWebState) adapter.getAdapter().getWebViewState();

                // Called before the reply is built, so the host has initialized by the time the
                // page receives its data.
                adapter.didInitialize();
                JSONObject data = new JSONObject();
                try {
                    data.put("locale", Locale.getDefault().toString());
                    data.put("platform", "Android");
                    data.put("bundle_id", HSFeast.getInstance().getContext().getPackageName());
                    data.put("gdpr_granted", FeastInfoAccessor.isGdprGranted(HSFeast.getInstance().getContext()));
                    if (state != null)
                        data.put("paused", state.isFinished());

                    JSONArray apis = new JSONArray();
                    // Lists every registered key, this action included; HashMap iteration gives no
                    // fixed order, so the order of the array is not fixed.
                    for (String api : actions.keySet()) {
                        apis.put(api);
                    }
                    data.put("supported_apis", apis);
                    data.put("gaid", FeastInfoAccessor.getGaid(HSFeast.getInstance().getContext()));

                    // The stored preference, or 24 when none is saved.
                    data.put("refresh_time", PreferenceUtils.getInt(HSFeast.getInstance().getContext(), "refresh_time", 24));

                    if (state != null) {
                        data.put("player_id", state.getTitle());
                        data.put("startup_dur", state.getElapsedMillis());
                        data.put("context_id", state.getFeastBean().getCid());
                        // coin is the state's progress value, the same one that setCoin writes.
                        data.put("coin", state.getProgressPercent());
                        data.put("exchange_rate", state.getScale());
                    }
                    // Always sent as an empty string.
                    data.put("context_type", "");

                } catch (JSONException e) {
                    // ignore
                }
                // A JSONException stops adding fields, but the partial object is still sent, so
                // the page still gets a reply.
                adapter.evalJSHandlerWithAction(action, data.toString());
            }
        });
        actions.put("startGameAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                // The host is told the game started before the player details are sent back; with
                // no state the reply is an empty object {}.
                adapter.didStartGame();
                JSONObject data = new JSONObject();
                FeastWebState state = (FeastWebState) adapter.getAdapter().getWebViewState();
                if (state != null) {
                    try {
                        data.put("player_name", state.getSubtitle());
                        data.put("player_photo", state.getUrl());
                    } catch (JSONException e) {
                    }
                }
                adapter.evalJSHandlerWithAction(action, data.toString());
            }
        });
        actions.put("setCoin", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                FeastWebState state = (FeastWebState) adapter.getAdapter().getWebViewState();
                if (state != null) {
                    try {
                        // Parses any Java double literal, e.g. "12.5" stores 12.5. Non-numeric
                        // text leaves the value unchanged, and nothing is sent back.
                        double coin = Double.valueOf(value);
                        state.setProgressPercent(coin);
                    } catch (NumberFormatException e) {
                        // number format incorrect
                    }
                }
            }
        });
        actions.put("quit", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                adapter.quit();
            }
        });

        actions.put("closeEventDidReceive", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                // Posted so that the timer cancel and any quit run through the adapter's post
                // rather than on the thread of the JavascriptInterface call.
                adapter.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.cancelCloseTimer();
                        // The timer is cancelled either way. Any value other than handled,
                        // compared ignoring case and including null, then quits, e.g. HANDLED
                        // keeps the page while an empty value closes it.
                        if (!"handled".equalsIgnoreCase(value)) {
                            adapter.quit();
                        }
                    }
                });
            }
        });
        actions.put("adShowChanceArrived", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                boolean shown = false;
                AdType adType = null;
                // Accepts a JSON object with shown and type fields, or a bare word.
                // {"shown":"Shown","type":...} gives true plus the parsed type, the plain text
                // shown gives true with a null type, and malformed JSON starting with a brace
                // falls back to false and null.
                if (GameJsBridge.isJsonText(value)) {
                    try {
                        JSONObject data = new JSONObject(value);
                        shown = "shown".equalsIgnoreCase(data.optString("shown"));
                        adType = AdType.optValueOf(data.optString("type"));
                    } catch (JSONException e) {
                    }
                } else {
                    shown = "shown".equalsIgnoreCase(value);
                }
                adapter.adShowChanceArrived(shown, adType);
            }
        });
        actions.put("getInterstitialAdAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                FeastWebState state = null;
                if (adapter.getAdapter() != null)
                    state = (FeastWebState) adapter.getAdapter().getWebViewState();
                // No state or an empty placement answers with the JS string 'no_ad'; otherwise the
                // page gets {'status':'ok'}.
                String placement = state == null ? null : state.getPlacement(AdType.INTERSTITIAL);
                String data = "InterstitialAd=" + placement;
                adapter.evalJSHandlerWithAction(action, TextUtils.isEmpty(placement) ? toJsString("no_ad") : "{'status':'ok'}");
            }
        });
        actions.put("ad.loadInterstitialAdAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                adapter.loadInterstitialAd(new OperationCompletion<String>() {
                    @Override
                    public void onFinish(String result) {
                        // A null result means success and answers {'status':'ok'}; any other
                        // string is sent back quoted, e.g. timeout becomes 'timeout'. The
                        // interstitial show and rewarded load handlers use the same rule.
                        adapter.evalJSHandlerWithAction(action, result == null ? "{'status':'ok'}" : toJsString(result));
                    }
                });
            }
        });
        actions.put("ad.showInterstitialAdAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                adapter.showInterstitialAd(new OperationCompletion<String>() {
                    @Override
                    public void onFinish(String result) {
                        adapter.evalJSHandlerWithAction(action, result == null ? "{'status':'ok'}" : toJsString(result));
                    }
                });
            }
        });
        actions.put("getRewardedVideoAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                FeastWebState state = null;
                if (adapter.getAdapter() != null)
                    state = (FeastWebState) adapter.getAdapter().getWebViewState();
                // Same no_ad rule as getInterstitialAdAsync, looked up for the rewarded-video
                // placement.
                String placement = state == null ? null : state.getPlacement(AdType.REWARDED_VIDEO);

                adapter.evalJSHandlerWithAction(action, TextUtils.isEmpty(placement) ? toJsString("no_ad") : "{'status':'ok'}");
            }
        });
        actions.put("ad.loadRewardedVideoAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                adapter.loadRewardedVideo(new OperationCompletion<String>() {
                    @Override
                    public void onFinish(String result) {
                        adapter.evalJSHandlerWithAction(action, result == null ? "{'status':'ok'}" : toJsString(result));
                    }
                });
            }
        });
        actions.put("ad.showRewardedVideoAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                adapter.showRewardedVideo(new ResultCompletion<Integer, String>() {
                    @Override
                    public void onFinish(final Integer reward, final String placement) {
                        try {
                            // Starts from the status object and adds reward, e.g. 5 gives
                            // {"status":"ok","reward":5}. org.json drops a key put with a null
                            // value, so a null reward sends only the status, and if building fails
                            // no reply is sent.
                            JSONObject data = new JSONObject("{'status':'ok'}");
                            data.put("reward", reward);
                            adapter.evalJSHandlerWithAction(action, data.toString());
                        } catch (JSONException e) {
                            // ignore
                        }
                    }
                });
            }
        });
        actions.put("player.getDataAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                // Loads with the same 12 that player.setDataAsync saves with; when nothing is
                // stored the answer is an empty object {}.
                final JSONObject data = PlayerDataStore.load(HSFeast.getInstance().getContext(), 12);
                adapter.evalJSHandlerWithAction(action, (data == null ? new JSONObject() : data).toString());
            }
        });
        actions.put("player.setDataAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                try {
                    // Text that is not a JSON object skips the save, and the null reply below is
                    // sent in both cases.
                    final JSONObject data = new JSONObject(value);
                    PlayerDataStore.save(HSFeast.getInstance().getContext(), data, 12);
                } catch (JSONException e) {
                    // ignore
                }
                adapter.evalJSHandlerWithAction(action, null);
            }
        });
        actions.put("player.setStatsAsync", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {

                try {
                    final JSONObject data = new JSONObject(value);
                    FeastWebState state = (FeastWebState) adapter.getAdapter().getWebViewState();
                    if (state != null) {
                        // Parsed stats go to the state only when one exists, and the page gets the
                        // same null reply whether or not they were applied.
                        state.onJsonLoaded(data);
                    }

                } catch (JSONException e) {
                    // ignore
                }
                adapter.evalJSHandlerWithAction(action, null);
            }
        });
        actions.put("logEvent", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                FeastWebState state = (FeastWebState) adapter.getAdapter().getWebViewState();
                // Events are dropped unless a feast bean is present, and logEvent never replies to
                // the page. The event's name goes with its parameters.
                if (state == null || state.getFeastBean() == null)
                    return;
                try {
                    final JSONObject data = new JSONObject(value);
                    String event = null;
                    try {
                        // A missing event name leaves event null, and the call still goes on to
                        // logEvent.
                        event = data.getString("event");
                    } catch (Exception e) {
                        // ignore
                    }
                    // parameters is optional: {"event":"win"} logs win with params null, while a
                    // parameters object is copied key by key into a HashMap.
                    JSONObject map = data.optJSONObject("parameters");
                    Map<String, Object> params = null;
                    if (map != null) {
                        params = new HashMap<>();
                        Iterator<String> iterator = map.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object v = map.opt(key);
                            if (v != null)
                                params.put(key, v);
                        }
                    }

                    adapter.logEvent(event, params);
                } catch (JSONException e) {
                    // ignore
                }
            }
        });
        actions.put("setUserLevel", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                FeastWebState state = (FeastWebState) adapter.getAdapter().getWebViewState();

                if (state != null) {
                    try {
                        JSONObject data = new JSONObject(value);
                        // level must be present and convertible to int, e.g. {"level":7} gives
                        // onIndexChanged(7); otherwise nothing changes and nothing is replied.
                        int level = data.getInt("level");
                        state.onIndexChanged(level);
                    } catch (JSONException e) {
                        // ignore
                    }
                }
            }
        });

        actions.put("sendNotification", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, String value) {
                FeastWebState state = (FeastWebState) adapter.getAdapter().getWebViewState();
                if (state == null)
                    return;
                try {
                    JSONObject data = new JSONObject(value);
                    String largePicture = data.optString("largePicture");
                    if (!TextUtils.isEmpty(largePicture)) {
                        // Values with a scheme separator are kept as they are; a bare name is
                        // joined to the bean's large_picture base with a slash, e.g. pic.png under
                        // base B becomes B/pic.png.
                        if (!largePicture.contains("://"))
                            largePicture = state.getFeastBean().getLarge_picture() + '/' + largePicture;
                        data.put("largePictureURL", largePicture);
                    }
                    // Stamped with the time the page's request arrived, in epoch milliseconds.
                    data.put("sendingTimeMillis", System.currentTimeMillis());
                    // The whole object, with its original fields plus these two, is handed over
                    // wrapped in NotificationPayload.
                    state.applyConfig(new NotificationPayload(data));
                } catch (JSONException e) {
                    // ignore
                }
            }
        });

        actions.put("setLoadingProgress", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                try {
                    JSONObject data = new JSONObject(value);
                    // percent is read before posting, so a payload without an int percent is
                    // logged and never reaches the adapter; {"percent":40} posts
                    // setProgressPercent(40).
                    final int percent = data.getInt("percent");
                    adapter.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setProgressPercent(percent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // setCanGoBack, like goBack below, calls adapter.goBack() and ignores value.
        actions.put("setCanGoBack", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                adapter.goBack();
            }
        });

        actions.put("goBack", new GameJsAction() {
            @Override
            public void invoke(final GameJsAdapter adapter, final String action, final String value) {
                adapter.goBack();
            }
        });
    }

    /**
     * Writes the shared static, so the id of the most recently constructed bridge is the one kept.
     */
    public GameJsBridge(int sessionId) {
        GameJsBridge.sessionId = sessionId;
    }

    /**
     * Wraps text as a single-quoted JS literal, e.g. it's becomes 'it\'s' and a line break becomes
     * a backslash followed by n.
     */
    public static String toJsString(String nativeString) {
        // escape backslashes first so the quoted literal cannot be broken out of
        return "'" + nativeString.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'";
    }

    /**
     * Returns the static map itself, so entries a caller adds or removes change what invoke can
     * dispatch.
     */
    public static HashMap getActions() {
        return actions;
    }

    public static boolean isJsonText(String value) {
        return looksLikeJson(value);
    }

    /////////////////////////////////////////////////////////////////////////////
    // common
    /////////////////////////////////////////////////////////////////////////////

    private static boolean looksLikeJson(String content) {
        // Only the first character is checked: null or empty gives false, " {}" with a leading
        // space gives false, and "[oops" gives true even though it will not parse.
        if (TextUtils.isEmpty(content))
            return false;
        char ch = content.charAt(0);
        return ch == '{' || ch == '[';
    }

    public void setAdapter(GameJsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Android calls JavascriptInterface methods on a background thread rather than the main
     * thread; handlers that must run elsewhere use adapter.post.
     */
    @JavascriptInterface
    public void invoke(String action, String value) {
        // Read once into a local so that a setAdapter call during the handler cannot swap the
        // adapter partway through.
        GameJsAdapter owner = adapter;
        if (owner == null)
            return;

        LogUtils.logDebug(this.getClass().getSimpleName(), "invoke: " + action + "," + value);
        GameJsAction jsAction = actions.get(action);
        if (jsAction == null) {
            // Unknown actions still get a reply under their own name: the quoted string
            // 'unsupported_action'.
            owner.evalJSHandlerWithAction(action, toJsString("unsupported_action"));
            return;
        }
        // The handler receives the same action name so it can reply under it.
        jsAction.invoke(owner, action, value);
    }
}
