/*
 * Builds a plug-in jar at run time and checks how CommonClassLoader handles it in a forked JVM.
 * Two classes are compiled from one source template: a loadable one with build 42 and one that
 * refuses loading. The test writes a logging conf that enables error logs and packs both classes
 * into "plug ins/plug.jar". It then runs CommonClassLoaderCase and checks the console report and
 * the plug-in's own error log.
 */
package id.co.lanrilin.common.classloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.ForkedJvm;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import javax.tools.ToolProvider;
import org.junit.Test;

/** A plug-in jar built here, loaded by CommonClassLoader in its own JVM, with error logging on. */
public class CommonClassLoaderTest {

    /**
     * The format placeholders are, in order: the class name, the revision number, the description
     * that initialize sets, and the isLoadable result. initialize logs the description at ERROR
     * level into the folder that getPluginLogFolder names.
     */
    private static final String cPlugin = "package plug;\n"
        + "public class %s implements id.co.lanrilin.common.classloader.LoadablePlugin {\n"
        + "  public static final String cRevisionNumber = \"$Revision: %d $\";\n"
        + "  private String mDescription = \"not initialized\";\n"
        + "  public static String getPluginLogFolder() { return \"plug\"; }\n"
        + "  public void initialize() {\n"
        + "    mDescription = \"%s\";\n"
        + "    id.co.lanrilin.common.log.SystemLog.getSingleton().log(this, id.co.lanrilin.common.log.LogType.ERROR, mDescription);\n"
        + "  }\n"
        + "  public boolean isLoadable() { return %s; }\n"
        + "  public String getModuleDescription() { return mDescription; }\n"
        + "  public void postInitialize() { }\n}\n";

    @Test
    public void loadableJarPluginIsInitializedAndReported() throws Exception {
        File tDir = ForkedJvm.workDir("classloader");
        File tGood = ForkedJvm.write(tDir, "src/plug/GoodPlugin.java", String.format(cPlugin, "GoodPlugin", 42, "Good plug-in", "true"));
        File tOff = ForkedJvm.write(tDir, "src/plug/OffPlugin.java", String.format(cPlugin, "OffPlugin", 7, "Off plug-in", "false"));
        // The classpath is the jar or folder that holds LoadablePlugin, so the templates compile
        // against the library under test.
        String tLibrary = new File(LoadablePlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // The compiler returns 0 only when both sources compiled.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", tLibrary,
            "-d", new File(tDir, "classes").getPath(), tGood.getPath(), tOff.getPath()));
        // ERROR logging is turned on so that the message from initialize gets written to a file.
        ForkedJvm.write(tDir, "conf/logging-config.xml", "<logging-config>\n  <logtype>\n    <error>true</error>\n  </logtype>\n</logging-config>\n");
        // The folder name contains a space, so the loader must cope with it in paths.
        new File(tDir, "plug ins").mkdirs();
        // The jar holds only the two class files, with no manifest.
        try (JarOutputStream tJar = new JarOutputStream(new FileOutputStream(new File(tDir, "plug ins/plug.jar")))) {
            for (String tClass : new String[] {"GoodPlugin", "OffPlugin"}) {
                tJar.putNextEntry(new ZipEntry("plug/" + tClass + ".class"));
                tJar.write(Files.readAllBytes(new File(tDir, "classes/plug/" + tClass + ".class").toPath()));
            }
        }
        String tOutput = ForkedJvm.runTests(tDir, CommonClassLoaderCase.class);
        // The build number in the report comes from the revision string, here 42.
        assertTrue(tOutput, tOutput.contains("\nModule Good plug-in ..................... build 42 is loaded.\n"));
        assertFalse(tOutput, tOutput.contains("Module Off"));
        // The log path combines the plug-in's "plug" folder with the error log file.
        String tLog = Files.readString(new File(tDir, "logs/plug/error.log.0").toPath());
        assertTrue(tLog, tLog.contains("] Good plug-in\n"));
    }
}
