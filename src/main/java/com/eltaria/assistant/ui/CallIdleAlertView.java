package com.eltaria.assistant.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The after-call alert's content that CallIdleAlertActivity shows: it is dismissed with the reason
 * and shows its content (the ad slot) each time the activity resumes.
 */
public abstract class CallIdleAlertView extends FrameLayout {

    public enum DismissType {
        CLOSE, BACK, HOME, RECENTS, ACTIVITY_DESTROY, TOUCH_OUTSIDE, CLICK_AD, CALL_BACK, MESSAGE,
        MARK_AS_SPAM, BLOCK_CLOSE, MENU_CLOSE
    }

    public CallIdleAlertView(Context context) {
        super(context);
    }

    public abstract void dismissAlert(DismissType dismissType);

    public abstract void showContent();

    public void dismiss(DismissType dismissType) {
        dismissAlert(dismissType);
    }

    public void onActivityResume() {
        showContent();
    }
}
