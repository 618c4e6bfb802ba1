/*
 * Serves a fixed set of JavaScript libraries from the app's assets to the game page and hands
 * every other request to WebCacheManager. Both shouldInterceptRequest overloads match requests by
 * URL substring in a fixed order: the request-based one runs from API 21, the String one on older
 * devices. Each link navigation first logs a "feast_placement_click" remote event. When jump is
 * set, the link then opens ResultActivity; otherwise it loads in the same WebView through the
 * cache manager.
 */
package net.vallara.feast.js.bridge.game;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import web.cache.core.manager.WebCacheManager;

import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.ui.result.ResultActivity;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.RemoteLoggerUtils;

public class GameWebViewClient extends WebViewClient {

	private final Context context;
	/**
	 * Set once at construction; it decides whether navigations leave the page or stay in it.
	 */
	private boolean jump;
	private final HashMap<AdType, String> placements;
	private int cpid;
	/**
	 * Forwarded only by the API 21 navigation path to ResultActivity.start.
	 */
	private final int placementType;

	public GameWebViewClient(Context context, int cpid, boolean isJump, int placementType, HashMap<AdType, String> placements) {
		this.context = context;
		this.jump = isJump;
		this.cpid = cpid;
		this.placements = placements;
		this.placementType = placementType;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtils.logDebug("GameWebViewClient", "onPageFinished");

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtils.logDebug("GameWebViewClient", "onPageStarted");
		super.onPageStarted(view, url, favicon);

	}

	/**
	 * The order of the checks matters, because the first substring that matches wins.
	 */
	@TargetApi(21)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		String url = request.getUrl().toString();

		// Any URL containing "jquery-1", such as one ending in jquery-1.8.3.js, gets the bundled
		// 1.12.4 file whatever version was requested.
		if (url.contains("jquery-1")) {
			try {
				InputStream is = context.getAssets().open("jquery-1.12.4.min.js");
				if (is == null) {
					// The jquery fallback goes through interceptUrl with the URL string, while the
					// other branches pass the whole request to interceptRequest.
					return WebCacheManager.getInstance().interceptUrl(url);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
				return WebCacheManager.getInstance().interceptUrl(url);
			}
		}

		if (url.contains("highfive_game_sdk.js")) {
			try {
				InputStream is = context.getAssets().open("highfive_game_sdk.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptRequest(request);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
				return WebCacheManager.getInstance().interceptRequest(request);
			}
		}
		// This must stay above the analytics.js check, since "googleanalytics.js" contains
		// "analytics.js" and would otherwise get the wrong asset.
		if (url.contains("googleanalytics.js")) {
			InputStream is = null;
			try {
				is = context.getAssets().open("googleanalytics.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptRequest(request);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
				// Returning null lets the WebView fetch the resource itself instead of going
				// through the cache manager, unlike the other branches.
				return null;
			}
		}

		if (url.contains("promise.min.js")) {
			try {
				InputStream is = context.getAssets().open("promise.min.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptRequest(request);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
				return WebCacheManager.getInstance().interceptRequest(request);
			}
		}

		if (url.contains("AdManager.js")) {
			try {
				InputStream is = context.getAssets().open("AdManager.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptRequest(request);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
				return WebCacheManager.getInstance().interceptRequest(request);
			}
		}

		// Reached only for URLs that contain analytics.js but not googleanalytics.js.
		if (url.contains("analytics.js")) {
			try {
				InputStream is = context.getAssets().open("analytics.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptRequest(request);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
				return WebCacheManager.getInstance().interceptRequest(request);
			}
		}

		if (url.contains("firebase.js")) {
			try {
				InputStream is = context.getAssets().open("firebase.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptRequest(request);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
				return WebCacheManager.getInstance().interceptRequest(request);
			}
		}
		// Every unmatched URL is served or fetched by the cache manager.
		return WebCacheManager.getInstance().interceptRequest(request);

	}

	/**
	 * Called by WebView before API 21. Here an IOException falls through to the final interceptUrl
	 * call, and firebase.js has no branch, so it also goes to the cache manager.
	 */
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

		if (url.contains("jquery-1")) {
			try {
				InputStream is = context.getAssets().open("jquery-1.12.4.min.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptUrl(url);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if (url.contains("highfive_game_sdk.js")) {
			try {
				InputStream is = context.getAssets().open("highfive_game_sdk.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptUrl(url);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if (url.contains("googleanalytics.js")) {
			try {
				InputStream is = context.getAssets().open("googleanalytics.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptUrl(url);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if (url.contains("promise.min.js")) {
			try {
				InputStream is = context.getAssets().open("promise.min.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptUrl(url);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if (url.contains("AdManager.js")) {
			try {
				InputStream is = context.getAssets().open("AdManager.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptUrl(url);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if (url.contains("analytics.js")) {
			try {
				InputStream is = context.getAssets().open("analytics.js");
				if (is == null) {
					return WebCacheManager.getInstance().interceptUrl(url);
				}
				String MIME = "application/javascript";
				WebResourceResponse resourceResponse = new WebResourceResponse(MIME, "UTF-8", is);
				return resourceResponse;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Serves all unmatched URLs, and any branch whose asset could not be opened.
		return WebCacheManager.getInstance().interceptUrl(url);

	}

	/**
	 * Both branches return true, so the WebView never navigates on its own. The click is logged
	 * before either branch runs.
	 */
	@Override
	@TargetApi(21)
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		LogUtils.logDebug("GameWebViewClient", "isJump" + "=" + jump + "; " + "url" + "=" + request.getUrl().toString());
		RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_placement_click");
		if (jump) {
			// Passes the URL, cpid, placementType and placements to ResultActivity.
			ResultActivity.start(context, request.getUrl().toString(), cpid, placementType, placements);
			return true;
		} else {
			// Without jump, the link loads in this same WebView through the cache manager.
			WebCacheManager.getInstance().loadUrl(view, request.getUrl().toString());
			return true;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtils.logDebug("GameWebViewClient", "isJump" + "=" + jump + "; " + "url" + "=" + url);
		RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_placement_click");
		if (jump) {
			// Built by hand with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
			// activity from a context that is not an Activity. This path passes no placementType.
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.putExtra("cpid", cpid);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, ResultActivity.class);
			if (placements != null) {
				// The extra is added only when placements is non-null, under the key exactly as
				// spelled here.
				intent.putExtra("placemnets", placements);
			}
			context.startActivity(intent);
			return true;
		} else {
			WebCacheManager.getInstance().loadUrl(view, url);
			return true;
		}
	}
}
