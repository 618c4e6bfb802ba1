package common.app.base.ui.core.dialog;

import android.content.Context;
import android.view.WindowManager;

import com.jalmezo.smooth.dialer.cn.boost.FullScreenDialog;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Shows the overlay guides one at a time: a guide queued while another shows waits until that
 * one is dismissed.
 */
public class DialogQueue {
    private static final DialogQueue INSTANCE = new DialogQueue();

    private final Deque<FullScreenDialog> waiting = new ArrayDeque<>();
    private FullScreenDialog showing;

    public static DialogQueue getInstance() {
        return INSTANCE;
    }

    public void show(FullScreenDialog dialog) {
        if (showing != null) {
            waiting.add(dialog);
            return;
        }
        showing = dialog;
        dialog.prepareContent();
        windowManager(dialog).addView(dialog, dialog.getLayoutParams());
        dialog.fadeInContent(DialogEvent.SHOWN);
    }

    public void dismiss(FullScreenDialog dialog) {
        if (dialog != showing) {
            waiting.remove(dialog);
            return;
        }
        windowManager(dialog).removeView(dialog);
        showing = null;
        FullScreenDialog next = waiting.poll();
        if (next != null) {
            show(next);
        }
    }

    private static WindowManager windowManager(FullScreenDialog dialog) {
        return (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
