package id.co.lanrilin.common.database;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.io.File;
import java.util.Arrays;

/**
 * This class is used to efficiently manage the log folders partition. It keeps track of the name and content of each
 * of its related log folders which is partitioned as follows: <br>
 * [log folder]/0/[partition] - Contains file of query-ID:0 to n<br>
 * [log folder]/1/[partition] - Contains file of query-ID:n+1 to m<br>
 *
 * WARNING: To make sure that this class works efficiently, the number of given partition
 * and partition size in system configuration should not be changed during the life of this system
 * after it has been consequently operated.
 */
public class DBAsynchronousQueryFolderTracker {

    /**
     * Version number of this code
     */
    public static final String cRevisionNumber = "$Revision: 4842 $";

    /**
     * Maximum log file count that can be partitioned.
     */
    private static final int cMaxLogFileCount = 100000000;


    /**
     * Array to keep track count of each file in subfolder
     */
    private final int[] mFolderCounterArray = new int[cMaxLogFileCount / 100];

    /**
     * This is DB Object that will keep tracked of the file count in its
     * asynchronous query folder
     */
    private DB mTrackedDB;

    /**
     * Keeps track of the latest log folder number
     * to be partitioned
     */

    private int mCurrentLogFolderInt;


    /**
     * Constructor which will be called by DBAsynchronousQueryFolderManager
     */
    public DBAsynchronousQueryFolderTracker(DB pDB) {

        //Put the DB to be tracked
        mTrackedDB = pDB;

        //Initialization of  mFolderCounterArray
        File tQueryFolderFile = new File(mTrackedDB.getQueryQueueFolderPath());

        // listFiles returns null when the path is missing or is not a directory. That case and an
        // empty listing both start at folder 0.
        File[] tQuerySubFolderArr = tQueryFolderFile.listFiles(DBAsynchronousQueryMonitor.mProcessedFolderFilter);

        //If the subfolder array is still not initialized or has no content,
        if (tQuerySubFolderArr == null || (tQuerySubFolderArr!=null && tQuerySubFolderArr.length==0)) {

            //create a new Log Folder (0)
            mCurrentLogFolderInt = 0;
            this.createLogFolder(mCurrentLogFolderInt);

        }
        else {

            //sort the subfolder array of current DB asynchronous query folder
            Arrays.sort(tQuerySubFolderArr);

            //for every subfolder found in array
            for (File tQuerySubFolder : tQuerySubFolderArr) {

                // Names must be decimal numbers below 1,000,000, the counter array length. A
                // padded name such as "000005" parses to 5. The sort compares names as text, which
                // matches numeric order because every name has the same padded width, so the last
                // entry is the highest folder.
                int tQueryFolderInt = Integer.parseInt(tQuerySubFolder.getName());

                /* Counting the number of files in each 'sub/folder' and store the count
                 * of each log folder in the same id on mFolderCounterArray */
                mFolderCounterArray[tQueryFolderInt] = tQuerySubFolder.list().length;

            }

            //set the last current folder
            mCurrentLogFolderInt = Integer.parseInt(tQuerySubFolderArr[tQuerySubFolderArr.length - 1].getName());

        }

    }


    /**
     * Method to set back the folder counter so that it can keep on rotating
     * in its partition.
     */
    public void resetFolderCounter(int pFolderInt) {

        // Only the in-memory count is cleared. Files already in the folder stay on disk.
        mFolderCounterArray[pFolderInt] = 0;

    }

    /**
     * Constructs the folder structure used for storing
     * asynchronous query objects
     */
    protected String getFolderPath(int pFolderInt) {

        //Calculates maximum partition number by dividing cMaxLogFileCount with the given partition size.
        int tMaxSubDirInt = cMaxLogFileCount / SystemConfig.getNameSpace("database").getIntParameter("asynchronous-query-partition-size");

        //Calculates nested folder name width: maximum number of string length of maxSubDirInt.
        int tSubDirectoryNameWidth = String.valueOf(tMaxSubDirInt).length();

        //Use 0 if the number is smaller than 0
        if (pFolderInt < 0) {
            pFolderInt = 0;
        }
        //Use 0 if the number is larger than max partition number
        if (pFolderInt > tMaxSubDirInt) {
            // Numbers above the maximum fall back to folder 0, so the folders rotate. The maximum
            // itself is still accepted.
            pFolderInt = 0;
        }


        //Append the receiving int for folder name
        String tSubDirectoryName = String.valueOf(pFolderInt);



        /*
                 * Left-pad the nested folder name with 0 so every nested folder has the same
                 * length of folder name
                 */
        while (tSubDirectoryName.length() < tSubDirectoryNameWidth) {

            // Partition size 1000 gives a maximum of 100000000 / 1000 = 100000 and a width of 6,
            // so folder 5 becomes "000005".
            tSubDirectoryName = "0" + tSubDirectoryName;

        }

        //return folder path
        return mTrackedDB.getQueryQueueFolderPath() + File.separator + tSubDirectoryName;

    }



