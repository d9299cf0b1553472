package id.co.lanrilin.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.core.etc.CommonCoreMain;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import org.junit.BeforeClass;
import org.junit.Test;

/** Run by SystemLogIT in a JVM whose conf/logging-config.xml it wrote. */
public class SystemLogCase {

    /** A library object: its messages go to logs/<library jar name>. */
    private static final Object cHook = CommonCoreMain.cCommonMainHook;

    /**
     * At its first message SystemLog reads the jar of each class on the stack, the library jar
     * first, and no classes from a class folder such as this class's target/test-classes; later
     * messages for library objects take the library jar's name without reading the stack.
     */
    @BeforeClass
    public static void readLibraryJar() {
        SystemLog.getSingleton().log(cHook, LogType.ERROR, "first");
    }

    /** @return logs/<name of the jar SystemLog comes from>. */
    public static File libraryLogFolder() {
        String tJar = new File(SystemLog.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getName();
        return new File("logs", tJar.substring(0, tJar.length() - 4).toLowerCase());
    }

    @Test
    public void levelsGoToTheirFilesAndRotatedFilesAreArchived() throws Exception {
        File tFolder = libraryLogFolder();
        String tLong = " " + "x".repeat(300);
        File tOtherLevel = new File("backup-logs", tFolder.getName() + "_trace-other_20000101_000000.log.gz");
        tOtherLevel.getParentFile().mkdirs();
        tOtherLevel.createNewFile();
        SystemLog.getSingleton().log(cHook, LogType.ERROR, "error one");
        SystemLog.getSingleton().log(cHook, LogType.WARNING, "warning one");
        SystemLog.getSingleton().log(cHook, LogType.TRACE, "trace one" + tLong);
        awaitArchived(new File(tFolder, "trace.log.1"));
        Thread.sleep(1100);
        SystemLog.getSingleton().log(cHook, LogType.TRACE, "trace two" + tLong);
        awaitArchived(new File(tFolder, "trace.log.1"));

        assertTrue(Files.readString(new File(tFolder, "error.log.0").toPath()).endsWith("] error one\n"));
        assertFalse(new File(tFolder, "warning.log.0").exists());
        assertEquals(0, new File(tFolder, "trace.log.0").length());
        assertTrue(tOtherLevel.delete());
        File[] tArchives = new File("backup-logs").listFiles();
        assertEquals(1, tArchives.length);
        assertTrue(tArchives[0].getName(), tArchives[0].getName().matches(tFolder.getName() + "_trace_\\d{8}_\\d{6}\\.log\\.gz"));
        try (GZIPInputStream tIn = new GZIPInputStream(new FileInputStream(tArchives[0]))) {
            assertTrue(new String(tIn.readAllBytes(), StandardCharsets.UTF_8).endsWith("] trace two" + tLong + "\n"));
        }
    }

    @Test
    public void classFromAFolderLogsUnspecified() throws Exception {
        SystemLog.getSingleton().log(this, LogType.ERROR, "from a class folder");
        assertTrue(Files.readString(new File("logs/unspecified/error.log.0").toPath()).endsWith("] from a class folder\n"));
        assertNotNull(SystemLog.getSingleton().getLogger("unspecified", LogType.ERROR.getLogLevel()));
    }

    @Test
    public void unreadableRotatedLogIsKept() {
        // A folder in place of the rotated file cannot be read.
        File tRotated = new File(libraryLogFolder(), "unreadable.log.1");
        tRotated.mkdirs();
        SystemLogFileCompressionThread.makeZip(tRotated);
        assertTrue(tRotated.delete());
    }

    private static void awaitArchived(File pRotated) throws InterruptedException {
        for (int i = 0; i < 100 && pRotated.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(pRotated.exists());
    }
}
