package com.tormerio.device;

import android.os.Looper;

import com.tormerio.device.common.async.AsyncProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A job on the global pool with its start, progress, success and failures posted to the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AsyncProcessorTest {
    private final List<String> events = new ArrayList<>();
    private final CountDownLatch go = new CountDownLatch(1);

    private final AsyncProcessor<Integer, Integer, Integer> square = new AsyncProcessor<Integer, Integer, Integer>(
            new AsyncProcessor.ProcessorCallback<Integer, Integer>() {
                public void onStart() { events.add("start"); }
                public void onFailure(int reason, Exception e) { events.add("failure " + reason); }
                public void onSuccess(Integer r) { events.add("success " + r); }
                public void onProgress(Integer p) { events.add("progress " + p); }
            }) {
        @Override
        protected Integer doInBackground(Integer... args) {
            try {
                go.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            publishProgress(args[0]);
            if (args[0] < 0) {
                throw new IllegalArgumentException();
            }
            return args[0] * args[0];
        }
    };

    private void finish() throws InterruptedException {
        go.countDown();
        for (int i = 0; i < 200 && square.isRunning(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRunReportsStartProgressAndResultAndRefusesASecondStart() throws Exception {
        square.execute(7);
        square.execute(8);
        finish();
        assertEquals("[start, failure 2, progress 7, success 49]", events.toString());
    }

    @Test
    public void aThrowingJobFailsWithUnknownReason() throws Exception {
        square.execute(-1);
        finish();
        assertEquals("[start, progress -1, failure 4]", events.toString());
    }
}
