/*
 * Opens a pool of PostgreSQL connections and supplies PostgreSQL-specific SQL fragments,
 * statements and query execution to the DB base class. initializeConnection builds a
 * PGSimpleDataSource and fills mConnectionQueue by calling createConnection up to mMaxQueueSize
 * times. createConnection parses the semicolon-separated key=value connection string again on each
 * call and reconfigures that same data source before connecting, so initializeConnection must run
 * first. sendQueryOnConnection checks a connection, runs one statement, commits when auto-commit
 * is off and, if asked, hands the connection back to the pool. Every connection string is passed
 * through getLoggableConnectionString before it is logged, which masks the password.
 */
package id.co.lanrilin.common.database;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.sql.Statement;
import java.util.HashMap;

import org.postgresql.ds.PGSimpleDataSource;

public class DBPostgreSQL extends DB {
	public static final String cRevisionNumber = "$Revision: 6717 $";

	/**
	 * Created in initializeConnection and overwritten with new settings by every createConnection
	 * call, so all connections share one configured source.
	 */
	private PGSimpleDataSource mDataSource;

	/**
	 * {@see DB#DB(java.lang.String, int, java.lang.String) } for more
	 * information.
	 * 
	 * @param pConnectionString
	 * @param pMaxDBConnection
	 * @param pDBKey
	 */
	public DBPostgreSQL(String pConnectionString, int pMaxDBConnection,
			String pDBKey) {
		super(pConnectionString, pMaxDBConnection, pDBKey);
	}

	@Override
	protected void initializeConnection() throws SQLException {
		// initialize DataSource
		mDataSource = new PGSimpleDataSource();
		// Each connection attempt waits at most 10 seconds, which bounds how long the
		// mMaxQueueSize attempts below can take.
		mDataSource.setLoginTimeout(10);
		// Clearing first means the queue holds only connections made in this run.
		mConnectionQueue.clear();
		System.out.print("Trying to establish connection to PostgreSQL Database Server... ");
		for (int i = 0; i < mMaxQueueSize; i++) {
			try {
				// A failed connection is logged below and not retried, and the loop simply goes on
				// to the next one.
				mConnectionQueue.put(createConnection(mConnectionString));
			} catch (InterruptedException ex) {
				SystemLog.getSingleton().log(
						this,
						LogType.DB_ERROR,
						"mConnectionQueue throws InterruptedException while reconnect(), message : " + ex.getMessage(),
						ex);
			} catch (SQLException ex) {
				String tMessage = "[postgresql] A new created connection #" + i
						+ " is invalid [ConnString: " + getLoggableConnectionString() + "]";
				SystemLog.getSingleton().log(this, LogType.DB_ERROR, tMessage, ex);
				System.out.println(tMessage);
			}
		}

		// Set even when every attempt failed, so it records that initialisation ran, not that the
		// queue holds connections.
		m_Connected = true;

		System.out.println("Done.");
	}

	/**
	 * Returns the connection string with the password value hidden, for logging.
	 */
	private String getLoggableConnectionString() {
		if (mConnectionString == null) {
			return null;
		}
		// The pattern stops at the next semicolon, so
		// "serverAddress=h;password=abc;serverPort=5432" becomes
		// "serverAddress=h;password=****;serverPort=5432" and the entries after it are kept.
		return mConnectionString.replaceAll("password=[^;]*", "password=****");
	}

	/**
	 * This method creates a connection to the database designated by the
	 * connection string.
	 * 
	 * @param pConnectionString
	 *            Connection string to use for connection to a database in the
	 *            format of<br/>
	 *            <i>serverAddress=;databaseName=;user=;<br/>
	 *            password=;serverPort=;</i>
	 * @return The instance of created connection object.
	 * @throws java.sql.SQLException when the connection cannot be made
	 */
	@Override
	public Connection createConnection(String pConnectionString)
			throws SQLException {
		// Each entry is cut at its first '=', so "password=a=b" maps password to "a=b". An entry
		// with no '=' makes indexOf return -1 and substring throw StringIndexOutOfBoundsException;
		// a trailing ';' adds no entry, because split drops trailing empty strings.
		String[] tConnectionStringParts = pConnectionString.split("[;]");
		HashMap<String, String> tConfiguration = new HashMap<String, String>();
		for (int i = 0; i < tConnectionStringParts.length; i++) {
			tConfiguration.put(
					tConnectionStringParts[i].substring(0, tConnectionStringParts[i].indexOf('=')),
					tConnectionStringParts[i].substring(tConnectionStringParts[i].indexOf('=') + 1));
		}
		mDataSource.setServerName(tConfiguration.get("serverAddress"));
		mDataSource.setDatabaseName(tConfiguration.get("databaseName"));
		mDataSource.setUser(tConfiguration.get("user"));
		mDataSource.setPassword(tConfiguration.get("password"));
		// A missing serverPort makes get return null and parseInt throw NumberFormatException
		// before any connection is tried; the other missing keys are passed on as null.
		mDataSource.setPortNumber(Integer.parseInt(tConfiguration.get("serverPort")));

		Connection tCreatedConnection=null;

		try {
			tCreatedConnection = mDataSource.getConnection();
			SystemLog.getSingleton().log(this, LogType.DB,
					"[" + getDBKey() + "] Connection " + tCreatedConnection + " is created.");
		} catch (SQLException ex) {
			// The failure is logged twice, as a short notice in the connection-state log and in
			// full, with the masked string and the exception, under DB_ERROR. It is then rethrown
			// so the caller's catch sees it too.
			SystemLog.getSingleton().log(this, LogType.useTemporaryType("connection-state"),
					"[" + getDBKey() + "] Failed to create new connection. See details in db-error.log.");
			SystemLog.getSingleton().log(this, LogType.DB_ERROR,
					"[" + getDBKey() + "] Failed to create new connection with connection string "
							+ getLoggableConnectionString() + ".", ex);
			throw ex;
		}

		return tCreatedConnection;
	}

