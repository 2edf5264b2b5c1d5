/*
 * Tests how plug-in packages are installed at init and how commitPendingPlugin accepts downloaded
 * ones, using real files in the directories that PluginFileHelper gives for the app. Each test
 * builds a new Framework reflectively, writes packages with writePlugin, runs init and waits with
 * FrameworkTest.waitForInit. It then inspects the directory listings, the loaded plug-in info and
 * the service lookup. A package name carries the plug-in name, then a version after the last
 * underscore with x between its parts; the expectations show "_1x2" read as version 1.2. commit
 * turns the listener's answer into a return value.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrotec.plugable.api.probe.IServiceProbe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Plug-in install at init (pending over installed, the older one uninstalled, its meta file read)
 * and commit (a newer package moves into pending; an older one or a bad name is refused and
 * deleted). The packages hold a service mapping file and no dex: dex can't load on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginCenterTest {

    private Application app;
    private Framework framework;
    private PluginFileHelper files;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Constructor<Framework> constructor = Framework.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        framework = constructor.newInstance();
        files = new PluginFileHelper(app);
    }

    @Test
    public void initInstallsTheNewerPendingPluginOverTheInstalledOne() throws Exception {
        // Version 1 is installed together with its unpacked meta directory, and version 1.2 of the
        // same plug-in waits in pending.
        writePlugin(files.getInstalledPluginFileByFullName("odin_plugin_probe_1.apk"));
        // mkdirs must report that it created the directory, so the installed area holds no such
        // directory at the start.
        assertTrue(new File(files.getInstalledPluginDir(), "odin_plugin_probe_1/meta").mkdirs());
        writePlugin(files.getPendingPluginFileByFullName("odin_plugin_probe_1x2.apk"));

        framework.init(app, new FrameworkTest.Result());
        FrameworkTest.waitForInit(framework);

        // Pending is empty afterwards because the package was moved out; list() would give null
        // for a missing directory, so the directory itself still exists.
        assertArrayEquals(new String[0], files.getPendingPluginDir().list());
        String[] installed = files.getInstalledPluginDir().list();
        Arrays.sort(installed);
        // Only version 1.2 remains, as its apk and its unpacked directory; version 1's apk and
        // meta directory are gone.
        assertArrayEquals(new String[] {"odin_plugin_probe_1x2", "odin_plugin_probe_1x2.apk"}, installed);
        // PluginInfo is compared with equals, so the name and the version "1.2" taken from the
        // file name must both match.
        assertEquals(Arrays.asList(new PluginInfo("odin_plugin_probe", "1.2")), framework.getLoadedPluginInfo());
        // The mapping file was unpacked from the package into the meta folder of the new version.
        assertTrue(new File(files.getInstalledPluginDir(), "odin_plugin_probe_1x2/meta/"
                + ServiceMappingFileParser.SERVICE_MAPPING_FILE_NAME).isFile());
        // The service is found under the plug-in's name through the mapping file that was just
        // read.
        assertTrue(framework.findService("odin_plugin_probe", "probe.IServiceProbe") instanceof IServiceProbe.Impl);
    }

    @Test
    public void commitMovesOnlyANewerPackageIntoPending() throws Exception {
        // Installed version 2 is the baseline that a committed package must beat.
        writePlugin(files.getInstalledPluginFileByFullName("odin_plugin_probe_2.apk"));
        framework.init(app, new FrameworkTest.Result());
        FrameworkTest.waitForInit(framework);
        File download = new File(app.getCacheDir(), "download");
        assertTrue(download.mkdirs());

        // 1.9 is older than the installed 2, so it is refused, and the downloaded file is still
        // deleted.
        File older = writePlugin(new File(download, "odin_plugin_probe_1x9.apk"));
        assertEquals(Boolean.FALSE, commit(older));
        assertFalse(older.exists());

        // A name with no version suffix is refused and deleted.
        File badName = writePlugin(new File(download, "probe.apk"));
        assertEquals(Boolean.FALSE, commit(badName));
        assertFalse(badName.exists());

        // 2.1 is newer, so it is accepted and moved: the download is gone and pending holds a file
        // of the same name.
        File newer = writePlugin(new File(download, "odin_plugin_probe_2x1.apk"));
        assertEquals(Boolean.TRUE, commit(newer));
        assertFalse(newer.exists());
        assertTrue(files.getPendingPluginFileByFullName("odin_plugin_probe_2x1.apk").isFile());
    }

    /**
     * Calls commitPendingPlugin and blocks up to 5 s on a latch that the listener counts down. The
     * one-element array lets the anonymous class store the answer, and a timeout fails the test
     * rather than returning null.
     */
    private Boolean commit(File file) throws InterruptedException {
        final Boolean[] result = new Boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        framework.commitPendingPlugin(file, new Framework.OnCommitPluginListener() {
            @Override
            public void onCommitResult(boolean success) {
                result[0] = success;
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result[0];
    }

    /** A plug-in package: a zip with the service mapping meta file at its root. */
    private static File writePlugin(File file) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        try {
            zip.putNextEntry(new ZipEntry(ServiceMappingFileParser.SERVICE_MAPPING_FILE_NAME));
            // Maps the interface name that the tests look up to IServiceProbe's nested Impl,
            // written as a binary name with $, a class already on the test classpath.
            zip.write(("<services>\n    <service interface=\"probe.IServiceProbe\""
                    + " impl=\"com.elrotec.plugable.api.probe.IServiceProbe$Impl\" />\n</services>\n").getBytes("UTF-8"));
            zip.closeEntry();
        } finally {
            // Closing in finally also writes the zip's central directory, without which the
            // package can't be read as a zip.
            zip.close();
        }
        return file;
    }
}
