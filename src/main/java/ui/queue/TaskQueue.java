/*
 * Runs Runnables one at a time in enqueue order, each task waiting for the previous one to finish.
 * A plain task is started by a message to the main looper; an IdleTask wrapper waits until the
 * message queue is idle. enqueue starts the chain only when the list goes from empty to one item;
 * after each task the handler removes it and calls runNext for the next one.
 */
package ui.queue;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

public class TaskQueue {

    public static class IdleTask implements Runnable {

        public Runnable task;

        public IdleTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }

    }

    public final LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();

    /**
     * This is the queue of the constructing thread, which therefore needs a Looper; idle tasks
     * wait on it, while messages go to the main looper.
     */
    public MessageQueue messageQueue = Looper.myQueue();
    public QueueHandler queueHandler = new QueueHandler();

    public void enqueue(final Runnable runnable) {
        synchronized (pendingTasks) {
            pendingTasks.add(runnable);
            // A size of 1 means the list was empty, so no chain is running yet.
            if (pendingTasks.size() == 1) {
                runNext();
            }
        }
    }

    public void enqueueIdle(Runnable runnable) {
        enqueue(new IdleTask(runnable));
    }

    public void runNext() {
        if (pendingTasks.size() > 0) {
            if (pendingTasks.getFirst() instanceof IdleTask) {
                messageQueue.addIdleHandler(queueHandler);
            } else {
                queueHandler.sendEmptyMessage(1);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public class QueueHandler extends Handler implements MessageQueue.IdleHandler {

        public QueueHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Runnable runnable;
            synchronized (pendingTasks) {
                if (pendingTasks.size() == 0) {
                    return;
                }
                // The task stays at the head while it runs, so an enqueue call made from inside it
                // does not start a second chain.
                runnable = pendingTasks.getFirst();
            }
            // Runs outside the lock, so other threads can enqueue while a task runs.
            runnable.run();
            synchronized (pendingTasks) {
                pendingTasks.removeFirst();
                runNext();
            }
        }

        @Override
        public boolean queueIdle() {
            handleMessage(null);
            // Returning false removes the idle handler after one task; runNext adds it again if
            // the next task is also idle-type.
            return false;
        }

    }

}
