package id.co.lanrilin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.ISO8583.MessageType;
import id.co.lanrilin.common.ISO8583.additional.AdditionalDataParser;
import id.co.lanrilin.common.ISO8583.additional.AdditionalField;
import id.co.lanrilin.common.crypto.metaholder.CommonCryptoMetaHolder;
import id.co.lanrilin.common.database.DBAsynchronousQueryMonitor;
import id.co.lanrilin.common.etc.CRC64;
import id.co.lanrilin.common.etc.MinorUnitParser;
import id.co.lanrilin.common.settings.SystemConfig;
import java.io.File;
import org.junit.Test;

/** The short diagnostic mains, each run from the project root as the README runs them. */
public class DiagnosticMainsTest {

    private static String run(Class<?> pMain) throws Exception {
        return ForkedJvm.run(new File(".").getAbsoluteFile(), pMain);
    }

    @Test
    public void diagnosticMainsPrintTheirResults() throws Exception {
        assertTrue(run(CRC64.class).contains("CSCMOD_ZAKAT_LOG_TRAN_DOWN : " + CRC64.computeTo12Char("CSCMOD_ZAKAT_LOG_TRAN_DOWN")));
        assertEquals("11200", run(MinorUnitParser.class).trim());
        String tTypes = run(MessageType.class);
        assertTrue(tTypes, tTypes.contains("PAYMENT_REQUEST\ntrue\n") && tTypes.contains("INQUIRY_REQUEST\nfalse\n"));
        // SystemConfig builds its crypto handler on the default key, which says so first (no masterkey.data here)
        String tRule = run(AdditionalDataParser.class);
        assertTrue(tRule, tRule.contains("default key in use\n{SWITCHER_ID=1234567, SUBSCRIBER_ID=000001??????, \nfalse\ntrue\n"));
        String[] tHashes = run(AdditionalField.class).trim().split("\n");
        int tHash = Integer.parseInt(tHashes[tHashes.length - 1]);
        assertEquals(tHash + 10, Integer.parseInt(tHashes[tHashes.length - 2]));
        assertTrue(run(DBAsynchronousQueryMonitor.class).endsWith("\nRename: 20091117202128241_0498889472.query\n"));
        assertTrue(run(CommonCryptoMetaHolder.class).contains("Usage = Internet Banking"));
        // conf/test.xml lets timeout and run-time be written in memory, not the other keys.
        assertTrue(run(SystemConfig.class).endsWith("check-access-time: false\ntimeout: 1000\nip: 127.0.0.1\n"
            + "run-time: hallo\nrun-time: hallo lagi\n"));
    }
}
