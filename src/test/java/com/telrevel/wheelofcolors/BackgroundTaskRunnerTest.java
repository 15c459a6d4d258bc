/*
 * Checks that BackgroundTaskRunner hands a task's result to onSuccess and a thrown exception to
 * onFailure, once each and on the main looper's thread. run submits a task, pumps the looper until
 * Recorder holds an outcome, then asserts there is exactly one.
 */
package com.telrevel.wheelofcolors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskRunnerTest {
    /** Records what reaches the callback and on which thread. */
    static final class Recorder implements BackgroundTaskRunner.TaskCallback<String> {
        /**
         * Results and exceptions share one list in arrival order, so a double delivery shows up as
         * size 2.
         */
        final List<Object> outcomes = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Override
        public void onSuccess(String result) {
            outcomes.add(result);
            threads.add(Thread.currentThread());
        }

        @Override
        public void onFailure(Exception exception) {
            outcomes.add(exception);
            threads.add(Thread.currentThread());
        }
    }

    static Recorder run(Callable<String> task) throws InterruptedException {
        Recorder recorder = new Recorder();
        new BackgroundTaskRunner().submit(task, recorder);
        // The callback is posted to the main looper, so it arrives only while the looper is
        // pumped.
        AppHost.runMainLooperUntil(() -> !recorder.outcomes.isEmpty());
        assertEquals(1, recorder.outcomes.size());
        // The callback must run on the main thread, not on the worker that ran the task.
        assertSame(Looper.getMainLooper().getThread(), recorder.threads.get(0));
        return recorder;
    }

    @Test
    public void resultAndFailureReachTheCallbackOnTheMainThread() throws Exception {
        assertEquals("loaded", run(() -> "loaded").outcomes.get(0));
        IOException failure = new IOException("no wheel");
        // assertSame shows that the very exception thrown reaches onFailure, not a wrapper around
        // it.
        assertSame(failure, run(() -> {
            throw failure;
        }).outcomes.get(0));
    }
}
