package id.co.lanrilin.common.database;

import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * MySQL connection implementation.
 * 
 */
public class DBMysql extends DB
{
    // Constants
    public static final String cRevisionNumber = "$Revision: 5550 $";

    // Instance variables
    private MysqlConnectionPoolDataSource mDataSource;

    /**
     * Create a MySQL connection with specified database key properties.
     * 
     * @param pConnectionString database connection string
     * @param pMaxDBConnection maximum of database connection
     * @param pDBKey database key / nickname / identifier
     */
    public DBMysql(String pConnectionString,int pMaxDBConnection, String pDBKey)
    {
        super(pConnectionString, pMaxDBConnection, pDBKey);
    } // end constructor DBMysql(String,int,String)

    @Override
    protected void initializeConnection() throws SQLException
    {
        // Every initialization creates a new data source. The URL is set later, in
        // createConnection.
        mDataSource = new MysqlConnectionPoolDataSource();
        // Login timeout in seconds
        mDataSource.setLoginTimeout(10);

        // The queue is emptied before refilling, so it never holds more than mMaxQueueSize new
        // connections. Connections cleared here are not closed by this method.
        mConnectionQueue.clear();

        System.out.print("Trying to establish connection to MySQL Database Server... ");
        
        // Each slot gets one attempt. A failure leaves the slot empty, so the queue can end up
        // holding fewer than mMaxQueueSize connections.
        for(int i = 0; i < mMaxQueueSize; i++)
            try {
                mConnectionQueue.put(createConnection(mConnectionString));

            } catch (InterruptedException ex) {
                SystemLog.getSingleton().log(this, LogType.DB_ERROR, "mConnectionQueue throws InterruptedException while reconnect(), message : " + ex.getMessage(), ex);
            } catch (SQLException ex) {
                String tMessage = "[mysql] A new created connection #"+i+" is invalid [ConnString: "+mConnectionString+"]";
                SystemLog.getSingleton().log(this, LogType.DB_ERROR, tMessage, ex);
                System.out.println(tMessage);
            }
        // The connected flag is set however many connections were created, including none.
        m_Connected = true;
        System.out.println("Done.");
    } // end method initializeConnection()


    @Override
    public String getConnectionValidityCheckerSQLString()
    {
        // Use SQL select 1 for MySQL checker.
        return "SELECT 1";
    } // end method getConnectionValidityCheckerSQLString()


    @Override
    public DBType getDatabaseType()
    {
        return DBType.MYSQL;
    }

    @Override
    public char getDelimiterChar()
    {
        // The single quote delimits string literals in MySQL.
        return '\'';
    } // end method getDelimiterChar()

    @Override
    public String validateQuery(String pQueryString)
    {
        // Unescaping first keeps already-escaped text from being escaped twice. Both "it\'s" and
        // "it's" become "it\'s", and both "c:\\" and "c:\" become "c:\\". Backslashes are then
        // escaped before quotes, so no backslash in the value can cancel an added escape.
        String tUnescapedQueryString = pQueryString.replace("\\'", "'").replace("\\\\", "\\");
        return tUnescapedQueryString.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public String getUUIDSyntaxString()
    {
        return "UUID()";
    }

    @Override
    public String getDateSyntaxString()
    {
        return "now()";
    }

    @Override
    public String getDateSelectQuerySyntaxString(String pDateColumnName, String pExpectedDateFormat)
    {
        // Both arguments are inserted as text, and only the format is quoted. Example: ("created",
        // "%Y-%m-%d") gives DATE_FORMAT(created, '%Y-%m-%d').
        return "DATE_FORMAT("+ pDateColumnName +", '"+ pExpectedDateFormat + "')";
    }

    @Override
    public CallableStatement prepareCallableStatement(Connection pConnection, String pCallableStatementQueryString) throws SQLException
    {
        // A null connection or query gives a null statement instead of an exception, so callers
        // must check the result.
        if(pConnection == null || pCallableStatementQueryString == null)
        {
            return null;
        }

        return pConnection.prepareCall(pCallableStatementQueryString);
    } // end method prepareCallableStatement(Connection,String)

    @Override
    public PreparedStatement preparePreparedStatement(Connection pConnection, String pPreparedStatementQueryString) throws SQLException
    {
        if(pConnection == null || pPreparedStatementQueryString == null)
        {
            return null;
        }

        return pConnection.prepareStatement(pPreparedStatementQueryString);
    } // end method preparePreparedStatement(Connection, String)

    @Override
    public Connection createConnection(String pConnectionString) throws SQLException
    {
        // The URL comes from the mConnectionString field and is set again before every connection.
        mDataSource.setURL(mConnectionString);

        Connection tCreatedConnection = null;

        try
        {
            tCreatedConnection = mDataSource.getConnection();
            SystemLog.getSingleton().log(this,LogType.DB,"[" + getDBKey() + "] Connection " + tCreatedConnection + " is created." );
        }
        catch(SQLException ex)
        {
            // A failure is logged twice: a short state line, then the details with the connection
            // string in the DB error log. The exception is then thrown on to the caller.
            SystemLog.getSingleton().log(this,LogType.useTemporaryType("connection-state"),"[" + getDBKey() + "] Failed to create new connection. See details in db-error.log." );
            
            SystemLog.getSingleton().log(this,LogType.DB_ERROR,"[" + getDBKey() + "] Failed to create new connection with connection string " + mConnectionString + ".",ex);
            throw ex;
        } // end try-catch

        return tCreatedConnection;
    } // end method createConnection(String)

    @Override
    public Statement createStatementOnConnection(Connection pSQLConnection) throws SQLException
    {
        if(pSQLConnection == null)
        {
            return null;
        }

        // Every statement gets the "default-query-timeout" value. JDBC setQueryTimeout takes
        // seconds.
        Statement tReturnStatement =  pSQLConnection.createStatement();

        // Set statement timeout
        tReturnStatement.setQueryTimeout(SystemConfig.getNameSpace("database").getIntParameter("default-query-timeout"));

        return tReturnStatement;
    } // end method createStatementOnConnection(Connection)
} // end class DBMysql
