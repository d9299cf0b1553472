/*
 * Creates named java.util.logging levels, used by LogType for its fixed and temporary types.
 */
package id.co.lanrilin.common.log;

import java.util.logging.Level;

public class LogLevelFactory {

    public static final String cRevisionNumber = "$Revision: 4473 $";

    public static Level createLogLevel(String pLogName, int pLogPriority) {
        // The subclass is needed because Level's own constructor is protected.
        return new CustomLogLevel(pLogName, pLogPriority);
    }
}
