/*
 * Runs CommonOthersMain in a forked JVM from the packaged jar and checks the version report it
 * prints.
 */
package id.co.lanrilin.common.etc;

import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.ForkedJvm;
import org.junit.Test;

/** The version report of a main, run from the packaged jar. */
public class VersionReportIT {

    @Test
    public void mainPrintsEachClassRevisionAndTheBuild() throws Exception {
        String tOutput = ForkedJvm.run(ForkedJvm.workDir("version"), CommonOthersMain.class);
        assertTrue(tOutput, tOutput.contains(new ClassVersion("id.co.lanrilin.common.etc.CRC64", 6352).toString()));
        // The SystemConfig entry must be followed directly by a build line that carries the same
        // number.
        assertTrue(tOutput, tOutput.contains(new ClassVersion("id.co.lanrilin.common.settings.SystemConfig", 11998) + "\nBuild : 11998"));
        // The ClassVersion entry must be printed before the CRC64 entry.
        assertTrue(tOutput, tOutput.indexOf("ClassVersion ") < tOutput.indexOf("CRC64 "));
    }
}
