/*
 * Attaches log4j 1.x appenders to named loggers: initConsoleLog adds a console appender with a
 * message-only pattern, and initLog adds a size-rolling file appender under logs/<pathFile>. The
 * public folder names are meant to be passed as pathFile. Each call adds another appender to the
 * logger log4j returns for that name, so calling twice with one name doubles the output.
 */
package id.co.lanrilin.common.database.pool;

import java.io.File;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * <code>InitLogFileAppender</code> Class that initialize to Log file Appender.
 * Support : ConsoleAppender, RollingFileAppender
 *
 */
public class InitLogFileAppender {

    /**
     * Folder for log Database
     */
    public static String database = "database";

    /**
     * Folder for log Error
     */
    public static String error = "error";

    /**
     * Folder for log Stream
     */
    public static String stream = "stream";

    /**
     * Folder for log Trace
     */
    public static String trace = "trace";

    /**
     * Settings for the file appender: each file rolls at 40960KB and up to 200 backups are kept,
     * so at most 201 files per log name.
     */
    private final String FILE_SEPARATOR_PROP = "file.separator";
    private final String LOG_CONSOLE_PATTERN = "%m%n";
    private final String LOG_DIR = "logs";
    private final String LOG_PATTERN = "[%d{yyyy-MM-dd HH:mm:ss.SSS}] [%t] - %m%n";
    private final String MAX_LOG_FILE_SIZE = "40960KB";

    private final int LOG_IO_BUFFER_SIZE_BYTES = 1024;
    private final int MAX_LOG_BACKUP_FILES = 200;

    /**
     * Method to initialize of Console Appender
     *
     * @param loggerName
     * @return
     */
    public Logger initConsoleLog(String loggerName) {
        Logger logger = Logger.getLogger(loggerName);

        try {
            PatternLayout pl = new PatternLayout(LOG_CONSOLE_PATTERN);
            ConsoleAppender cp = new ConsoleAppender(pl);
            cp.setImmediateFlush(true);
            logger.addAppender(cp);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return logger;
    }

    /**
     * Method to initialize of Rolling File Appender
     *
     * @param loggerName
     * @param pathFile
     * @param logFilename
     * @return
     */
    public Logger initLog(String loggerName, String pathFile, String logFilename) {
        Logger logger = Logger.getLogger(loggerName);

        try {
            // Resolved against the working directory. mkdirs leaves existing folders alone and its
            // result is not checked, so a failure surfaces later when the appender opens the file.
            File logDir = new File(LOG_DIR + "/" + pathFile);
            logDir.mkdirs();           
            File logFile = new File(logDir, String.format("%s%s", System.getProperty(FILE_SEPARATOR_PROP), logFilename));
            PatternLayout pl = new PatternLayout(LOG_PATTERN);
            // Passing true appends to an existing file instead of truncating it on restart.
            RollingFileAppender rfp = new RollingFileAppender(pl, logFile.getCanonicalPath(), true);
            rfp.setImmediateFlush(true);
            // Immediate flush with unbuffered IO writes each event to disk as it is logged.
            rfp.setBufferedIO(false);
            rfp.setBufferSize(LOG_IO_BUFFER_SIZE_BYTES);
            rfp.setMaxBackupIndex(MAX_LOG_BACKUP_FILES);
            rfp.setMaxFileSize(MAX_LOG_FILE_SIZE);
            // Only the file path raises the level to ALL; loggers set up through initConsoleLog
            // keep their inherited level.
            logger.setLevel(Level.ALL);
            logger.addAppender(rfp);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return logger;
    }

}
