/*
 * Exercises the database plug-in helpers against the configuration that DatabaseTest writes. Pools
 * are loaded per loadedkey from namespace t3-plugin. The four mandatory tables are dropped, then
 * rebuilt by TableConfiguration through the t3-main pool, and their columns are read back from
 * information_schema over a plain JDBC connection. Separate tests cover the flat key listing of a
 * JSON message, a log file written by InitLogFileAppender, and the date and UUID helpers of
 * TableUtility.
 */
package id.co.lanrilin.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.JSON.JSONMessage;
import id.co.lanrilin.common.database.pool.ConnectionPoolManager;
import id.co.lanrilin.common.database.pool.DatabaseType;
import id.co.lanrilin.common.database.pool.InitLogFileAppender;
import id.co.lanrilin.common.database.util.JSONUtility;
import id.co.lanrilin.common.database.util.TableConfiguration;
import id.co.lanrilin.common.database.util.TableUtility;
import id.co.lanrilin.common.settings.SystemConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.junit.Test;

/**
 * The 010 jobs: pools from the plug-in config (conf/t3-plugin.xml), tables from its
 * iso-specification, the JSON key walk, the log file appender. Run by DatabaseTest.
 */
public class DatabasePoolCase {

    @Test
    public void loadedPoolsCreateTheTablesOfTheIsoSpecification() throws Exception {
        SystemConfig.ConfigHelper tConfig = SystemConfig.getNameSpace("t3-plugin");
        // Pools are keyed by the loadedkey that follows each db-connection-string, so the two
        // entries yield t3-main and t3-backup.
        Map<String, ConnectionPoolManager> tPools = new DatabaseType().getDatabaseByLoadedKey(tConfig, DatabaseType.POSTGRESQL);
        assertEquals(Set.of("t3-main", "t3-backup"), tPools.keySet());
        // The quoted form feeds the IN list below; with the quotes stripped it becomes the DROP
        // list, so the tables are rebuilt from scratch on each run.
        String tTables = "'t3_tran_main', 't3_log_tran', 't3_log_down', 't3_log_enscaps'";
        tPools.get("t3-main").executeSQLWithRow("DROP TABLE IF EXISTS " + tTables.replace("'", ""));

        // Only the constructor's side effect matters here: it creates the tables.
        new TableConfiguration(tPools.get("t3-main"), tConfig);

        Set<String> tColumns = new TreeSet<>();
        try (Connection tConnection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/lanrilin", "lanrilin", "lanrilin");
                ResultSet tResult = tConnection.createStatement().executeQuery("SELECT table_name, column_name, data_type,"
                    + " character_maximum_length FROM information_schema.columns WHERE table_name IN (" + tTables + ")")) {
            while (tResult.next()) {
                // A NULL character_maximum_length concatenates as "null", as in
                // "t3_log_tran.message text null".
                tColumns.add(tResult.getString(1) + "." + tResult.getString(2) + " " + tResult.getString(3) + " " + tResult.getString(4));
            }
        }
        // PAN is expected at 19, the iso-specification length, not the 20 given in COLUMNS, and
        // PROC/CODE from bit-3 appears as tgb_tm_proc_code.
        assertEquals(new TreeSet<>(Set.of("t3_tran_main.tgb_tm_pan character varying 19",
            "t3_tran_main.tgb_tm_proc_code character varying 6", "t3_tran_main.tgb_tm_stan character varying 6",
            "t3_log_tran.log_id character varying 36", "t3_log_tran.message text null",
            "t3_log_down.log_id character varying 36", "t3_log_enscaps.log_id character varying 36")), tColumns);
    }

    @Test
    public void jsonMessageKeysAreListedFlat() {
        JSONMessage tMessage = new JSONMessage("{\"MTI\":\"0200\",\"bit-2\":{\"A/B\":\"19\"},\"list-x\":[{\"STAN\":\"6\"},\"x\"]}");
        // Keys of nested objects and of objects inside arrays are listed, and "/" becomes "_". The
        // container keys and the bare string "x" add nothing, and the HashSet ignores order.
        assertEquals(Set.of(Map.of("MTI", "0200"), Map.of("A_B", "19"), Map.of("STAN", "6")),
            new HashSet<>(JSONUtility.getAllKeyJSON(tMessage)));
    }

    @Test
    public void logFileAppenderAndTableUtility() throws Exception {
        new InitLogFileAppender().initLog("t3-logger", InitLogFileAppender.trace, "t3.log").info("t3 line");
        String tLog = Files.readString(Path.of("logs", "trace", "t3.log"));
        // matches() needs the whole file to be one line: a bracketed timestamp with milliseconds,
        // the thread name, then the message and a line break.
        assertTrue(tLog, tLog.matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\] \\[main\\] - t3 line\\R"));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), TableUtility.formatDate("yyyyMMdd"));
        // fromString throws on a malformed value, and version 4 marks a random UUID.
        assertEquals(4, UUID.fromString(TableUtility.getUUID()).version());
    }
}
