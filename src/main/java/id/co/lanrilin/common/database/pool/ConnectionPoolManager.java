package id.co.lanrilin.common.database.pool;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLTimeoutException;
import java.sql.Statement;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * <code>ConnectionPoolManager</code> keeps at most pMaxConnection pooled connections of a
 * {@link ConnectionPoolDataSource}, opened when first needed and reused afterwards, and runs SQL
 * statements on them. A caller waits up to pTimeout seconds for a free connection.
 */
public class ConnectionPoolManager {

    private final ConnectionPoolDataSource mDataSource;
    private final int mTimeout;
    private final Semaphore mFreeConnections;
    private final LinkedBlockingQueue<PooledConnection> mIdleConnections = new LinkedBlockingQueue<>();

    public ConnectionPoolManager(ConnectionPoolDataSource pDataSource, int pMaxConnection, int pTimeout) {
        mDataSource = pDataSource;
        mTimeout = pTimeout;
        mFreeConnections = new Semaphore(pMaxConnection);
    }

    /**
     * Runs one SQL statement on a pooled connection.
     *
     * @param pSQL
     * @return The row count of the statement, 0 for statements that return nothing.
     * @throws SQLException when the statement fails or no connection is free in time; a
     * connection whose statement failed is closed, not reused.
     */
    public int executeSQLWithRow(String pSQL) throws SQLException {
        try {
            if (!mFreeConnections.tryAcquire(mTimeout, TimeUnit.SECONDS)) {
                throw new SQLTimeoutException("No free connection within " + mTimeout + " seconds");
            }
        } catch (InterruptedException ex) {
            throw new SQLException(ex);
        }
        PooledConnection tPooledConnection = mIdleConnections.poll();
        try {
            if (tPooledConnection == null) {
                tPooledConnection = mDataSource.getPooledConnection();
            }
            try (Connection tConnection = tPooledConnection.getConnection();
                    Statement tStatement = tConnection.createStatement()) {
                return tStatement.executeUpdate(pSQL);
            }
        } catch (SQLException ex) {
            if (tPooledConnection != null) {
                try {
                    tPooledConnection.close();
                } catch (SQLException ex2) { }
                tPooledConnection = null;
            }
            throw ex;
        } finally {
            if (tPooledConnection != null) {
                mIdleConnections.offer(tPooledConnection);
            }
            mFreeConnections.release();
        }
    }

}
