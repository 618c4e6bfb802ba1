package net.vallara.ads.interstitialad.NativeInterstitial;

/** The native interstitial screen started by showQuiet (the quiet path); it shows the same way. */
public class AcbNativeInterstitalQuietActivity extends AcbNativeInterstitialActivity {
}
