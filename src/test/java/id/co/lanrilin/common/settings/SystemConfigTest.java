/*
 * Writes conf/sms-app.xml and conf/App.xml into a working folder, then runs SystemConfigCase and
 * then SystemConfigCase.Saved, each in its own forked JVM.
 */
package id.co.lanrilin.common.settings;

import id.co.lanrilin.common.ForkedJvm;
import id.co.lanrilin.common.crypto.SymetricCryptoHandler;
import java.io.File;
import org.junit.Test;

/** SystemConfig on conf/App.xml (beside conf/sms-app.xml) in its own JVM, then the saved file read by a new JVM. */
public class SystemConfigTest {

    @Test
    public void configIsReadWrittenAndSaved() throws Exception {
        File tDir = ForkedJvm.workDir("settings");
        // Encrypted with the no-argument handler; SystemConfigCase expects the "!@=" value below
        // to read back as s3cret.
        String tSecret = new SymetricCryptoHandler().getCryptoMessage(SymetricCryptoHandler.ACTION_ENCRYPT, "s3cret");
        ForkedJvm.write(tDir, "conf/sms-app.xml", "<sms-app>\n  <url>http://sms</url>\n</sms-app>\n");
        ForkedJvm.write(tDir, "conf/App.xml", "<App>\n"
            + "  <Timeout>30</Timeout>\n  <size>9000000000</size>\n  <enabled>TRUE</enabled>\n  <name>switch</name>\n"
            + "  <password>!@=" + tSecret + "</password>\n"
            + "  <peers>\n    <peer>alpha</peer>\n    <peer>beta</peer>\n  </peers>\n"
            + "  <fixed>1</fixed>\n  <memory access=\"WRITE_MEMORY\">1</memory>\n  <saved access=\"write_file\">1</saved>\n"
            + "</App>\n");
        ForkedJvm.runTests(tDir, SystemConfigCase.class);
        // Must run second: it reads the App.xml that the first run saved.
        ForkedJvm.runTests(tDir, SystemConfigCase.Saved.class);
    }
}
