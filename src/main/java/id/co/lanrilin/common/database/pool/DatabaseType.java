/*
 * Turns a semicolon-separated list of key=value settings into a ConnectionPoolManager for
 * PostgreSQL or SQL Server. initDB parses the string into a map, fills in a pool size of 3 and a
 * timeout of 20 when those keys are absent, and configures the vendor's pooled data source from
 * the map. getDatabaseByLoadedKey calls initDB once per configured connection string and files
 * each manager under the key at the same list position. The SQL Server path also opens one
 * connection and stores it in the static mConnection field, which every instance shares.
 */
package id.co.lanrilin.common.database.pool;

import com.microsoft.sqlserver.jdbc.SQLServerConnectionPoolDataSource;

import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.exception.SystemException;
import id.co.lanrilin.common.settings.SystemConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.postgresql.ds.PGConnectionPoolDataSource;

/**
 *<code>DatabaseType</code>DatabaseType useable if you have initDB with Database Connection List,
 *<code>ConnectionPoolManager</code>.
 * usage can be like this example below
 * <pre>
 * DatabaseType tDatabaseType = new DatabaseType();
 * tDatabaseType.initDB(connString, DatabaseType.SQLSERVER);
 * </pre>
 *
 */
public class DatabaseType {

    /**
     * Code values compared by initDB; only POSTGRESQL (2) and SQLSERVER (4) have a branch, and the
     * other three reach the SystemException.
     */
    public static final String cRevisionNumber = "$Revision: 10017 $";
    public static int MYSQL = 0;
    public static int ORACLE = 1;
    public static int POSTGRESQL = 2;
    public static int DB2 = 3;
    public static int SQLSERVER = 4;
    /**
     * Shared by all instances and written only by the SQL Server branch; stays null, or keeps an
     * earlier connection, if getting the pooled connection throws SQLException.
     */
    public static Connection mConnection = null;

    /**
     * Method to initialize Database connection based on
     * <code>DatabaseType</code> you choice properties
     *
     * @param pConnectionString
     * @param pDBType : POSTGRESQL or SQLSERVER, any other type throws a SystemException
     * @return
     */
    public ConnectionPoolManager initDB(String pConnectionString, int pDBType) {
        if (pDBType == DatabaseType.POSTGRESQL) {
            PGConnectionPoolDataSource tPostgresqlDataSource
                    = new PGConnectionPoolDataSource();
            Map<String, String> tConfiguration = new HashMap<>();
            // Only the first '=' of each entry splits key from value, so "password=a=b" stores
            // "a=b". An entry without '=' makes substring(0, -1) throw
            // StringIndexOutOfBoundsException. A repeated key keeps its last value.
            String[] tParse = pConnectionString.split("[;]");
            for (String tParsed : tParse) {
                tConfiguration.put(tParsed.substring(0, tParsed.indexOf('=')),
                        tParsed.substring(tParsed.indexOf('=') + 1));
            }
            // Absent keys fall back to "3" and "20". A present but non-numeric value throws
            // NumberFormatException.
            int tMaxConnection = Integer.parseInt(tConfiguration.containsKey("poolSize")
                    ? tConfiguration.get("poolSize") : "3");
            int tDBTimeout = Integer.parseInt(tConfiguration.containsKey("dbTimeout")
                    ? tConfiguration.get("dbTimeout") : "20");
            tPostgresqlDataSource.setDatabaseName(tConfiguration.get("databaseName"));
            tPostgresqlDataSource.setServerName(tConfiguration.get("serverAddress"));
            tPostgresqlDataSource.setUser(tConfiguration.get("user"));
            tPostgresqlDataSource.setPassword(tConfiguration.get("password"));
            // serverPort has no default, so leaving it out gives parseInt(null) and a
            // NumberFormatException.
            tPostgresqlDataSource.setPortNumber(Integer.parseInt(tConfiguration.get("serverPort")));
            return new ConnectionPoolManager(tPostgresqlDataSource, tMaxConnection, tDBTimeout);
        } else if (pDBType == DatabaseType.SQLSERVER) {
            SQLServerConnectionPoolDataSource tSQLConnectionPoolDataSource
                    = new SQLServerConnectionPoolDataSource();
            Map<String, String> tConfiguration = new HashMap<>();
            String[] tParse = pConnectionString.split("[;]");
            for (String tParsed : tParse) {
                tConfiguration.put(tParsed.substring(0, tParsed.indexOf('=')),
                        tParsed.substring(tParsed.indexOf('=') + 1));
            }
            int tMaxConnection = Integer.parseInt(tConfiguration.containsKey("poolSize")
                    ? tConfiguration.get("poolSize") : "3");
            int tDBTimeout = Integer.parseInt(tConfiguration.containsKey("dbTimeout")
                    ? tConfiguration.get("dbTimeout") : "20");
            // serverAddress goes in verbatim as the start of the URL, so it must hold everything
            // the driver expects before the first property. A missing key is concatenated as the
            // text "null".
            String tConnectionString = tConfiguration.get("serverAddress") + ";" +
                            "databasename=" + tConfiguration.get("databaseName") + ";" +
                            "user=" + tConfiguration.get("user") + ";" +
                            "password=" + tConfiguration.get("password");
            tSQLConnectionPoolDataSource.setURL(tConnectionString);
            try {
                // Opens a connection as soon as the pool is configured. An SQLException here is
                // dropped and the manager is still returned.
                mConnection = tSQLConnectionPoolDataSource.getPooledConnection().getConnection();
            } catch (SQLException ex) { }
            return new ConnectionPoolManager(tSQLConnectionPoolDataSource, tMaxConnection, tDBTimeout);
        } else {
            // Reached for any other code, including MYSQL, ORACLE and DB2.
            throw new SystemException(
                ResponseCode.ERROR_DATABASE, "No database configuration");
        }

    }

    /**
     * Method to initialize Database Mapping based on loaded key
     *  configuration <code>ConfigHelper<code>
     *
     * @param pConfigHelper
     * @param pDBType
     * @return
     */
    public Map<String, ConnectionPoolManager> getDatabaseByLoadedKey(SystemConfig.ConfigHelper pConfigHelper, int pDBType) {
        // The two lists are paired by index. If "loadedkey" is shorter, get(i) throws
        // IndexOutOfBoundsException; extra keys are ignored; a repeated key keeps the last manager
        // built.
        ArrayList<Object> tArrayParameterDB = pConfigHelper.getArrayParameter("db-connection-string");
        ArrayList<Object> tArrayParameterLoadedKey = pConfigHelper.getArrayParameter("loadedkey");
        Map<String, ConnectionPoolManager> tReturnValue = new ConcurrentHashMap<>();
        for (int i = 0; i < tArrayParameterDB.size(); i++) {
            String tDBConnectionString = (String) tArrayParameterDB.get(i);
            // Every entry gets a fresh DatabaseType and the same pDBType, so all pools in the map
            // are of one vendor.
            tReturnValue.put(
                (String) tArrayParameterLoadedKey.get(i), new DatabaseType().initDB(tDBConnectionString, pDBType));
        }
        return tReturnValue;
    }

}
