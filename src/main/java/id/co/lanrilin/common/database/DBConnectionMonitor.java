package id.co.lanrilin.common.database;

import id.co.lanrilin.common.database.etc.CommonDatabaseMain;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.sql.Connection;
import java.util.LinkedList;

/**
 * DB Connection monitor is a worker thread which monitors "returning" connection and report it back to the 
 * DB backing queue.
 * 
 * If the connection is no longer valid it spawns a reconnector for it.
 */
public class DBConnectionMonitor extends Thread
{
    // Constants
    public static final String cRevisionNumber = "$Revision: 4846 $";

    // Instance variable
    private DB                      mMonitoredDB;
    /**
     * These are reconnectors for connections that failed validation. Only this thread reads or
     * changes the list.
     */
    private LinkedList<Reconnector> mPreviouslySpawnedReconnectorList = new LinkedList<>();

    /**
     * Construct a DB connection monitor.
     * <br/>Constructing connection monitor will spawn as threads and start running <b>immediately</b>
     * 
     * @param pMonitoredDB Monitored database
     */
    public DBConnectionMonitor(DB pMonitoredDB)
    {
        super(CommonDatabaseMain.cCommonDatabaseThreadGroup,"DBAsynchronousQueryMonitor_" + pMonitoredDB.getDBKey());

        mMonitoredDB = pMonitoredDB;

        // mMonitoredDB is assigned before start(), so the thread always sees it.
        start();
    }

    @Override
    public void run()
    {
        // Infinitely loop through returning connection queue
        while(true)
        {
            // Check currently spawned reconnectors
            LinkedList<Reconnector> tRemovedReconnectorList = new LinkedList<>();

            // Finished reconnectors are collected first and removed after the loop. Removing from
            // the list during for-each iteration would throw ConcurrentModificationException.
            for(Reconnector tReconnector : mPreviouslySpawnedReconnectorList)
            {
                // If current reconnector already connected, remove reconnector.
                if(tReconnector.isReconnectionSuccessful())
                {
                    tRemovedReconnectorList.add(tReconnector);
                }
                else
                {
                    // Check for start date and last checked date.
                    long tElapsedTime = System.currentTimeMillis() - tReconnector.getStartDate().getTime();
                    // Example: a reconnector started 70 s ago and last checked 6 s ago gets a
                    // warning, and its check time is reset, so warnings come at most every 5 s.
                    // This scan runs only once per connection taken from the returning queue,
                    // because take() below blocks.
                    long tLastCheckedTime = System.currentTimeMillis() - tReconnector.getLastCheckedTime().getTime();

                    // If start date more than 60 seconds and last check more than 5 seconds
                    if(tElapsedTime > 60000 && tLastCheckedTime > 5000)
                    {
                        SystemLog.getSingleton().log(this,LogType.WARNING,"Reconnection attempt for a connection in DB " + mMonitoredDB + " has taken " + tElapsedTime + " ms.");

                        tReconnector.updateLastCheckedTime();
                    } // end if
                } // end if-else
            } // end for-loop

            // Remove reconnectors which already completed connection attempt - nullify them consequently
            // so they're out of scope.
            for(Reconnector tRemovedReconnector : tRemovedReconnectorList)
            {
                mPreviouslySpawnedReconnectorList.remove(tRemovedReconnector);

                tRemovedReconnector = null;
            } // end for-loop

            tRemovedReconnectorList.clear();
            tRemovedReconnectorList = null;

            // Retrieve connection
            Connection tMonitoredConnection = null;

            // Blocks until a connection is returned. Reconnector bookkeeping above waits on this
            // too.
            try
            {
                // Blocking take connection from queue
                tMonitoredConnection = mMonitoredDB.getReturningConnectionQueue().take();
            }
            catch(InterruptedException ex)
            {
                SystemLog.getSingleton().log(this,LogType.WARNING,"InterruptedException when monitoring DB " + mMonitoredDB,ex);

                // do nothing - just continue
                continue;
            } // end try-catch

            if(tMonitoredConnection == null)
            {
                // do nothing - just continue
                continue;
            } // end if

            // Ask database to validate the connection
            boolean tConnectionValidity = mMonitoredDB.isConnectionValid(tMonitoredConnection);

            // A valid connection goes back to the main queue, and put() blocks while that queue is
            // full. An invalid one is handed to a new Reconnector and tracked in the list.
            if(tConnectionValidity)
            {
                try
                {
                    mMonitoredDB.getConnectionQueue().put(tMonitoredConnection);
                }
                catch(InterruptedException ex)
                {
                    // After an interrupt here, the connection is put in no queue.
                    SystemLog.getSingleton().log(this,LogType.DB_ERROR,"InterruptedException, unable to put connection " + tMonitoredConnection + " back to DB " + mMonitoredDB + ". Connection lost..",ex);
                } // end try-catch
            }
            else
            {
                // Spawn connection validator, create new connection.
                mPreviouslySpawnedReconnectorList.add(new Reconnector(tMonitoredConnection,mMonitoredDB));
            } // end if-else
        } // end while-loop
    } // end method run()
} // end class DBConnectionMonitor
