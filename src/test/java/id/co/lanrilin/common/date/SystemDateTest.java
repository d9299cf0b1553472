/*
 * Round-trips a leap-day timestamp through SystemDate's parse and format helpers, then checks the
 * shape of the SQL timestamp and the current century.
 */
package id.co.lanrilin.common.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import org.junit.Test;

public class SystemDateTest {

    @Test
    public void formatsAndParses() throws Exception {
        Date tDate = SystemDate.parseDate("yyyyMMddHHmmss", "20240229235958");
        assertEquals("2024-02-29 23:59:58", SystemDate.getStringDate("yyyy-MM-dd HH:mm:ss", tDate));
        assertEquals("0229", SystemDate.getStringDate("MMdd", tDate.getTime()));
        assertTrue(SystemDate.getCurrentDateForSQL().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The century is the first two digits of the current four-digit year, for example "20" for
        // 2024.
        assertEquals(SystemDate.getDateInFormat("yyyy").substring(0, 2), SystemDate.getCurrentCentury());
    }
}
