package net.vallara.ads.common.h;

import ad.report.AdErrorCallback;
import net.vallara.ads.common.utils.AdError;

/** The ad error under the cash centre's obfuscated name. */
public class c_2 extends AdError {
    public c_2(AdErrorCallback error) {
        super(error);
    }
}
