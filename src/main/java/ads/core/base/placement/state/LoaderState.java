package ads.core.base.placement.state;

/** The state of an ad-server strategy load. */
public class LoaderState {
    public enum State {
        IDLE, RUNNING, DESTROYED
    }
}
