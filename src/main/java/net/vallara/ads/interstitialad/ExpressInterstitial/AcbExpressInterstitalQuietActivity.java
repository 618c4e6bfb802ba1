package net.vallara.ads.interstitialad.ExpressInterstitial;

/** The express interstitial screen started by showQuiet (the quiet path); it shows the same way. */
public class AcbExpressInterstitalQuietActivity extends AcbExpressInterstitialActivity {
}
