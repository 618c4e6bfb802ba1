package ad.model;

/** The prefix of the splash ads' log lines. */
public class LogHelper {
    public static String getLogPrefix() {
        return "AcbSplashAd[" + Thread.currentThread().getName() + "]";
    }
}
