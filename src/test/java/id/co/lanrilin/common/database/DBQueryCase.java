/*
 * Creates a PostgreSQL and a MySQL handle on the same database, registers them in the
 * DBConnectionPools singleton as t3-pg and t3-my, and rebuilds two tables plus a counting function
 * and a row-returning routine on each once before all tests. Most tests loop over both keys and
 * make the same calls, so each feature is checked against both database types. The tables are
 * shared and tests keep apart by id: 1 and 2, 10, 20 and 21, 30 and 31, with id < 10 filters
 * keeping other rows out. Some tests use private one-connection handles from single() to watch
 * connections leave and return, and the cached-query tests share a SystemConfig flush flag.
 */
package id.co.lanrilin.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.etc.Base64;
import id.co.lanrilin.common.settings.SystemConfig;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Handles for PostgreSQL and MySQL (on MariaDB) as a host makes and registers them, and the
 * queries callers run through them. Run by DatabaseTest in its working folder.
 */
public class DBQueryCase {

    /**
     * Filled in by String.format with a database name; the PostgreSQL handle takes
     * semicolon-separated settings, the MySQL one a JDBC URL.
     */
    static final String cPostgreSQL = "serverAddress=127.0.0.1;serverPort=5432;databaseName=%s;user=lanrilin;password=lanrilin";
    static final String cMysql = "jdbc:mysql://127.0.0.1:3306/%s?user=lanrilin&password=lanrilin&useSSL=false";
    /**
     * registerHandles("t3-", ...) appends pg and my, giving exactly these keys.
     */
    private static final String[] cKeys = {"t3-pg", "t3-my"};

    /** Creates both handles on database pDatabase under pPrefix + "pg" / "my" and registers them. */
    static void registerHandles(String pPrefix, String pDatabase) throws Exception {
        // The last argument is the number of connections: single() passes 1 and its handle then
        // shows a queue of one.
        DBConnectionPools.getInstance().addDB(pPrefix + "pg",
            DB.createInstance(pPrefix + "pg", DBType.POSTGRESQL, String.format(cPostgreSQL, pDatabase), 2));
        DBConnectionPools.getInstance().addDB(pPrefix + "my",
            DB.createInstance(pPrefix + "my", DBType.MYSQL, String.format(cMysql, pDatabase), 2));
    }

    @BeforeClass
    public static void createHandlesAndTables() throws Exception {
        registerHandles("t3-", "lanrilin");
        for (String tKey : cKeys) {
            DB tDB = DBConnectionPools.getInstance().getDB(tKey);
            boolean tPg = tDB.getDatabaseType() == DBType.POSTGRESQL;
            // Both databases run eight statements in the same slots. Drops come first so each run
            // starts from empty tables. PostgreSQL replaces its functions in place and pads the
            // last two slots with SELECT 1; MySQL drops its function and procedure there and
            // recreates them at the end.
            String[] tSetup = {"DROP TABLE IF EXISTS t3_item CASCADE", "DROP TABLE IF EXISTS T3_ASYNC",
                "CREATE TABLE t3_item (id int, name varchar(20), amount decimal(10,2), note varchar(20))",
                "CREATE TABLE T3_ASYNC (id int, name varchar(20))",
                tPg ? "CREATE OR REPLACE FUNCTION t3_count(p_name varchar) RETURNS int"
                        + " AS 'SELECT count(*)::int FROM t3_item WHERE name = p_name' LANGUAGE sql"
                    : "DROP FUNCTION IF EXISTS t3_count",
                tPg ? "CREATE OR REPLACE FUNCTION t3_items(p_min numeric) RETURNS SETOF t3_item"
                        + " AS 'SELECT * FROM t3_item WHERE amount >= p_min AND id < 10 ORDER BY id' LANGUAGE sql"
                    : "DROP PROCEDURE IF EXISTS t3_items",
                tPg ? "SELECT 1" : "CREATE FUNCTION t3_count(p_name varchar(20)) RETURNS int READS SQL DATA"
                        + " RETURN (SELECT count(*) FROM t3_item WHERE name = p_name)",
                tPg ? "SELECT 1" : "CREATE PROCEDURE t3_items(p_min decimal(10,2))"
                        + " SELECT * FROM t3_item WHERE amount >= p_min AND id < 10 ORDER BY id"};
            for (String tSQL : tSetup) {
                // Closing each statement gives its connection back to the handle.
                tDB.sendQuery(tSQL).close();
            }
        }
    }

