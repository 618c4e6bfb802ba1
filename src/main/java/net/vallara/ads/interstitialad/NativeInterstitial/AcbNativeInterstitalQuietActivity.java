package net.vallara.ads.interstitialad.NativeInterstitial;

/** The native interstitial screen started by show2 (the quiet path); it shows the same way. */
public class AcbNativeInterstitalQuietActivity extends AcbNativeInterstitialActivity {
}
