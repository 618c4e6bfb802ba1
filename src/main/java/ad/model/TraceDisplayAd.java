package ad.model;

/** Names the trace section of showing a single-instance ad. */
public class TraceDisplayAd {
}
