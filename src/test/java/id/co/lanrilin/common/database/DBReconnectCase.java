/*
 * Checks that a pooled DB handle keeps working after its server sessions are killed, on PostgreSQL
 * and on MariaDB/MySQL. One admin connection per server creates database t3_reconnect if needed,
 * and handles are registered on it. For each handle, a first query runs, every session on
 * t3_reconnect is killed through that server's admin connection, and a second query must still
 * return its row.
 */
package id.co.lanrilin.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * Keep-alive and reconnect with use-safe-queue true: the handles use the database t3_reconnect of
 * each server, so only their own server sessions are killed. Run by DatabaseTest.
 */
public class DBReconnectCase {

    /** Kills the sessions on database t3_reconnect through pAdmin; returns how many. */
    private static int killSessions(Connection pAdmin, boolean pPg) throws Exception {
        int tKilled = 0;
        // Two statements are needed because running a kill on the statement that owns tSessions
        // would close that open result set.
        try (Statement tStatement = pAdmin.createStatement(); Statement tKill = pAdmin.createStatement();
                ResultSet tSessions = tStatement.executeQuery(pPg
                    ? "SELECT pid FROM pg_stat_activity WHERE datname = 't3_reconnect'"
                    : "SELECT id FROM information_schema.processlist WHERE db = 't3_reconnect'")) {
            while (tSessions.next()) {
                // For a session 4711 this runs SELECT pg_terminate_backend(4711) on PostgreSQL or
                // KILL CONNECTION 4711 on the other server.
                tKill.execute((pPg ? "SELECT pg_terminate_backend(" : "KILL CONNECTION ") + tSessions.getLong(1) + (pPg ? ")" : ""));
                tKilled++;
            }
        }
        return tKilled;
    }

    @Test
    public void nextQuerySucceedsAfterTheServerKilledTheSessions() throws Exception {
        try (Connection tPgAdmin = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/lanrilin", "lanrilin", "lanrilin");
                Connection tMyAdmin = DriverManager.getConnection(String.format(DBQueryCase.cMysql, "lanrilin"))) {
            try (Statement tStatement = tPgAdmin.createStatement();
                    ResultSet tExists = tStatement.executeQuery("SELECT 1 FROM pg_database WHERE datname = 't3_reconnect'")) {
                // PostgreSQL has no CREATE DATABASE IF NOT EXISTS, so pg_database is checked
                // first.
                if (!tExists.next()) {
                    tStatement.execute("CREATE DATABASE t3_reconnect");
                }
            }
            try (Statement tStatement = tMyAdmin.createStatement()) {
                tStatement.execute("CREATE DATABASE IF NOT EXISTS t3_reconnect");
            }
            DBQueryCase.registerHandles("t3-rc-", "t3_reconnect");
            for (String tKey : new String[] {"t3-rc-pg", "t3-rc-my"}) {
                DB tDB = DBConnectionPools.getInstance().getDB(tKey);
                // This first query makes the handle hold live sessions that the kill can find.
                assertEquals(1, tDB.executeDBResultSetQuery("SELECT 1 AS n").getRowCount());
                boolean tPg = tDB.getDatabaseType() == DBType.POSTGRESQL;
                // The admin connection of the handle's own server does the kill, and it must find
                // at least two sessions on t3_reconnect.
                assertTrue(tKey, killSessions(tPg ? tPgAdmin : tMyAdmin, tPg) >= 2);
                DBResultSetData tResult = tDB.executeDBResultSetQuery("SELECT 2 AS n");
                // next() moves to the single row before getInt reads it; the key in the message
                // names the failing handle.
                tResult.next();
                assertEquals(tKey, 2, tResult.getInt("n").intValue());
            }
        }
    }
}
