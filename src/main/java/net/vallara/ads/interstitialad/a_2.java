package net.vallara.ads.interstitialad;

import java.util.ArrayList;
import java.util.List;

import ad.model.InterstitialAd;
import ad.report.AdErrorCallback;
import net.vallara.ads.base.i;
import net.vallara.ads.common.h.c_2;

/** The interstitial loader under the cash centre's obfuscated names: a(int, a_3) is loadAd. */
public class a_2 extends InterstitialAdLoader {

    public interface a_3 {
        void onAdReceived(a_2 loader, List<i> list);

        void onAdFinished(a_2 loader, c_2 error);
    }

    public a_2(String placement) {
        super(placement);
    }

    public void a(int count, final a_3 l) {
        loadAd(count, l == null ? null : new InterstitialAdListener2() {
            @Override
            public void onAdReceived(app.interstitial.InterstitialAdLoader ad, List<InterstitialAd> adList) {
                l.onAdReceived(a_2.this, new ArrayList<i>(adList));
            }

            @Override
            public void onAdFinished(app.interstitial.InterstitialAdLoader ad, AdErrorCallback error) {
                l.onAdFinished(a_2.this, error == null ? null : new c_2(error));
            }
        });
    }
}
