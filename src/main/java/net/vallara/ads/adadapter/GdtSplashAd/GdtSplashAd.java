/*
 * Loads a GDT splash ad into the given container using an app id read from app config and the
 * first placement id. If either value is missing, it fails at once with code 15. Otherwise it
 * constructs SplashAD with a listener that maps present, click and dismiss to the matching
 * notifications and no-ad to a failure. Tick and exposure events are ignored.
 */
package net.vallara.ads.adadapter.GdtSplashAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.common.utils.ConfigReader;
import ad.report.AppContext;

public class GdtSplashAd extends AdAdapter {
    public GdtSplashAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    @Override
    public void onLoad(final Activity activity, ViewGroup viewGroup) {
        // The empty-string default means a missing "gdtsplash"/"appid" entry is treated the same
        // as an empty one by the check below.
        String appId = ConfigReader.getString(AppContext.getContext(),
                "", new String[]{"gdtsplash", "appid"});
        // An empty placement list yields null instead of an index error, and that null then fails
        // the emptiness check.
        String placementId = getVendorConfig().getPlacementIds().length > 0
                ? getVendorConfig().getPlacementIds()[0] : null;
        // Both values must be non-empty. For example, appid "x" with no placement ids reaches the
        // else branch and code 15.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
            // No request call follows the constructor, so loading starts from the construction
            // itself. The resulting object is never stored.
            SplashAD newAd = new SplashAD(activity, viewGroup, appId, placementId,
                    new SplashADListener() {
                        @Override
                        public void onADPresent() {
                            notifyAdDisplayed(GdtSplashAd.this);
                        }

                        @Override
                        public void onADClicked() {
                            notifyAdClicked(GdtSplashAd.this);
                        }

                        // Only present, click, dismiss and no-ad affect the adapter's state.
                        @Override
                        public void onADTick(long l) {
                            // stub: do nothing
                        }

                        @Override
                        public void onADExposure() {
                            // stub: do nothing
                        }

                        @Override
                        public void onADDismissed() {
                            notifyAdDissmissed(GdtSplashAd.this);
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            String info;
                            // A null error still produces a failure notification, with fixed text
                            // in place of a code and message.
                            if (adError == null) {
                                info ="Gdt Error null";
                            } else {
                                info =  "Gdt Error code " + adError.getErrorCode()
                                        + " Error msg " + adError.getErrorMsg();
                            }
                            notifyFailed(AdErrors.fromVendor("GdtSplash", info));
                        }
                    }, 0);
        } else {
            // Both missing values share this single code, so the failure does not say which one
            // was absent.
            notifyFailed(AdErrors.fromCode(15));
        }
    }
}
