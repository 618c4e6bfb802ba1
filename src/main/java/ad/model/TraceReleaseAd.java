package ad.model;

/** Names the trace section of releasing a single-instance ad. */
public class TraceReleaseAd {
}
