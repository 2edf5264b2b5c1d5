/*
 * Runs AsyncLoadTask subclasses with the Robolectric main looper and checks where and how they
 * report back. Probe wraps a Callable as the task body and records the value or exception handed
 * to onSuccess or handleOnException, along with the delivering thread. It polls the main looper
 * until one arrives. The network hint carries over between tasks, so clearHint resets it after
 * each test. Cancellation goes through BaseController: the task is registered for an id, executed,
 * and cancelled by that id while its body sleeps.
 */
package com.huawei.videocloud.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.huawei.videocloud.ability.http.NetworkExceptionHandler;
import com.huawei.videocloud.ability.http.exception.NetworkException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Background work of the controllers: results and failures come back on the main thread, a
 * network failure gives the screen one hint until it resumes, and cancelled tasks drop their
 * results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncLoadTaskTest {

    /** A screen that shows network hints. */
    private static final class HintingContext extends ContextWrapper implements NetworkExceptionHandler {
        /**
         * Each code handed to the screen, in order.
         */
        final List<String> codes = new ArrayList<String>();

        HintingContext(Context base) {
            super(base);
        }

        @Override
        public void handleNetworkException(String code) {
            codes.add(code);
        }
    }

    private static class Probe<T> extends AsyncLoadTask<T> {
        private final Callable<T> body;
        /**
         * Volatile so the polling loop sees a write from whichever thread delivers.
         */
        volatile boolean finished;
        T result;
        Exception error;
        /**
         * Lets a test check which thread ran the callback.
         */
        Thread deliveredOn;

        Probe(Context context, Callable<T> body) {
            super(context);
            this.body = body;
        }

        @Override
        public T call() throws Exception {
            return body.call();
        }

        @Override
        protected void onSuccess(T value) {
            result = value;
            deliveredOn = Thread.currentThread();
            finished = true;
        }

        @Override
        protected void handleOnException(Exception e) {
            error = e;
            deliveredOn = Thread.currentThread();
            finished = true;
        }

        Probe<T> runAndWait() throws InterruptedException {
            execute();
            return awaitDelivery();
        }

        /**
         * Gives the task 5 seconds, idling the main looper every 5 ms so a callback posted there
         * runs, and fails if nothing was delivered.
         */
        Probe<T> awaitDelivery() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 5000;
            while (!finished && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("task delivered nothing", finished);
            return this;
        }
    }

    /**
     * A body that always throws the given exception, to drive the failure path.
     */
    private static Callable<String> failing(final Exception e) {
        return new Callable<String>() {
            @Override
            public String call() throws Exception {
                throw e;
            }
        };
    }

    @After
    public void clearHint() {
        // Resets the hint state, so a hint left by one test cannot suppress another test's hint.
        AsyncLoadTask.clearLatNetworkErrorHint();
    }

    @Test
    public void resultArrivesOnTheMainThread() throws Exception {
        Probe<String> task = new Probe<String>(RuntimeEnvironment.getApplication(), new Callable<String>() {
            @Override
            public String call() {
                // The body reports the thread it ran on, so "background" shows that call ran off
                // the main looper.
                return Looper.myLooper() == Looper.getMainLooper() ? "main" : "background";
            }
        }).runAndWait();

        assertEquals("background", task.result);
        assertSame(Looper.getMainLooper().getThread(), task.deliveredOn);
    }

    @Test
    public void networkFailureHintsOnceUntilCleared() throws Exception {
        HintingContext screen = new HintingContext(RuntimeEnvironment.getApplication());

        Probe<String> first = new Probe<String>(screen, failing(new NetworkException("500"))).runAndWait();
        Probe<String> second = new Probe<String>(screen, failing(new NetworkException("502"))).runAndWait();
        // The second failure, 502, never reaches the screen: only the first code is shown until
        // the hint is cleared.
        assertEquals(1, screen.codes.size());
        assertEquals("500", screen.codes.get(0));
        assertTrue(first.error instanceof NetworkException);
        assertTrue(second.error instanceof NetworkException);

        AsyncLoadTask.clearLatNetworkErrorHint();
        // A NetworkException built from a ConnectException with an empty code.
        new Probe<String>(screen, failing(new NetworkException(new ConnectException(), ""))).runAndWait();
        // no HTTP status: the factory's "letter, then code" form with code 0
        assertEquals("D0", screen.codes.get(1));

        // A non-network exception is still delivered to handleOnException but adds no hint, so the
        // count stays at 2.
        new Probe<String>(screen, failing(new IllegalStateException("not network"))).runAndWait();
        assertEquals(2, screen.codes.size());
    }

    @Test
    public void failingPreExecuteSkipsTheTask() throws Exception {
        final boolean[] ran = {false};
        Probe<String> task = new Probe<String>(RuntimeEnvironment.getApplication(), new Callable<String>() {
            @Override
            public String call() {
                ran[0] = true;
                return "x";
            }
        }) {
            @Override
            protected void onPreExecute() throws Exception {
                throw new IllegalArgumentException("bad input");
            }
        };
        // There is no wait after execute: the assertion right below shows the onPreExecute failure
        // is delivered before execute returns.
        task.execute();

        assertTrue(task.error instanceof IllegalArgumentException);
        // Gives a body that started anyway time to set the flag.
        Thread.sleep(50);
        assertFalse(ran[0]);
    }

    @Test
    public void cancelledTaskIsInterruptedAndGivesNoResult() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        Probe<String> task = new Probe<String>(RuntimeEnvironment.getApplication(), new Callable<String>() {
            @Override
            public String call() throws Exception {
                started.countDown();
                // Sleeps far past the 5-second wait, so only the interrupt from cancelTask can end
                // it in time.
                Thread.sleep(10000);
                return "too late";
            }
        });
        // An empty anonymous subclass is enough to use BaseController's task registry.
        BaseController controller = new BaseController() {
        };
        int taskId = controller.registeTask(task);
        task.execute();
        // Cancels only once the body is running, so the interrupt lands in its sleep.
        assertTrue(started.await(5, TimeUnit.SECONDS));

        controller.cancelTask(taskId);
        task.awaitDelivery();

        // The interrupt comes back as the failure, and "too late" is never delivered.
        assertTrue(task.error instanceof InterruptedException);
        assertEquals(null, task.result);
    }
}
