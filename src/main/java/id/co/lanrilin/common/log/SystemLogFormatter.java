/*
 * Turns each java.util.logging record into one text entry. The entry holds a bracketed timestamp,
 * then optional plugin (logger), class and method tags, and the message. It adds a key/catalog tag
 * when the raw message is a key in the record's resource bundle. For a thrown exception it adds
 * the exception's text and one line per stack frame. A tag is dropped when its value is null or
 * "unspecified" in any letter case, with surrounding spaces ignored. Each entry ends with a
 * newline.
 */
package id.co.lanrilin.common.log;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * String Extension Formatter class. <br>
 *
 * ---[ Extending Formatter to be able to change the log format ]---
 *
 *
 * menggunakan setFormatter, karena extend formater ini.
 *
 *
 */
public class SystemLogFormatter extends Formatter {

    /**
     * Class Revision Number.
     */
    public static final String cRevisionNumber = "$Revision: 4884 $";

    /**
     * Appends the timestamp to the StringBuffer.
     *
     * @param sb for StringBuffer
     * @param millis for milliseconds
     */
    private void appendISO8601(StringBuffer sb, long millis) {
        // timestamp
        SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        // This format overload requires a field position, but the position it reports is never
        // read.
        FieldPosition tFieldPosition = new FieldPosition(0);
        // Appends straight into the caller's buffer in the JVM default time zone. A new
        // SimpleDateFormat is made per call, so formatting shares no date-format state.
        tSimpleDateFormat.format(new Date(millis), sb,
                tFieldPosition);
    }

    @Override
    public String format(LogRecord record) {
        StringBuffer sb = new StringBuffer(500);

        sb.append("[");
        appendISO8601(sb, record.getMillis());	// format optional dalam bentuk string.
        sb.append("]");

        //log name
        String name = record.getLoggerName();
        if (name != null && !name.trim().equalsIgnoreCase("unspecified")) {
            sb.append("[Plugin: ");
            sb.append(name);
            sb.append(" ]");
        }

        //log class source
        if (record.getSourceClassName() != null && !record.getSourceClassName().trim().equalsIgnoreCase("unspecified")) {
            sb.append("[Class: ");
            sb.append(record.getSourceClassName());
            sb.append(" ]");
        }

        //log method source
        if (record.getSourceMethodName() != null && !record.getSourceMethodName().trim().equalsIgnoreCase("unspecified")) {
            sb.append("[Method: ");
            sb.append(record.getSourceMethodName());
            sb.append(" ]");
        }

        //log message
        if (record.getMessage() != null) {
            // formatMessage localizes through the record's bundle and fills {0}-style parameters,
            // so this text can differ from the raw message used for the key tag.
            String message = formatMessage(record);
            sb.append(" ");
            sb.append(message);
        }

        //log resource bundle key and Catalog
        ResourceBundle bundle = record.getResourceBundle();
        // getString throws when the raw message is not a bundle key, or when the message is null.
        // The empty catch then just leaves out the key and catalog tags.
        try {
            if (bundle != null
                    && bundle.getString(record.getMessage()) != null) {
                sb.append("[key: ");
                sb.append(record.getMessage());
                sb.append(" ]");

                sb.append("[Catalog: ");
                sb.append(record.getResourceBundleName());
                sb.append("]");
            }
        } catch (Exception ex) {
        }

        //log stack trace
        if (record.getThrown() != null) {
            Throwable th = record.getThrown();
            sb.append("\n [Exception");
            sb.append(" : ");
            sb.append(th.toString());
            sb.append(" ]");
            StackTraceElement[] trace = th.getStackTrace();
            for (int i = 0; i < trace.length; i++) {
                StackTraceElement frame = trace[i];
                sb.append("\n  [stack trace:");
                sb.append("(");
                sb.append(frame.getClassName());
                sb.append(":");
                sb.append(frame.getMethodName());
                // A negative number means the line is unknown, so the frame prints as
                // "(pkg.Cls:method)]" with no line part.
                if (frame.getLineNumber() >= 0) {
                    sb.append(":");
                    sb.append(frame.getLineNumber());
                }
                sb.append(")]");
            }
        }

        //enter
        sb.append("\n");
        return sb.toString();
    }

}
