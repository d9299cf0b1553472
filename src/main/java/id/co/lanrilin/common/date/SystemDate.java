package id.co.lanrilin.common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SystemDate {

	public final static String cRevisionNumber = "$Revision: 4959 $";

	/**
	 * Get current date in SQL Format.
	 * 
	 * @return Format: yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateForSQL() {
		return getDateInFormat("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Get current date at system in some format.
	 * 
	 * @param a_dateFormat
	 * A SimpleDateFormat pattern used for formatting the date
	 * @return
	 * A dateString representation of the current date at system.
	 */
	public static String getDateInFormat(String a_dateFormat) {
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared
		// between threads. Output uses the default locale and time zone.
		SimpleDateFormat aSDF = new SimpleDateFormat(a_dateFormat);
		return aSDF.format(new Date());
	}
	
	/**
	 * @return century on current date
	 */
	public static String getCurrentCentury(){
		String aYearString = getDateInFormat("yyyy");
		// Takes the first two digits of the four-digit year, e.g. 2024 gives "20".
		return aYearString.substring(0, 2);
	}

	/**
	 * Parse a String into a Date Instance.
	 * 
	 * @param a_dateFormat
	 * Required format. Harus mengikuti contoh format yang ada di {@link SimpleDateFormat}
	 * @param a_dateString
	 * dateString yang ingin di-parse
	 * @return
	 * an instance of Date
	 * @throws ParseException
	 */
	public static Date parseDate(String a_dateFormat, String a_dateString) throws ParseException {
		SimpleDateFormat aSDF = new SimpleDateFormat(a_dateFormat);
		// Parsing is lenient by default, so out-of-range fields roll over. Text left after a
		// parsed prefix is ignored.
		return aSDF.parse(a_dateString);
	}
	
	/**
	 * Get String based on date and format given. 
	 * @param a_dateFormat
	 * Required format. Harus mengikuti contoh format yang ada di {@link SimpleDateFormat}
	 * @param a_date
	 * Date to be mapped to string.
	 * @return
	 * String Representation of Date.
	 */
	public static String getStringDate(String a_dateFormat, Date a_date) {
		SimpleDateFormat aSDF = new SimpleDateFormat(a_dateFormat);
		return aSDF.format(a_date);
	}
	
	/**
	 * Get String based on date and format given. 
	 * @param a_dateFormat
	 * Required format. Harus mengikuti contoh format yang ada di {@link SimpleDateFormat}
	 * @param a_timeMiliis
	 * Time in Milis to be converted to string.
	 * @return
	 * String Representation of Date.
	 */	
	public static String getStringDate(String a_dateFormat, long a_timeMiliis) {
		Calendar cal = Calendar.getInstance();
		// Millis count from the epoch, and the result is shown in the default time zone.
		cal.setTimeInMillis(a_timeMiliis);
		return getStringDate(a_dateFormat , cal.getTime());		
	}
	
	/**
	 * get current time in milis.
	 */
	public static long getTimeInMilis() {
		return Calendar.getInstance().getTimeInMillis();
	}
	
}
