/*
 * Checks StoreSPService and the shared memory store from AbilityServiceFactory, and
 * FrameworkConfig's config cache, which relies on both. setUp registers the application context
 * and clears the memory store, which is one shared instance whose contents would otherwise carry
 * over between tests. The SP tests write with one StoreSPService and read with another, so what
 * they show is storage by file name, not by instance. The last test clears only memory between
 * writing and reading the config cache, so the read must come from SP.
 */
package com.huawei.odin.plugable.ability.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.ability.store.IServiceStoreMem;
import com.elrotec.plugable.api.ability.store.IServiceStoreSP;
import com.huawei.videocloud.framework.pluginbase.config.FrameworkConfig;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The stores the config classes rest on: SP values outlive the instance that wrote them and the
 * process memory, each file keeps its own values, and an absent or mistyped value reads as the
 * type's absent marker in both stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreSPServiceTest {

    /**
     * The factory's shared instance, also used by FrameworkConfig; clearing it here is what the
     * last test uses to imitate a fresh process.
     */
    private IServiceStoreMem memStore;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
        memStore = AbilityServiceFactory.getInstance().getMemStoreService();
        memStore.clear();
    }

    @Test
    public void valuesOutliveTheWriterAndStayInTheirFile() {
        IServiceStoreSP writer = new StoreSPService();
        writer.put("BootConfig", "s", "text");
        writer.put("BootConfig", "i", 7);
        writer.put("BootConfig", "l", 8L);
        writer.put("BootConfig", "d", 2.5d);
        writer.put("BootConfig", "f", 1.5f);
        writer.put("BootConfig", "b", true);
        writer.put("Other", "s", "other");

        // A second instance with no state of its own: every hit below proves the value was stored
        // by file and key, not held by the writer.
        IServiceStoreSP reader = new StoreSPService();
        assertEquals("text", reader.getString("BootConfig", "s"));
        assertEquals(7, reader.getInt("BootConfig", "i"));
        assertEquals(8L, reader.getLong("BootConfig", "l"));
        assertEquals(2.5d, reader.getDouble("BootConfig", "d"), 0d);
        assertEquals(1.5f, reader.getFloat("BootConfig", "f"), 0f);
        assertTrue(reader.getBoolean("BootConfig", "b"));

        // remove drops one key, clear drops a whole file; the string in "Other" survives both, so
        // the files are separate.
        reader.remove("BootConfig", "s");
        assertFalse(reader.contains("BootConfig", "s"));
        reader.clear("BootConfig");
        assertFalse(reader.contains("BootConfig", "i"));
        assertEquals("other", reader.getString("Other", "s"));
    }

    @Test
    public void absentOrMistypedValuesReadAsTheAbsentMarker() {
        IServiceStoreSP spStore = new StoreSPService();
        spStore.put("Markers", "text", "12");
        spStore.put("Markers", "number", 12);
        // The stored "12" is not parsed: reading a String as an int gives Integer.MIN_VALUE rather
        // than 12.
        assertEquals(Integer.MIN_VALUE, spStore.getInt("Markers", "text"));
        assertNull(spStore.getString("Markers", "number"));
        // An int is not widened either: the same value read as a long gives Long.MIN_VALUE.
        assertEquals(Long.MIN_VALUE, spStore.getLong("Markers", "number"));
        assertEquals(Integer.MIN_VALUE, spStore.getInt("Markers", "missing"));
        // Float.MIN_VALUE and Double.MIN_VALUE are the smallest positive values, not the most
        // negative, so a stored value that small cannot be told apart from an absent one.
        assertEquals(Float.MIN_VALUE, spStore.getFloat("Markers", "missing"), 0f);
        assertEquals(Double.MIN_VALUE, spStore.getDouble("Markers", "missing"), 0d);
        // A missing boolean reads as false, the same as a stored false.
        assertFalse(spStore.getBoolean("Markers", "missing"));

        memStore.put("number", 12);
        memStore.put("nothing", null);
        // The memory store returns the int unchanged, but, as with SP, reading it as a String or
        // long gives the absent marker.
        assertEquals(12, memStore.getInt("number"));
        assertNull(memStore.getString("number"));
        assertEquals(Long.MIN_VALUE, memStore.getLong("number"));
        // A null value still counts as present: contains is true while getObj gives null.
        assertTrue(memStore.contains("nothing"));
        assertNull(memStore.getObj("nothing"));
        assertEquals(Integer.MIN_VALUE, memStore.getInt("missing"));
    }

    @Test
    public void configWrittenWithSpIsFoundAgainAfterMemoryIsLost() {
        // setConfigCache stores through SP as well as memory; otherwise the read after the clear
        // below would miss.
        FrameworkConfig.getInstance().setConfigCache("{\"cache\":1}");
        // a new process starts with an empty memory store
        memStore.clear();

        assertEquals("{\"cache\":1}", FrameworkConfig.getInstance().getConfigCache());
        // the SP hit is kept in memory again
        assertEquals("{\"cache\":1}", memStore.getString("key_framework_config_cache"));
    }
}