	@Override
	public String getConnectionValidityCheckerSQLString() {
		return "SELECT 1";
	}

	@Override
	public DBType getDatabaseType() {
		return DBType.POSTGRESQL;
	}

	@Override
	public char getDelimiterChar() {
		return '\'';
	}

	@Override
	public String validateQuery(String pQueryString) {
		// Doubled quotes are collapsed before every quote is doubled, so already-escaped text is
		// not escaped twice. "it's" and "it''s" both become "it''s".
		return pQueryString.replace("''", "'").replace("'", "''");
	}

	@Override
	public String getUUIDSyntaxString() {
		throw new UnsupportedOperationException("postgresql doesn't support uuid generation, please generate the uuid manually from within the code.");
	}

	@Override
	public String getDateSyntaxString() {
		return "localtimestamp(0)";
	}

	@Override
	public String getDateSelectQuerySyntaxString(String pDateColumnName, String pExpectedDateFormat) {
		throw new UnsupportedOperationException("please refer to http://www.postgresql.org/docs/8.4/interactive/functions-formatting.html or "
				+ "newer version for how to change date format");
	}

	@Override
	public CallableStatement prepareCallableStatement(Connection pConnection,
			String pCallableStatementQueryString) throws SQLException {
		if ((pConnection != null) && (pCallableStatementQueryString != null)) {
			// Unlike the Oracle variant, no result set type is given, so results use the JDBC
			// default, forward-only and read-only.
			return pConnection.prepareCall(pCallableStatementQueryString);
		}
		return null;
	}

	@Override
	public PreparedStatement preparePreparedStatement(Connection pConnection,
			String pPreparedStatementQueryString) throws SQLException {
		if ((pConnection != null) && (pPreparedStatementQueryString != null)) {
			return pConnection.prepareStatement(pPreparedStatementQueryString);
		}
		return null;
	}

	@Override
	public Statement createStatementOnConnection(Connection pSQLConnection)
			throws SQLException {
		if (pSQLConnection == null) {
			return null;
		}

		// No query timeout is set here, unlike the Oracle variant.
		return pSQLConnection.createStatement();
	}

	@Override
	protected CallableStatement initCallableStatement(Connection pSQLConnection,
			String pCallableQueryString, Integer pQueryTimeOut) throws SQLException {
		return prepareCallableStatement(pSQLConnection,
				pCallableQueryString);
	}

	@Override
	public Statement sendQueryOnConnection(String pSQLQuery,
			Connection pSQLConnection, boolean pIsAutoReturnConnection)
			throws SQLException {
		Statement tReturnStatement = null;

		try {
			// An invalid connection is turned into an SQLException so it takes the general error
			// path below.
			if (!isConnectionValid(pSQLConnection)) {
				throw new SQLException("Connection " + pSQLConnection + "is invalid.");
			}

			tReturnStatement = createStatementOnConnection(pSQLConnection);
			SystemLog.getSingleton().log(this, LogType.DB,
					"SendQuery() (" + pSQLConnection + ") is executing [" + pSQLQuery + "] to [" + getLoggableConnectionString() + "]");
			tReturnStatement.execute(pSQLQuery);
			SystemLog.getSingleton().log(this, LogType.DB,
					"SendQuery() (" + pSQLConnection + ") after executing [" + pSQLQuery + "] to [" + getLoggableConnectionString() + "]");
		} catch (SQLSyntaxErrorException ex) {
			SystemLog.getSingleton().log(this, LogType.DB_ERROR,
					"SQLSyntaxErrorException : " + ex.getMessage(), ex);
			// SQLSyntaxErrorException is a subclass of SQLException, so it must be caught first.
			// It hands the connection back through the one-argument returnConnection, while any
			// other SQLException uses the two-argument form with true. Both paths rethrow after
			// logging.
			if (pIsAutoReturnConnection) {
				returnConnection(pSQLConnection);
			}
			throw ex;
        } catch (SQLException ex) {
            if (pIsAutoReturnConnection) {
				returnConnection(pSQLConnection, true);
			}
			SystemLog.getSingleton().log(this, LogType.DB_ERROR,
					"General SQLException : " + ex.getMessage(), ex);
			throw ex;
		}

		// Without this commit a connection with auto-commit off would be handed on with the
		// statement's work uncommitted.
		if (!pSQLConnection.getAutoCommit()) {
			pSQLConnection.commit();
		}

		if (pIsAutoReturnConnection) {
			return returnConnectionOnClose(tReturnStatement, pSQLConnection, Statement.class);
		}

		// The statement is returned open; an auto-returned connection goes back when it is closed.
		return tReturnStatement;
	}
}
