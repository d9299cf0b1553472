/*
 * Prepares a work folder and runs IbankCase in a forked JVM inside it. The folder gets conf files
 * for the module namespace, the database, mail and the cut-off, plus a copy of the schema. The
 * order matters: every file must be in place before runTests starts the fork, since IbankCase
 * reads them at start-up.
 */
package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.ForkedJvm;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Runs {@link IbankCase} in its own JVM and folder: conf files for the module namespace, the
 * database, the mail and a file the cut-off rewrites, with a free loopback port for the gateway.
 */
public class IbankTest {

    @Test
    public void ibankJobs() throws Exception {
        File tDir = ForkedJvm.workDir("ibank");
        int tPort;
        // Binding port 0 finds a port that is free now; the gateway in IbankCase binds it later.
        try (ServerSocket tSocket = new ServerSocket(0)) {
            tPort = tSocket.getLocalPort();
        }
        // The load key "ibank" is what IbankCase passes as "loadedkey" in its lookups.
        ForkedJvm.write(tDir, "conf/ibank.xml", "<ibank>\n<gateway-address>127.0.0.1</gateway-address>\n"
                + "<gateway-port>" + tPort + "</gateway-port>\n<timeout>5000</timeout>\n"
                + "<is-stress-test>false</is-stress-test>\n<loadedkey>ibank</loadedkey>\n</ibank>\n");
        ForkedJvm.write(tDir, "conf/database.xml",
                "<database>\n<asynchronous-query-enable>false</asynchronous-query-enable>\n<poll-time>5</poll-time>\n"
                + "<max-poll-tries>3</max-poll-tries>\n</database>\n");
        // Authentication is enabled with the user and password that mailToSmtpServer expects to
        // see at the server.
        ForkedJvm.write(tDir, "conf/mail-config.xml", "<mail-config>\n<email-host>127.0.0.1</email-host>\n"
                + "<email-from>noreply@bank.test</email-from>\n<email-signature>BJB</email-signature>\n"
                + "<use-email-server-authentication>true</use-email-server-authentication>\n"
                + "<email-server-user>mailer@bank.test</email-server-user>\n<email-server-pass>secret</email-server-pass>\n</mail-config>\n");
        // The cut-off file starts with plain values. The sms-sender value begins on a new line,
        // which is why the later check looks only at its end.
        ForkedJvm.write(tDir, "conf/cutoff.xml",
                "<cutoff>\n<!-- sms account -->\n<sms-user access=\"WRITE_FILE\">old-user</sms-user>\n"
                + "<sms-user-id access=\"WRITE_FILE\">7</sms-user-id>\n<sms-sender access=\"WRITE_FILE\">\nBJB</sms-sender>\n</cutoff>\n");
        // The schema is read from src/main/sql relative to the test's working directory and copied
        // to the place where IbankCase reads it.
        Files.copy(Paths.get("src/main/sql/ibank-postgresql.sql"), tDir.toPath().resolve("ibank-postgresql.sql"));
        ForkedJvm.runTests(tDir, IbankCase.class);
    }
}
