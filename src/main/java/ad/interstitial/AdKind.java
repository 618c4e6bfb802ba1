package ad.interstitial;

/** The eCPMs of the ads shown: the last one and their running total. */
public class AdKind {

    public enum Type {
        AD
    }

    private static double lastEcpm;
    private static double totalEcpm;

    public static synchronized void recordEcpm(double ecpm) {
        lastEcpm = ecpm;
        totalEcpm += ecpm;
    }
}
