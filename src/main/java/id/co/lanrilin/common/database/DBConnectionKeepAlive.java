package id.co.lanrilin.common.database;

import id.co.lanrilin.common.database.etc.CommonDatabaseMain;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keep database connection alive.
 * Connections of the monitored database which have been idle longer than the configured
 * keep alive idle time are validated; invalid connections are sent to the returning queue.
 */
public class DBConnectionKeepAlive extends Thread
{
    // Constants
    public static final String cRevisionNumber = "$Revision: 4845 $";

    // Instance variables
    private DB                  mMonitoredDB;
    /**
     * The formatter and mUsedDate are used only inside run(), so only this thread touches them.
     */
    private SimpleDateFormat    mSimpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private Date                mUsedDate = new Date();

    /**
     * Constructing this object starts the thread at once. The thread runs in the common database
     * thread group and is named after the DB key.
     */
    public DBConnectionKeepAlive(DB pMonitoredDB)
    {
        super(CommonDatabaseMain.cCommonDatabaseThreadGroup,"DBConnectionKeepAliveThread_" + pMonitoredDB.getDBKey());

        mMonitoredDB = pMonitoredDB;

        // start() comes last so the thread never sees mMonitoredDB unassigned.
        start();
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void performConnectionKeepAlive()
    {
        // Do nothing, should be overridden when implemented.
    }

    /**
     * This loop never returns. Each pass checks at most one connection.
     */
    @Override
    public void run()
    {
        // Run loop
        while(true)
        {
            // Initialize connection reference
            Connection tValidatedConnection = null;

            // Enter try-catch so this thread will not be shut down.
            try
            {
                try
                {
                    // Wait one second between checks
                    sleep(1000);

                    // Check for queue availability - if less than 25% of the connection queue
                    // is available, sleep for a minute instead of taking a connection.
                    double tQueueFreeLimit = 0.25;

                    // Total capacity is the queued count plus the remaining capacity. Example: 3
                    // queued and 5 remaining gives a total of 8 and a limit of floor(0.25 * 8) =
                    // 2. Since 3 is not below 2, a connection is taken.
                    int tQueueTotalSize = mMonitoredDB.getConnectionQueue().size() + mMonitoredDB.getConnectionQueue().remainingCapacity();
                    int tQueueLimitSize = (int) Math.floor(tQueueFreeLimit * tQueueTotalSize);

                    // When few connections are idle, this thread holds none, so it does not
                    // compete with callers. With 1 of 8 queued it waits about a minute (1 s + 59
                    // s).
                    if(mMonitoredDB.getConnectionQueue().size() < tQueueLimitSize)
                    {
                        SystemLog.getSingleton().log(this,LogType.TRACE,"DB connection keep alive monitor for DB " + mMonitoredDB.getDBKey() + " reports that queue is busy (only " + mMonitoredDB.getConnectionQueue().size() + " connection available out of " + tQueueTotalSize + " total). Sleeping for a minute.");

                        sleep(59000);
                    }
                    else
                    {
                        // Take one connection from the stack, if available - if not available, just wait.
                        tValidatedConnection = mMonitoredDB.getConnectionQueue().take();
                    }
                }
                catch(InterruptedException ex)
                {
                    // Interrupted, retry on the next loop.
                } // end try-catch

                // The reference is still null after an interrupt or a busy-queue wait, and the
                // loop starts over.
                if(tValidatedConnection == null)
                {
                    continue;
                }

                // Get last connection usage
                Long tConnectionLastUsage = mMonitoredDB.getConnectionLastUsage(tValidatedConnection);

                // Get connection keep alive idle time (in ms)
                long tKeepAliveTime = SystemConfig.getNameSpace("database").getLongParameter("connection-keep-alive-idle-time",DB.cConnectionKeepAliveIdleTimeDefaultValue);

                // If tConnectionLastUsage is not null, and differences of current
                // time and tConnectionLastUsage is smaller than keep alive time, do not
                // do anything, just put back connection.
                if(tConnectionLastUsage != null && (System.currentTimeMillis() - tConnectionLastUsage) <= tKeepAliveTime)
                {
                    // mUsedDate is reused here only to format the log line.
                    mUsedDate.setTime(tConnectionLastUsage);

                    SystemLog.getSingleton().log(this,LogType.DB,"Connection " + tValidatedConnection + " for DB " + mMonitoredDB.getDBKey() + " last usage is " + mSimpleDateFormatter.format(mUsedDate) + " (" + (System.currentTimeMillis() - tConnectionLastUsage) + " ms ago), smaller than keep alive time of " + tKeepAliveTime + " ms. Connection validity is not checked.");

                    // A connection used within the idle time goes straight back without a validity
                    // query.
                    mMonitoredDB.returnConnection(tValidatedConnection);
                    continue;
                }

                // When no timestamp exists, the connection is treated as idle and validated below.
                if(tConnectionLastUsage == null)
                {
                    // Last usage null - this is very bad.
                    SystemLog.getSingleton().log(this,LogType.WARNING,"Cannot find last usage timestamp for connection " + tValidatedConnection + " for DB " + mMonitoredDB.getDBKey() + ", connection hashcode " + (tValidatedConnection != null ? tValidatedConnection.hashCode():"null") + " in hashmap " + mMonitoredDB.getConnectionLastUsageHashMap());
                }

                // Ask database to validate the connection
                if(!mMonitoredDB.isConnectionValid(tValidatedConnection))
                {
                    SystemLog.getSingleton().log(this,LogType.WARNING,"Connection " + tValidatedConnection + " for DB " + mMonitoredDB.getDBKey() + " is no longer valid, returning connection to returning queue.");

                    // Connection not valid, return to returning queue so monitor will kill / spawn
                    // new connection.
                    mMonitoredDB.returnConnection(tValidatedConnection,true);
                }
                else
                {
                    // A passed check counts as usage. The timestamp, keyed by the connection's
                    // hashCode, is refreshed so the connection is not re-validated until it goes
                    // idle again.
                    SystemLog.getSingleton().log(this,LogType.DB,"Connection " + tValidatedConnection + " for DB " + mMonitoredDB.getDBKey() + " is still valid, returning connection to main queue.");

                    // Connection is still valid, set new usage on last usage hashmap, then return to main queue.
                    mMonitoredDB.getConnectionLastUsageHashMap().put(tValidatedConnection.hashCode(),System.currentTimeMillis());

                    mMonitoredDB.returnConnection(tValidatedConnection);
                } // end if-else

            } // end try-catch
            catch(Exception ex)
            {
                // Any exception is logged, a connection taken on this pass goes to the returning
                // queue to be checked there, and the loop resumes after a one second pause, so the
                // thread keeps running.
                mMonitoredDB.returnConnection(tValidatedConnection,true);
                SystemLog.getSingleton().log(this,LogType.ERROR,"Unhandled exception in DB connection keep alive for DB " + mMonitoredDB.getDBKey() + ". Sleeping for one second and resuming operations.",ex);

                try
                {
                   sleep(1000);
                }
                catch(InterruptedException ex2)
                {
                    // do nothing if interrupted - resume processes
                } // end try-catch
            } // end try-catch
        } // end while-loop
    } // end method run()
} // end class DBConnectionKeepAlive
