/*
 * Sets up a PostgreSQL database and a gateway on loopback, then runs internet-banking jobs against
 * both. setUp drops and recreates every table in the schema file, seeds rows that the later
 * assertions depend on, and starts a daemon thread that plays the gateway. That thread records the
 * last request in mGatewayRequest and answers with mGatewayRC, so tests steer its replies through
 * that shared static field. The tests drive small handler subclasses and the static helpers for
 * mail, SMS and database lookups. A final test lets a cut-off thread rewrite a conf file from
 * database values.
 */
package id.co.lanrilin.common.bp.ibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import id.co.lanrilin.common.ISO8583.ISO8583Message;
import id.co.lanrilin.common.ISO8583.ISO8583Parser;
import id.co.lanrilin.common.JSON.JSONMessage;
import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.crypto.SymetricCryptoHandler;
import id.co.lanrilin.common.database.DB;
import id.co.lanrilin.common.database.DBConnectionPools;
import id.co.lanrilin.common.database.DBResultSetData;
import id.co.lanrilin.common.database.DBType;
import id.co.lanrilin.common.exception.SystemException;
import id.co.lanrilin.common.settings.SystemConfig;
import id.co.lanrilin.systemcore.isocore.ISOPlugin;
import id.co.lanrilin.systemcore.jasoncore.JSONPlugin;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the internet-banking base, run by {@link IbankTest} in a folder with its conf files:
 * a plug-in's handlers (small subclasses) against PostgreSQL and a gateway played on loopback.
 */
public class IbankCase {

    /**
     * This name serves both as the connection-pool key for mDB and as the config namespace that
     * holds the gateway port and the load key.
     */
    static final String cNameSpace = "ibank";
    static final String cLogTable = "EBANKMOD_LOG_TRANSACTION";
    static DB mDB;
    static int mPort;
    /**
     * Declared volatile because the test thread writes it and the gateway thread reads it on each
     * connection.
     */
    static volatile String mGatewayRC = "0000";
    /**
     * Holds the raw text of the latest gateway request, written by the gateway thread so that
     * tests can inspect it afterwards.
     */
    static volatile String mGatewayRequest;

    /** The plug-in's ISO handler: it logs the gateway traffic to the log table. */
    static class IsoHandler extends BJBIsoHandler {
        IsoHandler() {
            super(new ISOPlugin(), new ISO8583Parser());
        }

        @Override
        public void logStreamGateway(ISO8583Message pMessage) {
            // Logs into the shared database and table; gatewayRoundTripsAndStreamLog later reads
            // the rows back.
            logStreamGateway0(pMessage, mDB, cLogTable);
        }

        @Override
        public void logStreamGateway(JSONMessage pMessage) {
            // The JSON message is turned into a JSONObject from its stream before logging.
            logStreamGateway0(new JSONObject(pMessage.getMessageStream()), mDB, cLogTable, null);
        }
    }

