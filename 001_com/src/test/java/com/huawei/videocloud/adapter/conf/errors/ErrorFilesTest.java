/*
 * Loads the bundled XML error files from raw resources through SerializerService and checks what
 * they contain. It then parses small inline node documents to check how a node picks a message for
 * an interface. A message tagged with the interface wins, and an untagged message covers every
 * other interface. A node with only tagged messages supports no other interface and gives null for
 * it.
 */
package com.huawei.videocloud.adapter.conf.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import com.huawei.ott.controller.R;
import com.huawei.videocloud.ability.xml.SerializerService;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The error message files: found in the app's resources under the ids the code gives, and the
 * rule that picks a node's message for an interface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorFilesTest {

    /**
     * Generic, so one helper serves both the node file and the filter file classes; the finally
     * block closes the stream even when parsing throws.
     */
    private static <T> T raw(Class<T> type, int id) throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        InputStream in = resources.openRawResource(id);
        try {
            return SerializerService.fromStream(type, in);
        } finally {
            in.close();
        }
    }

    @Test
    public void pinnedIdsOpenTheErrorFiles() throws Exception {
        ErrorNodeFile nodes = raw(ErrorNodeFile.class, R.raw.error_node_default);
        ErrorNode fallback = null;
        for (ErrorNode node : nodes.nodes) {
            // Keeps the last node with code 999999999, and fallback stays null if the file has
            // none.
            if (node.code == 999999999L) {
                fallback = node;
            }
        }
        assertTrue(fallback.getMessage("default").contains("call_number"));

        // The default and the local filter files must both start with an HTTP filter whose first
        // code is 0 and which carries a non-empty message.
        for (int id : new int[] {R.raw.error_filter_default, R.raw.error_filter_local}) {
            ErrorFilter network = raw(ErrorFilterFile.class, id).filters.get(0);
            assertEquals("HTTP", network.memType);
            assertEquals(Long.valueOf(0), network.codes.get(0));
            assertTrue(network.message.length() > 0);
        }
        // The local node file holds exactly one node.
        assertEquals(1, raw(ErrorNodeFile.class, R.raw.error_node_local).nodes.size());
    }

    @Test
    public void interfaceMessageWinsOverTheCommonOne() throws Exception {
        ErrorNode node = SerializerService.fromXml(ErrorNode.class, "<node code=\"7\">"
                + "<message interface=\"Play\">cannot play</message><message>general</message></node>");
        assertEquals(7L, node.code);
        assertEquals("cannot play", node.getMessage("Play"));
        // VodList has no tagged message, so the untagged one is returned.
        assertEquals("general", node.getMessage("VodList"));
        assertTrue(node.supports("VodList"));

        ErrorNode playOnly = SerializerService.fromXml(ErrorNode.class,
                "<node code=\"8\"><message interface=\"Play\">cannot play</message></node>");
        // Without an untagged message, no interface other than Play is covered.
        assertFalse(playOnly.supports("VodList"));
        assertNull(playOnly.getMessage("VodList"));
    }
}
