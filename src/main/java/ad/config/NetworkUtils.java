/*
 * Static helpers for ad code. They check whether an ad is in a list, read the current network
 * state through the system ConnectivityManager, and tell whether an Activity is finishing or
 * destroyed.
 */
package ad.config;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import ad.model.AdItem;
import ad.report.AppContext;

import java.util.Iterator;
import java.util.List;

public class NetworkUtils {

	public static boolean containsAd(List<AdItem> items, AdItem ad) {
		if (items != null && ad != null) {
			Iterator<AdItem> iterator = items.iterator();

			while (iterator.hasNext()) {
				AdItem item = iterator.next();
				// Matches by AdItem.equals; a null list or a null ad gives false.
				if (item.equals(ad)) {
					return true;
				}
			}
		}

		return false;
	}

	public static NetworkInfo getNetworkInfo() {
		NetworkInfo networkInfo = null;

		// Any Throwable is swallowed and reported as null, which isConnected treats as not
		// connected.
		try {
			ConnectivityManager connMgr = (ConnectivityManager) AppContext
					.getContext().getSystemService("connectivity");
			networkInfo = connMgr.getActiveNetworkInfo();
		} catch (Throwable ignored) {
		}

		return networkInfo;
	}

	public static boolean isActivityGone(Activity activity) {
		// A null activity counts as not gone.
		if(activity == null) {
			return false;
		}
		// isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older versions check finishing
		// alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return activity.isDestroyed() || activity.isFinishing();
		} else {
			return activity.isFinishing();
		}
	}

	public static boolean isEnabled() {
		return true;
	}

	public static boolean isNetworkConnected() {
		NetworkInfo networkInfo = getNetworkInfo();
		return isConnected(networkInfo);
	}

	public static boolean isConnected(NetworkInfo networkInfo) {
		// A network that is still connecting also counts as connected.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
}
