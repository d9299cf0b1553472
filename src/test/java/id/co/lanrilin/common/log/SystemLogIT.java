/*
 * Writes a logging config into a working folder and runs SystemLogCase in a forked JVM that uses
 * it.
 */
package id.co.lanrilin.common.log;

import id.co.lanrilin.common.ForkedJvm;
import java.io.File;
import org.junit.Test;

/** SystemLog with conf/logging-config.xml switching levels, run from the packaged jar. */
public class SystemLogIT {

    @Test
    public void levelsGoToTheirFilesAndRotatedFilesAreArchived() throws Exception {
        File tDir = ForkedJvm.workDir("log");
        // With a 200-byte maximum, each 300-character trace message in SystemLogCase forces a
        // rotation; warning set to false means no warning.log.0 may appear.
        ForkedJvm.write(tDir, "conf/logging-config.xml", "<logging-config>\n  <max-file-size>200</max-file-size>\n"
            + "  <default-log-numfile-limit>1</default-log-numfile-limit>\n"
            + "  <logtype>\n    <error>true</error>\n    <warning>false</warning>\n    <trace>true</trace>\n  </logtype>\n"
            + "</logging-config>\n");
        ForkedJvm.runTests(tDir, SystemLogCase.class);
    }
}
