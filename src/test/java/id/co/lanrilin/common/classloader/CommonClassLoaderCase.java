/*
 * Runs inside the JVM forked by CommonClassLoaderTest. It registers the "plug ins" folder, loads
 * what it finds, and checks that only the plug-in reporting itself loadable ends up in the map,
 * initialized.
 */
package id.co.lanrilin.common.classloader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Run by CommonClassLoaderTest in a JVM whose "plug ins" folder holds plug.jar. */
public class CommonClassLoaderCase {

    @Test
    public void registeredFolderLoadsOnlyTheLoadablePlugin() {
        CommonClassLoader.registerClassDir("plug ins");
        CommonClassLoader.getInstance().loadRegisteredClasses();
        // OffPlugin returns false from isLoadable, so it is absent from the key set.
        assertEquals("[GoodPlugin]", CommonClassLoader.getInstance().getPluginHashMap().keySet().toString());
        // The description comes from initialize; without that call the plug-in would still report
        // "not initialized".
        assertEquals("Good plug-in", CommonClassLoader.getInstance().getPluginHashMap().get("GoodPlugin").getModuleDescription());
    }
}
