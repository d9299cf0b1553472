package id.co.lanrilin.common.threads;

import id.co.lanrilin.common.ForkedJvm;
import java.io.File;
import org.junit.Test;

/** A thread pool sized from conf/pool.xml, run in its own JVM. */
public class MultiThreadManagerTest {

    @Test
    public void poolFollowsConfiguredCount() throws Exception {
        File tDir = ForkedJvm.workDir("threads");
        ForkedJvm.write(tDir, "conf/pool.xml", "<pool>\n  <workers access=\"WRITE_MEMORY\">3</workers>\n</pool>\n");
        ForkedJvm.runTests(tDir, MultiThreadManagerCase.class);
    }
}
