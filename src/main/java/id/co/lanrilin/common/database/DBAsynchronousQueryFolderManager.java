package id.co.lanrilin.common.database;

import java.util.HashMap;

/**
 * This class is used to manage the log folder trackers of the databases. Each database key is
 * bound to a {@linkplain DBAsynchronousQueryFolderTracker} which keeps track of its log folders,
 * partitioned as follows: <br>
 * [log folder]/0/[partition] - Contains file of query-ID:0 to n<br>
 * [log folder]/1/[partition] - Contains file of query-ID:n+1 to m<br>
 *
 * By instantiating this class as Singleton, each database will be tagged with its corresponding log folder.
 * Data structure used to store the trackerlist and its related database information is HashMap.<br>
 *
 * WARNING: To make sure that this class works efficiently, the ammount of given partition
 * and partition size in system configuration should not be changed during the life of this system
 * after it has been consequently operated.
 */
public class DBAsynchronousQueryFolderManager {

    public static final String cRevisionNumber = "$Revision: 4953 $";


    private static class SingletonHolder {

        /**
         * Loading the holder class creates the manager once, on the first getInstance call, and
         * the JVM makes that creation thread-safe.
         */
        private static DBAsynchronousQueryFolderManager INSTANCE = new DBAsynchronousQueryFolderManager();

    }

    public static DBAsynchronousQueryFolderManager getInstance() {
        return SingletonHolder.INSTANCE;


    }

    /**
     * Maps each DB key to its folder tracker.
     */
    private HashMap<String,DBAsynchronousQueryFolderTracker> mAsynchronousFolderHashMap =
        new HashMap<String, DBAsynchronousQueryFolderTracker>();

    /**
     * Gets the current log folder from the folder tracker of the given DB key.
     */
    public String getLogFolder(String pDBKey) {

        DBAsynchronousQueryFolderTracker tQueryFolderTracker =
            mAsynchronousFolderHashMap.get(pDBKey);

        // createFolderTracker must have run for this key first. Otherwise get returns null and
        // this call throws NullPointerException.
        return tQueryFolderTracker.getCurrentLogFolder();
    }

    /**
     * Creates a new FolderTracker for a specific
     * DB and puts it into the HashMap.
     */
    public void createFolderTracker(DB pDB) {

        // A second call for the same key replaces the tracker with a new one that rescans the
        // folder from disk.
        mAsynchronousFolderHashMap.put(pDB.getDBKey(),
                                       new DBAsynchronousQueryFolderTracker(pDB));
    }

    /**
     * Gets the FolderTracker of the given DB key.
     */
    public DBAsynchronousQueryFolderTracker getFolderTracker(String pDBKey) {

        // Returns null when no tracker was created for the key.
        return mAsynchronousFolderHashMap.get(pDBKey);

    }

}
