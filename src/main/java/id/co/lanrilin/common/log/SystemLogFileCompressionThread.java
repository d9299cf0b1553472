package id.co.lanrilin.common.log;

import id.co.lanrilin.common.core.etc.CommonCoreMain;
import id.co.lanrilin.common.date.SystemDate;
import id.co.lanrilin.common.settings.SystemConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/**
 * Class for Logging Extension File Compression Thread under Common Core.
 *
 */
public class SystemLogFileCompressionThread extends Thread {

    /**
     * Class Revision Number.
     */
    public static final String cRevisionNumber = "$Revision: 4882 $";

    /**
     * Common Core Logging Hook object.
     */
    private static final CommonCoreMain cLoggingStaticHookObject = new CommonCoreMain();
    /**
     * Set once by the constructor; run() passes it to makeZip.
     */
    private File mNeedToBeCompressedFile;

    /**
     * SystemLogFileCompressionThread class.
     *
     * @param pNeedToBeCompressedFile to file compress
     */
    public SystemLogFileCompressionThread(File pNeedToBeCompressedFile) {
        // The thread joins the common core thread group, and its name carries the file path.
        super(CommonCoreMain.cCommonCoreThreadGroup,
                "SystemLogFileCompressionThread_" + pNeedToBeCompressedFile.toString());
        mNeedToBeCompressedFile = pNeedToBeCompressedFile;
    }

    /**
     * Make a zip of file.
     *
     * @param pNeedToBeCompressedFile to file compress
     */
    public static synchronized void makeZip(File pNeedToBeCompressedFile) {
        // makeZip is static synchronized, so compressions run one at a time. A later thread for a
        // file that has already been compressed and deleted stops here.
        if (!pNeedToBeCompressedFile.exists()) {
            return;
        }
        // This is declared outside the try so the catch can report the archive path and remove the
        // archive.
        String tZipFileName = null;
        try {
            //buat name untuk file zipnya.
            /**
             * --> tFileName 	: nama file
             * --> tModule		: nama module
             */
            String tFileName = pNeedToBeCompressedFile.getName();
            /**
             * umumnya disini return format--> namafile.log
             */
            tFileName = tFileName.substring(0, tFileName.indexOf("."));

            // The prefix is the parent folder name plus the file name up to its first dot. For
            // example, folder "app" and file "server.log.1" give "app_server", and the archive
            // "app_server_<yyyyMMdd_HHmmss>.log.gz".
            String tModuleName = pNeedToBeCompressedFile.getParentFile().getName();
            String tPatternZipFileName = tModuleName + "_" + tFileName;
            tZipFileName = SystemConfig.getNameSpace(
                    "logging-config").getStringParameter(
                    "backup-log-foldername", "backup-logs")
                    + File.separator
                    + tPatternZipFileName
                    + "_"
                    + SystemDate.getDateInFormat("yyyyMMdd_HHmmss")
                    + ".log.gz";
            /**
             * - pengecekan dan juga hapus jika lognumlimit berlebih.
             */
            //nama folder.
            File tFolder = new File(SystemConfig.getNameSpace(
                    "logging-config").getStringParameter(
                    "backup-log-foldername", "backup-logs"));
            // listFiles returns null when the backup folder is missing or unreadable. The sort
            // then throws, and the outer catch logs a warning without compressing.
            File[] tIsiFolder = tFolder.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    if (name.startsWith(tPatternZipFileName + "_")) {
                        return true;
                    }
                    return false;
                }
            });
            /**
             * Mengurutkan file-file diatas sehingga file-file terawal
             * akan ke index kecil. Disini file acuan adalah nama file
             * tersebut.
             */
            Arrays.sort(tIsiFolder);
            /**
             * Jika file lebih dari limit dari jumlah file LOG minus
             * 1, maka file itu di hapus. Kenapa minus 1? karena file itu
             * sebuah file baru di tambah.
             *
             * Semua isi folder itu akan di olah dalam looping. yaitu
             * selama IndexArray masih lebih besar sama dengan dengan
             * besar limit, maka hapus.
             *
             * Sehingga jika di limitkan 5, maka R +>> [0-4]
             */
            int tSize = tIsiFolder.length;
            int i = 0;
            // The per-log limit is keyed by the lowercased base name, for example "server".
            String tKey = "lognumlimit"
                    + SystemConfig.getSeparatorString()
                    + tFileName.toLowerCase();
            /**
             * jika menemukan konfigurasi lnumber
             */
            int tLimit = SystemConfig.getNameSpace(
                    "logging-config").getIntParameter(
                    tKey, 0);
            // A missing or zero per-log limit falls back to default-log-numfile-limit, which
            // itself defaults to 2.
            if (tLimit == 0) {
                /**
                 * jika tidak menemukan konfigurasi lnumber, maka ambil
                 * limit dari global-nya.
                 */
                tLimit = SystemConfig.getNameSpace(
                        "logging-config").getIntParameter(
                        "default-log-numfile-limit",
                        2);
            }

            // All names share the fixed-width timestamp suffix, so the sort puts the oldest
            // archives first. The loop keeps tLimit - 1 old archives so the new one makes tLimit.
            // With limit 5 and 7 archives, indices 0 to 2 are deleted and 4 remain. Each file
            // counts as removed even if delete() returns false.
            while (tSize > (tLimit - 1)) {
                tIsiFolder[i].delete();
                tSize--;i++;
            }

            /**
             * - pembuatan (.gz) saja.
             */
            try {
                // create the output stream.
                GZIPOutputStream tOutGzip = new GZIPOutputStream(new FileOutputStream(tZipFileName));
                //bikin input stream.
                FileInputStream tInFileSource = new FileInputStream(pNeedToBeCompressedFile);
                //nama buffer sementara.
                byte buf[] = new byte[1024];
                // The file is copied in 1024-byte chunks, and read returns -1 at end of file.
                int len;
                // siap-siap memindahkan isi input stream ke output stream.
                while ((len = tInFileSource.read(buf)) > 0) {
                    tOutGzip.write(buf, 0, len);
                }
                tInFileSource.close();
                // complete the compression
                tOutGzip.finish();
                // finish() writes the gzip trailer before the stream is closed.
                tOutGzip.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The outer catch keeps the source log and removes the partial archive.
                throw e;
            }
            /**
             * delete file asal yang dicompress.
             */
            pNeedToBeCompressedFile.delete();
        } catch (Exception ex) {
            // The archive is removed only while the source log still exists, so the data is never
            // left with neither copy.
            boolean tIsZipDeleteSuccessful = false;
            File tZipFile = new File(tZipFileName);
            if (tZipFile.exists()) {
                if (pNeedToBeCompressedFile.exists()) {
                    tIsZipDeleteSuccessful = tZipFile.delete();
                }

            }
            // The warning records whether the archive still exists and whether its deletion
            // succeeded.
            SystemLog.getSingleton().log(
                    cLoggingStaticHookObject,
                    LogType.WARNING, "Exception when compressing log file "
                    + pNeedToBeCompressedFile + ". " + "Is zip file "
                    + tZipFileName + " exists ? " + tZipFile.exists() + ", "
                    + "is zip file deletion succeeded ? "
                    + tIsZipDeleteSuccessful, ex);
        }
    }

    @Override
    public void run() {
        makeZip(mNeedToBeCompressedFile);
    }
}
