package ads.core.event.listener;

/** Told when the remote ad config has changed. */
public interface ConfigChangeListener {
    void onConfigChanged();
}