    /** The plug-in's JSON handler. */
    static class JsonHandler extends BJBJsonHandler {
        JsonHandler(String pRequestingAddress) {
            super(new JSONPlugin());
            setRequestingAddress(pRequestingAddress);
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        mDB = DB.createInstance(cNameSpace, DBType.POSTGRESQL,
                "serverAddress=127.0.0.1;databaseName=lanrilin;user=lanrilin;password=lanrilin;serverPort=5432", 2);
        // Registering under the namespace lets helpers that take only cNameSpace find this
        // database.
        DBConnectionPools.getInstance().addDB(cNameSpace, mDB);
        // The schema is read from the working directory, where IbankTest copies it.
        String tSchema = new String(Files.readAllBytes(Paths.get("ibank-postgresql.sql")));
        // Every table that the schema creates is dropped first, so a rerun against the same
        // database starts empty.
        Matcher tTables = Pattern.compile("CREATE TABLE (\\w+)").matcher(tSchema);
        while (tTables.find()) {
            sql("DROP TABLE IF EXISTS " + tTables.group(1));
        }
        sql(tSchema);
        String tNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // This stamp is 1200000 ms, or 20 minutes, old. Session ss-2 gets it and isValidSession
        // refuses it, while ss-1 gets the current time and passes.
        String tOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1200000));
        sql("INSERT INTO EBANKCORE_ACCOUNTS VALUES ('1001', 'C1', 'BUDI', '6011001', '6011001=2512', 'IDR');"
                + "INSERT INTO EBANKCORE_CIF_DATA VALUES ('C1', 'budi@bank.test');"
                + "INSERT INTO EBANKCORE_CIF_ACCOUNT VALUES ('C1', '1001', '1'), ('C1', '1002', '9');"
                + "INSERT INTO EBANKCORE_SMS_CHANNEL VALUES ('081234', '1001');"
                + "INSERT INTO EBANKCORE_IB_CHANNEL VALUES ('budi', '1001', '081234');"
                + "INSERT INTO EBANKCORE_MOBILE_CHANNEL VALUES ('1001', 'pin-hash');"
                + "INSERT INTO EBANKCORE_DIGI_CHANNEL VALUES ('app-1', '1001');"
                + "INSERT INTO EBANKCORE_CHANNEL VALUES ('0002', 'NET', '1.0', 'Internet banking');"
                + "INSERT INTO EBANKMOD_RESPONSE_CODE VALUES ('0096', 'Gangguan database');"
                + "INSERT INTO SIM_SALDO VALUES ('1001', 5000);"
                + "INSERT INTO EBANKMOD_INT VALUES ('1', '1'); INSERT INTO EBANKMOD_MC VALUES ('1', '0101', '1');"
                + "INSERT INTO EBANKMOD_IP VALUES ('127.0.0.1', '1', '1', '1'), ('127.0.0.3', '1', '1', '1');"
                + "INSERT INTO EBANKMOD_MODULE_CONFIG VALUES ('fee', '2500'), ('limit', '9000');"
                + "INSERT INTO CENTRAL_USER_SESSION VALUES ('budi', 'ss-1', '" + tNow + "'), ('budi', 'ss-2', '" + tOld + "')");
        // IbankTest wrote this port into conf/ibank.xml after finding it free.
        mPort = SystemConfig.getNameSpace(cNameSpace).getIntParameter(BPConUtil.cGatewayPortKey);
        ServerSocket tGateway = new ServerSocket(mPort, 50, java.net.InetAddress.getLoopbackAddress());
        // Connections are served one at a time. The thread reads a frame up to the 0xFF byte and
        // answers according to its first character. JSON requests get back the same object with RC
        // set to mGatewayRC. Any other text is parsed as ISO 8583 and returned as a 0210 message
        // with element 39 set to "00".
        Thread tThread = new Thread(() -> {
            while (true) {
                try (Socket tSocket = tGateway.accept()) {
                    InputStream tIn = tSocket.getInputStream();
                    ByteArrayOutputStream tRequest = new ByteArrayOutputStream();
                    // read returns 255 for the terminator byte and -1 at end of stream; either one
                    // ends the frame.
                    for (int b; (b = tIn.read()) != 0xFF && b != -1; ) {
                        tRequest.write(b);
                    }
                    mGatewayRequest = tRequest.toString();
                    String tReply;
                    if (mGatewayRequest.startsWith("{")) {
                        tReply = new JSONObject(mGatewayRequest).put("RC", mGatewayRC).toString();
                    } else {
                        ISO8583Message tMessage = new ISO8583Parser().parseMessage(mGatewayRequest);
                        tMessage.setMessageTypeString("0210");
                        tMessage.setValueForDataElement(39, "00");
                        tReply = tMessage.getMessageStream();
                    }
                    tSocket.getOutputStream().write((tReply + "\u00FF").getBytes("ISO-8859-1"));
                } catch (Exception ex) {
                    // Any failure in one exchange is printed, and the loop goes on to accept the
                    // next connection.
                    ex.printStackTrace();
                }
            }
        });
        // The thread is a daemon, so the endless accept loop does not keep the JVM alive after the
        // tests finish.
        tThread.setDaemon(true);
        tThread.start();
    }

    static void sql(String pSQL) throws Exception {
        // The result is closed at once; this helper serves only DDL and inserts.
        mDB.sendQuery(pSQL).close();
    }

    /**
     * This is the smallest ISO request that validateRequest accepts. Element 3 is required, and
     * element 102 gives the account that appears in the log rows.
     */
    static ISO8583Message isoRequest() {
        ISO8583Message tMessage = new ISO8583Message();
        tMessage.setMessageTypeString("0200");
        tMessage.setValueForDataElement(3, "300000");
        tMessage.setValueForDataElement(11, "000042");
        tMessage.setValueForDataElement(102, "1001");
        return tMessage;
    }

    /**
     * The fields match the seeded rows: SS ss-1 is the fresh session, MC 0101 is allowed, and
     * ACCSRC 1001 is the seeded account.
     */
    static JSONObject request(String pCC, String pUID) {
        return new JSONObject().put("MT", "2100").put("CC", pCC).put("MC", "0101").put("DT", "20240101120000")
                .put("ST", "000042").put("SS", "ss-1").put("UID", pUID)
                .put("MP", new JSONObject().put("ACCSRC", "1001").put("SMS_PHONE_NUMBER", "081234"));
    }

    /**
     * The check passes only if the call throws a SystemException carrying pRC. With no exception
     * it fails as "accepted", and any other exception propagates.
     */
    static void assertRefused(String pRC, Runnable pCall) {
        try {
            pCall.run();
            fail("accepted");
        } catch (SystemException ex) {
            assertEquals(pRC, ex.getResponseCode().getResponseCodeString());
        }
    }

    @Test
    public void gatewayRoundTripsAndStreamLog() throws Exception {
        IsoHandler tIso = new IsoHandler();
        // The reply type 0210 and element 39 "00" come from the gateway thread.
        ISO8583Message tIsoReply = tIso.sendMessage(isoRequest(), "127.0.0.1", mPort, cNameSpace);
        assertEquals("0210", tIsoReply.getValueForDataElement(0));
        assertEquals("00", tIsoReply.getValueForDataElement(39));
        JSONMessage tJsonReply = tIso.sendMessage(new JSONMessage("{\"MT\":\"2100\",\"ST\":\"000043\"}"),
                new InetSocketAddress("127.0.0.1", mPort), cNameSpace);
        assertEquals("0000", tJsonReply.getString("RC"));
        ISO8583Message tEcho = new ISO8583Message();
        tEcho.setMessageTypeString("0800");
        tEcho.setValueForDataElement(11, "000044");
        // The echo is logged directly, without a send, so it appears with no account and no
        // response code.
        tIso.logStreamGateway(tEcho);
        // Each row becomes one string, with '-' standing for a null. Sorting makes the comparison
        // independent of insert order.
        DBResultSetData tLog = mDB.executeDBResultSetQuery("SELECT EBM_LT_CMD || ' ' || EBM_LT_STAN || ' '"
                + " || COALESCE(EBM_LT_ACCOUNT, '-') || ' ' || COALESCE(EBM_LT_RC, '-') AS ROW FROM " + cLogTable);
        ArrayList<String> tRows = new ArrayList<>();
        while (tLog.next()) {
            tRows.add(tLog.getString("ROW"));
        }
        Collections.sort(tRows);
        // The five rows are the ISO request and reply (reply RC 00, account from element 102), the
        // directly logged 0800, and the JSON request and reply. Each send therefore logs both
        // directions.
        assertEquals(Arrays.asList("0200 000042 1001 -", "0210 000042 1001 00", "0800 000044 - -", "2100 000043 - -",
                "2100 000043 - 0000"), tRows);

        JsonHandler tJson = new JsonHandler("127.0.0.1");
        assertEquals("00", tJson.sendISOMessage(isoRequest(), cNameSpace).getValueForDataElement(39));
        assertEquals("0000", tJson.sendJSOMessage(request("0002", "budi"), cNameSpace).getString("RC"));
        // The count is still 5, so the two JsonHandler sends add no rows to this table.
        assertEquals(5, mDB.executeDBResultSetQuery("SELECT * FROM " + cLogTable).getRowCount());
    }

    @Test
    public void requestChecks() {
        // A complete request returns without throwing.
        new IsoHandler().validateRequest(isoRequest());
        ISO8583Message tNoProcCode = isoRequest();
        tNoProcCode.setValueForDataElement(3, null);
        // Without element 3 the request is refused with 0030; a JSON request without SS is refused
        // the same way.
        assertRefused("0030", () -> new IsoHandler().validateRequest(tNoProcCode));
        JsonHandler tJson = new JsonHandler("127.0.0.1");
        tJson.validateRequest(request("0002", "budi"));
        JSONObject tNoSession = request("0002", "budi");
        tNoSession.remove("SS");
        assertRefused("0030", () -> tJson.validateRequest(tNoSession));

        // The IP and MC rows are read once here, and the three checks below reuse them.
        Object[] tValid = DBUtil.isValidIPandMC(cNameSpace);
        tJson.validIP(tValid);
        tJson.validIPandMC(tValid, "0101");
        assertRefused("0058", () -> tJson.validIPandMC(tValid, "0202"));
        assertRefused("0058", () -> new JsonHandler("127.0.0.2").validIP(tValid));
        assertEquals(Set.of("127.0.0.1", "127.0.0.3"), new HashSet<>(DBUtil.isValidIP(cNameSpace)));

        tJson.isValidSession(request("0002", "budi"), cNameSpace);
        // ss-2 is 20 minutes old, and user "other" has no session; both are refused with 0063.
        assertRefused("0063", () -> tJson.isValidSession(request("0002", "budi").put("SS", "ss-2"), cNameSpace));
        assertRefused("0063", () -> tJson.isValidSession(request("0002", "other"), cNameSpace));
    }

    @Test
    public void errorReplyWithDescription() {
        JsonHandler tJson = new JsonHandler("127.0.0.1");
        // The request type 2100 becomes 2110, and the RC is taken from the exception. The
        // description is looked up in the named table, and MP.AMOUNT is filled with twelve zeros.
        JSONObject tReply = tJson.constructErrorMessage(request("0002", "budi"),
                new SystemException(ResponseCode.ERROR_DATABASE, "down"), "EBANKMOD_RESPONSE_CODE", cNameSpace);
        assertEquals("2110", tReply.getString("MT"));
        assertEquals("0096", tReply.getString("RC"));
        assertEquals("Gangguan database", tReply.getString("RC_DESC"));
        assertEquals("000000000000", tReply.getJSONObject("MP").getString("AMOUNT"));
        // An exception with no response code is reported as 0005, and that code is appended to the
        // description.
        assertTrue(tJson.constructErrorMessage(request("0002", "budi"), new SystemException(null, "?"),
                "EBANKMOD_RESPONSE_CODE", cNameSpace).getString("RC_DESC").contains("(Kode: 0005)"));
    }

    @Test
    public void lookUps() throws Exception {
        DBResultSetData tAccount = Common.getAccountData("1001", new ArrayList<>(Arrays.asList("EBC_A_NAME", "EBC_A_CIF")), mDB, null);
        tAccount.next();
        assertEquals("BUDI", tAccount.getString("EBC_A_NAME"));
        // The hash view returns lower-case column keys, as PostgreSQL folds unquoted names, while
        // getString above accepts the upper-case name.
        assertEquals("C1", new IsoHandler().getAccountData("1001", null, mDB, 5).getResultSetDataHash().get(0).get("ebc_a_cif"));
        // There are three channel codes, each with its own lookup key. Code 0001 has no UID, code
        // 0002 uses the internet-banking user id, and code 7777 uses the digital app id. Every one
        // of them must resolve to account 1001 with its mail and card number.
        String[][] tChannels = {{"0001", null}, {"0002", "budi"}, {"7777", "app-1"}};
        for (String[] tChannel : tChannels) {
            JSONObject tRequest = request(tChannel[0], tChannel[1]);
            if (tChannel[1] == null) {
                tRequest.remove("UID");
            }
            Map<String, String> tData = BJBJsonHandler.getAccountData(cNameSpace, "loadedkey", tRequest);
            // The channel code serves as the assertion message, so a failure names the channel
            // that broke.
            assertEquals(tChannel[0], "budi@bank.test", tData.get("EBC_CD_MAIL"));
            assertEquals("6011001", tData.get("EBC_A_CARD_NUMBER"));
            assertTrue(BJBJsonHandler.isMultiAccountRegistered(cNameSpace, "loadedkey", tRequest));
        }
        JSONObject tPrimary9 = request("0002", "budi");
        // Account 1002 is linked with flag '9', so isMultiAccountRegistered answers false.
        tPrimary9.getJSONObject("MP").put("ACCSRC", "1002");
        assertFalse(BJBJsonHandler.isMultiAccountRegistered(cNameSpace, "loadedkey", tPrimary9));
        assertEquals("NET", BJBJsonHandler.getChannelData(cNameSpace, "loadedkey", "0002").get("EBC_C_LABEL"));

        // DBUtil reads its settings from this map under these three keys.
        Map<String, Object> tConfig = new HashMap<>();
        tConfig.put("ConfigHelper", SystemConfig.getNameSpace(cNameSpace));
        tConfig.put("LoadKey", "loadedkey");
        tConfig.put("QueryTimeOutKey", "query-timeout");
        assertEquals("budi", DBUtil.getUserId("1001", tConfig));
        assertEquals(Map.of("fee", "2500", "limit", "9000"), DBUtil.getModuleConfig(tConfig));
        DBUtil.setNewSaldo("4500", "1001", cNameSpace);
        // A comma in the amount gives 0096, and the balance keeps the 4500 set just before.
        assertRefused("0096", () -> DBUtil.setNewSaldo("4500,00", "1001", cNameSpace));
        assertEquals(4500, DBUtil.getAccountSaldo("1001", cNameSpace).intValue());
        assertTrue(DBUtil.isValidMobilePIN("pin-hash", "app-1", cNameSpace));
        assertFalse(DBUtil.isValidMobilePIN("other", "app-1", cNameSpace));
    }

    @Test
    public void mailToSmtpServer() throws Exception {
        int tPort;
        // Binding port 0 and closing the socket yields a free port for the mail server.
        try (ServerSocket tSocket = new ServerSocket(0)) {
            tPort = tSocket.getLocalPort();
        }
        // With authentication disabled the server keeps each login it is given as a user.
        GreenMail tSmtp = new GreenMail(new ServerSetup(tPort, "127.0.0.1", "smtp"))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        tSmtp.start();
        try {
            // The port is set through the mail.smtp.port system property, as the mail conf written
            // by IbankTest gives only the host.
            System.setProperty("mail.smtp.port", String.valueOf(tPort));
            new CommonMail().sendMessageToSMTPServer("<p>Transfer done</p>", "BJB NET \u2014 Info", "budi@bank.test");
            // The second send has an empty recipient and is expected to deliver nothing.
            new CommonMail().sendMessageToSMTPServer("<p>Transfer done</p>", "BJB NET \u2014 Info", "");
            assertTrue(tSmtp.waitForIncomingEmail(5000, 1));
            // The pause gives a stray second mail time to arrive, so the count of one is
            // meaningful.
            Thread.sleep(500);
            MimeMessage[] tMails = tSmtp.getReceivedMessages();
            assertEquals(1, tMails.length);
            assertEquals("BJB NET \u2014 Info", tMails[0].getSubject());
            // The sender shown joins the configured signature to the configured from address.
            assertEquals("BJB NET <noreply@bank.test>", tMails[0].getFrom()[0].toString());
            assertEquals("budi@bank.test", tMails[0].getAllRecipients()[0].toString());
            // The server records each login as a user, so finding the configured user proves that
            // the mail went out with authentication.
            assertEquals("secret", tSmtp.getUserManager().getUser("mailer@bank.test").getPassword());
        } finally {
            tSmtp.stop();
        }
    }

    @Test
    public void smsThroughGateway() {
        SystemConfig.ConfigHelper tConfig = SystemConfig.getNameSpace(cNameSpace);
        // Another test may have left a different code, so this one starts from 0000.
        mGatewayRC = "0000";
        SMSUtil.registrationSMSNotifier(tConfig, "081234", "123456");
        JSONObject tSent = new JSONObject(mGatewayRequest).getJSONObject("Registrasi");
        // The leading 0 of 081234 is replaced by 62, giving 6281234 in the request the gateway
        // recorded.
        assertEquals(Arrays.asList("SMS", "6281234", "123456"), Arrays.asList(tSent.getString("c"), tSent.getString("n"), tSent.getString("o")));
        assertEquals("MOBILE", (SMSUtil.activationMBLNotifier(tConfig, "081234", "654321")).getJSONObject("Registrasi").getString("c"));
        assertEquals("0000", SMSUtil.sendOTPViaSMS(tConfig, "6281234", "111222").getString("RC"));
        assertEquals("111222", new JSONObject(mGatewayRequest).getJSONObject("OTP").getString("o"));
        // Gateway code 0034 makes registration fail with 0058 and OTP with 0005. The finally block
        // restores 0000 for the tests that run later.
        mGatewayRC = "0034";
        try {
            assertRefused("0058", () -> SMSUtil.registrationSMSNotifier(tConfig, "081234", "123456"));
            assertRefused("0005", () -> SMSUtil.sendOTPViaSMS(tConfig, "6281234", "111222", "0101"));
        } finally {
            mGatewayRC = "0000";
        }
    }

    @Test
    public void cutOffRewritesConfFromDatabase() throws Exception {
        // The first cut-off window began a minute ago and ends in 15 s; the second opens at 16 s
        // and runs to one minute. The other inserts point the module at the database config that
        // holds the values to apply.
        sql("INSERT INTO EBANKCORE_CUTOFF VALUES (TO_CHAR(NOW() - INTERVAL '1 minute', 'YYYY/MM/DD HH24:MI:SS'),"
                + " TO_CHAR(NOW() + INTERVAL '15 second', 'YYYY/MM/DD HH24:MI:SS'), 'cut-off', 'daily'),"
                + " (TO_CHAR(NOW() + INTERVAL '16 second', 'YYYY/MM/DD HH24:MI:SS'),"
                + " TO_CHAR(NOW() + INTERVAL '1 minute', 'YYYY/MM/DD HH24:MI:SS'), 'cut-off', 'next');"
                + "INSERT INTO CDCCORE_SVC_MODULE_DB_CONFIG VALUES ('ibank', 'core');"
                + "INSERT INTO EBANKCORE_MODULE_CONFIG VALUES ('sms-user', 'new-user'), ('sms-sender', 'BJB2')");
        // A direct save puts the database value into the cutoff namespace. sms-user-id has no row
        // in the database, so it keeps the value 7 from the file.
        OtherUtil.saveConfigDBtoXML(SystemConfig.getSingleton(), cNameSpace);
        assertEquals("new-user", SystemConfig.getNameSpace("cutoff").getStringParameter("sms-user"));
        assertEquals("7", SystemConfig.getNameSpace("cutoff").getStringParameter("sms-user-id"));

        UpdateSettingXML tUpdater = new UpdateSettingXML(this, SystemConfig.getSingleton(), cNameSpace);
        tUpdater.setDaemon(true);
        // The updater thread is a daemon, so it does not keep the JVM alive after the test.
        tUpdater.start();
        assertEquals("new-user", awaitSmsUser("new-user"));
        String tConf = new String(Files.readAllBytes(Paths.get("conf/cutoff.xml")));
        // The test expects the id to stay in plain text and the sender element to keep its value
        // from the file, not the database one.
        assertTrue(tConf, tConf.contains("<sms-user-id access=\"WRITE_FILE\">7</sms-user-id>"));
        assertTrue(tConf, tConf.contains("BJB</sms-sender>"));
        // the next cut-off, after the first has ended, applies the values of that time
        sql("UPDATE EBANKCORE_MODULE_CONFIG SET EBM_MC_VALUE = 'next-user' WHERE EBM_MC_NAME = 'sms-user'");
        assertEquals("next-user", awaitSmsUser("next-user"));
    }

    /** @return The decrypted sms-user of conf/cutoff.xml once it is pValue, or its last value after 30 s. */
    static String awaitSmsUser(String pValue) throws Exception {
        String tValue = null;
        // The file is polled every 500 ms, 60 times at most, stopping as soon as the decrypted
        // value equals pValue.
        for (int i = 0; i < 60 && !pValue.equals(tValue); i++) {
            Thread.sleep(500);
            // In the written file the value follows the "!@=" marker, and the captured group is
            // what gets decrypted.
            Matcher tMatcher = Pattern.compile("<sms-user access=\"WRITE_FILE\">!@=(.*)</sms-user>")
                    .matcher(new String(Files.readAllBytes(Paths.get("conf/cutoff.xml"))));
            if (tMatcher.find()) {
                tValue = new SymetricCryptoHandler().getCryptoMessage(SymetricCryptoHandler.ACTION_DECRYPT, tMatcher.group(1));
            }
        }
        return tValue;
    }
}
