package f.b.a.c;

import com.ad.adcaffe.Model.Ad;

import sdk.ads.internal.common.BidResponse;

/** A bid under the ad request factory's obfuscated name. */
public class g_2 extends BidResponse {
    public g_2(Ad ad, String codeId) {
        super(ad, codeId);
    }
}
