package net.vallara.ads.interstitialad;

/**
 * The interstitial placement provider under the cash centre's obfuscated names: a() is
 * getInstance and a(String) is newInterstitial.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public a_2 a(String placement) {
        return new a_2(placement);
    }
}
