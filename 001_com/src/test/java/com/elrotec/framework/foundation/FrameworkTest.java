/*
 * Tests Framework.init and findService under Robolectric, each test on a new Framework built
 * through its private constructor so that no state carries over between tests. Init is called on
 * the main thread and finishes later, so waitForInit runs the main looper until isInitialized
 * turns true. Result records what each listener was told. The tests check four things: listeners
 * given during loading are answered when it ends, a later call is answered at once, a call off the
 * main thread fails, and a service is created once and found only after init.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrotec.framework.utils.ReflectionUtil;
import com.elrotec.plugable.api.probe.IServiceProbe;

import dalvik.system.PathClassLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;

/**
 * Framework.init's branches and the service lookup, each test on a fresh Framework. The framework
 * needs only a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkTest {

    private Application app;
    private Framework framework;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The private no-argument constructor is opened reflectively, so every test gets its own
        // Framework instance.
        Constructor<Framework> constructor = Framework.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        framework = constructor.newInstance();
    }

    @Test
    public void initRunsItsStepsAndTellsTheListenerQueuedWhileLoading() throws Exception {
        Result first = new Result();
        Result second = new Result();
        framework.init(app, first);
        framework.init(app, second);
        // Both listeners are still unset after two calls: init returns before loading ends, and
        // the second call, made while loading, is held rather than answered.
        assertNull("loading goes on after init returns", first.success);
        assertNull(second.success);

        // Once the looper has run the loading, both held listeners receive true.
        waitForInit(framework);
        assertEquals(Boolean.TRUE, first.success);
        assertEquals(Boolean.TRUE, second.success);
        ClassLoader appLoader = app.getClassLoader();
        assertTrue(appLoader instanceof PathClassLoader);
        // After init, the parent field of the app's class loader holds an Interceptor, so class
        // lookups of the app pass through it.
        assertTrue(ReflectionUtil.getFieldValue(appLoader, "parent", true) instanceof Interceptor);
    }

    @Test
    public void initAfterFinishingAnswersAtOnce() throws Exception {
        framework.init(app, new Result());
        waitForInit(framework);

        Result late = new Result();
        // After loading has finished, the listener is answered before init returns, which is why
        // no wait comes before the assertion.
        framework.init(app, late);
        assertEquals(Boolean.TRUE, late.success);
    }

    @Test
    public void initOffTheMainThreadFails() throws Exception {
        final Result result = new Result();
        // By the time this thread has ended, the listener already holds false, with no looper run
        // at all.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                framework.init(app, result);
            }
        });
        thread.start();
        thread.join();
        assertEquals(Boolean.FALSE, result.success);
        assertFalse(framework.isInitialized());
    }

    @Test
    public void findServiceCreatesTheExposedImplementationOnceAfterInit() throws Exception {
        // Before init, the lookup gives null instead of creating anything.
        assertNull("before init", framework.findService("probe.IServiceProbe"));

        framework.init(app, new Result());
        waitForInit(framework);
        // created is a static counter that lives for the whole JVM, so the test compares against a
        // snapshot rather than an absolute value.
        int created = IServiceProbe.Impl.created;
        Object service = framework.findService("probe.IServiceProbe");
        assertTrue(service instanceof IServiceProbe.Impl);
        assertSame(service, framework.findService("probe.IServiceProbe"));
        // The lookup with an extra first argument gives back the very same object.
        assertSame(service, framework.findService("ProbeService", "probe.IServiceProbe"));
        // Three lookups but one construction: the counter rose by exactly one.
        assertEquals(created + 1, IServiceProbe.Impl.created);
        // An interface name with no exposed implementation gives null.
        assertNull(framework.findService("probe.IServiceUnknown"));
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, about 5 s at
     * most. The idle lets work posted to the main thread run, and the final assertion fails the
     * test if init never finished.
     */
    static void waitForInit(Framework framework) throws InterruptedException {
        for (int i = 0; i < 500 && !framework.isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("init finished", framework.isInitialized());
    }

    static class Result implements Framework.OnInitListener {

        /**
         * Boxed, so null means the listener was never called, as distinct from false.
         */
        Boolean success;

        @Override
        public void onInit(boolean success) {
            this.success = success;
        }
    }
}