    /**
     * Keys start at 1 because they are JDBC parameter positions.
     */
    private static HashMap<Integer, DBFieldEntry> entries(DBFieldEntry... pEntries) {
        HashMap<Integer, DBFieldEntry> tEntries = new HashMap<>();
        for (int i = 0; i < pEntries.length; i++) {
            tEntries.put(i + 1, pEntries[i]);
        }
        return tEntries;
    }

    private static DBFieldEntry entry(Object pValue, DBFieldType pType) {
        return DBFieldEntry.createEntry(pValue, pType);
    }

    /** A handle of one connection on pType that no pool registers, so no other thread takes it. */
    private static DB single(DBType pType, String pKey) throws Exception {
        return DB.createInstance(pKey, pType, String.format(pType == DBType.POSTGRESQL ? cPostgreSQL : cMysql, "lanrilin"), 1);
    }

    private static DBResultSetData row(DB pDB, String pTable, int pId) throws Exception {
        DBResultSetData tRow = pDB.executeDBResultSetQuery("SELECT * FROM " + pTable + " WHERE id = " + pId);
        assertTrue(pDB + " has row " + pId, tRow.next());
        return tRow;
    }

    @Test
    public void typedPreparedAndCallableQueriesAndUpdates() throws Exception {
        String tInsert = "INSERT INTO t3_item (id, name, amount) VALUES (?, ?, ?)";
        for (String tKey : cKeys) {
            DB tDB = DBConnectionPools.getInstance().getDB(tKey);
            assertEquals(1, tDB.executePreparedUpdate(tInsert, entries(entry(1, DBFieldType.INTEGER),
                entry("apple", DBFieldType.VARCHAR), entry("12.50", DBFieldType.DECIMAL)), 10));
            assertEquals(1, tDB.executePreparedUpdate(tInsert, entries(entry(2, DBFieldType.INTEGER),
                entry("pear", DBFieldType.VARCHAR), entry("C3", DBFieldType.DECIMAL)), 10));
            assertEquals(1, tDB.executePreparedUpdate("UPDATE t3_item SET note = ? WHERE id = ?",
                entries(entry("ripe", DBFieldType.VARCHAR), entry(1, DBFieldType.INTEGER)), 10));

            // Of this test's rows, only row 1 has a positive amount, so exactly one row comes
            // back.
            DBResultSetData tRows = tDB.executeDBResultSetPreparedQuery(
                "SELECT id, name, amount, note FROM t3_item WHERE amount > ? AND id < 10",
                entries(entry("0", DBFieldType.NUMERIC)), 10);
            assertEquals(tKey, 1, tRows.getRowCount());
            tRows.next();
            // Upper case here and lower case elsewhere, so label lookups are expected to ignore
            // case.
            assertEquals("apple", tRows.getString("NAME"));
            // BigDecimal.equals also compares scale, so the decimal(10,2) column must come back as
            // 12.50, not 12.5.
            assertEquals(new BigDecimal("12.50"), tRows.getBigDecimal("amount"));
            assertEquals("ripe", tRows.getString("note"));

            // JDBC call escape; a minimum of -5 takes both rows, ordered by id.
            tRows = tDB.executeDBResultSetCallableQuery("{call t3_items(?)}", entries(entry("-5", DBFieldType.NUMERIC)), 10);
            assertEquals(tKey, 2, tRows.getRowCount());
            tRows.last();
            // last() is row 2, whose amount is expected to read as -3.
            assertEquals(-3, tRows.getInt("amount").intValue());

            // The output entry fills position 1, the ? = result, and pear fills position 2; one
            // row has that name.
            CallableStatement tCall = tDB.executeCallableQuery("{? = call t3_count(?)}", entries(
                DBFieldEntry.createOutputVariableEntry(DBFieldType.INTEGER), entry("pear", DBFieldType.VARCHAR)), 10);
            assertEquals(tKey, 1, tCall.getInt(1));
            tCall.close();
        }
    }

