/*
 * Prepares a fresh working folder with the configuration files the database cases read, then runs
 * DBQueryCase, DBReconnectCase and DatabasePoolCase through JUnitCore in a forked JVM.
 * conf/database.xml holds the pool, keep-alive and asynchronous-query settings. conf/t3-plugin.xml
 * holds two PostgreSQL connection strings with their loaded keys, the iso-specification and the
 * four mandatory table definitions.
 */
package id.co.lanrilin.common.database;

import id.co.lanrilin.common.ForkedJvm;
import id.co.lanrilin.common.etc.CRC64;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;

/**
 * The DB jobs of 009 and 010 against the running PostgreSQL and MariaDB, run in a new JVM whose
 * working folder holds the conf/database.xml and plug-in config a host would ship.
 */
public class DatabaseTest {

    @Test
    public void databaseJobsRunOnPostgreSQLAndMariaDB() throws Exception {
        File tDir = ForkedJvm.workDir("t3-database");
        // The allowed asynchronous table is written as the CRC64 12-character form of T3_ASYNC,
        // not as the name itself; use-safe-queue true is the setting DBReconnectCase runs under.
        ForkedJvm.write(tDir, "conf/database.xml", "<database>\n"
            + "<poll-time>1</poll-time><max-poll-tries>20</max-poll-tries>\n"
            + "<use-safe-queue>true</use-safe-queue><default-query-timeout>30</default-query-timeout>\n"
            + "<connection-keep-alive-idle-time>2000</connection-keep-alive-idle-time><monitor-count>1</monitor-count>\n"
            + "<asynchronous-query-enable>true</asynchronous-query-enable>\n"
            + "<asynchronous-query-writer-count>1</asynchronous-query-writer-count>\n"
            + "<asynchronous-query-writer-maxqueue>100</asynchronous-query-writer-maxqueue>\n"
            + "<asynchronous-query-temp-folder>temp</asynchronous-query-temp-folder>\n"
            + "<asynchronous-query-partition-size>1000</asynchronous-query-partition-size>\n"
            + "<asynchronous-query-file-grace-period>10000</asynchronous-query-file-grace-period>\n"
            + "<asynchronous-query-write-time>5000</asynchronous-query-write-time>\n"
            + "<asynchronous-query-allowed-table>" + CRC64.computeTo12Char("T3_ASYNC") + "</asynchronous-query-allowed-table>\n"
            + "<t3-flush access=\"WRITE_MEMORY\">true</t3-flush>\n"
            + "</database>\n");
        // Semicolon-separated key=value pairs; each use below appends one more pair, poolSize=2
        // for t3-main and dbTimeout=5 for t3-backup.
        String tPostgreSQL = "serverAddress=127.0.0.1;serverPort=5432;databaseName=lanrilin;user=lanrilin;password=lanrilin";
        // Each loadedkey names the pool of the db-connection-string before it; DatabasePoolCase
        // expects exactly these two keys and the column sizes given here.
        ForkedJvm.write(tDir, "conf/t3-plugin.xml", "<plugin>\n"
            + "<db-connection-string>" + tPostgreSQL + ";poolSize=2</db-connection-string><loadedkey>t3-main</loadedkey>\n"
            + "<db-connection-string>" + tPostgreSQL + ";dbTimeout=5</db-connection-string><loadedkey>t3-backup</loadedkey>\n"
            + "<iso-specification>[{\"bit-2\":{\"PAN\":\"19\"}},{\"bit-3\":{\"PROC/CODE\":\"6\"}}]</iso-specification>\n"
            + "<db-mandatory-tran-main>{\"TABLE_NAME\":\"t3_tran_main\",\"COLUMNS\":{\"PAN\":\"20\",\"STAN\":\"6\"}}</db-mandatory-tran-main>\n"
            + "<db-mandatory-log-tran>{\"TABLE_NAME\":\"t3_log_tran\",\"COLUMNS\":{\"log_id\":\"36\",\"message\":\"text\"}}</db-mandatory-log-tran>\n"
            + "<db-mandatory-log-tran-down>{\"TABLE_NAME\":\"t3_log_down\",\"COLUMNS\":{\"log_id\":\"36\"}}</db-mandatory-log-tran-down>\n"
            + "<db-mandatory-log-tran-enscaps>{\"TABLE_NAME\":\"t3_log_enscaps\",\"COLUMNS\":{\"log_id\":\"36\"}}</db-mandatory-log-tran-enscaps>\n"
            + "</plugin>\n");
        // The three classes run in the order given, all in the one forked JVM, so they share its
        // working folder and configuration.
        ForkedJvm.run(tDir, JUnitCore.class, DBQueryCase.class.getName(), DBReconnectCase.class.getName(),
            DatabasePoolCase.class.getName());
    }
}
