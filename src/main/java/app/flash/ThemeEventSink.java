/*
 * Interface exposing a callbacks object for start and end, key-value events, boolean toggles and
 * flags, and named events.
 */
package app.flash;

public interface ThemeEventSink {

    EventCallbacks getCallbacks();

    interface EventCallbacks {
        void onEnd();

        void onStart();

        void onPairEvent(String k, String v);

        void onEvent(String k, String v);

        void onParamEvent(String k, String v);

        void onToggle(boolean current);

        void onFlag(boolean current);

        void onNamedEvent(String e);
    }
}