    @Test
    public void cachedQueryIsReloadedOnlyWhenItsFlushKeyIsTrue() throws Exception {
        String tFlushKey = "database/t3-flush";
        for (String tKey : cKeys) {
            DB tDB = DBConnectionPools.getInstance().getDB(tKey);
            // Set before each database's first run so it loads from the database; the assert below
            // shows loading clears the flag.
            SystemConfig.getSingleton().setParameter(tFlushKey, true);
            tDB.sendQuery("INSERT INTO t3_item (id, name) VALUES (10, 'first')").close();
            String tQuery = "SELECT name FROM t3_item WHERE id = 10";
            DBResultSetData tCached = tDB.executeCachedDBResultSetQuery(tFlushKey, tQuery);
            assertTrue(tCached.next());
            assertEquals("first", tCached.getString("name"));
            assertFalse(SystemConfig.getSingleton().getBooleanParameter(tFlushKey));

            // With the flag false, the cached result from before this update comes back.
            tDB.sendQuery("UPDATE t3_item SET name = 'second' WHERE id = 10").close();
            tCached = tDB.executeCachedDBResultSetQuery(tFlushKey, tQuery);
            tCached.next();
            assertEquals(tKey + " from cache", "first", tCached.getString("name"));

            SystemConfig.getSingleton().setParameter(tFlushKey, true);
            tCached = tDB.executeCachedDBResultSetQuery(tFlushKey, tQuery);
            tCached.next();
            assertEquals(tKey + " reloaded", "second", tCached.getString("name"));
        }
    }

    @Test
    public void insertToTableWritesDelimitedValuesAndNull() throws Exception {
        for (String tKey : cKeys) {
            DB tDB = DBConnectionPools.getInstance().getDB(tKey);
            HashMap<String, String> tValues = new HashMap<>();
            tValues.put("id", "20");
            // Only the name is wrapped by the handle's delimiter call; id and amount go in as they
            // stand and the null note becomes SQL NULL.
            tValues.put("name", tDB.wrapStringInDelimiter("wrapped"));
            tValues.put("amount", "7.25");
            tValues.put("note", null);
            tDB.insertToTable(tValues, "t3_item");
            DBResultSetData tRow = row(tDB, "t3_item", 20);
            assertEquals("wrapped", tRow.getString("name"));
            assertEquals(new BigDecimal("7.25"), tRow.getBigDecimal("amount"));
            assertNull(tRow.getString("note"));

            // The map is reused, so amount 7.25 and the null note carry over.
            tValues.put("id", "21");
            // An apostrophe and a trailing backslash: MySQL treats a backslash in a string literal
            // as an escape by default and PostgreSQL does not, so each handle's wrapping must suit
            // its type.
            tValues.put("name", tDB.wrapStringInDelimiter("it's c:\\"));
            tDB.insertToTable(tValues, "t3_item");
            assertEquals(tKey, "it's c:\\", row(tDB, "t3_item", 21).getString("name"));
        }
    }

    @Test
    public void timestampEntryBindsDateAndTime() throws Exception {
        Timestamp tAt = Timestamp.valueOf("2026-01-02 03:04:05");
        for (String tKey : cKeys) {
            DB tDB = DBConnectionPools.getInstance().getDB(tKey);
            // The cast type differs: timestamp for PostgreSQL, datetime for MySQL.
            String tSQL = "SELECT CAST(? AS " + (tDB.getDatabaseType() == DBType.POSTGRESQL ? "timestamp" : "datetime") + ") AS at";
            DBResultSetData tRow = tDB.executeDBResultSetPreparedQuery(tSQL, entries(entry(tAt, DBFieldType.TIMESTAMP)), 10);
            tRow.next();
            // Timestamp.toString prints zero nanoseconds as .0, so the string read back must take
            // that exact form.
            assertEquals(tKey, tAt.toString(), tRow.getString("at"));
        }
    }

