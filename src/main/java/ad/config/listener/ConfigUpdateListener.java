package ad.config.listener;

/** Told when the remote ad config has been updated. */
public interface ConfigUpdateListener {
    void onUpdate();
}
