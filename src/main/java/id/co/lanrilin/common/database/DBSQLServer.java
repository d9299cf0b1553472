/*
 * Supplies the SQL Server behaviour behind the DB base class: pooled connections from a
 * SQLServerDataSource, dialect strings for dates and UUIDs, quote escaping and statement creation.
 * initializeConnection must run before createConnection, because it builds the data source that
 * createConnection configures. It then fills the connection queue up to the maximum size, logging
 * and skipping each connection that fails. It marks the instance connected even when some or all
 * attempts failed.
 */
package id.co.lanrilin.common.database;

import com.microsoft.sqlserver.jdbc.SQLServerDataSource;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBSQLServer extends DB {
    public static final String cRevisionNumber = "$Revision: 5207 $";

    private SQLServerDataSource mDataSource;
    
    public DBSQLServer(String pConnectionString, int pMaxDBConnection, String pDBKey) {
        super(pConnectionString, pMaxDBConnection, pDBKey);
    }

    @Override
    protected void initializeConnection() throws SQLException {
        mDataSource = new SQLServerDataSource();
        // Login timeout is in seconds, so each connection attempt waits at most ten seconds.
        mDataSource.setLoginTimeout(10);
        
        // Emptying the queue first keeps a repeated initialisation from leaving old connections
        // next to new ones.
        mConnectionQueue.clear();
        System.out.print("Trying to establish connection to SQLServer Database Server... ");
        for (int i = 0; i < mMaxQueueSize; i++) {
            try {
                mConnectionQueue.put(createConnection(mConnectionString));
            } catch (SQLException ex) {
                String tMessage = "[sqlserver] A new created connection #" + i + " is invalid" + " [DBKey: " + getDBKey() + "]";
                SystemLog.getSingleton().log(this, LogType.DB_ERROR, tMessage, ex);
                System.out.println(tMessage);
            } catch (InterruptedException ex) {
                SystemLog.getSingleton().log(this, LogType.DB_ERROR, "InterruptedException when putting newly created connection to connection queue.", ex);
            }
        }
        m_Connected = true;
        System.out.println("Done.");
    }

    @Override
    public String getConnectionValidityCheckerSQLString() {
        return "SELECT 1";
    }

    @Override
    public Connection createConnection(String pConnectionString) throws SQLException {
        mDataSource.setURL(mConnectionString);
        Connection tCreatedConnection = mDataSource.getConnection();
        SystemLog.getSingleton().log(this, LogType.useTemporaryType("connection-state"),
                                     "[" + getDBKey() + "] Connection " + tCreatedConnection + " is created.");
        return tCreatedConnection;
    }
    
    @Override
    public DBType getDatabaseType() {
        return DBType.MSSQL;
    }

    @Override
    public char getDelimiterChar() {
        return '\'';
    }

    /**
     * Collapses doubled quotes first and then doubles every quote, so already escaped text is not
     * escaped twice: both "it's" and "it''s" become "it''s".
     */
    @Override
    public String validateQuery(String pQueryString) {
        pQueryString = pQueryString.replace("''", "'");
        return pQueryString.replace("'", "''");
    }

    @Override
    public String getUUIDSyntaxString() {
        return "NEWID()";
    }

    @Override
    public CallableStatement prepareCallableStatement(Connection pConnection, String pCallableStatementQueryString) throws SQLException {
        if (pConnection == null || pCallableStatementQueryString == null)
            return null;
        
        return pConnection.prepareCall(pCallableStatementQueryString, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }

    @Override
    public Statement createStatementOnConnection(Connection pSQLConnection) throws SQLException {
        if (pSQLConnection == null)
            return null;
        
        Statement tReturnStatement = pSQLConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        tReturnStatement.setQueryTimeout(SystemConfig.getNameSpace("database").getIntParameter("default-query-timeout"));
        return tReturnStatement;
    }    

    @Override
    public String getDateSyntaxString() {
        return "getdate()";
    }

    @Override
    public String getDateSelectQuerySyntaxString(String pDateColumnName, String pExpectedDateFormat) {
        return "CONVERT(VARCHAR(8)," + pDateColumnName + ", 112) AS [" + pDateColumnName + "]";
    }

    @Override
    public PreparedStatement preparePreparedStatement(Connection pConnection, String pPreparedStatementQueryString) throws SQLException {
        throw new UnsupportedOperationException("Method preparePreparedStatement not supported yet in DBSQLServer");
    }
    
}
