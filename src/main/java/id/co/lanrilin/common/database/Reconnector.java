/*
 * Background thread, started by its own constructor, that retries reconnecting one connection
 * through the parent DB until the parent reports the result valid. After each attempt that fails
 * or throws, it pauses five seconds. Once the connection is valid it is put on the parent's
 * returning-connection queue and the thread ends. Other code can watch progress through the
 * success flag, start time and the last-checked time, which run never changes and which moves only
 * when updateLastCheckedTime is called.
 */
package id.co.lanrilin.common.database;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.sql.Connection;
import java.util.Date;

public class Reconnector extends Thread {
    public static final String cRevisionNumber = "$Revision: 4853 $";
    
    private Connection mHandledConnection;
    private DB mParentDB;
    private boolean mReconnectionStateFlag;
    
    private Date mReconnectorStartTime;
    private Date mLastCheckedTime;

    /**
     * Every field is assigned before start, so run sees the handled connection and parent DB as
     * soon as the thread begins.
     */
    public Reconnector(Connection pHandledConnection, DB pParentDB) {
        mHandledConnection = pHandledConnection;
        mParentDB = pParentDB;
        mReconnectionStateFlag = false;
        
        mReconnectorStartTime = new Date();
        mLastCheckedTime = new Date();
        
        start();
    }

    
    @Override
    public void run() {
        SystemLog.getSingleton().log(this, LogType.DB,
                                     "Initializing reconnector for " + mHandledConnection + ", parent DB : " + mParentDB);
        
        do {
            try {
                Connection tOldConnection = mHandledConnection;
                // Each attempt replaces the handled connection with whatever reconnect returns,
                // and the validity check applies to that new connection.
                mHandledConnection = mParentDB.reconnect(mHandledConnection);
                mReconnectionStateFlag = mParentDB.isConnectionValid(mHandledConnection);
                SystemLog.getSingleton().log(this, LogType.DB, "Reconnecting connection " + tOldConnection + " to " + mHandledConnection + " for DB " + mParentDB +
                                             ", validation result : " + mReconnectionStateFlag);
                tOldConnection = null;
                // Waits five seconds before the next attempt; an interrupt merely ends the wait
                // early and the loop continues.
                if (!mReconnectionStateFlag) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ex) {
                    }
                }
            } catch (Exception ex) {
                SystemLog.getSingleton().log(this, LogType.DB, "Exception in Reconnector when trying to reconnect connection " + mHandledConnection, ex);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ex1) {
                }
            }
        } while (!mReconnectionStateFlag);

        if (!mReconnectionStateFlag) {
            SystemLog.getSingleton().log(this, LogType.DB_ERROR, "Exiting reconnection loop while reconnection state flag for connection " + mHandledConnection + " is false..");
        }
        
        try {
            // put can block while the queue is full; an interrupt during that wait loses the
            // connection after logging it.
            mParentDB.getReturningConnectionQueue().put(mHandledConnection);
            SystemLog.getSingleton().log(this, LogType.DB, "Successfully putting connection " + mHandledConnection + " back to return queue for DB " + mParentDB);
        } catch (InterruptedException ex) {
            SystemLog.getSingleton().log(this, LogType.DB_ERROR, "Failed to put connection " + mHandledConnection + " to return queue for DB " + mParentDB +
                                                                 ", connection lost..", ex);
        }
    }

    /**
     * True once run has obtained a connection the parent reports valid; false while attempts are
     * still going on.
     */
    public boolean isReconnectionSuccessful() {
        return mReconnectionStateFlag;
    }
    
    public Date getStartDate() {
        return mReconnectorStartTime;
    }

    public void updateLastCheckedTime() {
        mLastCheckedTime = new Date();
    }

    public Connection getHandledConnection() {
        return mHandledConnection;
    }

    public Date getLastCheckedTime() {
        return mLastCheckedTime;
    }
    
}
