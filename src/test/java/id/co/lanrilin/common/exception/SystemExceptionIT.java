package id.co.lanrilin.common.exception;

import id.co.lanrilin.common.ForkedJvm;
import java.io.File;
import org.junit.Test;

/** SystemException with the error log switched on, run from the packaged jar. */
public class SystemExceptionIT {

    @Test
    public void exceptionLogsItsMessageAndCarriesItsResponseCode() throws Exception {
        File tDir = ForkedJvm.workDir("exception");
        ForkedJvm.write(tDir, "conf/logging-config.xml", "<logging-config>\n  <logtype>\n    <error>true</error>\n  </logtype>\n</logging-config>\n");
        ForkedJvm.runTests(tDir, SystemExceptionCase.class);
    }
}
