/*
 * Checks ISO8583Parser and ISO8583Message on streams traced digit by digit. The cases cover fixed
 * and length-prefixed fields, secondary and third bitmaps, the type codes of each version, the
 * date in field 7 or 12, and the response code in field 39. The fields and parse helpers turn each
 * case into a comparison of maps from field number to text, with key 0 holding the type code and
 * key 1 the hex bitmap text. cStream87 is both built and parsed, so a change on either side breaks
 * the same assertion.
 */
package id.co.lanrilin.common.ISO8583;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import id.co.lanrilin.common.constants.ResponseCode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import org.junit.Test;

/**
 * ISO 8583 parse, build, type, date and response code, on streams worked out by hand from
 * ISODataElements (no conf folder, so logging is off).
 */
public class ISO8583MessageTest {

    /** 1987 "0200": primary bits 1,2,3,4,11,48; secondary bit 102 (38 of the secondary). */
    static final String cStream87 = "0200" + "F020000000010000" + "0000000004000000"
            + "16" + "4111111111111111" + "001000" + "000000015000" + "000123"
            + "019" + "1234567000000000042" + "10" + "0123456789";

    /**
     * Arguments alternate key and value, so fields(0, "0200") gives {0=0200}; an odd count throws
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    static HashMap<Integer, String> fields(Object... pKeyValues) {
        HashMap<Integer, String> tMap = new HashMap<Integer, String>();
        for (int i = 0; i < pKeyValues.length; i += 2)
            tMap.put((Integer) pKeyValues[i], (String) pKeyValues[i + 1]);
        return tMap;
    }

    static HashMap<Integer, String> parse(String pStream) throws ParseException {
        return new ISO8583Parser().parseMessage(pStream).getDataElements();
    }

    @Test
    public void parsesFixedAndVariableFieldsWithTheTableOfEachVersion() throws Exception {
        // Field 1 comes back as both bitmaps joined into 32 hex digits. In the primary, F sets
        // bits 1 to 4, the 2 in digit 3 sets bit 11 and the 1 in digit 12 sets bit 48. The 4 in
        // digit 10 of the secondary sets field 102. The prefixes 16, 019 and 10 give the lengths
        // of fields 2, 48 and 102.
        assertEquals(fields(0, "0200", 1, "F0200000000100000000000004000000", 2, "4111111111111111",
                3, "001000", 4, "000000015000", 11, "000123", 48, "1234567000000000042", 102, "0123456789"),
                parse(cStream87));
        // fields 39 and 41: 2, 3 and 4 digits of action code; 8, 8 and 16 of terminal id
        String tBitMap = "0000000002800000";
        // The 2 in bitmap digit 10 sets bit 39 and the 8 in digit 11 sets bit 41. Only the first
        // digit of the type code changes between the three cases, and with it the widths.
        assertEquals(fields(0, "0210", 1, tBitMap, 39, "00", 41, "TERM0001"), parse("0210" + tBitMap + "00TERM0001"));
        assertEquals(fields(0, "1110", 1, tBitMap, 39, "000", 41, "TERM0001"), parse("1110" + tBitMap + "000TERM0001"));
        assertEquals(fields(0, "2110", 1, tBitMap, 39, "0000", 41, "TERM0001TERM0002"),
                parse("2110" + tBitMap + "0000TERM0001TERM0002"));
    }

    @Test
    public void buildsTheStreamAndParsesItBack() throws Exception {
        ISO8583Message tMessage = new ISO8583Message();
        tMessage.setMessageTypeIdentifier(MessageType.INQUIRY_REQUEST, MessageVersion.VERSION_1987);
        // Fields are set out of order, yet the stream lists them by number.
        tMessage.setValueForDataElement(102, "0123456789");
        tMessage.setValueForDataElement(2, "4111111111111111");
        // Numeric fixed fields get zeros on the left: 1000 becomes 001000, 15000 becomes
        // 000000015000 and 123 becomes 000123.
        tMessage.setValueForDataElement(3, "1000");
        tMessage.setValueForDataElement(4, "15000");
        tMessage.setValueForDataElement(11, "123");
        tMessage.setValueForDataElement(48, "1234567000000000042");
        assertEquals(cStream87, tMessage.getMessageStream());
        assertEquals(cStream87, new ISO8583Parser().parseMessage(cStream87).getMessageStream());
        // The result holds the positions, within the given array, of the fields that are absent: 5
        // at position 1 and 7 at position 3.
        assertArrayEquals(new int[] {1, 3}, tMessage.checkDataElementExistence(new int[] {2, 5, 102, 7}));

        ISO8583Message tSmall = new ISO8583Message();
        tSmall.setMessageTypeString("2800");
        tSmall.setValueForDataElement(3, "31");
        assertEquals("{0=[2800]\t3=[31]}", tSmall.toSortedString());
        // 2003 field 3 is "an": right-padded with spaces; no secondary bitmap
        assertEquals("2800" + "2000000000000000" + "31    ", tSmall.getMessageStream());
    }

    @Test
    public void messageTypesAndVersions() {
        assertEquals(MessageType.FINANCIAL_REQUEST, MessageType.parseTypeString("0200"));
        assertEquals(MessageType.INQUIRY_REQUEST, MessageType.parseTypeString("1100"));
        assertEquals(MessageType.ADVICE_RESPONSE, MessageType.parseTypeString("0231"));
        assertEquals(MessageType.ADVICE_REPEAT_RESPONSE, MessageType.parseTypeStringWithRepeat("1231"));
        assertEquals(MessageType.REVERSAL_REQUEST, MessageType.parseTypeString("1401"));
        assertNull(MessageType.parseTypeString("9999"));
        assertEquals(MessageType.ADVICE_REPEAT_RESPONSE, MessageType.ADVICE_REPEAT_REQUEST.getResponseEquivalentMessageType());
        assertEquals(MessageType.INQUIRY_RESPONSE, MessageType.INQUIRY_REQUEST.getResponseEquivalentMessageType());
        assertEquals(MessageType.PAYMENT_RESPONSE, MessageType.PAYMENT_RESPONSE.getResponseEquivalentMessageType());
        assertEquals("0231", MessageType.ADVICE_REPEAT_RESPONSE.getMessageTypeCode(MessageVersion.VERSION_1987));
        assertEquals("2100", MessageType.INQUIRY_REQUEST.getMessageTypeCode(MessageVersion.VERSION_2003));
        // FINANCIAL_REQUEST has no 1993 code, so the lookup yields null.
        assertNull(MessageType.FINANCIAL_REQUEST.getMessageTypeCode(MessageVersion.VERSION_1993));

        ISO8583Message tMessage = new ISO8583Message();
        tMessage.setMessageTypeString("1231");
        // The first digit, 1, gives 1993. getMessageType folds the repeat into ADVICE_RESPONSE,
        // while getMessageTypeWithRepeat keeps it.
        assertEquals(MessageVersion.VERSION_1993, tMessage.getVersion());
        assertEquals(MessageType.ADVICE_RESPONSE, tMessage.getMessageType());
        assertEquals(MessageType.ADVICE_REPEAT_RESPONSE, tMessage.getMessageTypeWithRepeat());
    }

    @Test
    public void dateOf1987And2003MessagesAndResponseCode() throws Exception {
        SimpleDateFormat tFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date tDate = tFormat.parse("20260304050607");

        ISO8583Message t87 = new ISO8583Message();
        t87.setMessageTypeString("0800");
        t87.setMessageDateTime(tDate);
        // 1987 field 7 holds 10 digits, from month to second, so the year is not stored; reading
        // the field back gives the same month, day and time in the epoch year.
        assertEquals("0304050607", t87.getValueForDataElement(7));
        assertEquals(tFormat.parse("19700304050607"), t87.getMessageDateTime());
        assertEquals("0800" + "0200000000000000" + "0304050607", t87.getMessageStream());

        ISO8583Message t03 = new ISO8583Message();
        t03.setMessageTypeString("2810");
        t03.setMessageDateTime(tDate);
        t03.setValueForDataElement(39, "0005");
        // 2003 keeps the full 14-digit timestamp in field 12, so the date round-trips.
        assertEquals("20260304050607", t03.getValueForDataElement(12));
        assertEquals(tDate, t03.getMessageDateTime());
        // 0005 maps through ResponseCode.parseResponseCodeString; 0000 matches no constant, hence
        // the null below.
        assertEquals(ResponseCode.ERROR_OTHER, t03.getMessageResponseCode());
        assertNull(new ISO8583Message(fields(0, "2800")).getMessageDateTime());
        t03.setValueForDataElement(39, "0000");
        assertNull(t03.getMessageResponseCode());
    }

    @Test
    public void secondaryBitmapAndLengthPrefixes() throws Exception {
        // only field 70 (1987 n 3): primary has bit 1 alone, secondary bit 6
        ISO8583Message tMessage = new ISO8583Message();
        tMessage.setMessageTypeString("0800");
        tMessage.setValueForDataElement(70, "301");
        String tStream = "0800" + "8000000000000000" + "0400000000000000" + "301";
        assertEquals(tStream, tMessage.getMessageStream());
        assertEquals(fields(0, "0800", 1, "80000000000000000400000000000000", 70, "301"), parse(tStream));

        // 2003: LLLLVAR 120 (secondary bit 56), fixed 39 "n" 4 left-zero; over-long values cut
        ISO8583Message t03 = new ISO8583Message();
        t03.setMessageTypeString("2100");
        t03.setValueForDataElement(39, "5");
        // 2003 field 11 keeps 12 digits, so the thirteenth, 3, is cut.
        t03.setValueForDataElement(11, "1234567890123");
        t03.setValueForDataElement(120, "ABC");
        // The 30 characters are cut to 28 and sent with the LL prefix 28.
        t03.setValueForDataElement(102, "0123456789012345678901234567XX");
        // In the primary, 8 sets bit 1, the 2 in digit 3 sets bit 11 and the 2 in digit 10 sets
        // bit 39. In the secondary, the 4 in digit 10 sets field 102 and the 1 in digit 14 sets
        // field 120, whose prefix 0003 has four digits.
        String t03Stream = "2100" + "80200000020000000000000004000100" + "123456789012" + "0005"
                + "28" + "0123456789012345678901234567" + "0003ABC";
        assertEquals(t03Stream, t03.getMessageStream());
        assertEquals("ABC", parse(t03Stream).get(120));
    }

    @Test
    public void thirdBitmapTakesThePlaceOfField65() throws Exception {
        // field 130 sets bit 65 of the secondary; the third bitmap follows the primary fields
        ISO8583Message tMessage = new ISO8583Message();
        tMessage.setMessageTypeString("0200");
        tMessage.setValueForDataElement(3, "001000");
        tMessage.setValueForDataElement(70, "301");
        tMessage.setValueForDataElement(130, "X");
        // Primary A sets bits 1 and 3. Secondary 84 sets its bit 1 (field 65) and its bit 6 (field
        // 70). The third bitmap sits after field 3 with its bit 2 set for field 130, which comes
        // last.
        String tStream = "0200" + "A000000000000000" + "8400000000000000" + "001000" + "4000000000000000" + "301" + "X";
        assertEquals(tStream, tMessage.getMessageStream());
        assertEquals(fields(0, "0200", 1, "A0000000000000008400000000000000", 3, "001000", 70, "301"), parse(tStream));
    }

    @Test
    public void badPrefixOrShortStreamThrowsParseException() throws Exception {
        try {
            parse("0200" + "4000000000000000" + "1X4111");
            fail("non-numeric LL prefix");
        } catch (ParseException ex) {
            // expected
        }
        String tShort = "0200" + "4000000000000000" + "164111";
        try {
            // The prefix 16 claims 16 digits but only 4 follow, so the error offset is the stream
            // length, 26.
            parse(tShort);
            fail("field past the end");
        } catch (ParseException ex) {
            assertEquals(tShort.length(), ex.getErrorOffset());
        }
        // under 20 characters, on a parser that has read a message before
        ISO8583Parser tParser = new ISO8583Parser();
        tParser.parseMessage(cStream87);
        try {
            tParser.parseMessage("0200" + "F02000");
            fail("short stream");
        } catch (ParseException ex) {
            assertEquals(-102, ex.getErrorOffset());
        }
    }
}
