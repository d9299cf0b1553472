package id.co.lanrilin.common.database.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * <code>TableUtility</code> Table utility to format date.
 *
 */
public class TableUtility {

    public static final String cRevisionNumber = "$Revision: 10017 $";

    /**
     * Method to format datetime given string pFormatDate (ex : ddMMyyyy, HHmmss)
     *
     * @param pFormatDate
     * @return
     */
    public static String formatDate(String pFormatDate) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the default time zone and locale. A bad pattern throws IllegalArgumentException.
        DateFormat dateFormat = new SimpleDateFormat(pFormatDate);
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Method to generate UUID
     *
     * @return
     */
    public static String getUUID() {
        // A random version 4 UUID, 36 characters long with hyphens.
        return UUID.randomUUID().toString();
    }

}
