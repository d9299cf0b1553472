/*
 * Checks that constructing a SystemException keeps its response code and message. It also checks
 * that the message and its cause are written to the library's error log, which SystemExceptionIT
 * switches on.
 */
package id.co.lanrilin.common.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.log.SystemLogCase;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/** Run by SystemExceptionIT in a JVM whose conf/logging-config.xml switches the error log on. */
public class SystemExceptionCase {

    @BeforeClass
    public static void readLibraryJar() {
        // Logs a first library message, so later messages go to the library jar's log folder
        // rather than one chosen from this test class.
        SystemLogCase.readLibraryJar();
    }

    @Test
    public void exceptionLogsItsMessageAndCarriesItsResponseCode() throws Exception {
        SystemException tEx = new SystemException(ResponseCode.ERROR_DATABASE, "database down", new IllegalStateException("no link"));
        assertEquals(ResponseCode.ERROR_DATABASE, tEx.getResponseCode());
        assertEquals("0096", tEx.getResponseCode().getResponseCodeString());
        assertEquals("database down", tEx.getSystemMessage());
        // The log is read right after construction, so the constructor itself must have written
        // it.
        String tLog = Files.readString(new File(SystemLogCase.libraryLogFolder(), "error.log.0").toPath());
        // The message ends the first line and the cause follows on the next, wrapped in [Exception
        // : ... ].
        assertTrue(tLog, tLog.contains("] database down\n [Exception : java.lang.IllegalStateException: no link ]"));
    }
}
