package sdk.ads.internal.common;

/** The AdCaffe SDK's log tag. */
public class SdkConfig {
    public static final String TAG = "AdCaffe";
}
