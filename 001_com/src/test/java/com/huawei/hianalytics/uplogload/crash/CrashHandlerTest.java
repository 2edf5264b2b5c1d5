/*
 * Tests that an initialised CrashHandler records an uncaught exception, uploads it as a zipped
 * crash log and still passes the throwable to the handler that was the default before it. setUp
 * saves the process-wide default handler and reloads AnalyticsConfig with its log URL pointed at a
 * TestCollector. It then initialises LogUploadManager and installs a recording default handler,
 * and tearDown undoes the handler and config changes. Each test builds its CrashHandler after that
 * recording handler is in place, crashes a fresh thread, and drains the default TaskExecutor so
 * the queued upload runs. It then takes the collector's next request and unzips its body.
 */
package com.huawei.hianalytics.uplogload.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hianalytics.TestCollector;
import com.huawei.hianalytics.executor.TaskExecutor;
import com.huawei.hianalytics.global.AnalyticsConfig;
import com.huawei.hianalytics.uplogload.LogUploadManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    /**
     * The default uncaught-exception handler is global to the JVM, so it is restored in tearDown;
     * otherwise a later test would inherit the recording handler or a CrashHandler.
     */
    private Thread.UncaughtExceptionHandler saved;
    private TestCollector logServer;
    /**
     * Written by the recording handler on the crashing thread and read only after crash() has
     * joined that thread.
     */
    private Throwable handedOn;

    @Before
    public void setUp() throws Exception {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        logServer = new TestCollector("x-log-meta");
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsConfig config = AnalyticsConfig.getInstance();
        // load() resets the config before logUrl is overridden, and tearDown calls it again so the
        // override does not reach other tests.
        config.load();
        config.logUrl = logServer.url() + "/applog";
        LogUploadManager.init(app);
        // The handler that was in place before the crash handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn = throwable);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        AnalyticsConfig.getInstance().load();
        logServer.close();
    }

    /**
     * Throwing on a separate thread makes the exception uncaught there, so it reaches the default
     * handler without failing the test thread. The cast compiles because IllegalStateException is
     * a RuntimeException, and a lambda body cannot throw a checked Throwable.
     */
    private static Throwable crash() throws InterruptedException {
        Throwable thrown = new IllegalStateException("boom", new IllegalArgumentException("cause"));
        Thread thread = new Thread(() -> {
            throw (RuntimeException) thrown;
        });
        thread.start();
        // The uncaught handler runs on the dying thread before it terminates, so after join
        // handedOn is already set.
        thread.join();
        return thrown;
    }

    /**
     * Reads every entry fully into memory and decodes it as UTF-8, keyed by entry name; if two
     * entries share a name, the later one wins.
     */
    private static Map<String, String> unzip(byte[] zip) throws Exception {
        Map<String, String> entries = new HashMap<String, String>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            entries.put(entry.getName(), new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        return entries;
    }

    @Test
    public void crashIsRecordedQueuedAndHandedOn() throws Exception {
        CrashHandler handler = new CrashHandler();
        handler.init(RuntimeEnvironment.getApplication(), new String[0]);

        Throwable thrown = crash();
        // assertSame, not assertEquals: the earlier handler must receive the very object thrown,
        // not a wrapper or a copy.
        assertSame(thrown, handedOn);

        // The upload is queued on the default executor rather than sent from the handler, so it
        // must be drained before the collector can see a request.
        TestCollector.drain(TaskExecutor.getDefaultInstance());
        TestCollector.Request upload = logServer.next(20);
        assertNotNull("the crash record was not uploaded", upload);
        assertEquals("/applog", upload.path);
        // The header value is URL-encoded JSON; decoding it yields an object whose uploadType
        // marks this as a crash upload.
        assertEquals("crash", new JSONObject(URLDecoder.decode(upload.header, "UTF-8")).getString("uploadType"));
        Map<String, String> files = unzip(upload.body);
        assertTrue(files.get("logs/applog.log").contains("E/CrashHandler: CrashMsg"));
        JSONObject event = new JSONObject(files.get("events/eventinfo.log").trim());
        assertEquals("907121999", event.getString("eventid"));
        String stack = new JSONObject(event.getString("metadata")).getString("errStack");
        // The stack's first line is the exception class name alone, so the message "boom" is not
        // on that line.
        assertTrue(stack, stack.startsWith("java.lang.IllegalStateException\n"));
        // The throwable was created inside crash(), so its frames name this test class.
        assertTrue(stack, stack.contains("CrashHandlerTest"));
    }

    @Test
    public void listedExceptionIsRecordedWithoutDetails() throws Exception {
        CrashHandler handler = new CrashHandler();
        // Listing the thrown class's name in init's array makes the record keep a fixed text in
        // errStack instead of the stack.
        handler.init(RuntimeEnvironment.getApplication(), new String[] {"java.lang.IllegalStateException"});

        crash();
        TestCollector.drain(TaskExecutor.getDefaultInstance());
        TestCollector.Request upload = logServer.next(20);
        assertNotNull(upload);
        JSONObject event = new JSONObject(unzip(upload.body).get("events/eventinfo.log").trim());
        assertEquals("An exception occurred", new JSONObject(event.getString("metadata")).getString("errStack"));
    }

    @Test
    public void handlerNotStartedOnlyHandsOn() throws Exception {
        // Constructed but never initialised: the crash still reaches the earlier handler and
        // nothing is uploaded. next(1) only waits briefly for a request that should not come.
        new CrashHandler();

        Throwable thrown = crash();
        assertSame(thrown, handedOn);
        TestCollector.drain(TaskExecutor.getDefaultInstance());
        assertNull(logServer.next(1));
    }
}
