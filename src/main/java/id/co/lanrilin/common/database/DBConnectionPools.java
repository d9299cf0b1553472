package id.co.lanrilin.common.database;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;
import id.co.lanrilin.common.threads.MultiThreadManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * This class encapsulates multiple database connection - it also manages execution of
 * asynchronous query processing of database connection(s).
 */
public class DBConnectionPools
{
    // Constants
    public static final String cRevisionNumber = "$Revision: 5550 $";

    // Instance variable
    private HashMap<String,DB>          mDBPools;

    // Monitor list
    private LinkedList<DBConnectionMonitor>               mConnectionMonitorList = new LinkedList<>();
    private LinkedList<DBConnectionKeepAlive>               mConnectionKeepAliveList = new LinkedList<>();
    private LinkedList<DBAsynchronousQueryMonitor>  mAsynchronousQueryMonitorList = new LinkedList<>();

    // Instantiate singleton instance holder
    private static class SingletonHolder
    {
        /**
         * The holder class defers creating the pool until the first getInstance() call. JVM class
         * initialization makes that creation happen once, even with concurrent callers.
         */
        private static DBConnectionPools INSTANCE = new DBConnectionPools();
    } // end class SingletonHolder

    // Singleton accessor
    public static DBConnectionPools getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * asynchronous-query-enable defaults to true. When it is on, the query file writer thread
     * starts together with the singleton.
     */
    private DBConnectionPools()
    {
        mDBPools = new HashMap<>();

        // read from config
        if (SystemConfig.getNameSpace("database").getBooleanParameter("asynchronous-query-enable", true)) {

            SystemLog.getSingleton().log(this,LogType.TRACE,"config is asynchronous: " + SystemConfig.getNameSpace("database").getBooleanParameter("asynchronous-query-enable", true));

            // Spawn thread which write pending query to file stream.
            MultiThreadManager.initializeInstance(DBQueryFileWriter.class).start();
        }
    }

    /**
     * Returns null for a key that was never added.
     */
    public DB getDB(String pKey)
    {
        return mDBPools.get(pKey);
    } // end method getDB(String)

    /**
     * The index walks HashMap key order, which is unspecified and may change as DBs are added.
     * Negative or out-of-range indexes return null. Example: with 2 DBs, index 2 gives null.
     */
    public DB getDB(int pDBIdx)
    {
        DB  tRetDB          = null;
        int tDBCounter      = 0;

        Iterator<String> tDBKeyItr = getKeys().iterator();

        while(tDBKeyItr.hasNext())
        {
            String tDBKeyString = tDBKeyItr.next();

            if(pDBIdx == tDBCounter)
            {
                tRetDB = getDB(tDBKeyString);
                break;
            }
            else
            {
                tDBCounter++;
            } // end if
        } // end while

        return tRetDB;
    } // end method getDB(int)

    /**
     * The monitor and keep-alive threads start as soon as they are constructed here. If a key is
     * reused, the map entry is replaced, but the lists keep the threads for both DBs.
     */
    public void addDB(String pAddedKey, DB pAddedDB)
    {
        mDBPools.put(pAddedKey, pAddedDB);

        // Put connection monitor.
        mConnectionMonitorList.add(new DBConnectionMonitor(pAddedDB));

        // Put connection keep alive notifier
        mConnectionKeepAliveList.add(new DBConnectionKeepAlive(pAddedDB));

        // read from config
        if (SystemConfig.getNameSpace("database").getBooleanParameter("asynchronous-query-enable", true)) {
            SystemLog.getSingleton().log(this,LogType.TRACE,"config is asynchronous: " + SystemConfig.getNameSpace("database").getBooleanParameter("asynchronous-query-enable", true));
            // If this is asynchronous, create directories required to execute asynchronous query
            DBAsynchronousQueryFolderManager.getInstance().createFolderTracker(pAddedDB);

            // Spawn query execution.
            // Get number of monitors for asynchronous query.
            int tMonitorCount = SystemConfig.getNameSpace("database").getIntParameter("monitor-count", 1);
            // One asynchronous query monitor is created per count, each given its index i. A count
            // of 0 or less creates none.
            for(int i = 0; i < tMonitorCount; i++)
                mAsynchronousQueryMonitorList.add(new DBAsynchronousQueryMonitor(pAddedDB, i));
        }
    }

    public Set<String> getKeys()
    {
        return mDBPools.keySet();
    }

    public void initiateShutdown()
    {
        SystemLog.getSingleton().log(this,LogType.useTemporaryType("connection-state"),"Database connection pools received shutdown command. Shutting down database(s) " + getKeys() + ".");

        Iterator<String> tDBKeyItr = mDBPools.keySet().iterator();

        while(tDBKeyItr.hasNext())
        {
            String tDBKey = tDBKeyItr.next();
            DB tShutdownDB = getDB(tDBKey);

            // This branch is reached only when a key maps to a null DB.
            if(tShutdownDB != null)
            {
                SystemLog.getSingleton().log(this,LogType.useTemporaryType("connection-state"),"[" + tDBKey + "] Starting to close DB " + tShutdownDB);

                tShutdownDB.close();
            }
            else
            {
                SystemLog.getSingleton().log(this,LogType.useTemporaryType("connection-state"),"Cannot find DB with key " + tDBKey + " from database map of " + getKeys());
            } // end if-else
        } // end while-loop
    } // end method initiateShutdown()
} // end in class DBConnectionPools
