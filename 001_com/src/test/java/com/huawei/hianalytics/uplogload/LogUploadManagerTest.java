/*
 * Tests LogUploadManager's timed upload of zipped logs and its crash-capture switch. The upload
 * test places an archive in the zip directory, stores a last-check time and a policy in the
 * preferences, and calls checkPolicy. The archive should reach the TestCollector only once the
 * policy interval has passed. The second test sets AnalyticsConfig.uploadPolicy and reads
 * CrashHandler's flag after each init. setUp and tearDown restore the default uncaught-exception
 * handler, reload AnalyticsConfig and stop the server, since the tests change process-wide state.
 */
package com.huawei.hianalytics.uplogload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;

import com.huawei.hianalytics.TestCollector;
import com.huawei.hianalytics.config.FileConfig;
import com.huawei.hianalytics.executor.TaskExecutor;
import com.huawei.hianalytics.global.AnalyticsConfig;
import com.huawei.hianalytics.uplogload.crash.CrashHandler;
import com.huawei.hianalytics.uplogload.crash.UploadConfig;
import com.huawei.hianalytics.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadManagerTest {
    private Application app;
    private Thread.UncaughtExceptionHandler saved;
    private TestCollector logServer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Saved so that tearDown can put it back after init has run.
        saved = Thread.getDefaultUncaughtExceptionHandler();
        logServer = new TestCollector(null);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        // Reloading discards the uploadPolicy values that the tests set.
        AnalyticsConfig.getInstance().load();
        logServer.close();
    }

    private void checkPolicy() throws InterruptedException {
        Message message = Message.obtain();
        message.what = 6;
        // handleMessage is called directly on a new handler, without queueing the message, so the
        // check runs on the test thread and the upload task it starts is then drained.
        new LogUploadManager.PolicyHandler(Looper.getMainLooper()).handleMessage(message);
        TestCollector.drain(TaskExecutor.getEventInstance());
    }

    @Test
    public void archivesGoOutWhenThePolicyIntervalHasPassed() throws Exception {
        LogUploadManager.appContext = app;
        LogUploadManager.filesDir = app.getFilesDir().getPath();
        UploadConfig.getInstance().uploadUrl = "";
        UploadConfig.getInstance().serverAddress = logServer.url() + "/applog";
        File zipDir = new File(LogUploadManager.filesDir + FileConfig.Paths.zipDir);
        // mkdirs returns false when an earlier test already made the directory, so isDirectory
        // accepts that case.
        assertTrue(zipDir.mkdirs() || zipDir.isDirectory());
        FileOutputStream out = new FileOutputStream(new File(zipDir, "applog_1.zip"));
        // Three bytes, so the body length identifies this archive in the upload.
        out.write(new byte[] {1, 2, 3});
        out.close();

        // Last upload an hour ago, policy one day: the archive waits.
        SharedPreferences preferences = PreferenceUtil.getPreferences(app);
        long hourAgo = System.currentTimeMillis() - 3600000L;
        // commit writes synchronously, so checkPolicy reads these values.
        preferences.edit().putLong("autocheck_starttime", hourAgo).putFloat("autocheck_policy", 1.0F).commit();
        checkPolicy();
        assertNull(logServer.next(1));

        // Two days ago: it goes, and the upload time is kept.
        preferences.edit().putLong("autocheck_starttime", hourAgo - 2 * 86400000L).commit();
        checkPolicy();
        // Waits up to 20 s for the archive upload.
        TestCollector.Request upload = logServer.next(20);
        assertNotNull(upload);
        assertEquals(3, upload.body.length);
        // The archive is deleted once it has been sent.
        assertFalse(new File(zipDir, "applog_1.zip").exists());
        // The start time is rewritten to a time after hourAgo.
        assertTrue(preferences.getLong("autocheck_starttime", 0L) > hourAgo);
    }

    @Test
    public void uploadPolicyTurnsCrashCaptureOnAndOff() {
        AnalyticsConfig config = AnalyticsConfig.getInstance();
        config.uploadPolicy = 1;
        // init reads uploadPolicy: 1 turns crash capture on.
        LogUploadManager.init(app);
        assertTrue(CrashHandler.getInstance().enabled);

        // A later init with 0 turns it off again.
        config.uploadPolicy = 0;
        LogUploadManager.init(app);
        assertFalse(CrashHandler.getInstance().enabled);
    }
}
