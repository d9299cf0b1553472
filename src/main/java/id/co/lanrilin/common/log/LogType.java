package id.co.lanrilin.common.log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public enum LogType {

    /**
     * Priorities 600 to 609 lie between java.util.logging FINE (500) and CONFIG (700).
     */
    STREAM(600),
    ERROR(601),
    WARNING(602),
    DB(603),
    DB_ERROR(604),
    CONFIG(605),
    TRACE(606),
    DEPOSIT(607),
    QUERY(608),
    STREAM_DOWNLINE(609);
    public static final String cRevisionNumber = "$Revision: 11644 $";
    private Level mLogLevel;

    // Temporary log types that can be used by any function when first used (map logging level to #)
    private static ConcurrentHashMap<String, Level> mTemporaryLevelHash = new ConcurrentHashMap<String, Level>();

    /**
     * Use this constructor when the log name differs from the constant name.
     */
    private LogType(String pLogName, int pLogPriority) {
        setLogLevel(LogLevelFactory.createLogLevel(pLogName, pLogPriority));
    }

    /**
     * The log name is the constant name in lower case, with '_' replaced by '-'.
     */
    private LogType(int pLogPriority) {
        // For example, DB_ERROR gets the level name "db-error".
        setLogLevel(LogLevelFactory.createLogLevel(this.name().toLowerCase().replaceAll("_", "-"), pLogPriority));
    }

    private void setLogLevel(Level pLogLevel) {
        mLogLevel = pLogLevel;
    }

    /**
     * Return the temporary logging level with the given name, creating it when first used.
     * @param pTemporaryLogTypeName
     * @return the temporary level, or null when the name is null
     */
    public static synchronized Level useTemporaryType(String pTemporaryLogTypeName) {
        if (pTemporaryLogTypeName == null) {
            return null;
        }
        Level tTempLevel = mTemporaryLevelHash.get(pTemporaryLogTypeName);
        if (tTempLevel == null) {
            // Priorities count up from 550 in order of first use: the first temporary type gets
            // 550, the second 551.
            tTempLevel = LogLevelFactory.createLogLevel(pTemporaryLogTypeName, 550 + mTemporaryLevelHash.size());
            mTemporaryLevelHash.put(pTemporaryLogTypeName, tTempLevel);
        }
        return tTempLevel;
    }

    /**
     * Check if a level is temporary
     */
    public static boolean isTemporaryLogLevel(Level pLevel) {
        // Matches by name only, so any Level whose name equals a temporary type name counts as
        // temporary.
        return mTemporaryLevelHash.containsKey(pLevel.getName());
    }

    public Level getLogLevel() {
        return mLogLevel;
    }
}