    @Test
    public void autoReturnedConnectionGoesBackWhenTheStatementIsClosed() throws Exception {
        for (DBType tType : new DBType[] {DBType.POSTGRESQL, DBType.MYSQL}) {
            DB tDB = single(tType, "t3-one");
            for (int i = 0; i < 3; i++) {
                // Slot 0 is a plain statement, 1 a prepared one, 2 a callable one; each holds the
                // only connection until closed.
                Statement tStatement = i == 0 ? tDB.sendQuery("SELECT 1")
                    : i == 1 ? tDB.executePreparedQuery("SELECT ? AS n", entries(entry(1, DBFieldType.INTEGER)), 10)
                    : tDB.executeCallableQuery("{? = call t3_count(?)}", entries(
                        DBFieldEntry.createOutputVariableEntry(DBFieldType.INTEGER), entry("pear", DBFieldType.VARCHAR)), 10);
                assertEquals(tType + " #" + i + " in use", 0, tDB.getConnectionQueueSize());
                tStatement.close();
                assertEquals(tType + " #" + i + " back", 1, tDB.getConnectionQueueSize());
            }

            String tFlushKey = "database/t3-flush";
            String tQuery = "SELECT n FROM (SELECT 1 AS n) t WHERE n = ?";
            SystemConfig.getSingleton().setParameter(tFlushKey, true);
            for (int i = 0; i < 2; i++) {
                // true makes the call give the connection back, also on the second run, which
                // follows the first run's clearing of the flag.
                tDB.executeCachedDBResultSetPreparedQueryOnConnection(tFlushKey, tQuery,
                    entries(entry(1, DBFieldType.INTEGER)), 10, tDB.getConnection(), true);
                assertEquals(tType + " cached #" + i, 1, tDB.getConnectionQueueSize());
            }

            // Takes the only connection and closes it, so both batch calls below must fail with
            // SQLException.
            Connection tClosed = tDB.getConnection();
            tClosed.close();
            LinkedList<HashMap<Integer, DBFieldEntry>> tBatch = new LinkedList<>();
            tBatch.add(entries(entry(40, DBFieldType.INTEGER)));
            assertThrows(SQLException.class, () -> tDB.executePreparedBatchUpdateOnConnection(
                "INSERT INTO t3_item (id) VALUES (?)", tBatch, 10, tClosed, false));
            assertThrows(SQLException.class, () -> tDB.executeCallableBatchUpdateOnConnection(
                "INSERT INTO t3_item (id) VALUES (?)", tBatch, 10, tClosed, false));
            tDB.close();
        }
    }

    @Test
    public void unreachableDatabaseGivesAnEmptyPool() throws Exception {
        // The database does not exist; creation still returns a handle, only with no connections
        // queued.
        assertEquals(0, DB.createInstance("t3-bad", DBType.POSTGRESQL, String.format(cPostgreSQL, "t3_missing"), 1).getConnectionQueueSize());
        assertEquals(0, DB.createInstance("t3-bad", DBType.MYSQL, String.format(cMysql, "t3_missing"), 1).getConnectionQueueSize());
    }

    @Test
    public void keepAliveGivesBackAConnectionWhenItsCheckThrows() throws Exception {
        AtomicBoolean tThrown = new AtomicBoolean();
        // Throws on the first call only; getAndSet keeps that true even if two threads call at
        // once.
        DB tDB = new DBPostgreSQL(String.format(cPostgreSQL, "lanrilin"), 1, "t3-keep-alive") {
            @Override
            public Long getConnectionLastUsage(Connection pConnection) {
                if (!tThrown.getAndSet(true)) {
                    throw new IllegalStateException("t3 check fails once");
                }
                return super.getConnectionLastUsage(pConnection);
            }
        };
        // Constructed for their side effects; the loop below waits until the check has been
        // called.
        new DBConnectionMonitor(tDB);
        new DBConnectionKeepAlive(tDB);
        while (!tThrown.get()) {
            Thread.sleep(100);
        }
        // One connection only, so a row comes back only if the connection whose check threw was
        // put back.
        assertEquals(1, tDB.executeDBResultSetQuery("SELECT 1 AS n").getRowCount());
    }

