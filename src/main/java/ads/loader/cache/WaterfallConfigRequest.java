/*
 * Fetches a placement's waterfall configuration with an HTTP GET and reports it through one
 * listener callback. fetch replaces any request in flight, sends strategyid and the StrategyCache
 * session key as parameters, and starts the request on the ThreadManager handler. Each outcome
 * ends in a single onResult call, and cancel drops the current request so the next fetch starts
 * fresh.
 */
package ads.loader.cache;

import ad.net.HttpRequest;
import ad.net.method.HttpMethod;
import ad.report.ThreadManager;
import ad.report.AdErrorCallback;
import ad.report.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterfallConfigRequest {
  public HttpRequest request;
  public WaterfallConfigListener listener;
  public int strategyId;

  public WaterfallConfigRequest(String url, int requestId, WaterfallConfigListener listener) {
    this.listener = listener;
    this.strategyId = requestId;
  }

  public void cancel() {
    if (request != null) {
      request.cancel();
      request = null;
    }
  }

  public void fetch(int timeout) {
    if (listener == null) {
      Logger.debug("WaterfallConfigRequest", "you should set listener in construction");
      return;
    }

    // Only one request is kept, so a fetch while another is pending cancels the old one before
    // replacing it.
    if (request != null) {
      request.cancel();
    }
    request = new HttpRequest(getUrl(), HttpMethod.GET);

    // A timeout of zero or less leaves the HttpRequest's own connect and read timeouts in place.
    if (timeout > 0) {
      request.setConnectTimeout(timeout);
      request.setReadTimeout(timeout);
    }

    boolean err = false;
    HashMap<String, String> params = new HashMap<>();
    try {
      params.put("strategyid", "" + strategyId);
      params.put("goldeneyeid", StrategyCache.getSessionKey());
    } catch (Exception e) {
      e.printStackTrace();
      err = true;
    }
    // A parameter failure is reported as error -1 with no config, tag or server-bidding array, and
    // nothing is sent.
    if (err) {
      listener.onResult(new AdErrorCallback(-1, "error parameter"), null, null, null);
      return;
    }
    if (request == null) {
      return;
    }
    request.setParams(params);
    request.setListener(new HttpRequest.HttpCallback() {
      @Override
      public void onSuccess(HttpRequest request) {
        if (request.isSuccessful()) {
          JSONObject json = request.getJson();
          Logger.debug("WaterfallConfigRequest", "fetch waterfall tiers config - remoteJson: " + json);
          JSONArray wf = null;
          JSONArray sb = null;
          if (json != null) {
            wf = json.optJSONArray("waterfall");
            sb = json.optJSONArray("serverBidding");
          }
          // A response with a waterfall array counts as success even without serverBidding, which
          // then arrives as null; without a waterfall array it is an error, but the tag and
          // serverBidding are still passed on.
          if (wf != null) {
            listener.onResult(null, wf, request.getTag(), sb);
          } else {
            listener.onResult(new AdErrorCallback(-1, "invalid response"), null, request.getTag(), sb);
          }
        } else {
          listener.onResult(new AdErrorCallback(-1, request.getErrorMessage()), null, null, null);
        }
      }

      @Override
      public void onFailure(HttpRequest request, AdErrorCallback error) {
        listener.onResult(error, null, null, null);
      }
    });
    request.start(ThreadManager.getInstance().getHandler());
  }

  public final String getUrl() {
    return "https://api.example/adsconfig/v2/waterfall";
  }

  public interface WaterfallConfigListener {
    void onResult(AdErrorCallback error, JSONArray config, String reqTag, JSONArray serverBidding);
  }
}
