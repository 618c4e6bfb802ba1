package app.callui;

/**
 * A receiver of the call screen's events that the host binds by name (CallUiHost.bindSink).
 */
public interface CallEventSink {
}
