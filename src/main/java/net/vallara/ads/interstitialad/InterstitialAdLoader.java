package net.vallara.ads.interstitialad;

/** The interstitial loader under the name the cash centre uses. */
public class InterstitialAdLoader extends app.interstitial.InterstitialAdLoader {
    public InterstitialAdLoader(String placement) {
        super(placement);
    }
}
