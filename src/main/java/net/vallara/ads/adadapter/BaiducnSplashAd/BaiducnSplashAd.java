/*
 * Shows a Baidu splash ad in the given container by building a j object on the ThreadManager
 * handler thread. Before building it, the code checks for an activity, at least one placement id
 * and the vendor's required permissions, and each failed check reports its own error code. The k
 * listener passed to j forwards its four callbacks to displayed, failed, dismissed and clicked
 * notifications.
 */
package net.vallara.ads.adadapter.BaiducnSplashAd;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.j;
import com.baidu.mobads.k;

import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.AdErrors;
import com.superapps.util.PermissionUtils;
import net.vallara.ads.base.VendorConfig;
import ad.report.ThreadManager;
import ad.report.Logger;

public class BaiducnSplashAd extends AdAdapter {

    public BaiducnSplashAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }


    @Override
    public void onLoad(final Activity activity, final ViewGroup viewGroup) {

        // All checks run inside the posted task, so even a null activity is reported
        // asynchronously, after onLoad has returned.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    Logger.log("Baidu splash onLoad() must have activity");
                    notifyFailed(AdErrors.fromCode(23));
                    return;
                }

                // With no placement ids this fails with code 15 before the first element is read
                // further down.
                if (vendorConfig.getPlacementIds().length < 1) {
                    Logger.log("Baidu splash onLoad() must have plamentId");
                    notifyFailed(AdErrors.fromCode(15));
                    return;
                }

                // Permissions are checked only after the activity is known to be non-null, because
                // the check needs it. Missing permissions fail with code 14.
                if (!PermissionUtils.hasPermissions(activity, vendorConfig.getPermissions())) {
                    notifyFailed(AdErrors.fromCode(14));
                    return;
                }

                String placementId = vendorConfig.getPlacementIds()[0];
                // The call passes the activity, the container, the listener, the first placement
                // id and true. The object is not kept, so nothing here can release it later.
                new j(activity, viewGroup,   new k() {
                    @Override
                    public void a() {
                        Log.i("BaiducnSplashAd", "onAdPresent");
                        notifyAdDisplayed(BaiducnSplashAd.this);
                    }

                    @Override
                    public void a(String arg0) {
                        Log.i("BaiducnSplashAd", "onAdFailed");
                        // The vendor's string argument is forwarded unchanged as the failure
                        // detail.
                        notifyFailed(AdErrors.fromVendor("BaiducnSplashAd", arg0));
                    }

                    @Override
                    public void b() {
                        Log.i("BaiducnSplashAd", "onAdDismissed");
                        notifyAdDissmissed(BaiducnSplashAd.this);
                    }

                    @Override
                    public void c() {
                        Log.i("BaiducnSplashAd", "onAdClick");
                        notifyAdClicked(BaiducnSplashAd.this);
                    }

                }, placementId, true);


            }
        });

    }



}