    /**
     * Constructs the folder structure used for storing
     * asynchronous query objects, and make the folders
     * in case the log folder does not exist
     */
    protected void createLogFolder(int pLogFolderInt) {

        //Calculates maximum partition number by dividing cMaxLogFileCount with the given partition size.
        int tMaxSubDirInt = cMaxLogFileCount / SystemConfig.getNameSpace("database").getIntParameter("asynchronous-query-partition-size");

        //Calculates nested folder name width: maximum number of string length of maxSubDirInt.
        int tSubDirectoryNameWidth = String.valueOf(tMaxSubDirInt).length();

        //Use 0 if the number is smaller than 0
        if (pLogFolderInt < 0) {
            pLogFolderInt = 0;
        }
        //Use 0 if the number is larger than max partition number
        if (pLogFolderInt > tMaxSubDirInt) {
            // Clamps exactly as getFolderPath does, so the folder created here matches the path
            // later handed out.
            pLogFolderInt = 0;
        }


        //Append the receiving int for folder name
        String tSubDirectoryName = String.valueOf(pLogFolderInt);



        /*
                 * Left-pad the nested folder name with 0 so every nested folder has the same
                 * length of folder name
                 */
        while (tSubDirectoryName.length() < tSubDirectoryNameWidth) {

            tSubDirectoryName = "0" + tSubDirectoryName;

        }

        //generate log folder file
        File tFolderFile = new File(mTrackedDB.getQueryQueueFolderPath() +
                                    File.separator + tSubDirectoryName);
        // mkdirs also creates missing parent folders. An existing folder is left as is, and the
        // result is not checked.
        tFolderFile.mkdirs();        //generate directory
        tFolderFile = null;         //dereferencing

    }


    /**
     * This method is used to return the new log folder
     * when the current log folder is fulled (more
     * than given partition size).
     */
    protected synchronized int createNextLogFolder() {

        //Only advance when the current log folder exceeds the partition size
        if (mFolderCounterArray[this.mCurrentLogFolderInt] > SystemConfig.getNameSpace("database").getIntParameter("asynchronous-query-partition-size")) {

            //Local variables
            int tCurrentLogFolderInt = this.mCurrentLogFolderInt;

            // Reached only once the count is above the partition size. With size 1000, a folder is
            // counted up to 1001 files before moving on.
            tCurrentLogFolderInt++;                                 //Increase the receive current log folder

            // The folder is made before the new number is stored, so it exists before any path to
            // it is handed out.
            this.createLogFolder(tCurrentLogFolderInt);             //Create the next folder

            // The stored number is not wrapped here. Past the maximum, createLogFolder and
            // getFolderPath both map it to folder 0, while the counter array is still indexed by
            // the unwrapped number.
            this.mCurrentLogFolderInt = tCurrentLogFolderInt;   //Switch to the new log folder

        }

        //Return the current log folder
        return this.mCurrentLogFolderInt;
    }



    /**
     * This function will simply returns this current Log Folder
     */
    public String getCurrentLogFolder() {

        //if reaches partition size, get new log folder and pass it to current query partition
        if (this.mFolderCounterArray[this.mCurrentLogFolderInt] > SystemConfig.getNameSpace("database").getIntParameter("asynchronous-query-partition-size")) {
            this.mCurrentLogFolderInt = this.createNextLogFolder();
        }

        //counting 1 for file to be written later
        this.mFolderCounterArray[this.mCurrentLogFolderInt]++;

        SystemLog.getSingleton().log(this,
                                     LogType.useTemporaryType("log-folder-counter"),
                                     this.getFolderCounterString(mFolderCounterArray),
                                     null);

        return this.getFolderPath(this.mCurrentLogFolderInt);
    }


    /**
     * This method is used to stringify content of folder counter.
     */
    private String getFolderCounterString(int[] pIntArray) {

        String tReturn = "";

        // Scans every slot on each call and writes only non-zero counts, for example "0=[1001],
        // 1=[12]".
        for (int i = 0; i < pIntArray.length; i++) {

            if (pIntArray[i]!=0) {
                tReturn += i + "=[" + pIntArray[i] + "], ";
            }

        }

        // Drops the trailing ", ". The caller has just incremented a counter, so the string is not
        // empty. An all-zero array would make substring throw.
        return tReturn.substring(0, tReturn.length()-2);
    }




}
