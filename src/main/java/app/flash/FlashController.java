/*
 * Blinks the torch from a background loop: startFlashing sets running and starts a FlashThread
 * that turns the torch on and off every 500 ms until stopFlashing clears the flag. The thread
 * never touches the torch itself; triggerOn and triggerOff post to a main-looper Handler, so
 * FlashlightManager runs on the main thread. flashFor schedules a start and a matching stop on
 * that same handler.
 */
package app.flash;

import android.os.Handler;
import android.os.Looper;

import app.torch.FlashlightManager;

public class FlashController {
    private static FlashController ourInstance;

    private boolean running = false;
    private boolean active = false;

    public FlashController() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls don't build two.
     */
    public static synchronized FlashController getInstance() {
        if (ourInstance == null) {
            ourInstance = new FlashController();
        }
        return ourInstance;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isActive() {
        return active;
    }

    private class FlashThread extends Thread {
        @Override
        public void run() {
            // running is re-read every cycle, so after stopFlashing the loop ends once its current
            // sleeps finish.
            while (running) {
                triggerOn();

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                triggerOff();

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private class BackupThread extends Thread {
    }

    private FlashThread flashThread;
    private BackupThread backupThread;

    private Handler handler;

    public void startFlashing() {

        running = true;


        if (flashThread == null) {
            flashThread = new FlashThread();
        }

        // The alive check stops a repeat call from starting the same thread twice, which
        // Thread.start does not allow.
        if (!flashThread.isAlive()) {
            flashThread.start();
        }
    }

    public void flashFor(final int seconds) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFlashing();
            }
        }, 200);
        // The stop uses the same 200 ms offset plus 1000 ms per second: seconds = 1 starts at 200
        // ms and stops at 1200 ms, about one on/off cycle.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopFlashing();
            }
        }, 200 + 1000 * seconds);
    }

    public void stopFlashing() {
        running = false;
        triggerOff();
        if (flashThread != null) {
            flashThread.interrupt();
            // Nulling the field lets the next startFlashing build a fresh thread, because a
            // finished Thread cannot be restarted.
            flashThread = null;
        }
    }

    public void stopBackupFlash() {
        active = false;
        triggerOff();
        if (backupThread != null) {
            backupThread.interrupt();
        }
    }

    private void triggerOn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FlashlightManager.getInstance().turnOn();
            }
        });
    }

    private void triggerOff() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FlashlightManager.getInstance().turnOff();
            }
        });
    }
}
