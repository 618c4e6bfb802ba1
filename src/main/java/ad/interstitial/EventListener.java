package ad.interstitial;

/** Receives the ad events that AdStateHandler forwards, with their payload. */
public interface EventListener {
    void dispatch(AdKind.Type type, Object payload);
}
