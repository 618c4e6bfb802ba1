/*
 * Base class that forwards session lifecycle calls to a single listener, which AutopilotSdk sets
 * to an ApplicationBinding. Subclasses call onStart, onPause, onStop and reportDuration.
 */
package app.autopilot;

import app.autopilot.session.SessionListener;

public abstract class SessionTracker {

    // 内部监听，录制事项开始和结束
    public SessionListener listener;

    /**
     * 报告会话的持续时间
     */

    public void reportDuration(long seconds) {
        // Each forwarding method does nothing until setListener has run, so events reported before
        // registration are dropped.
        if (null != listener) {
            this.listener.onSessionDuration(seconds);
        }
    }

    /**
     * 开始会话
     */

    public void onStart() {
        if (null != listener) {
            this.listener.onSessionStart();
        }
    }

    public void onStop() {
        if (null != listener) {
            this.listener.onSessionStop();
        }
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    public void onPause() {
        if (null != listener) {
            this.listener.onSessionPause();
        }
    }
}
