package id.co.lanrilin.common.log;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.LogRecord;

/**
 * ---[ Extending FileHandler to be able to compress the Log files and move them
 * to backup folder ]---
 *
 * jadi ini log file handler nya yang extend dari class logger java.
 * handler nya yang punya folder dan nama file.
 * jadi artinya formater dan filehandler itu ya berbeda.
 *
 * formatter hanya format log saja.
 * filehandler lebih kearah nama file dan juga besar file nya.
 *
 */
public class SystemLogFileHandler extends FileHandler {

    /**
     * Class Revision Number.
     */
    public static final String cRevisionNumber = "$Revision: 4883 $";

    /**
     * File names array.
     */
    private String[] mFileNames;	// untuk nama size file yang detactable.

    /**
     * SystemLogFileHandler class.
     *
     * @param pFileName for File name
     * @param pLimit for File limit
     * @param pFileCount for Number of Files
     * @throws IOException IOException class
     * @throws SecurityException SecurityException class
     */
    public SystemLogFileHandler(String pFileName, int pLimit, int pFileCount)
            throws IOException, SecurityException  {
        // Append mode continues an existing log file instead of truncating it on start.
        super(pFileName, pLimit, pFileCount, true);		// append ke file yang sudah ada.

        // When the pattern has no %g and the count is above 1, FileHandler adds ".<generation>"
        // itself. For example, "server.log" with 3 files gives "server.log.0" to "server.log.2".
        mFileNames = new String[pFileCount];	// di panjangkan sizenya jadi sejumlah pFileCount.
        for (int i = 0; i < mFileNames.length; i++) {
            mFileNames[i] = pFileName + "." + i;// <<<--- melakukan perulangan nama sebanyak pFileCount
        }
    }

    @Override
    public synchronized void publish(LogRecord record) {     
        // Writing may rotate the files, which moves the previous current log to generation 1.
        super.publish(record);		// membuat nama file termaksud.
        
        // dan jika file nya kelebihan, maka dibuat file baru dengan extensi dari KOMPRESI nya.
        if (mFileNames.length < 2) {
            // With a single file there is no rotated generation to compress.
            return;
        }
        // A thread starts on every publish while generation 1 exists. Those started after it is
        // compressed and deleted stop at makeZip's exists check.
        File tSecondFile = new File(mFileNames[1]);
        if (tSecondFile.exists()) {
            new SystemLogFileCompressionThread(tSecondFile).start();
        }
    }

}
