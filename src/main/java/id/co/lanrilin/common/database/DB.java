/*
 * Abstract database access layer that keeps a bounded pool of JDBC connections in a blocking
 * queue, runs plain, prepared, callable and batch statements on them, and can cache query results
 * under their bound text. Subclasses supply connection creation, statement preparation, the
 * validity-check SQL and dialect details. This class moves each connection between checkout in
 * getConnection and return in returnConnection, which routes it either to the main queue or to a
 * second queue that the code logs as SAFE. Methods ending in OnConnection work on a connection the
 * caller supplies and give it back only when asked. The shorter forms borrow a connection and
 * return it themselves, either right away or, for statements handed back open, when the caller
 * closes that statement. Pool settings are looked up in the database configuration namespace on
 * every call, and two maps record when each connection was last checked out and which stack last
 * returned it.
 */
package id.co.lanrilin.common.database;

import id.co.lanrilin.common.ISO8583.ISO8583Message;
import id.co.lanrilin.common.ISO8583.additional.AdditionalField;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;
import id.co.lanrilin.common.shutdown.SystemShutdownMonitor;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.sql.SQLTimeoutException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DB
{
	public static final String cRevisionNumber = "$Revision: 7767 $";
	
	/**
	 * Static map shared by every DB instance, from a connection to a Throwable captured the last
	 * time it was returned to a pool. isConnectionValid logs that Throwable's stack trace when a
	 * check fails, to show which code last handed the connection back. closeConnection removes the
	 * entry.
	 */
	public static Map <Connection,Throwable> mConnectionLastCallerMap = Collections.synchronizedMap(new HashMap<Connection,Throwable>());
	/**
	 * Namespace holding the pool and asynchronous-query keys below; the values are looked up
	 * through SystemConfig.getNameSpace on each call rather than stored in this class.
	 */
	public static final String cNameSpace = "database";
	/**
	 * getConnection and returnConnection read this value as seconds: it is the wait on each poll
	 * or offer.
	 */
	public static final String cPollTimeKey = "poll-time";
	/**
	 * Caps the number of poll rounds in getConnection and offer rounds in returnConnection.
	 */
	public static final String cMaxPollTriesKey = "max-poll-tries";
	public static final String cConnectionCacheKey = "connection-cache";
	public static final String cRACKey = "rac";
	public static final String cOnsStringKey = "ons-string";
	/**
	 * When true, returnConnection sends connections that were returned with validation requested
	 * to mReturningConnectionQueue instead of mConnectionQueue.
	 */
	public static final String cUseSafeQueueKey = "use-safe-queue";
	public static final String cMonitorCountKey = "monitor-count";
	public static final String cDefaultQueryTimeoutKey = "default-query-timeout";
	
	/**
	 * Read by getQueryQueueFolderPath as the parent folder; each DB instance appends its own key
	 * to it.
	 */
	public static final String cAsynchronousQueryFolderPathKey = "asynchronous-query-temp-folder";
	public static final String cAllowedTableCRC64Key = "asynchronous-query-allowed-table";
	public static final String cAsynchronousQueryPartitionSizeKey = "asynchronous-query-partition-size";
	public static final String cAsynchronousQueryFileWriteWaitTimeKey = "asynchronous-query-file-grace-period";
	public static final String cAsynchronousQueryWaitTime = "asynchronous-query-wait-time";
	/**
	 * insertToTableAsynchronously reads this as the number of milliseconds to wait for room in the
	 * asynchronous queue.
	 */
	public static final String cAsynchronousQueryWriteTime = "asynchronous-query-write-time";
	public static final String cAsynchronousQueryEnable = "asynchronous-query-enable";
	
	public static final String cConnectionKeepAliveIdleTimeKey = "connection-keep-alive-idle-time";
	/**
	 * 600000 ms is ten minutes.
	 */
	public static final Long cConnectionKeepAliveIdleTimeDefaultValue = 600000L;
	
	/**
	 * Log names passed to LogType.useTemporaryType; cLogFileAsynchronousQuery and
	 * cLogFileConnectionState hold the asynchronous-insert messages and the close/reconnect
	 * messages respectively.
	 */
	public static final String cLogFileGenericTrace = "db-trace";
	public static final String cLogFileHashMapTrace = null;
	public static final String cLogFileAsynchronousQuery = "asynchronous-query-log";
	public static final String cLogFileConnectionState = "connection-state";
	
	/**
	 * The constructor sets this to false after each failed attempt, and its retry loop stops early
	 * when it is true after initializeConnection returns.
	 */
	protected boolean m_Connected = false;

	/**
	 * Result cache. The key is the query text with its bound values filled in by
	 * constructCallableQueryString, or the raw text when there is no record data. It is a
	 * synchronized map because executeCachedQueryOnConnection reads it outside the synchronized
	 * load methods.
	 */
	private Map<String, DBResultSetData> mCachedQueryHashMap = Collections.synchronizedMap(new HashMap<String, DBResultSetData>());
	/**
	 * Keyed by Connection.hashCode; the value is System.currentTimeMillis at the connection's last
	 * checkout by getConnection. closeConnection removes the entry.
	 */
	private Map<Integer, Long> mConnectionLastUsageHashMap = Collections.synchronizedMap(new HashMap<Integer, Long>());
	
	/**
	 * Second bounded queue with the same capacity as the main one. It receives validated returns
	 * when use-safe-queue is on, and any connection whose offer to its target queue timed out.
	 * Inside this class it is only offered to; getReturningConnectionQueue exposes it.
	 */
	protected LinkedBlockingQueue<Connection> mReturningConnectionQueue;
	/**
	 * Main pool of idle connections: getConnection polls from it and returnConnection offers to
	 * it. Its capacity is mMaxQueueSize, so at most that many connections sit idle in it at once.
	 */
	protected LinkedBlockingQueue<Connection> mConnectionQueue;
	
	/**
	 * Constructor
	 * 
	 * @param pConnectionString
	 * @param pMaxDBConnection
	 * @param pDBKey
	 */
	public DB(String pConnectionString, int pMaxDBConnection, String pDBKey)
	{
		this.mDBKey = pDBKey;
		mConnectionString = pConnectionString;
		// Clamps the pool size to at least 1, so a requested 0 or -3 gives queues of capacity 1.
		// This assignment replaces the field initializer value of 10, which runs before the
		// constructor body.
		mMaxQueueSize = pMaxDBConnection < 1 ? 1 : pMaxDBConnection;
		// Both queues exist before the connect loop so that initializeConnection can fill them.
		// initializeConnection runs inside this superclass constructor, so a subclass's own field
		// initializers have not run yet when it is called.
		mConnectionQueue = new LinkedBlockingQueue<Connection>(mMaxQueueSize);
		mReturningConnectionQueue = new LinkedBlockingQueue<Connection>(mMaxQueueSize);
		
		int tInitializeConnectionAttempt = 0;
		
		// Calls initializeConnection up to MAX_RECONNECT times (5 unless changed) with no pause
		// between attempts. The loop stops early once m_Connected is true, and each SQLException
		// counts as one logged failed attempt.
		do {
			try {
				tInitializeConnectionAttempt++;
				initializeConnection();
			} catch (SQLException esql) {
				m_Connected = false;
				System.out.println("[ERROR] Cannot connect to Oracle Database server, retrying...");
				SystemLog.getSingleton().log(
						this,
						LogType.DB_ERROR,
						"SQL Exception",
						esql);
			}
		} while(tInitializeConnectionAttempt < MAX_RECONNECT && !m_Connected);
		
		// When every attempt fails the constructor still returns normally, so the object exists;
		// the failure shows only in the console line and the log.
		if(!m_Connected)
		{
			System.out.println("[ERROR] Cannot connect to Oracle Database server, please make sure the database server is up and running.");
			return;
		} 
	}

	/**
	 * Maps each DBType case to its concrete subclass, passing the arguments in that constructor's
	 * order (connection string, size, key), and returns null when the switch matches no case.
	 */
	public static DB createInstance(String pDBKey, DBType pDBType, String pConnString, int pMaxDBConn) throws Exception
	{
		switch(pDBType)
		{
			case MYSQL:
				return new DBMysql (pConnString, pMaxDBConn, pDBKey);
			case ORACLE:
				return new DBOracle (pConnString, pMaxDBConn, pDBKey);
			case MSSQL:
				return new DBSQLServer (pConnString, pMaxDBConn, pDBKey);
			case POSTGRESQL:
				return new DBPostgreSQL (pConnString, pMaxDBConn, pDBKey);
		}
		
		return null;
	}
	
	abstract protected void initializeConnection() throws SQLException;
	
	public String getQueryQueueFolderPath()
	{
		// Gives each DB instance its own subfolder named by its key; for example, folder q and key
		// main give q/main where the separator is '/'.
		return SystemConfig.getNameSpace(cNameSpace).getStringParameter(cAsynchronousQueryFolderPathKey) + File.separator + mDBKey;
	}
	
	public String getDBKey()
	{
		return mDBKey;
	}
	
	/**
	 * for queue implementation; falls back to writing the query synchronously
	 * when the asynchronous queue stays full
	 * @param pFieldValuePairHashMap
	 * @param pTableName
	 */
	public void insertToTableAsynchronously (HashMap<String, String> pFieldValuePairHashMap, String pTableName)
	{		
		SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileAsynchronousQuery), "Inserting " + pFieldValuePairHashMap + " to table " + pTableName + " asynchronously.");
		
		DBAsynchronousQueryObject tQueryObject = new DBAsynchronousQueryObject(pTableName, pFieldValuePairHashMap, getDBKey());
		
		try
		{
			// Waits up to asynchronous-query-write-time milliseconds (5000 is passed as the
			// fallback) for room in the shared DBAsynchronousIncomingQueryObjectQueue singleton;
			// offer returns false on timeout instead of throwing.
			boolean tIsOfferSuccessful = DBAsynchronousIncomingQueryObjectQueue.getInstance()
								.offer(tQueryObject, 
										SystemConfig.getNameSpace(cNameSpace).getIntParameter(cAsynchronousQueryWriteTime, 5000), 
										TimeUnit.MILLISECONDS);
			
			// When the queue stays full, the same query object goes to a new DBQueryFileWriter
			// that runs on the calling thread. The object is set as its priority object and
			// signalTermination is called before run, so the caller blocks until run returns.
			if(!tIsOfferSuccessful)
			{
				SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileAsynchronousQuery), "Asynchronous query is busy, falling back to synchronous query execution for query object: " + tQueryObject );
				
				DBQueryFileWriter tSynchronousFileWriter = new DBQueryFileWriter();
				tSynchronousFileWriter.setPriorityQueryObject(tQueryObject);
				tSynchronousFileWriter.signalTermination();
				tSynchronousFileWriter.run();

				tSynchronousFileWriter = null;
			}
		}
		catch (InterruptedException ex)
		{
			// After an interrupt the query object is neither queued nor passed to a writer; only
			// this log line records it.
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, "Interrupted Exception when inserting asynchronous query to queue.", ex);
		}
	}
	
	/**
	 * Binds each entry at the parameter index given by its key through
	 * DBFieldEntry.insertIntoPreparedStatement, which accepts a CallableStatement because that
	 * interface extends PreparedStatement. The caller's map is then emptied, so callers that need
	 * its contents for logging or as a cache key must build those strings before binding.
	 */
	private void insertRecordDataToCallableStatement (HashMap<Integer, DBFieldEntry> pRecordDataHashMap, 
		CallableStatement pCallableStatement)
	throws SQLException
	{
		Integer tRecordDataKey;
		DBFieldEntry tRecordData;
		Iterator<Integer> tRecordDataItr = pRecordDataHashMap.keySet().iterator();
		while(tRecordDataItr.hasNext())
		{
			tRecordDataKey = tRecordDataItr.next();
			tRecordData = pRecordDataHashMap.get(tRecordDataKey);
			
			tRecordData.insertIntoPreparedStatement(tRecordDataKey, pCallableStatement);
		}
		
		pRecordDataHashMap.clear();
	}
	
	/**
	 * Prepared-statement twin of insertRecordDataToCallableStatement, and it clears the caller's
	 * map in the same way. The map's iteration order does not matter, because each value is bound
	 * at its own index.
	 */
	private void insertRecordDataToPreparedStatement (HashMap<Integer, DBFieldEntry> pRecordDataHashMap, 
			PreparedStatement pPreparedStatement)
	throws SQLException
	{
		Integer tRecordDataKey;
		DBFieldEntry tRecordData;
		Iterator<Integer> tRecordDataItr = pRecordDataHashMap.keySet().iterator();
		while(tRecordDataItr.hasNext())
		{
			tRecordDataKey = tRecordDataItr.next();
			tRecordData = pRecordDataHashMap.get(tRecordDataKey);

			tRecordData.insertIntoPreparedStatement(tRecordDataKey, pPreparedStatement);
		}
		
		pRecordDataHashMap.clear();
	}
	
	/**
	 * Creates the statement through the subclass's prepareCallableStatement. A null timeout leaves
	 * the driver's default; any other value is in seconds, as JDBC setQueryTimeout defines.
	 */
	protected CallableStatement initCallableStatement (Connection pSQLConnection, String pCallableQueryString, Integer pQueryTimeOut)
	throws SQLException
	{
		CallableStatement tCallableStatement = null;
		tCallableStatement = prepareCallableStatement(pSQLConnection, pCallableQueryString);
		if(pQueryTimeOut != null)
			tCallableStatement.setQueryTimeout(pQueryTimeOut);
		
		return tCallableStatement;
	}
	
	/**
	 * Prepared counterpart of initCallableStatement, with the same null-timeout rule.
	 */
	private PreparedStatement initPreparedStatement (Connection pSQLConnection, String pPreparedQueryString, Integer pQueryTimeOut)
	throws SQLException
	{
		PreparedStatement tPreparedStatement = null;
        tPreparedStatement = preparePreparedStatement(pSQLConnection, pPreparedQueryString);
        if(pQueryTimeOut != null)
			tPreparedStatement.setQueryTimeout(pQueryTimeOut);
        
        return tPreparedStatement;
	}
	
	/**
	 * Binds every map in pBatchRecordDataList as one batch entry, runs them all with executeBatch
	 * and returns the per-entry update counts. With pIsAutoReturnToPool the connection goes back
	 * to the pool on every exit path, and the error handling decides whether it needs validation
	 * first.
	 */
	public int[] executeCallableBatchUpdateOnConnection (String pCallableQueryString, 
			LinkedList<HashMap<Integer, DBFieldEntry>> pBatchRecordDataList, Integer pQueryTimeOut,
			Connection pSQLConnection, boolean pIsAutoReturnToPool)
	throws SQLException
	{
		CallableStatement tCallableStatement = null;
		int[] tUpdateResultArray = null;
		try
		{
			tCallableStatement = initCallableStatement(pSQLConnection, pCallableQueryString, pQueryTimeOut);

			// Each map is cleared as it is bound, so the list holds only empty maps afterwards.
			for(int i = 0; i < pBatchRecordDataList.size(); i++)
			{
				insertRecordDataToCallableStatement(pBatchRecordDataList.get(i), tCallableStatement);
				tCallableStatement.addBatch();
				
			}
			tUpdateResultArray = tCallableStatement.executeBatch();
			
			ResultSet tResultSet = tCallableStatement.getResultSet();
			if(tResultSet != null)
				tResultSet.close();
			tCallableStatement.close();
		}
		catch (SQLSyntaxErrorException ex)
		{
			// A syntax error returns the connection without validation, so it goes to the main
			// queue; the exception is rethrown without being logged here.
			if(pIsAutoReturnToPool)
				returnConnection(pSQLConnection, false);
			
			if(tCallableStatement != null)
			{
				ResultSet tResultSet = tCallableStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tCallableStatement.close();
			}
			throw ex;
		}
		catch (SQLException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, "Error in executing prepared query [" + pCallableQueryString + "]", ex);
			
			if(pIsAutoReturnToPool)
			{
				int tSQLErrorCode = ex.getErrorCode();
				// Error codes strictly between 20000 and 30000 (for example 20001) put the
				// connection straight back on the main queue. Any other code, such as 0 or 30000,
				// asks for validation, which sends the connection to the returning queue when
				// use-safe-queue is set.
				if(tSQLErrorCode > 20000 && tSQLErrorCode < 30000)
				{
					returnConnection(pSQLConnection);
				}
				else
				{
					returnConnection(pSQLConnection, true);
				}
			}
			
			if(tCallableStatement != null)
			{
				ResultSet tResultSet = tCallableStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tCallableStatement.close();
			}
			throw ex;
		}

		// Success path: the connection returns without validation.
		if(pIsAutoReturnToPool)
			returnConnection(pSQLConnection);
		
		return tUpdateResultArray;
	}
	
	/**
	 * Prepared-statement version of executeCallableBatchUpdateOnConnection with the same return
	 * and error-code rules.
	 */
	public int[] executePreparedBatchUpdateOnConnection (String pPreparedQueryString, 
			LinkedList<HashMap<Integer, DBFieldEntry>> pBatchRecordDataList, Integer pQueryTimeOut,
			Connection pSQLConnection, boolean pIsAutoReturnToPool)
	throws SQLException
	{
		PreparedStatement tPreparedStatement = null;
		int[] tUpdateResultArray = null;
		try
		{
	        tPreparedStatement = initPreparedStatement(pSQLConnection, pPreparedQueryString, pQueryTimeOut);
			
			for(int i = 0; i < pBatchRecordDataList.size(); i++)
			{
				insertRecordDataToPreparedStatement(pBatchRecordDataList.get(i), tPreparedStatement);
				tPreparedStatement.addBatch();
			}
			tUpdateResultArray = tPreparedStatement.executeBatch();
			
			ResultSet tResultSet = tPreparedStatement.getResultSet();
			if(tResultSet != null)
				tResultSet.close();
			tPreparedStatement.close();
		}
		catch (SQLSyntaxErrorException ex)
		{
			if(pIsAutoReturnToPool)
				returnConnection(pSQLConnection, false);
			
			if(tPreparedStatement != null)
			{
				ResultSet tResultSet = tPreparedStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tPreparedStatement.close();
			}
			throw ex;
		}
		catch (SQLException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, "Error in executing prepared query [" + pPreparedQueryString + "]", ex);
			
			if(pIsAutoReturnToPool)
			{
				int tSQLErrorCode = ex.getErrorCode();
				if(tSQLErrorCode > 20000 && tSQLErrorCode < 30000)
				{
					returnConnection(pSQLConnection);
				}
				else
				{
					returnConnection(pSQLConnection, true);
				}
			}
			
			if(tPreparedStatement != null)
			{
				ResultSet tResultSet = tPreparedStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tPreparedStatement.close();
			}
			throw ex;
		}

		if(pIsAutoReturnToPool)
			returnConnection(pSQLConnection);
		
		return tUpdateResultArray;
	}
	
	/**
	 * Joins the filled-in text of each batch entry after a leading tab, adding a newline and a tab
	 * after each one; two entries A and B give tab, A, newline, tab, B, newline, tab.
	 */
	private String constructCallableQueryString (String pCallableQueryString, 
			LinkedList<HashMap<Integer, DBFieldEntry>> pBatchRecordDataList)
	{
		String tReturnString = "\t";
		
		for (int i=0; i<pBatchRecordDataList.size(); i++)
		{
			tReturnString += constructCallableQueryString(pCallableQueryString, 
					pBatchRecordDataList.get(i)) + "\n\t";
		}
		
		return tReturnString;
	}
	
	/**
	 * Builds a readable copy of the query in which each '?' is replaced, left to right, by
	 * String.valueOf of the map entry for its 1-based position. The copy is used for log lines and
	 * as the result-cache key, not for execution. For example, call p(?,?) with entries 1 and 2
	 * gives call p(A,B), where A and B are the entries' string forms; a position with no entry
	 * becomes null.
	 */
	public static String constructCallableQueryString (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap)
	{
		if (pRecordDataHashMap == null)
			return "Record Data Hash Map is Null";
		
		String tReturnQueryString = pCallableQueryString;
		int tCount = 0, tIndex = -1;
		
		// Counts every '?' in the query first, so the loop below makes exactly that many
		// replacements.
		while ((tIndex = tReturnQueryString.indexOf("?", tIndex+1)) != -1)
			tCount++;

		for(int i = 1; i <= tCount; i++)
		{
			// Each round replaces the first '?' still present, which is why the 1-based counter i
			// matches the map key.
			int tMarkIndex = tReturnQueryString.indexOf('?');
			String tBeforeMark = tReturnQueryString.substring(0, tMarkIndex); 
			String tAfterMark = tReturnQueryString.substring(tMarkIndex+1);
			tReturnQueryString = tBeforeMark + String.valueOf(pRecordDataHashMap.get(i)) + tAfterMark;
		}
		
		return tReturnQueryString;
	}

	/**
	 * With a connection given, the update runs on it under the caller's return flag. With null,
	 * executeCallableUpdate borrows and returns a pooled connection itself and pIsAutoReturnToPool
	 * is not used.
	 */
	public int executeCallableUpdateOnConnection (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut,
			Connection pSQLConnection, Boolean pIsAutoReturnToPool)
	throws SQLException
	{
		if(pSQLConnection != null)
		{
			return execute0CallableUpdateOnConnection(pCallableQueryString, pRecordDataHashMap, pQueryTimeOut, pSQLConnection, pIsAutoReturnToPool);
		}
		else
		{
			return executeCallableUpdate(pCallableQueryString, pRecordDataHashMap, pQueryTimeOut);
		}
	}
	
	/**
	 * Runs one callable update and returns its update count; the starting -1 is always overwritten
	 * on the success path. Any failure closes the statement, returns the connection with
	 * validation when auto-return is requested, and rethrows.
	 */
	public int execute0CallableUpdateOnConnection (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut,
			Connection pSQLConnection, Boolean pIsAutoReturnToPool)
	throws SQLException
	{
        // Both strings are built before binding empties the map, so the error log below still
        // shows the bound values.
        String tRecordDataHashMapString = String.valueOf(pRecordDataHashMap);
		String tConstructedCallableQueryString = constructCallableQueryString(pCallableQueryString, pRecordDataHashMap);
		int tReturnValue = -1;
		
		CallableStatement tCallableStatement = null;
		try
		{
			tCallableStatement = initCallableStatement(pSQLConnection, pCallableQueryString, pQueryTimeOut);
			insertRecordDataToCallableStatement(pRecordDataHashMap, tCallableStatement);
			SystemLog.getSingleton().log(this, LogType.DB, 
					"executeCallableUpdateOnConnection() (" + pSQLConnection + ") is executing [" + 
					tConstructedCallableQueryString + "] to [" + mConnectionString + "]");
			tReturnValue = tCallableStatement.executeUpdate();
			SystemLog.getSingleton().log(this, LogType.DB, 
					"executeCallableUpdateOnConnection() (" + pSQLConnection + ") after executing [" + 
					tConstructedCallableQueryString + "] to [" + mConnectionString + "]");
			tCallableStatement.close();
		}
		catch (SQLSyntaxErrorException ex)
		{
			// Unlike the batch methods, both a syntax error and any other SQLException return the
			// connection with validation requested.
			if(pIsAutoReturnToPool)
				returnConnection(pSQLConnection, true);
			
			if(tCallableStatement != null)
			{
				ResultSet tResultSet = tCallableStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tCallableStatement.close();
			}
			throw ex;
		}
		catch (SQLException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, 
					"Error in executing prepared query [" + pCallableQueryString + "]" + 
						"\nRecordDataHashMap = " + tRecordDataHashMapString + 
						"\nException message = " + ex.getMessage() + 
						"\nConstructed CallableQueryString = [" + tConstructedCallableQueryString + "]", ex);
			
			if(pIsAutoReturnToPool)
			{
				returnConnection(pSQLConnection, true);
			}
			
			if(tCallableStatement != null)
			{
				ResultSet tResultSet = tCallableStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tCallableStatement.close();				
			}
			throw ex;
		}

		// Success path returns the connection without validation.
		if(pIsAutoReturnToPool != null && pIsAutoReturnToPool)
			returnConnection(pSQLConnection);
		
		return tReturnValue;
	}
	
	/**
	 * Prepared-statement version of execute0CallableUpdateOnConnection; pCallableQueryString
	 * carries the prepared statement text here.
	 */
	public int executePreparedUpdateOnConnection (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut,
			Connection pSQLConnection, Boolean pIsAutoReturnToPool)
	throws SQLException
	{
        String tRecordDataHashMapString = String.valueOf(pRecordDataHashMap);
		String tConstructedCallableQueryString = constructCallableQueryString(pCallableQueryString, pRecordDataHashMap);
		int tReturnValue = -1;
		
		PreparedStatement tPreparedStatement = null;
		try
		{
	        tPreparedStatement = initPreparedStatement(pSQLConnection, pCallableQueryString, pQueryTimeOut);
			insertRecordDataToPreparedStatement(pRecordDataHashMap, tPreparedStatement);
			SystemLog.getSingleton().log(this, LogType.DB, 
					"executePreparedUpdateOnConnection() (" + pSQLConnection + ") is executing [" + 
					tConstructedCallableQueryString + "] to [" + mConnectionString + "]");
			tReturnValue = tPreparedStatement.executeUpdate();
			SystemLog.getSingleton().log(this, LogType.DB, 
					"executePreparedUpdateOnConnection() (" + pSQLConnection + ") after executing [" + 
					tConstructedCallableQueryString + "] to [" + mConnectionString + "]");
			tPreparedStatement.close();
		}
		catch (SQLSyntaxErrorException ex)
		{
			if(pIsAutoReturnToPool)
				returnConnection(pSQLConnection, true);
			
			if(tPreparedStatement != null)
			{
				ResultSet tResultSet = tPreparedStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tPreparedStatement.close();
			}
			throw ex;
		}
		catch (SQLException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, 
					"Error in executing prepared query [" + pCallableQueryString + "]" + 
						"\nRecordDataHashMap = " + tRecordDataHashMapString + 
						"\nException message = " + ex.getMessage() + 
						"\nConstructed CallableQueryString = [" + tConstructedCallableQueryString + "]", ex);
			
			if(pIsAutoReturnToPool)
			{
				returnConnection(pSQLConnection, true);
			}
			
			if(tPreparedStatement != null)
			{
				ResultSet tResultSet = tPreparedStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tPreparedStatement.close();				
			}
			throw ex;
		}

		if(pIsAutoReturnToPool != null && pIsAutoReturnToPool)
			returnConnection(pSQLConnection);
		
		return tReturnValue;
	}
	
	/**
	 * Executes a callable statement and returns it still open so the caller can read its results.
	 * With pIsAutoReturnToPool the caller gets a returnConnectionOnClose proxy, and the connection
	 * goes back only when that statement is closed. Without the flag the connection stays with the
	 * caller.
	 */
	public CallableStatement executeCallableQueryOnConnection (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut,
			Connection pSQLConnection, Boolean pIsAutoReturnToPool)
	throws SQLException
	{
        String tRecordDataHashMapString = String.valueOf(pRecordDataHashMap);
		String tConstructedCallableQueryString = constructCallableQueryString(pCallableQueryString, pRecordDataHashMap);
        
		CallableStatement tCallableStatement = null;
		try
		{
			tCallableStatement = initCallableStatement(pSQLConnection, pCallableQueryString, pQueryTimeOut);
			insertRecordDataToCallableStatement(pRecordDataHashMap, tCallableStatement);
			SystemLog.getSingleton().log(this, LogType.DB, 
					"executeCallableQueryOnConnection() (" + pSQLConnection + ") is executing [" + 
					tConstructedCallableQueryString + "] to [" + mConnectionString + "]");
			// execute is used rather than executeQuery, so the call produces either a result set
			// or an update count, which callers read through getResultSet.
			tCallableStatement.execute();
			SystemLog.getSingleton().log(this, LogType.DB, 
					"executeCallableQueryOnConnection() (" + pSQLConnection + ") after executing [" + 
					tConstructedCallableQueryString + "] to [" + mConnectionString + "]");
		}
		catch (SQLSyntaxErrorException ex)
		{
			if(pIsAutoReturnToPool)
				returnConnection(pSQLConnection, true);
			
			if(tCallableStatement != null)
			{
				ResultSet tResultSet = tCallableStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tCallableStatement.close();
			}
			throw ex;
		}
		catch (SQLException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, 
					"Error in executing prepared query [" + pCallableQueryString + "]" + 
						"\nRecordDataHashMap = " + tRecordDataHashMapString + 
						"\nException message = " + ex.getMessage() + 
						"\nConstructed CallableQueryString = [" + tConstructedCallableQueryString + "]", ex);
			
			if(pIsAutoReturnToPool)
			{
				returnConnection(pSQLConnection, true);
			}
			
			if(tCallableStatement != null)
			{
				ResultSet tResultSet = tCallableStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tCallableStatement.close();				
			}
			throw ex;
		}

		// From here, closing the statement is the caller's job, because that close is also what
		// releases the connection.
		if(pIsAutoReturnToPool != null && pIsAutoReturnToPool)
			return returnConnectionOnClose(tCallableStatement, pSQLConnection, CallableStatement.class);
		
		return tCallableStatement;
	}
	
	/**
	 * Prepared-statement version of executeCallableQueryOnConnection with the same deferred return
	 * on close.
	 */
	public PreparedStatement executePreparedQueryOnConnection (String pPreparedQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut,
			Connection pSQLConnection, Boolean pIsAutoReturnToPool)
	throws SQLException
	{
        String tRecordDataHashMapString = String.valueOf(pRecordDataHashMap);
		String tConstructedPreparedQueryString = constructCallableQueryString(pPreparedQueryString, pRecordDataHashMap);
        
        PreparedStatement tPreparedStatement = null;
		try
		{
	        tPreparedStatement = initPreparedStatement(pSQLConnection, pPreparedQueryString, pQueryTimeOut);			
			insertRecordDataToPreparedStatement(pRecordDataHashMap, tPreparedStatement);
			SystemLog.getSingleton().log(this, LogType.DB, 
					"executePreparedQueryOnConnection() (" + pSQLConnection + ") is executing [" + 
					tConstructedPreparedQueryString + "] to [" + mConnectionString + "]");
			tPreparedStatement.execute();
			SystemLog.getSingleton().log(this, LogType.DB, 
					"executePreparedQueryOnConnection() (" + pSQLConnection + ") after executing [" + 
					tConstructedPreparedQueryString + "] to [" + mConnectionString + "]");
		}
		catch (SQLSyntaxErrorException ex)
		{
			if(pIsAutoReturnToPool)
				returnConnection(pSQLConnection, true);
			
			if(tPreparedStatement != null)
			{
				ResultSet tResultSet = tPreparedStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tPreparedStatement.close();
			}
			throw ex;
		}
		catch (SQLException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, 
					"Error in executing prepared query [" + pPreparedQueryString + "]" + 
						"\nRecordDataHashMap = " + tRecordDataHashMapString + 
						"\nException message = " + ex.getMessage() + 
						"\nConstructed CallableQueryString = [" + tConstructedPreparedQueryString + "]", ex);
			
			if(pIsAutoReturnToPool)
			{
				returnConnection(pSQLConnection, true);
			}
			
			if(tPreparedStatement != null)
			{
				ResultSet tResultSet = tPreparedStatement.getResultSet();
				if(tResultSet != null)
					tResultSet.close();
				tPreparedStatement.close();				
			}
			throw ex;
		}

		if(pIsAutoReturnToPool != null && pIsAutoReturnToPool)
			return returnConnectionOnClose(tPreparedStatement, pSQLConnection, PreparedStatement.class);
		
		return tPreparedStatement;
	}
	
	/**
	 * Borrows a pooled connection and turns a pool TimeoutException into SQLTimeoutException, so
	 * callers deal with one exception family; it then delegates with auto-return on.
	 */
	public CallableStatement executeCallableQuery (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		Connection tConnection;
		try
		{
			tConnection = getConnection();
		}
		catch (TimeoutException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, ex.getMessage(), ex);
			throw new SQLTimeoutException(ex.getMessage());
		}
		return executeCallableQueryOnConnection(pCallableQueryString, pRecordDataHashMap, pQueryTimeOut, tConnection, true);
	}

	/**
	 * Borrows a connection and runs the update through execute0CallableUpdateOnConnection, which
	 * returns the connection before this method returns.
	 */
	public int executeCallableUpdate (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		Connection tConnection;
		try
		{
			tConnection = getConnection();
		}
		catch (TimeoutException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, ex.getMessage(), ex);
			throw new SQLTimeoutException(ex.getMessage());
		}
		return execute0CallableUpdateOnConnection(pCallableQueryString, pRecordDataHashMap, pQueryTimeOut, tConnection, true);
	}
	
	/**
	 * Borrows a connection and returns an open prepared statement whose close gives the connection
	 * back.
	 */
	public PreparedStatement executePreparedQuery (String pPreparedQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		Connection tConnection;
		try
		{
			tConnection = getConnection();
		}
		catch (TimeoutException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, ex.getMessage(), ex);
			throw new SQLTimeoutException(ex.getMessage());
		}
		return executePreparedQueryOnConnection(pPreparedQueryString, pRecordDataHashMap, pQueryTimeOut, tConnection, true);
	}
	
	/**
	 * Borrows a connection for one prepared update and has it returned before the count comes
	 * back.
	 */
	public int executePreparedUpdate (String pPreparedQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		Connection tConnection;
		try
		{
			tConnection = getConnection();
		}
		catch (TimeoutException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, ex.getMessage(), ex);
			throw new SQLTimeoutException(ex.getMessage());
		}
		return executePreparedUpdateOnConnection(pPreparedQueryString, pRecordDataHashMap, pQueryTimeOut, tConnection, true);
	}
	
	/**
	 * Same as the three-argument overload, but first picks a tag for the trace log from the
	 * request message. It takes the switcher reference number if present, else the subscriber id,
	 * else the mobile station number, else null, and the tag appears only in the log lines around
	 * getConnection.
	 */
	public CallableStatement executeCallableQuery (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut, ISO8583Message pRequestMessage)
	throws SQLException
	{				
		String tRefnum = null;
				
		if(pRequestMessage.getAdditionalDataValue(AdditionalField.SWITCHER_REFERENCE_NUMBER) != null)
		{
			tRefnum = pRequestMessage.getAdditionalDataValue(AdditionalField.SWITCHER_REFERENCE_NUMBER);
		}
		else if(pRequestMessage.getAdditionalDataValue(AdditionalField.SUBSCRIBER_ID) != null)
		{
			tRefnum = pRequestMessage.getAdditionalDataValue(AdditionalField.SUBSCRIBER_ID);
		}
		else if(pRequestMessage.getAdditionalDataValue(AdditionalField.MOBILE_STATION_NUMBER) != null)
		{
			tRefnum = pRequestMessage.getAdditionalDataValue(AdditionalField.MOBILE_STATION_NUMBER);
		}

		Connection tConnection;
		try
		{
			SystemLog.getSingleton().log(this, LogType.TRACE, "[" + tRefnum + "] before get connection for query: " + pCallableQueryString);
			tConnection = getConnection();
			SystemLog.getSingleton().log(this, LogType.TRACE, "[" + tRefnum + "] after get connection for query: " + pCallableQueryString);

		}
		catch (TimeoutException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, ex.getMessage(), ex);
			throw new SQLTimeoutException(ex.getMessage());
		}
		return executeCallableQueryOnConnection(pCallableQueryString, pRecordDataHashMap, pQueryTimeOut, tConnection, true);
	}
	
	/**
	 * Prepared-statement twin of the message-tagged executeCallableQuery, with the same order for
	 * choosing the tag.
	 */
	public PreparedStatement executePreparedQuery (String pPreparedQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut, ISO8583Message pRequestMessage)
	throws SQLException
	{
		String tRefnum = null;
		
		if(pRequestMessage.getAdditionalDataValue(AdditionalField.SWITCHER_REFERENCE_NUMBER) != null)
		{
			tRefnum = pRequestMessage.getAdditionalDataValue(AdditionalField.SWITCHER_REFERENCE_NUMBER);
		}
		else if(pRequestMessage.getAdditionalDataValue(AdditionalField.SUBSCRIBER_ID) != null)
		{
			tRefnum = pRequestMessage.getAdditionalDataValue(AdditionalField.SUBSCRIBER_ID);
		}
		else if(pRequestMessage.getAdditionalDataValue(AdditionalField.MOBILE_STATION_NUMBER) != null)
		{
			tRefnum = pRequestMessage.getAdditionalDataValue(AdditionalField.MOBILE_STATION_NUMBER);
		}

		
		Connection tConnection;
		try
		{
			SystemLog.getSingleton().log(this, LogType.TRACE, "[" + tRefnum + "] before get connection for query: " + pPreparedQueryString);
			tConnection = getConnection();
			SystemLog.getSingleton().log(this, LogType.TRACE, "[" + tRefnum + "] after get connection for query: " + pPreparedQueryString);
		}
		catch (TimeoutException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, ex.getMessage(), ex);
			throw new SQLTimeoutException(ex.getMessage());
		}
		return executePreparedQueryOnConnection(pPreparedQueryString, pRecordDataHashMap, pQueryTimeOut, tConnection, true);
	}
	
	/**
	 * Runs a plain SQL string on a borrowed connection and returns its first result as
	 * DBResultSetData.
	 */
	public DBResultSetData executeDBResultSetQuery (String pQueryString)
	throws SQLException
	{
		return executeDBResultSetQueryOnConnection(pQueryString, null, false);
	}
	
	/**
	 * With a connection, the query is sent on it and the connection goes back only if
	 * pReturnedConnection is true. With null, sendQuery borrows a connection and always returns
	 * it. Either way the statement is closed here once DBResultSetData has been built from its
	 * result set; for a proxied statement, that close is the moment the connection goes back.
	 */
	public DBResultSetData executeDBResultSetQueryOnConnection (String pQueryString, 
			Connection pConnection, boolean pReturnedConnection)
	throws SQLException
	{
		DBResultSetData tReturnResultSetData = null;
        Statement tStatement = null;
        try 
        {
        	if(pConnection != null)
        	{
        		tStatement = sendQueryOnConnection(pQueryString, pConnection, pReturnedConnection);
        	}
        	else
        	{
        		tStatement = sendQuery(pQueryString);
        	}
        	SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "tStatement = " + tStatement + ", tReturnResultSetData = " + tReturnResultSetData);
            if (tStatement != null)
            {
                // getResultSet is null when the statement produced an update count rather than
                // rows, and that null is passed to DBResultSetData as it is.
                ResultSet tResultSet = tStatement.getResultSet();
                SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "2: tStatement = " + tStatement + ", tReturnResultSetData = " + tReturnResultSetData);
                tReturnResultSetData = new DBResultSetData(tResultSet);
                SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "3: tStatement = " + tStatement + ", tReturnResultSetData = " + tReturnResultSetData);
                if(tResultSet != null)
                	tResultSet.close();
                tStatement.close();
            }
        }
        catch(SQLException ex)
        {
        	// Close errors are swallowed so that the SQLException caught here is the one rethrown.
        	// tStatement is assigned only after sending succeeds, so after a send failure it is
        	// null and the send method has already handled the connection.
        	if(tStatement != null)
        	{
        		try
        		{
        			tStatement.close();
        		}
        		catch(SQLException ex2)
        		{
        		}
        	}
        	throw ex;
        }
        SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "4: tStatement = " + tStatement + ", tReturnResultSetData = " + tReturnResultSetData);

        return tReturnResultSetData;
	}

	/**
	 * true is passed for pReturnedConnection, but with a null connection the call goes to
	 * executeCallableQuery, which returns its borrowed connection regardless.
	 */
	public DBResultSetData executeDBResultSetCallableQuery (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		return executeDBResultSetCallableQueryOnConnection(pCallableQueryString, 
				pRecordDataHashMap, pQueryTimeOut, null, true);
	}
	
	/**
	 * Runs the statement through executeCallableQueryOnConnection or executeCallableQuery, builds
	 * DBResultSetData from its first result set and closes it. When the statement is a
	 * returnConnectionOnClose proxy, that close releases the connection.
	 */
	public DBResultSetData executeDBResultSetCallableQueryOnConnection (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut, 
			Connection pConnection, boolean pReturnedConnection)
	throws SQLException
	{
		DBResultSetData tReturnResultSetData = null;
		CallableStatement tCallableStatement = null;
        try 
        {
        	if(pConnection != null)
        	{
        		tCallableStatement = executeCallableQueryOnConnection(pCallableQueryString, pRecordDataHashMap, pQueryTimeOut, pConnection, pReturnedConnection);
        	}
        	else
        	{
        		tCallableStatement = executeCallableQuery(pCallableQueryString, pRecordDataHashMap, pQueryTimeOut);
        	}
            
            if (tCallableStatement != null)
            {
                ResultSet tResultSet = tCallableStatement.getResultSet();
                tReturnResultSetData = new DBResultSetData(tResultSet);
                if(tResultSet != null)
                	tResultSet.close();
                tCallableStatement.close();
            }
        }
        catch(SQLException ex)
        {
        	if(tCallableStatement != null)
        	{
        		try
        		{
        			tCallableStatement.close();
        		}
        		catch(SQLException ex2)
        		{
        		}
        	}
        	throw ex;
        }

        return tReturnResultSetData;
	}
	
	/**
	 * false is passed for pReturnedConnection, but with a null connection executePreparedQuery
	 * borrows a connection and returns it on close anyway.
	 */
	public DBResultSetData executeDBResultSetPreparedQuery (String pPreparedQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		return executeDBResultSetPreparedQueryOnConnection(pPreparedQueryString, 
				pRecordDataHashMap, pQueryTimeOut, null, false);
	}
	
	/**
	 * Prepared-statement version of executeDBResultSetCallableQueryOnConnection, with the same
	 * close-to-release behaviour.
	 */
	public DBResultSetData executeDBResultSetPreparedQueryOnConnection (String pPreparedQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut, 
			Connection pConnection, boolean pReturnedConnection)
	throws SQLException
	{
		DBResultSetData tReturnResultSetData = null;
        PreparedStatement tPreparedStatement = null;
        try 
        {
        	if(pConnection != null)
        	{
        		tPreparedStatement = executePreparedQueryOnConnection(pPreparedQueryString, pRecordDataHashMap, pQueryTimeOut, pConnection, pReturnedConnection);
        	}
        	else
        	{
        		tPreparedStatement = executePreparedQuery(pPreparedQueryString, pRecordDataHashMap, pQueryTimeOut);
        	}
            
            if (tPreparedStatement != null)
            {
                ResultSet tResultSet = tPreparedStatement.getResultSet();
                tReturnResultSetData = new DBResultSetData(tResultSet);
                if(tResultSet != null)
                	tResultSet.close();
                tPreparedStatement.close();
            }
        }
        catch(SQLException ex)
        {
        	if(tPreparedStatement != null)
        	{
        		try
        		{
        			tPreparedStatement.close();
        		}
        		catch(SQLException ex2)
        		{
        		}
        	}
        	throw ex;
        }

        return tReturnResultSetData;
	}
	
	/**
	 * Same as the three-argument executeDBResultSetCallableQuery, but runs through the
	 * message-tagged executeCallableQuery and logs the chosen tag before and after execution.
	 */
	public DBResultSetData executeDBResultSetCallableQuery (String pCallableQueryString, 
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut, ISO8583Message pRequestMessage)
	throws SQLException
	{
		DBResultSetData tReturnResultSetData = null;
		CallableStatement tCallableStatement = null;
		String tRefnum = null;
        
		if(pRequestMessage.getAdditionalDataValue(AdditionalField.SWITCHER_REFERENCE_NUMBER) != null)
		{
			tRefnum = pRequestMessage.getAdditionalDataValue(AdditionalField.SWITCHER_REFERENCE_NUMBER);
		}
		else if(pRequestMessage.getAdditionalDataValue(AdditionalField.SUBSCRIBER_ID) != null)
		{
			tRefnum = pRequestMessage.getAdditionalDataValue(AdditionalField.SUBSCRIBER_ID);
		}
		else if(pRequestMessage.getAdditionalDataValue(AdditionalField.MOBILE_STATION_NUMBER) != null)
		{
			tRefnum = pRequestMessage.getAdditionalDataValue(AdditionalField.MOBILE_STATION_NUMBER);
		}

        try 
        {
        	
    		SystemLog.getSingleton().log(this, LogType.TRACE, "[" + tRefnum + "] before executing executeCallableQuery: " + pCallableQueryString);
    		tCallableStatement = executeCallableQuery(pCallableQueryString, pRecordDataHashMap, pQueryTimeOut, pRequestMessage);
			SystemLog.getSingleton().log(this, LogType.TRACE, "[" + tRefnum + "] after executing executeCallableQuery: " + pCallableQueryString);
            
            if (tCallableStatement != null)
            {
                ResultSet tResultSet = tCallableStatement.getResultSet();
                tReturnResultSetData = new DBResultSetData(tResultSet);
                if(tResultSet != null)
                	tResultSet.close();
                tCallableStatement.close();
            }
        }
        catch(SQLException ex)
        {
        	if(tCallableStatement != null)
        	{
        		try
        		{
        			tCallableStatement.close();
        		}
        		catch(SQLException ex2)
        		{
        		}
        	}
        	throw ex;
        }

        return tReturnResultSetData;
	}
	
	/**
	 * Returns a copy of the cached result unless the flag under pFlushCacheSystemConfigKey asks
	 * for a reload.
	 */
	public DBResultSetData executeCachedDBResultSetCallableQuery (String pFlushCacheSystemConfigKey, String pCallableQueryString,
			HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut) 
	throws SQLException
	{
		return executeCachedQuery(pFlushCacheSystemConfigKey, pCallableQueryString, pRecordDataHashMap, pQueryTimeOut);
	}

	/**
	 * Uses the same executeCachedQuery as the callable variant, so record data, when present, runs
	 * through the callable-statement methods on reload.
	 */
	public DBResultSetData executeCachedDBResultSetPreparedQuery (String pFlushCacheSystemConfigKey,
			String pPreparedQueryString, HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		return executeCachedQuery(pFlushCacheSystemConfigKey, pPreparedQueryString, pRecordDataHashMap, pQueryTimeOut);
	}
	
	/**
	 * On-connection form of the cached query; pReturnedConnection decides whether pConnection goes
	 * back to the pool, even on a cache hit.
	 */
	public DBResultSetData executeCachedDBResultSetPreparedQueryOnConnection (String pFlushCacheSystemConfigKey,
			String pPreparedQueryString, HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut,
			Connection pConnection, boolean pReturnedConnection)
	throws SQLException
	{
		return executeCachedQueryOnConnection(pFlushCacheSystemConfigKey, pPreparedQueryString, pRecordDataHashMap, 
				pQueryTimeOut, pConnection, pReturnedConnection);
	}
	
	/**
	 * Synchronized on this DB instance, so cache reloads for all queries of one instance run one
	 * at a time.
	 */
	private synchronized DBResultSetData loadQueryToCache (String pFlushCacheSystemConfigKey, String pQueryString, HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		return loadQueryToCacheOnConnection(pFlushCacheSystemConfigKey, pQueryString, pRecordDataHashMap, 
				pQueryTimeOut, null, true);
	}
	
	/**
	 * Reload step of the cache; the flag under pFlushCacheSystemConfigKey is read with true as the
	 * fallback argument. If the key is cached and the flag is false, the cached object itself is
	 * returned. Otherwise the old entry is removed and cleared, the query runs, and the result is
	 * stored only when it has at least one row.
	 */
	private synchronized DBResultSetData loadQueryToCacheOnConnection (String pFlushCacheSystemConfigKey, String pQueryString, HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut,
			Connection pConnection, boolean pReturnedConnection)
	throws SQLException
	{
		boolean tIsShouldBeFlushed = SystemConfig.getSingleton().getBooleanParameter(pFlushCacheSystemConfigKey, true);
		
		// The key is built before execution because binding empties pRecordDataHashMap.
		String tQueryHashKey = pQueryString;
		if(pRecordDataHashMap != null)
			tQueryHashKey = constructCallableQueryString(pQueryString, pRecordDataHashMap);
		
		DBResultSetData tDBResultSet = null;
		if(mCachedQueryHashMap.containsKey(tQueryHashKey))
		{
			if(!tIsShouldBeFlushed)
			{
				// Another thread may have loaded this key while the caller waited for the lock;
				// this hit saves a second query.
				return mCachedQueryHashMap.get(tQueryHashKey);				
			}
			else
			{
				// A flush request drops the old entry and calls clearDataHashMap on it before the
				// query runs again.
				mCachedQueryHashMap.remove(tQueryHashKey).clearDataHashMap();
				SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), 
						"DBResultSet for query " + tQueryHashKey + " is flushed from Cached Query Hash Map : " + mCachedQueryHashMap);
			}
		}

		SystemLog.getSingleton().log(this, LogType.WARNING, "Failed to load cached result set for query " + tQueryHashKey + ", executing query on the database.");
		if (pRecordDataHashMap != null)
		{
			// With record data the query runs as a callable statement; without it, it runs as a
			// plain statement. A null pConnection means a pooled connection is borrowed.
			tDBResultSet = executeDBResultSetCallableQueryOnConnection(pQueryString, pRecordDataHashMap, 
					pQueryTimeOut, pConnection, pReturnedConnection);
		}
		else
		{
			tDBResultSet = executeDBResultSetQueryOnConnection(pQueryString, pConnection, pReturnedConnection);
		}
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "Cached Query Hash Map : " + mCachedQueryHashMap);
		SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileHashMapTrace), "Cached Query size : " + mCachedQueryHashMap.size());
		SystemLog.getSingleton().log(this, LogType.TRACE, "query [" + pQueryString + "] with hashmap: " + pRecordDataHashMap + 
				", resutlset: " + tDBResultSet);

		if (tDBResultSet != null)
		{
			// Calling beforeFirst and then next tests whether the result has a row. It leaves the
			// cached object's cursor on the first row, which is why readers are given a clone that
			// has been reset.
			tDBResultSet.beforeFirst();
			if (tDBResultSet.next())
			{
				// Only a non-empty result is stored; after an empty or null result the flag is
				// left unchanged, so the next call queries again. Setting the flag to false here
				// also affects any other cached query that shares the same key: those keep their
				// old entries instead of reloading.
				mCachedQueryHashMap.put(tQueryHashKey, tDBResultSet);
				SystemConfig.getSingleton().setParameter(pFlushCacheSystemConfigKey, false);
			}
		}
		SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileHashMapTrace), "Cached Query size : " + mCachedQueryHashMap.size());
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "Cached Query Hash Map (After) : " + mCachedQueryHashMap);
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "Result of query " + pQueryString + " is loaded into DB cache as result set : " + tDBResultSet);
		
		return tDBResultSet;
	}
	
	private synchronized DBResultSetData loadPreparedQueryToCache (String pFlushCacheSystemConfigKey, String pQueryString, HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		return loadPreparedQueryToCacheOnConnection(pFlushCacheSystemConfigKey, pQueryString, pRecordDataHashMap, 
				pQueryTimeOut, null, true);
	}
	
	/**
	 * Same flow as loadQueryToCacheOnConnection, except that record data runs through the
	 * prepared-statement methods.
	 */
	private synchronized DBResultSetData loadPreparedQueryToCacheOnConnection (String pFlushCacheSystemConfigKey, String pQueryString, HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut,
			Connection pConnection, boolean pReturnedConnection)
	throws SQLException
	{
		boolean tIsShouldBeFlushed = SystemConfig.getSingleton().getBooleanParameter(pFlushCacheSystemConfigKey, true);
		
		String tQueryHashKey = pQueryString;
		if(pRecordDataHashMap != null)
			tQueryHashKey = constructCallableQueryString(pQueryString, pRecordDataHashMap);
		
		DBResultSetData tDBResultSet = null;
		if(mCachedQueryHashMap.containsKey(tQueryHashKey))
		{
			if(!tIsShouldBeFlushed)
			{
				return mCachedQueryHashMap.get(tQueryHashKey);				
			}
			else
			{
				mCachedQueryHashMap.remove(tQueryHashKey).clearDataHashMap();
				SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), 
						"DBResultSet for query " + tQueryHashKey + " is flushed from Cached Query Hash Map : " + mCachedQueryHashMap);
			}
		}
		
		SystemLog.getSingleton().log(this, LogType.WARNING, "Failed to load cached result set for query " + tQueryHashKey + ", executing query on the database.");
		if(pRecordDataHashMap != null)
		{
			tDBResultSet = executeDBResultSetPreparedQueryOnConnection(pQueryString, 
					pRecordDataHashMap, pQueryTimeOut, pConnection, pReturnedConnection);
		}
		else
		{
			tDBResultSet = executeDBResultSetQueryOnConnection(pQueryString, pConnection, pReturnedConnection);
		}
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "Cached Query Hash Map : " + mCachedQueryHashMap);
		SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileHashMapTrace), "Cached Query size : " + mCachedQueryHashMap.size());
		SystemLog.getSingleton().log(this, LogType.TRACE, "query [" + pQueryString + "] with hashmap: " + pRecordDataHashMap + 
				", resutlset: " + tDBResultSet);
		
		if(tDBResultSet != null)
		{
			tDBResultSet.beforeFirst();
			if(tDBResultSet.next())
			{
				mCachedQueryHashMap.put(tQueryHashKey, tDBResultSet);
				SystemConfig.getSingleton().setParameter(pFlushCacheSystemConfigKey, false);
			}
		}

		SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileHashMapTrace), "Cached Query size : " + mCachedQueryHashMap.size());
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "Cached Query Hash Map (After) : " + mCachedQueryHashMap);
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "Result of query " + pQueryString + " is loaded into DB cache as result set : " + tDBResultSet);
		
		return tDBResultSet;
	}
	
	private DBResultSetData executeCachedQuery (String pFlushCacheSystemConfigKey, String pQueryString, HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		return executeCachedQueryOnConnection(pFlushCacheSystemConfigKey, pQueryString, 
				pRecordDataHashMap, pQueryTimeOut, null, true);
	}
	
	/**
	 * Lock-free fast path: a cached entry is used when one exists and the flag under
	 * pFlushCacheSystemConfigKey reads false (true is the fallback). Otherwise the result is
	 * loaded through the synchronized load methods. The caller always receives a clone reset to
	 * beforeFirst, so reading it never moves the cursor of the shared cached entry; the result is
	 * null when no result was produced.
	 */
	private DBResultSetData executeCachedQueryOnConnection (String pFlushCacheSystemConfigKey, String pQueryString, HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut,
			Connection pConn, boolean pReturnedConnection)
	throws SQLException
	{
		String tQueryHashKey = pQueryString;
		if(pRecordDataHashMap != null)
			tQueryHashKey = constructCallableQueryString(pQueryString, pRecordDataHashMap);

		DBResultSetData tDBResultSet = mCachedQueryHashMap.get(tQueryHashKey);
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "SystemConfig [" + pFlushCacheSystemConfigKey + 
				"] = " + SystemConfig.getSingleton().getBooleanParameter(pFlushCacheSystemConfigKey));
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "DBResultSet = " + tDBResultSet);

		if(SystemConfig.getSingleton().getBooleanParameter(pFlushCacheSystemConfigKey, true) || tDBResultSet == null)
		{
			if (pConn != null)
				tDBResultSet = loadQueryToCacheOnConnection(pFlushCacheSystemConfigKey, pQueryString, pRecordDataHashMap, 
						pQueryTimeOut, pConn, pReturnedConnection);
			else
				tDBResultSet = loadQueryToCache(pFlushCacheSystemConfigKey, pQueryString, pRecordDataHashMap, pQueryTimeOut);
		}
		else if (pConn != null && pReturnedConnection)
			returnConnection(pConn);
		
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "DBResultSet 2 = " + tDBResultSet);

		if(tDBResultSet == null)
			return null;
		
		DBResultSetData tReturn = tDBResultSet.clone();	
		tReturn.beforeFirst();
		return tReturn;
	}

	/**
	 * Prepared-statement form of executeCachedQuery for a pooled connection, with the same flag
	 * check and reset clone.
	 */
	private DBResultSetData executeCachedPreparedQuery (String pFlushCacheSystemConfigKey, String pQueryString, HashMap<Integer, DBFieldEntry> pRecordDataHashMap, Integer pQueryTimeOut)
	throws SQLException
	{
		String tQueryHashKey = pQueryString;
		if(pRecordDataHashMap != null)
			tQueryHashKey = constructCallableQueryString(pQueryString, pRecordDataHashMap);
		
		DBResultSetData tDBResultSet = mCachedQueryHashMap.get(tQueryHashKey);
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "SystemConfig [" + pFlushCacheSystemConfigKey + 
				"] = " + SystemConfig.getSingleton().getBooleanParameter(pFlushCacheSystemConfigKey));
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "DBResultSet = " + tDBResultSet);
		
		if(SystemConfig.getSingleton().getBooleanParameter(pFlushCacheSystemConfigKey, true) || tDBResultSet == null)
			tDBResultSet = loadPreparedQueryToCache(pFlushCacheSystemConfigKey, pQueryString, pRecordDataHashMap, pQueryTimeOut);
		
		SystemLog.getSingleton().log(this, LogType.useTemporaryType("db-trace"), "DBResultSet 2 = " + tDBResultSet);

		if(tDBResultSet == null)
			return null;
		
		DBResultSetData tReturn = tDBResultSet.clone();	
		tReturn.beforeFirst();
		return tReturn;
	}
	
	/**
	 * Without record data, the raw text is the cache key, and on reload the query runs as a plain
	 * statement.
	 */
	public DBResultSetData executeCachedDBResultSetQuery (String pFlushCacheSystemConfigKey, String pQueryString)
	throws SQLException
	{
		return executeCachedQuery(pFlushCacheSystemConfigKey, pQueryString, null, null);
	}

	/**
	 * Accessor/Mutator Section
	 */
	public LinkedBlockingQueue<Connection> getConnectionQueue()
	{
		return mConnectionQueue;
	}
	
	public LinkedBlockingQueue<Connection> getReturningConnectionQueue()
	{
		return mReturningConnectionQueue;
	}

	/**
	 * Tasks :
	 *  - Obtain an unused connection from the Connection Queue
	 *  
	 * @return
	 * @throws TimeoutException 
	 */
	public Connection getConnection()
	throws TimeoutException
	{
		// During shutdown the calling thread sleeps for Integer.MAX_VALUE ms, about 24.8 days,
		// instead of getting a connection. An interrupt ends the sleep, and the method then polls
		// as usual.
		if(SystemShutdownMonitor.getInstance().isSystemShutDownInProgress())
		{
			// while the system is shutting down, the requesting thread is put to sleep
			// (practically indefinitely) instead of receiving a connection
			SystemLog.getSingleton().log(
					this, LogType.useTemporaryType("connection-state"), "Thread " + Thread.currentThread().getName() + 
					" is attempting to acquire connection when the system is shutting down. Sleeping thread indefinitely.",
					new Throwable());
			try
			{
				Thread.sleep(Integer.MAX_VALUE);
			}
			catch (InterruptedException ex)
			{
			}
		}
		
		Connection tSQLConnection = null;
		
		int tPollRetries = 0;
		
		// Polls the main queue up to max-poll-tries times, waiting poll-time seconds each round,
		// and repeats while it got nothing or the connection fails isConnectionValid. For example,
		// with 3 tries and 2-second polls, an empty queue gives up after about 6 seconds.
		do
		{
			tPollRetries++;
			
			// a connection polled in the previous round that turned out invalid goes to the SAFE queue
			if(tSQLConnection != null)
			{
				
				if (!isConnectionValid(tSQLConnection)) 
				{
					
					SystemLog.getSingleton().log(
							this, 
							LogType.WARNING, 
							"Connection " + tSQLConnection + 
							" is invalid when getting form mConnectionQueue. returning to SAFE queue.");
					returnConnection(tSQLConnection, true);
				}
			}
				
			try 
			{
				SystemLog.getSingleton().log(
						this, 
						LogType.DB,
						"Before polling connection " + tSQLConnection +" form mConnectionQueue. Status queue: " + 
						"size = " + mConnectionQueue.size() + ", " +
						"remain capacity = " + mConnectionQueue.remainingCapacity());
				
				// poll returns null on timeout instead of throwing; an interrupt lands in the
				// empty catch below and uses up one round.
				tSQLConnection = mConnectionQueue.poll(
						SystemConfig.getNameSpace(cNameSpace).getLongParameter(cPollTimeKey), 
						TimeUnit.SECONDS);

				SystemLog.getSingleton().log(
						this, 
						LogType.DB,
						"Polling connection " + tSQLConnection +" form mConnectionQueue. Status queue: " + 
						"size = " + mConnectionQueue.size() + ", " +
						"remain capacity = " + mConnectionQueue.remainingCapacity() + ", " +
						"queue: " + mConnectionQueue.toString() );
				
			} 
			catch (InterruptedException ex) 
			{
			}
			
		}
		while (
				tPollRetries < SystemConfig.getNameSpace(cNameSpace).getIntParameter(cMaxPollTriesKey) &&
				(tSQLConnection == null || !isConnectionValid(tSQLConnection))
				);

		// Only a null from the last round raises TimeoutException; the execute methods above turn
		// it into SQLTimeoutException.
		if (tSQLConnection == null)
		{
			throw new TimeoutException("Out of available connection, DB Connection Queue is busy for database " + getDatabaseType().toString());
		}
		else
		{
			StackTraceElement[] tPrevStackTrace = new Throwable().getStackTrace();
			
			String tStackTraceLog = "";
			// Frame 0 is getConnection itself, so the loop starts at 1 and logs only the chain of
			// callers.
			for (int i=1; i<tPrevStackTrace.length; i++)
				tStackTraceLog += "\t -> " + tPrevStackTrace[i];
			
			tStackTraceLog = tStackTraceLog.trim();
			
			SystemLog.getSingleton().log(this, LogType.DB, 
					"Getting " + tSQLConnection + " from connection queue for DB " + mDBKey + " [Size=" 
					+ mConnectionQueue.size() + ", RemainCapacity=" + mConnectionQueue.remainingCapacity() + "]. Stack Trace Log : "
					+ "{" + tStackTraceLog + "}");
			
			SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileHashMapTrace), "mConnectionLastUsageHashMap size : " + mConnectionLastUsageHashMap.size());
			// Records the checkout time used by getConnectionLastUsage.
			mConnectionLastUsageHashMap.put(tSQLConnection.hashCode(), System.currentTimeMillis());
			SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileHashMapTrace), "mConnectionLastUsageHashMap size : " + mConnectionLastUsageHashMap.size());
		}

		return tSQLConnection;
	}
	
	public Long getConnectionLastUsage(Connection pConnection)
	{
		// Returns null for a connection that was never checked out or has been closed through
		// closeConnection.
		return mConnectionLastUsageHashMap.get(pConnection.hashCode());
	}
	
	public Map<Integer, Long> getConnectionLastUsageHashMap()
	{
		return mConnectionLastUsageHashMap;
	}

	/**
	 * Tasks :
	 *  - Release a connection, so the connection can be reused
	 * @param pConnection
	 * @param pIsNeedToBeValidated
	 */
	public void returnConnection(Connection pConnection, boolean pIsNeedToBeValidated) 
	{
		// A null connection is ignored.
		if (pConnection == null)
			return;
		
		boolean tIsReturningQueueUsed = SystemConfig.getNameSpace(cNameSpace).getBooleanParameter(cUseSafeQueueKey);
		
		LinkedBlockingQueue<Connection> tReturnedQueue = getConnectionQueue();
		SystemLog.getSingleton().log(this, LogType.TRACE, "returnConnection after getConnectionQueue. " + tReturnedQueue.size() + 
				"before if pIsNeedToBeValidated = " + pIsNeedToBeValidated + " & tIsReturningQueueUsed =" + tIsReturningQueueUsed);

		// Only a return that requests validation while use-safe-queue is on goes to
		// mReturningConnectionQueue; every other return targets the main queue.
		if (pIsNeedToBeValidated && tIsReturningQueueUsed)
		{
			tReturnedQueue = getReturningConnectionQueue();
		}

		// Captured here and stored in mConnectionLastCallerMap on success, so later failures can
		// log the stack of the code that last returned this connection.
		Throwable tCurrentThrowable = new Throwable();
		StackTraceElement[] tPrevStackTrace = tCurrentThrowable.getStackTrace();
		
		String tStackTraceLog = "";
		for (int i=1; i<tPrevStackTrace.length; i++){
			tStackTraceLog += "\t -> " + tPrevStackTrace[i];
		}
		tStackTraceLog = tStackTraceLog.trim();
		
		SystemLog.getSingleton().log(this, LogType.DB, 
				"returningConnection " + pConnection + " before putting to "
				+ (pIsNeedToBeValidated && tIsReturningQueueUsed ? "SAFE" : "MAIN") + " queue. " +
				"tReturnedQueue cap = " + tReturnedQueue.remainingCapacity() + ". " +
				"tReturnQueue = " + tReturnedQueue.toString());
		
		int tPollRetries = 0;
		boolean tSuccessOffer = false;
		// Each round offers to the target queue for poll-time seconds and, if that times out, to
		// the returning queue for the same time, for up to max-poll-tries rounds. With 2-second
		// polls and 3 tries, a connection that fits nowhere waits about 12 seconds before it is
		// dropped.
		do
		{
			tPollRetries++;
			try {
				SystemLog.getSingleton().log(
						this, 
						LogType.DB,
						"Trial #" + tPollRetries + " offering connection " + pConnection + " to " + (pIsNeedToBeValidated && tIsReturningQueueUsed ? "SAFE" : "MAIN")+
						". Status queue: " + 
						"size = " + tReturnedQueue.size() + ", " +
						"remain capacity = " + tReturnedQueue.remainingCapacity());

				tSuccessOffer = 
						tReturnedQueue.offer(
								pConnection, 
							SystemConfig.getNameSpace(cNameSpace).getLongParameter(cPollTimeKey), 
							TimeUnit.SECONDS);
				// fall back to the returning queue when the target queue stays full
				if (!tSuccessOffer)
				{
					SystemLog.getSingleton().log(
							this, 
							LogType.DB,
							"Trial #" + tPollRetries + " offering connection " + pConnection + " to " +  
							"mReturningqueue. Status queue: " + 
							"size = " + mReturningConnectionQueue.size() + ", " +
							"remain capacity = " + mReturningConnectionQueue.remainingCapacity());
					
					tSuccessOffer = 
							mReturningConnectionQueue.offer(
							pConnection, 
							SystemConfig.getNameSpace(cNameSpace).getLongParameter(cPollTimeKey), 
							TimeUnit.SECONDS);
				}
			} catch (InterruptedException ex2) {
			}
		}
		while (
				!tSuccessOffer 
				&& tPollRetries < SystemConfig.getNameSpace(cNameSpace).getIntParameter(cMaxPollTriesKey)
				);
		
		if (tSuccessOffer)
		{
			SystemLog.getSingleton().log(this, LogType.TRACE, "returnConnection after putting " + pConnection);
			SystemLog.getSingleton().log(this, LogType.DB, 
					"Returning " + pConnection + " to " + (pIsNeedToBeValidated && tIsReturningQueueUsed ? "SAFE" : "MAIN") + " connection queue for DB " + mDBKey +
					" [Size=" + tReturnedQueue.size() + "]. Stack Trace Log : "
					+ "{" + tStackTraceLog + "}");
			SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileHashMapTrace), "mConnectionLastCallerMap size : " + mConnectionLastCallerMap.size());
			// Remembers who returned the connection, keyed by the connection object itself, in the
			// map shared by all instances.
			mConnectionLastCallerMap.put(pConnection, tCurrentThrowable);
			SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileHashMapTrace), "mConnectionLastCallerMap size : " + mConnectionLastCallerMap.size());
		}
		else
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR,"Drop connection " + pConnection);

			try
			{
				// A connection that could not be queued is closed through closeConnection, which
				// also drops its tracking entries; no replacement is created here.
				closeConnection(pConnection);
				pConnection = null;
			}
			catch (SQLException ex3)
			{
				SystemLog.getSingleton().log(this, LogType.DB_ERROR,"SQL Exception while trying dropping connection " + pConnection, ex3);
			}
		}
	}

	/**
	 * Plain return to the main queue, without validation.
	 */
	public void returnConnection(Connection pConnection) 
	{
		returnConnection(pConnection, false);
	}

	/**
	 * Gives pStatement back so that its first close() returns pSQLConnection to the pool: the
	 * connection stays with the caller until the statement's results have been read.
	 */
	protected <T extends Statement> T returnConnectionOnClose(final T pStatement, final Connection pSQLConnection, Class<T> pStatementType)
	{
		// Shared by every call on this proxy, so the connection is returned at most once even if
		// close is called several times or from several threads.
		final AtomicBoolean tIsReturned = new AtomicBoolean(false);
		// The proxy implements only pStatementType, so callers can use it through that interface
		// but cannot cast it to the driver's own statement class.
		return pStatementType.cast(Proxy.newProxyInstance(pStatementType.getClassLoader(), new Class<?>[] {pStatementType},
				(tProxy, tMethod, tArgs) -> {
					try
					{
						return tMethod.invoke(pStatement, tArgs);
					}
					catch (InvocationTargetException ex)
					{
						// Rethrows the exception thrown by the real statement instead of the
						// reflection wrapper, so callers see the statement's own SQLException.
						throw ex.getCause();
					}
					finally
					{
						// Runs in finally, so the connection goes back even when close itself
						// throws; every other method passes straight through to the real
						// statement.
						if(tMethod.getName().equals("close") && !tIsReturned.getAndSet(true))
							returnConnection(pSQLConnection);
					}
				}));
	}

	/**
	 * Takes up to mMaxQueueSize connections from the main queue, waiting at most 1000 ms for each,
	 * and closes them. Connections that are checked out or sitting in the returning queue are not
	 * touched by this loop.
	 */
	public void close() 
	{
		for (int i=0; i<mMaxQueueSize; i++)
		{
			Connection tClosedConnection = null;
			try
			{
				tClosedConnection = mConnectionQueue.poll(1000, TimeUnit.MILLISECONDS);
			}
			catch (InterruptedException ex)
			{
				SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileConnectionState),
						"[" + getDBKey() + "] Interrupted Exception when getting connection #" + (i+1) + " out of " + 
								mMaxQueueSize + " connections, total connection on queue is " +
								getConnectionQueueSize() + ".");
				// An interrupted wait skips this slot, but the loop still runs all mMaxQueueSize
				// rounds.
				continue;
			}
			
			if(tClosedConnection == null)
			{
				SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileConnectionState), 
					"[" + getDBKey() + "] Failed to get Connection #" + (i+1) + " out of " + mMaxQueueSize + " connections. " + 
						"Skipping to next connection, total connection on queue is " +
						getConnectionQueueSize() + ".");
			}
			else
			{
				String tClosingConnectionString = "[" + getDBKey() + "] Closing Connection " + tClosedConnection + ", #" + (i+1) + " out of " + mMaxQueueSize + " connections: ";
				try
				{
					tClosedConnection.close();
					SystemLog.getSingleton().log(
							this, 							
							LogType.useTemporaryType(cLogFileConnectionState), 
							tClosingConnectionString + "Succeeded. Total connection on queue is " +
									getConnectionQueueSize() + ".");
				}
				catch (SQLException ex)
				{
					SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileConnectionState), 
							tClosingConnectionString + "Failed. Total connection on queue is " +
									getConnectionQueueSize() + ".", ex);
				}
			}
		}
	}
	
	public abstract Statement createStatementOnConnection(Connection pConnection) throws SQLException;
	public Statement sendQueryOnConnection (String pSQLQuery, Connection pSQLConnection)
	throws SQLException
	{
		// Defaults to no auto-return and no query timeout.
		return sendQueryOnConnection(pSQLQuery, pSQLConnection, false);
	}
	
	public Statement sendQueryOnConnection (String pSQLQuery, Connection pSQLConnection, boolean pIsAutoReturnConnection)
	throws SQLException
	{
		return sendQueryOnConnection(pSQLQuery, pSQLConnection, pIsAutoReturnConnection, 0);
	}
	
	/**
	 * Checks the connection, creates a statement through the subclass, applies a positive timeout
	 * in seconds, executes the SQL, and commits when auto-commit is off. With
	 * pIsAutoReturnConnection the statement comes back as a returnConnectionOnClose proxy, and the
	 * caller must close it to release the connection.
	 */
	public Statement sendQueryOnConnection (String pSQLQuery, Connection pSQLConnection, 
			boolean pIsAutoReturnConnection, int pQueryTimeout)
	throws SQLException
	{
		Statement tReturnStatement = null;
		
		try
		{
			if(!isConnectionValid(pSQLConnection))
			{
				// Thrown inside the try, so it reaches the general SQLException handler below,
				// which with auto-return sends the connection back with validation requested.
				throw new SQLException("Connection " + pSQLConnection + "is invalid.");
			}
			
			tReturnStatement = createStatementOnConnection(pSQLConnection);
			
			if(pQueryTimeout > 0)
				tReturnStatement.setQueryTimeout(pQueryTimeout);

			SystemLog.getSingleton().log(this, LogType.DB, 
					"SendQuery() (" + pSQLConnection + ") is executing [" + pSQLQuery + "] to [" + mConnectionString + "]");
			tReturnStatement.execute(pSQLQuery);
			SystemLog.getSingleton().log(this, LogType.DB, 
					"SendQuery() (" + pSQLConnection + ") after executing [" + pSQLQuery + "] to [" + mConnectionString + "]");
		}
		catch (SQLSyntaxErrorException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, "SQLSyntaxErrorException : " + ex.getMessage(), ex);
			
			// A syntax error returns the connection without validation; any other SQLException
			// requests validation.
			if(pIsAutoReturnConnection)
				returnConnection(pSQLConnection);
			
			throw ex;
		}
		catch (SQLException ex)
		{
			if(pIsAutoReturnConnection)
				returnConnection(pSQLConnection, true);
			
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, "General SQLException : " + ex.getMessage(), ex);
			
			throw ex;
		}
		
		// The commit runs only after a successful execute; when an exception is thrown, no commit
		// or rollback happens here.
		if(!pSQLConnection.getAutoCommit())
		{
			pSQLConnection.commit();
		}
		
		if(pIsAutoReturnConnection)
			return returnConnectionOnClose(tReturnStatement, pSQLConnection, Statement.class);
		
		return tReturnStatement;
	}
	
	public Statement sendQuery(String pSQLQuery)
	throws SQLException
	{
		return sendQuery(pSQLQuery, 0);
	}
	
	/**
	 * Borrows a pooled connection with auto-return on, so closing the returned statement gives the
	 * connection back. A pool timeout becomes SQLTimeoutException with the TimeoutException as its
	 * cause.
	 */
	public Statement sendQuery(String pSQLQuery, int pQueryTimeout)
	throws SQLException {
		Connection tSQLConnection = null;
		
		try {
			tSQLConnection = getConnection();
			return sendQueryOnConnection(pSQLQuery, tSQLConnection, true, pQueryTimeout);
		}
		catch (TimeoutException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, 
				"Timeout in sendQuery when trying to fetch connection from connection pool.", ex);
			throw new SQLTimeoutException(ex);
		}
		catch (SQLSyntaxErrorException ex)
		{
			throw ex;
		}
		catch (SQLException ex)
		{
			throw ex;
		}				
	}
	
	public void closeConnection (Connection pConnection)
	throws SQLException
	{
		if(pConnection == null)
			return;
		
		// Both tracking entries are removed before the close, so they are gone even if close
		// throws; the SQLException from close is logged and rethrown.
		mConnectionLastCallerMap.remove(pConnection);
		mConnectionLastUsageHashMap.remove(pConnection.hashCode());
		
		String tCloseConnectionLogString = "[" + getDBKey() + "] Closing connection " + pConnection + " for reconnection: ";
		try
		{
			pConnection.close();
			SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileConnectionState), 
					tCloseConnectionLogString + "Succeeded.");
		}
		catch (SQLException ex)
		{
			SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileConnectionState), 
					tCloseConnectionLogString + "Failed.", ex);
			throw ex;
		}
	}
	
	/**
	 * Closes pConnection; if that fails, it logs the failure and tries a rollback and a second
	 * close. It then waits 500 ms and returns a new connection from createConnection built with
	 * mConnectionString. The new connection is not put on any queue here, and an SQLException from
	 * createConnection propagates to the caller.
	 */
	public Connection reconnect (Connection pConnection)
	throws SQLException
	{
		try
		{
			closeConnection(pConnection);
			pConnection = null;
		}
		catch (Exception ex)
		{
			SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileConnectionState), 
					"[" + getDBKey() + "] Failed to close connection " + pConnection + ".", ex);

			if (pConnection != null)
				mConnectionLastUsageHashMap.remove(pConnection.hashCode());
			String tStackTraceLog = "";
			Throwable tConnectionLastThrowable = mConnectionLastCallerMap.remove(pConnection);
			if (tConnectionLastThrowable != null)
			{
				StackTraceElement[] tPrevStackTrace = tConnectionLastThrowable.getStackTrace();
				for (int i=1; i<tPrevStackTrace.length; i++)
					tStackTraceLog += "\t -> " + tPrevStackTrace[i];
				tStackTraceLog = tStackTraceLog.trim();
			}
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, "Unable to close connection " + pConnection + ", connection last caller : " + tStackTraceLog, ex);

			try
			{
				pConnection.rollback();
				closeConnection(pConnection);
				pConnection = null;
			}
			catch (SQLException ex2)
			{
				SystemLog.getSingleton().log(this, LogType.useTemporaryType(cLogFileConnectionState), 
						"[" + getDBKey() + "] Failed to close connection " + pConnection + " for the second time.", ex);
				SystemLog.getSingleton().log(this, LogType.DB_ERROR, "Unable to close connection " + pConnection + " for the second time, connection last caller : " + tStackTraceLog, ex2);
			}
		}
		
		try
		{
			// Fixed 500 ms pause before the new connection is created; an interrupt only shortens
			// it.
			Thread.sleep(500);
		}
		catch (InterruptedException ex)
		{
			
		}
		
		return createConnection(mConnectionString);
		
	}
	
	public abstract Connection createConnection(String pConnectionString)
	throws SQLException;
	
	public abstract String getConnectionValidityCheckerSQLString();
	
	/**
	 * Runs the subclass's validity SQL on a fresh statement. Statement.execute returns true only
	 * when the first result is a ResultSet, so the check SQL must return rows; an update count or
	 * any exception counts as invalid. The statement is closed in finally, and close errors are
	 * ignored.
	 */
	public boolean isConnectionValid(Connection pConnection) {
		boolean tReturn = false;
		Statement tStatement = null;
		
		try {
			tStatement = pConnection.createStatement();

			SystemLog.getSingleton().log(this, LogType.useTemporaryType("tracking"), "start validate connection " + pConnection);
			tReturn = tStatement.execute(getConnectionValidityCheckerSQLString());
			SystemLog.getSingleton().log(this, LogType.useTemporaryType("tracking"), "validate connection [" + pConnection + "] result:" + tReturn);
		}
		catch (Exception ex) 
		{
			String tStackTraceLog = "";
			// Pulls the stack recorded when this connection was last returned, skipping frame 0,
			// to add to the error log.
			Throwable tConnectionLastThrowable = mConnectionLastCallerMap.get(pConnection);
			if (tConnectionLastThrowable != null)
			{
				StackTraceElement[] tPrevStackTrace = tConnectionLastThrowable.getStackTrace();
				for (int i=1; i<tPrevStackTrace.length; i++)
					tStackTraceLog += "\t -> " + tPrevStackTrace[i];
				tStackTraceLog = tStackTraceLog.trim();
			}
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, 
					"Exception when testing connection [" + pConnection + "] validity. " + 
							"Connection validity is " + tReturn + ", " +
							"connection's last caller : " + tStackTraceLog, ex);
		} 
		finally
		{
			if(tStatement != null)
			{
				try 
				{ 
					tStatement.close(); 
				} 
				catch (SQLException ex2) 
				{ 
				}
			}
		}
		
		if (!tReturn)
		{
			SystemLog.getSingleton().log(this, LogType.DB, "Connection [" + pConnection + "] for DB " + mDBKey + " is invalid!");
		}
		
		return tReturn;
	}
	
	public abstract DBType getDatabaseType();
	public abstract char getDelimiterChar();
	public abstract String validateQuery(String pQueryValue);
	public abstract String getUUIDSyntaxString();
	public abstract String getDateSyntaxString();
	public abstract String getDateSelectQuerySyntaxString(String pDateField, String pDateValue);
	public abstract CallableStatement prepareCallableStatement(Connection pSQLConnection, String pCallableQueryString) throws SQLException;
	public abstract PreparedStatement preparePreparedStatement(Connection pSQLConnection, String pPreparedQueryString) throws SQLException;
	
	/**
	 * Returns null for null; otherwise it surrounds the text with getDelimiterChar, so abc becomes
	 * 'abc' when the delimiter is a single quote.
	 */
	public String wrapStringInDelimiter (String pString)
	{
		if(pString == null) return null;
		return getDelimiterChar() + pString + getDelimiterChar();
	}
	
	/**
	 * Borrows a connection, inserts, and returns the connection: without validation on success or
	 * a syntax error, and with validation on any other SQLException. A pool timeout becomes
	 * SQLTimeoutException.
	 */
	public void insertToTable (HashMap<String, String> pRecordDataHashMap, String pTableName)
	throws SQLException
	{
		Connection tSQLConnection = null;
		try
		{
			tSQLConnection = getConnection();
			insertToTableOnConnection(pRecordDataHashMap, pTableName, tSQLConnection);
		}
		catch (TimeoutException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR, 
					"Timeout in sendQuery when trying to fetch connection from connection pool.", ex);
			if (tSQLConnection != null)
				returnConnection(tSQLConnection);
			throw new SQLTimeoutException(ex.getMessage());
		}
		catch (SQLSyntaxErrorException ex)
		{
			if (tSQLConnection != null)
				returnConnection(tSQLConnection);
			throw ex;
		}
		catch (SQLException ex)
		{
			if (tSQLConnection != null)
				returnConnection(tSQLConnection, true);
			throw ex;
		}
		
		if (tSQLConnection != null)
			returnConnection(tSQLConnection);
	}
	
	/**
	 * Builds a literal INSERT statement from field/value pairs, with no bind parameters, and runs
	 * it on pSQLConnection without returning the connection to the pool. The field and value lists
	 * are filled in one pass over the map, so column i always pairs with value i whatever order
	 * the map iterates in. An empty map returns without sending any query.
	 */
	public void insertToTableOnConnection (HashMap<String, String> pRecordDataHashMap, 
			String pTableName, Connection pSQLConnection)
	throws SQLException
	{
		if (pRecordDataHashMap.size() == 0)
			return;
		
		String tQueryString = "INSERT INTO " + pTableName + " ";
		
		String tFieldString = "", tValueString = "";
		Iterator<String> tRecordDataKeyIterator = pRecordDataHashMap.keySet().iterator();
		while(tRecordDataKeyIterator.hasNext())
		{
			String tRecordFieldName = tRecordDataKeyIterator.next();
			String tRecordPreDelimiter = "", tRecordPostDelimiter = "";
			
			String tRecordFieldValue = pRecordDataHashMap.get(tRecordFieldName);
			tFieldString += "," + tRecordFieldName;
			
			// A null value becomes the text null, which has no delimiters and is passed to
			// validateQuery as it is.
			if(tRecordFieldValue == null)
				tRecordFieldValue = "null";
			
			// Leading and trailing delimiters are kept outside validateQuery. With a single-quote
			// delimiter, 'abc' is split into a quote, abc and a quote, and rebuilt around
			// validateQuery(abc), while a bare 42 passes through with no quotes.
			if(!tRecordFieldValue.isEmpty())
			{
				if(tRecordFieldValue.charAt(0) == getDelimiterChar())
				{
					tRecordFieldValue = tRecordFieldValue.substring(1);
					tRecordPreDelimiter = "" + getDelimiterChar();
				}
				
				if(tRecordFieldValue.charAt(tRecordFieldValue.length()-1) == getDelimiterChar())
				{
					tRecordFieldValue = tRecordFieldValue.substring(0, tRecordFieldValue.length() - 1);
					tRecordPostDelimiter = "" + getDelimiterChar();
				}				
			}
			else
			{
				// An empty value is always wrapped in a pair of delimiters.
				tRecordPreDelimiter = "" + getDelimiterChar();
				tRecordPostDelimiter = "" + getDelimiterChar();
			}
			
			tValueString += "," + tRecordPreDelimiter + 
							validateQuery(tRecordFieldValue) + 
							tRecordPostDelimiter;
		}
		// substring(1) drops the comma added before the first item, so fields a and b with values
		// 1 and 'x' give INSERT INTO T (a,b) VALUES (1,'x').
		tFieldString = "(" + tFieldString.substring(1) + ")";
		tValueString = "(" + tValueString.substring(1) + ")";
		
		tQueryString += tFieldString + " VALUES " + tValueString;
		
		try
		{
			// The statement is closed at once because no result is read; with auto-return false,
			// closing it does not give the connection back.
			sendQueryOnConnection(tQueryString, pSQLConnection, false).close();
		}
		catch (SQLException ex)
		{
			SystemLog.getSingleton().log(this, LogType.DB_ERROR,"SQL Exception in insertToTable on DB", ex);
			throw ex;
		}
	}

	/**
	 * Counts only idle connections in the main queue; checked-out connections and those in the
	 * returning queue are not included.
	 */
	public int getConnectionQueueSize() {
		return mConnectionQueue.size();
	}
	
	@Override
	public String toString(){
		return "[" + super.toString() + ", Connection String: " + mConnectionString + "]";
	}

	/**
	 * Default pool size; the constructor overwrites it with the clamped argument.
	 */
	protected int mMaxQueueSize = 10;	
	/**
	 * Number of connect attempts the constructor makes. It is static and mutable, so a change
	 * affects every instance created afterwards.
	 */
	public static int MAX_RECONNECT = 5;
	public static int AUTO_RECONNECT_INTERVAL = 30000;
	/**
	 * Passed to createConnection by reconnect and shown in log lines and toString.
	 */
	protected String mConnectionString;
	protected String mDBKey;
	
}
