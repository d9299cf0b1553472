package id.co.lanrilin.common.database;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import oracle.jdbc.pool.OracleDataSource;

/**
 * <h1>DBOracle</h1>
 * <p>This class is specifically used for Oracle Database server.
 * For Access to database initiation, please refer to {@link DB}
 * </p>
 */
public class DBOracle extends DB {
    public static final String	cRevisionNumber	= "$Revision: 5207 $";

    private OracleDataSource	mDataSource;

    /**
     * Constructor for {@link DBOracle}, see.
     * {@link DB#DB(java.lang.String, int, java.lang.String) } for more information
     * 
     * @param pConnectionString
     *            the connection string
     * @param pMaxDBConnection
     *            maximum number of connection in connection pool
     * @param pDBKey
     *            the database key, this serves as an identifier of the current
     *            instance of DB. This is useful
     *            when there are multiple Oracle types of database server in a
     *            system.
     */
    public DBOracle(String pConnectionString, int pMaxDBConnection, String pDBKey) {
        super(pConnectionString, pMaxDBConnection, pDBKey);
    }

    @Override
    protected void initializeConnection() throws SQLException {
        mDataSource = new OracleDataSource();
        Properties tCacheProperties = new Properties();

        // InitialLimit is set to the queue size, so the cache opens as many connections as the
        // loop below takes.
        tCacheProperties.setProperty("InitialLimit", "" + mMaxQueueSize);
        tCacheProperties.setProperty("ValidateConnection", "true");
        tCacheProperties.setProperty("ClosestConnectionMatch", "true");
        mDataSource.setConnectionCacheProperties(tCacheProperties);

        // The user and password are read from the URL form user/password@host, for example
        // "jdbc:oracle:thin:scott/tiger@host:1521:orcl". The text before the first "@" is split on
        // ":", and its last part "scott/tiger" gives user "scott" and password "tiger". Neither
        // value may contain "@", ":" or "/", because each of these is a split point.
        String[] tConnectionStringParts = mConnectionString.split("@");
        String[] tPrefixParts = null;
        String[] tCredentialParts = null;
        String tCredentialUser = "";
        String tCredentialPassword = "";

        if (tConnectionStringParts.length > 0) {
            // get the actual credential component from oracle database url
            tPrefixParts = tConnectionStringParts[0].split(":");
            // split always returns at least one element, so tLastPartIndex is never negative.
            int tLastPartIndex = (tPrefixParts.length > 0) ? (tPrefixParts.length - 1) : 0;
            if (tPrefixParts[tLastPartIndex] != null) {
                tCredentialParts = tPrefixParts[tLastPartIndex].split("/");
                // If the last part holds no "/", no credentials are set and the data source relies
                // on the URL alone.
                if (tCredentialParts.length > 1) {
                    tCredentialUser = tCredentialParts[0];
                    tCredentialPassword = tCredentialParts[1];
                }
            }
        }

        if (!tCredentialUser.equals("")) {
            mDataSource.setUser(tCredentialUser);
            mDataSource.setPassword(tCredentialPassword);
        }

        mDataSource.setURL(mConnectionString);

        if (SystemConfig.getNameSpace("database").getBooleanParameter("connection-cache")) {
            mDataSource.setConnectionCachingEnabled(true);
        }

        if (SystemConfig.getNameSpace("database").getBooleanParameter("rac")) {
            // only use this parameter if RAC is used
            mDataSource.setFastConnectionFailoverEnabled(true);
            // The ONS string is read only when rac is on, so it may be absent otherwise.
            mDataSource.setONSConfiguration(SystemConfig.getNameSpace("database").getStringParameter("ons-string"));
        }

        // connection string with the password hidden, for logging
        String tLoggableConnectionString = tCredentialPassword.equals("") ? mConnectionString : mConnectionString.replace(tCredentialPassword, "****");

        // The queue starts empty, so it holds at most mMaxQueueSize connections opened by this
        // loop.
        mConnectionQueue.clear();
        System.out.print("Trying to establish connection to Oracle Database Server... ");
        for (int i = 0; i < mMaxQueueSize; i++) {
            try {
                Connection tConnection;
                // The explicit credentials and cache properties are passed only when a user was
                // parsed and caching is enabled. Otherwise the data source uses its own settings.
                if (!tCredentialUser.equals("") && SystemConfig.getNameSpace("database").getBooleanParameter("connection-cache")) {
                    tConnection = mDataSource.getConnection(tCredentialUser, tCredentialPassword, tCacheProperties);
                } else {
                    tConnection = mDataSource.getConnection();
                }
                SystemLog.getSingleton().log(this, LogType.useTemporaryType("connection-state"), "[" + getDBKey() + "] Connection " + tConnection + " is created.");
                mConnectionQueue.put(tConnection);
            } catch (SQLException ex) {
                String tMessage = "[oracle] A new created connection #" + i + " is invalid [ConnString: " + tLoggableConnectionString + "]";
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
        return "SELECT 1 FROM DUAL";
    }

    /**
     * This method creates a connection to the database designated by the
     * connection string.
     * 
     * @param pConnectionString
     * @return
     * @throws java.sql.SQLException
     */
    @Override
    public Connection createConnection(String pConnectionString) throws SQLException {
        // mDataSource is created in initializeConnection, so that must run before this method.
        mDataSource.setURL(mConnectionString);
        Connection tCreatedConnection;
        tCreatedConnection = mDataSource.getConnection();

        SystemLog.getSingleton().log(this, LogType.useTemporaryType("connection-state"), "[" + getDBKey() + "] Connection " + tCreatedConnection + " is created.");

        return tCreatedConnection;
    }

    @Override
    public DBType getDatabaseType() {
        return DBType.ORACLE;
    }

    @Override
    public char getDelimiterChar() {
        return '\'';
    }

    /**
     * This method validates the query. One of the validation actions that is
     * done is to replace the single quote in the query string with double
     * single quote.
     * 
     * @param pQueryString
     * @return
     */
    @Override
    public String validateQuery(String pQueryString) {
        // Already doubled quotes are collapsed first, so input that was escaped earlier is not
        // escaped twice. Both "it's" and "it''s" become "it''s".
        pQueryString = pQueryString.replace("''", "'");
        return pQueryString.replace("'", "''");
    }

    @Override
    public String getUUIDSyntaxString() {
        return "SYS_GUID()";
    }

    @Override
    public String getDateSyntaxString() {
        return "TO_CHAR(SYSDATE, 'yyyy-mm-dd hh24:mi:ss')";
    }

    @Override
    public String getDateSelectQuerySyntaxString(String pDateColumnName, String pExpectedDateFormat) {
        // The column name is reused as the alias, so the result column keeps its name. Both
        // arguments are pasted into the SQL unescaped.
        return "TO_CHAR(" + pDateColumnName + ", '" + pExpectedDateFormat + "') AS " + pDateColumnName;
    }

    /**
     * This method is used to initiate and prepare a callable statement from
     * provided {@link Connection}.
     * 
     * @param pConnection
     *            {@link Connection} where the CallableStatement will be hooked
     *            to.
     * @param pCallableStatementQueryString
     *            The call to the stored procedure in the database server.
     * @return {@link CallableStatement} object that will be used to pass to
     *         stored procedure in database server.
     * @throws SQLException
     */
    @Override
    public CallableStatement prepareCallableStatement(Connection pConnection, String pCallableStatementQueryString) throws SQLException {
        if ((pConnection != null) && (pCallableStatementQueryString != null)) {
            // Scroll-insensitive and read-only, the same as createStatementOnConnection.
            return pConnection.prepareCall(pCallableStatementQueryString, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        }
        return null;
    }

    @Override
    public Statement createStatementOnConnection(Connection pSQLConnection) throws SQLException {
        if (pSQLConnection == null) {
            return null;
        }
        Statement tReturnStatement;
        tReturnStatement = pSQLConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        // The JDBC query timeout is given in seconds, read from default-query-timeout.
        tReturnStatement.setQueryTimeout(SystemConfig.getNameSpace("database").getIntParameter("default-query-timeout"));
        return tReturnStatement;
    }

    @Override
    public PreparedStatement preparePreparedStatement(Connection pConnection, String pPreparedStatementQueryString) throws SQLException {
        throw new UnsupportedOperationException("Method preparePreparedStatement not supported yet in DBOracle");
    }
}
