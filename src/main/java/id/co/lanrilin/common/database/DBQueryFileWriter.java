/*
 * A worker thread that writes asynchronous query objects to disk as separate .query files. Each
 * pass takes one object, first the one given through setPriorityQueryObject and otherwise one
 * polled from the shared incoming queue with a 500 ms wait. The file goes into the log folder that
 * DBAsynchronousQueryFolderManager gives for the object's folder path. Its first line is the table
 * name, followed by one key=encoded-value line per field. The loop ends only once termination is
 * requested and a poll or a write has finished; on an IOException the item is logged and not
 * written again.
 */
package id.co.lanrilin.common.database;

import id.co.lanrilin.common.database.etc.CommonDatabaseMain;
import id.co.lanrilin.common.date.SystemDate;
import id.co.lanrilin.common.etc.Base64;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;
import id.co.lanrilin.common.threads.ManagedThread;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DBQueryFileWriter extends ManagedThread {
    public static final String cRevisionNumber = "$Revision: 4850 $";

    public static String cThreadCountConfigKey = "database" + SystemConfig.getSeparatorString() + "asynchronous-query-writer-count";

    public static final ThreadGroup cDBQueryFileWriterThreadGroup = new ThreadGroup(CommonDatabaseMain.cCommonDatabaseThreadGroup, "db-query-file-writers");
    /**
     * Divided by the configured partition size to get the highest numbered subdirectory.
     */
    private static final int cMaxLogFileCount = 100000000;

    /**
     * Counts constructed writers and only feeds the number in each thread name.
     */
    private static int mSpawnedQueryFileWriterCount = 0;
    private String mFolderPath;

    /**
     * A one-off item handled before the queue is polled; run clears it once taken.
     */
    private DBAsynchronousQueryObject mPriorityQueryObject;

    protected static final FilenameFilter mNumericFolderFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            // Only names made wholly of digits that are also directories pass, so "000042" passes
            // when it is a directory and "42a" never does.
            for (int i = 0; i < name.length(); i++) {
                if (!Character.isDigit(name.charAt(i))) {
                    return false;
                }
            }
            File tCheckedFile = new File(dir.getPath() + File.separator + name);

            if (!tCheckedFile.isDirectory()) {
                return false;
            }

            return true;
        }
    };

    public DBQueryFileWriter() {
        super(cDBQueryFileWriterThreadGroup, "DBQueryFileWriter_" + (mSpawnedQueryFileWriterCount++) + "_" + SystemDate.getDateInFormat("yyyyMMddHHmmss"));
    }

    public void setPriorityQueryObject(DBAsynchronousQueryObject pPriorityQueryObject) {
        mPriorityQueryObject = pPriorityQueryObject;
    }

    /**
     * This method is used to create the directory where the log files are kept;
     * if the directory does not exists.
     * 
     * @param pDirectoryInt
     *            The directory in Integer form, or -1 if you don't know the
     *            number.
     * @return The created (or existing) directory path.
     */
    public File createDirectoryInt(int pDirectoryInt) {
        // A partition size of 0 throws ArithmeticException. With 1000, the highest number is
        // 100000 and the width is 6, so 42 becomes "000042", and values below 0 or above 100000
        // fall back to "000000".
        int tMaxSubDirInt = cMaxLogFileCount / SystemConfig.getNameSpace("database").getIntParameter("asynchronous-query-partition-size");
        int tSubDirectoryNameWidth = String.valueOf(tMaxSubDirInt).length();

        if (pDirectoryInt < 0) {
            pDirectoryInt = 0;
        }

        if (pDirectoryInt > tMaxSubDirInt) {
            pDirectoryInt = 0;
        }

        String tSubDirectoryName = String.valueOf(pDirectoryInt);

        while (tSubDirectoryName.length() < tSubDirectoryNameWidth) {
            tSubDirectoryName = "0" + tSubDirectoryName;
        }

        // mFolderPath is set by run for each query object, so the directory is made under the
        // folder of the last object taken.
        File tUsedLogSubDir = new File(mFolderPath + File.separator + tSubDirectoryName);

        createDirectory(tUsedLogSubDir);

        return tUsedLogSubDir;
    }

    public void createDirectory(File pDirectoryFile) {
        if (pDirectoryFile == null) {
            return;
        }

        if (pDirectoryFile.exists()) {
            return;
        }

        // The cheap unlocked check skips the lock in the common case, and the locked method checks
        // again.
        createDirectorySynchronized(pDirectoryFile);
    }

    /**
     * A static synchronized method locks the class, so at most one writer at a time calls mkdirs.
     */
    public synchronized static void createDirectorySynchronized(File pDirectoryFile) {
        if (pDirectoryFile.exists()) {
            return;
        }

        pDirectoryFile.mkdirs();
    }

    @Override
    public void run() {
        while (true) {
            String tTableName = "";
            HashMap<String, String> tFieldValuePairHashMap = null;
            String tFolderPath = "";
            FileWriter tFileWriter = null;
            try {
                DBAsynchronousQueryObject tQueryObject = null;

                if (mPriorityQueryObject != null) {
                    tQueryObject = mPriorityQueryObject;
                    mPriorityQueryObject = null;
                } else {
                    try {
                        // An interrupt is ignored and leaves tQueryObject null, so it reaches the
                        // termination check below.
                        tQueryObject = DBAsynchronousIncomingQueryObjectQueue.getInstance().poll(500L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ex) {
                    }
                }

                if (tQueryObject == null) {
                    if (!mIsTerminationRequested) {
                        continue;
                    }
                    break;
                } else {
                    tTableName = tQueryObject.getTableName();
                    tFieldValuePairHashMap = tQueryObject.getFieldValuePairHashMap();
                    tFolderPath = tQueryObject.getFolderPath();
                    // The object's folder path is its DB key; createDirectoryInt works in that DB's
                    // query folder.
                    mFolderPath = SystemConfig.getNameSpace(DB.cNameSpace).getStringParameter(DB.cAsynchronousQueryFolderPathKey) + File.separator + tFolderPath;

                    // The hash is read as unsigned 32 bits and padded to 10 digits, so -1 becomes
                    // 4294967295 and 42 becomes 0000000042; names therefore share one length.
                    long tUnsignedHashCode = ((long) tFieldValuePairHashMap.hashCode()) & (0x00000000ffffffffl);
                    String tUnsignedHashCodeString = String.valueOf(tUnsignedHashCode);
                    while (tUnsignedHashCodeString.length() < 10) {
                        tUnsignedHashCodeString = "0" + tUnsignedHashCodeString;
                    }

                    String tLogFolder = DBAsynchronousQueryFolderManager.getInstance().getLogFolder(tFolderPath);
                    // Equal field maps written in the same millisecond get the same name, so the
                    // file is made only under a name that is not taken yet.
                    String tFilePath;
                    do {
                        tFilePath = tLogFolder + File.separator + SystemDate.getDateInFormat("yyyyMMddHHmmssSSS") + "_" + tUnsignedHashCodeString + ".query";
                    } while (!new File(tFilePath).createNewFile());

                    SystemLog.getSingleton().log(this, LogType.DB, "[DBQueryFileWriter_" + getName() + "] Logging " + tFieldValuePairHashMap + " and table " + tTableName + " to file " + tFilePath);

                    // FileWriter replaces the empty file made above and uses the platform default
                    // charset.
                    tFileWriter = new FileWriter(tFilePath);
                    tFileWriter.write(tTableName + System.getProperty("line.separator"));

                    for (String tHashMapKey : tFieldValuePairHashMap.keySet()) {
                        String tHashMapValue = tFieldValuePairHashMap.get(tHashMapKey);

                        if (tHashMapValue == null) {
                            // Null values are written as the text "null", so they read back the
                            // same as the string "null".
                            tHashMapValue = "null";
                        }

                        tHashMapValue = Base64.encodeBytes(tHashMapValue.getBytes(), 10);

                        tFileWriter.write(tHashMapKey + "=" + tHashMapValue + System.getProperty("line.separator"));
                    }

                    tFileWriter.flush();

                    tFileWriter.close();
                    // Set to null so the catch below does not close it a second time.
                    tFileWriter = null;

                    // Once termination is requested the thread stops after this item, even if the
                    // queue still holds more.
                    if (!mIsTerminationRequested) {
                        continue;
                    }
                    break;
                }
            } catch (IOException ex) {
                // The writer is closed quietly; the file made by createNewFile stays on disk,
                // possibly only partly written.
                try {
                    if (tFileWriter != null) {
                        tFileWriter.close();
                    }
                } catch (IOException ex2) {
                }
                SystemLog.getSingleton().log(this, LogType.DB_ERROR, "Failed to write query for table " + tTableName + ", field-value pair : " + tFieldValuePairHashMap, ex);
                if (!mIsTerminationRequested) {
                    continue;
                }
                break;
            }
        }
    }
}
