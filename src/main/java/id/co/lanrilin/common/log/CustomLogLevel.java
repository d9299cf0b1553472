package id.co.lanrilin.common.log;

import java.util.logging.Level;

/**
 * Level subclass to allow creating custom logging levels.
 *
 */
public class CustomLogLevel extends Level {

    public static final String cRevisionNumber = "$Revision: 4473 $";

    /**
     * Level's constructor is protected, so custom levels need this subclass.
     */
    public CustomLogLevel(String pLogName, int pLogPriorityValue) {
        super(pLogName, pLogPriorityValue);
    }
}