    @Test
    public void queryFoldersAreCountedPerDatabase() throws Exception {
        DB tFirst = single(DBType.POSTGRESQL, "t3-folder-a");
        DB tSecond = single(DBType.POSTGRESQL, "t3-folder-b");
        DBAsynchronousQueryFolderTracker tFirstTracker = new DBAsynchronousQueryFolderTracker(tFirst);
        DBAsynchronousQueryFolderTracker tSecondTracker = new DBAsynchronousQueryFolderTracker(tSecond);
        // one file over the partition size (1000) of conf/database.xml
        for (int i = 0; i <= 1000; i++) {
            // 1001 calls move tFirstTracker past its first partition.
            tFirstTracker.getCurrentLogFolder();
        }
        // The second tracker still names 000000, so counts do not carry across databases.
        assertEquals(new File(tSecond.getQueryQueueFolderPath(), "000000").getPath(), tSecondTracker.getCurrentLogFolder());

        // query files written for tFirst by writers run in this thread, as when the queue is busy;
        // equal field maps written in one millisecond each keep a file of their own
        DBAsynchronousQueryFolderManager.getInstance().createFolderTracker(tFirst);
        DBQueryFileWriter tWriter = null;
        for (int i = 0; i < 20; i++) {
            // signalTermination beforehand lets run() finish in this thread after its one object
            // instead of waiting for more.
            tWriter = new DBQueryFileWriter();
            tWriter.setPriorityQueryObject(new DBAsynchronousQueryObject("t3_async", new HashMap<>(), tFirst.getDBKey()));
            tWriter.signalTermination();
            tWriter.run();
        }
        // All 20 land in 000000, the manager's tracker, not where tFirstTracker had moved on to.
        assertEquals(20, new File(tFirst.getQueryQueueFolderPath(), "000000").list().length);
        // Folder names are zero-padded six-digit numbers, and the call also creates the folder.
        assertEquals(new File(tFirst.getQueryQueueFolderPath(), "000007"), tWriter.createDirectoryInt(7));
        assertTrue(tWriter.createDirectoryInt(7).isDirectory());
        tFirst.close();
        tSecond.close();
    }

    @Test
    public void asynchronousInsertGoesThroughQueryFilesToTheAllowedTableOnly() throws Exception {
        for (String tKey : cKeys) {
            DB tDB = DBConnectionPools.getInstance().getDB(tKey);
            HashMap<String, String> tValues = new HashMap<>();
            tValues.put("id", "30");
            tValues.put("name", tDB.wrapStringInDelimiter("queued"));
            // Reaches the table through query files; the next call's table is expected to be
            // refused into the unprocessed folder.
            tDB.insertToTableAsynchronously(tValues, "t3_async");
            tDB.insertToTableAsynchronously(new HashMap<>(tValues), "t3_not_allowed");
            // a file with a line that holds no '=', listed before the others
            Files.writeString(Path.of(tDB.getQueryQueueFolderPath(), "000000", "20250101000000000_0000000000.query"), "t3_async\nbroken\n");
            // a file this monitor locked before and left (as when it was read before being written)
            Files.writeString(Path.of(tDB.getQueryQueueFolderPath(), "000000", "20260101000000000_0000000001.query_12342147483647.0.locked"),
                "t3_async\nid=" + Base64.encodeBytes("31".getBytes(), 8) + "\n");
        }
        // The monitor works in the background, so this waits up to 30 s for both rows and both
        // unprocessed files.
        for (String tKey : cKeys) {
            DB tDB = DBConnectionPools.getInstance().getDB(tKey);
            File tUnprocessed = new File(tDB.getQueryQueueFolderPath(), "unprocessed");
            long tEnd = System.currentTimeMillis() + 30000;
            while ((tDB.executeDBResultSetQuery("SELECT id FROM T3_ASYNC").getRowCount() < 2
                    || tUnprocessed.list() == null || tUnprocessed.list().length < 2) && System.currentTimeMillis() < tEnd) {
                Thread.sleep(200);
            }
            assertEquals("queued", row(tDB, "T3_ASYNC", 30).getString("name"));
            // Row 31 can only come from the locked file.
            row(tDB, "T3_ASYNC", 31);
            File[] tFiles = tUnprocessed.listFiles();
            // Sorted by path, which the assertions expect to put the broken file before the one
            // for t3_not_allowed.
            Arrays.sort(tFiles);
            assertEquals(tKey, 2, tFiles.length);
            assertTrue(Files.readString(tFiles[0].toPath()).startsWith("t3_async\nbroken"));
            assertTrue(Files.readString(tFiles[1].toPath()).startsWith("t3_not_allowed"));
        }
    }
}
