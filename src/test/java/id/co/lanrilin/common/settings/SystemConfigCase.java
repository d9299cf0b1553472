/*
 * Checks ConfigHelper on the App namespace written by SystemConfigTest: typed getters with
 * defaults, lists from repeated elements, and writes governed by each element's access attribute,
 * ending in saveConfigToFile. The nested Saved class runs in a second JVM and checks what that
 * save left in the file.
 */
package id.co.lanrilin.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.settings.SystemConfig.ConfigHelper;
import java.util.Arrays;
import org.junit.Test;

/** Run by SystemConfigTest in a JVM whose conf/App.xml it wrote. */
public class SystemConfigCase {

    /**
     * The namespace is asked for as "app" while the file and root are App, and "timeout" is read
     * from <Timeout>, so lookups ignore case.
     */
    private final ConfigHelper mApp = SystemConfig.getNameSpace("app");

    @Test
    public void typedGettersReadValuesOrDefaults() {
        assertEquals(30, mApp.getIntParameter("timeout"));
        // Through the singleton the path names the namespace first; the default 5 goes unused
        // since the value exists.
        assertEquals(30, SystemConfig.getSingleton().getIntParameter("APP/timeout", 5));
        // 9000000000 is beyond int range, so only the long getter can read it.
        assertEquals(9000000000L, mApp.getLongParameter("size", 1));
        assertTrue(mApp.getBooleanParameter("enabled"));
        assertEquals("switch", mApp.getStringParameter("name", "other"));
        assertEquals(7, mApp.getIntParameter("missing", 7));
        assertEquals("other", mApp.getStringParameter("missing", "other"));
        assertFalse(mApp.getBooleanParameter("missing"));
        // The file holds "!@=" followed by the encrypted text; the getter returns the decrypted
        // value.
        assertEquals("s3cret", mApp.getStringParameter("password"));
    }

    @Test
    public void repeatedElementsAreLists() {
        // Repeated elements come back in document order; a single value becomes a one-element
        // list.
        assertEquals(Arrays.asList("alpha", "beta"), mApp.getArrayParameter("peers/peer"));
        assertEquals(Arrays.asList("switch"), mApp.getArrayParameter("name"));
        assertEquals(Arrays.asList("s3cret"), mApp.getArrayParameter("password"));
    }

    @Test
    public void numberExtendedToAList() {
        // count is absent from App.xml; the increment makes it "1", then the add turns it into a
        // two-element list.
        mApp.incrementParameter("count");
        mApp.addToArrayParameter("count", "2");
        assertEquals(Arrays.asList("1", "2"), mApp.getArrayParameter("count"));
    }

    @Test
    public void writesFollowAccessAndOnlyWriteFileIsSaved() {
        // fixed has no access attribute and keeps "1", and memory is WRITE_MEMORY and changes.
        // saved is write_file and also takes the int, and added is new and gets WRITE_MEMORY
        // access.
        mApp.setParameter("fixed", "2");
        mApp.setParameter("memory", "2");
        mApp.setParameter("saved", 2);
        mApp.setParameter("added", "2");
        assertEquals("1", mApp.getStringParameter("fixed"));
        assertEquals("2", mApp.getStringParameter("memory"));
        assertEquals("2", mApp.getStringParameter("saved"));
        assertEquals(ConfigAccess.WRITE_MEMORY, mApp.getAccessParameter("added"));
        SystemConfig.getSingleton().saveConfigToFile("App");
    }

    /** Run in a new JVM after saveConfigToFile("App"). */
    public static class Saved {

        @Test
        public void savedFileKeepsValuesAccessAndLists() {
            ConfigHelper tApp = SystemConfig.getNameSpace("app");
            // In the new JVM saved keeps 2 and memory is back to 1, while added was written out
            // with its value.
            assertEquals("2", tApp.getStringParameter("saved"));
            assertEquals("1", tApp.getStringParameter("memory"));
            assertEquals("1", tApp.getStringParameter("fixed"));
            assertEquals("2", tApp.getStringParameter("added"));
            assertEquals(ConfigAccess.WRITE_FILE, tApp.getAccessParameter("saved"));
            assertEquals(ConfigAccess.READ_ONLY, tApp.getAccessParameter("fixed"));
            assertEquals(30, tApp.getIntParameter("timeout"));
            assertEquals("s3cret", tApp.getStringParameter("password"));
            assertEquals(Arrays.asList("alpha", "beta"), tApp.getArrayParameter("peers/peer"));
            // A value from another file is not reachable under app, so the default is returned.
            assertEquals("none", tApp.getStringParameter("sms-app/url", "none"));
        }
    }
}
