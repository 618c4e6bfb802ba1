package common.app.base.ui.core.dialog;

/** What happened to a queued dialog. */
public enum DialogEvent {
    SHOWN
}
