package sdk.ads.core.install;

/** Asks something of the ad SDK that answers with a number now and may answer a listener later. */
public interface Scorer<T> {
    interface IntListener {
        void onResult(int value);
    }

    int score(T listener);
}
