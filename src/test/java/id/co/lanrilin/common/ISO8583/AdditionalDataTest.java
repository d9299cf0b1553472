/*
 * Exercises field 48 private data under the SW_VSI_POSTPAID inquiry rule, both through a parsed
 * ISO8583Message and directly through AdditionalDataParser, AdditionalDataMap and
 * AdditionalDataConverter. Every stream is sized for the rule's 19 places: a 7-character
 * SWITCHER_ID followed by a 12-character SUBSCRIBER_ID. The cases cover round trips, short or null
 * input filled with '?' and flagged, and how auto padding pads, cuts or leaves values.
 */
package id.co.lanrilin.common.ISO8583;

import static id.co.lanrilin.common.ISO8583.additional.AdditionalField.BILL_STATUS;
import static id.co.lanrilin.common.ISO8583.additional.AdditionalField.SUBSCRIBER_ID;
import static id.co.lanrilin.common.ISO8583.additional.AdditionalField.SWITCHER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.ISO8583.additional.AdditionalDataConverter;
import id.co.lanrilin.common.ISO8583.additional.AdditionalDataMap;
import id.co.lanrilin.common.ISO8583.additional.AdditionalDataParser;
import id.co.lanrilin.common.ISO8583.additional.AdditionalDataParsingRule;
import org.junit.Test;

/** Field 48 additional data with the rule SW_VSI_POSTPAID_INQUIRY_REQUEST (SWITCHER_ID 7, SUBSCRIBER_ID 12). */
public class AdditionalDataTest {

    static final AdditionalDataParsingRule cRule = AdditionalDataParsingRule.SW_VSI_POSTPAID_INQUIRY_REQUEST;

    @Test
    public void parseComposeAndConvertThroughTheMessage() throws Exception {
        // 2003 "2100", bit 48 only, LLLVAR
        String tHead = "2100" + "0000000000010000" + "019";
        // 19 = 7 + 12, so the value splits exactly into SWITCHER_ID 1234567 and SUBSCRIBER_ID
        // 000000000042.
        ISO8583Message tMessage = new ISO8583Parser().parseMessage(tHead + "1234567000000000042");
        tMessage.constructAdditionalDataMap(MessageLocale.SW_VSI_POSTPAID, MessageType.INQUIRY_REQUEST);
        assertEquals("1234567", tMessage.getAdditionalDataValue(SWITCHER_ID));
        assertEquals("000000000042", tMessage.getAdditionalDataValue(SUBSCRIBER_ID.repeatField(0)));
        // The new value has the same width, so the stream below differs only in its last two
        // digits and keeps the 019 prefix.
        tMessage.setAdditionalDataValue(SUBSCRIBER_ID, "000000000099");
        assertEquals(tHead + "1234567000000000099", tMessage.getMessageStream());

        AdditionalDataMap tParsed = AdditionalDataParser.parseStream("7654321000000000001", cRule);
        assertEquals("7654321", tParsed.getAdditionalFieldValue(SWITCHER_ID));
        assertEquals("000000000001", tParsed.getAdditionalFieldValue(SUBSCRIBER_ID));

        AdditionalDataMap tComposed = new AdditionalDataMap(cRule);
        tComposed.setAutoPadding(true);
        tComposed.setAdditionalFieldValue(SWITCHER_ID, "123");
        tComposed.setAdditionalFieldValue(SUBSCRIBER_ID, "42");
        // Auto padding puts zeros on the left: 123 becomes 0000123 (7 places) and 42 becomes
        // 000000000042 (12 places).
        assertEquals("0000123000000000042", tComposed.getPrivateDataStream());

        // The 9 characters give SWITCHER_ID 1234567 and leave 42 for SUBSCRIBER_ID, whose other 10
        // places are filled with '?', making 19 in all.
        assertEquals("123456742??????????", AdditionalDataConverter.convertForString("123456742", cRule, cRule));
    }

    @Test
    public void shortStreamIsFilledWithQuestionMarksAndMarkedFailed() {
        // 13 characters: 7 for SWITCHER_ID, then only 6 of the 12 subscriber places, so the last 6
        // become '?' and only SUBSCRIBER_ID is flagged.
        AdditionalDataMap tMap = AdditionalDataParser.parseStream("1234567000001", cRule);
        assertEquals("000001??????", tMap.getAdditionalFieldValue(SUBSCRIBER_ID));
        assertTrue(tMap.isFieldParsingError(SUBSCRIBER_ID));
        assertFalse(tMap.isFieldParsingError(SWITCHER_ID));
        assertTrue(tMap.isParsingErrorOccurred());

        // Null input fills all 19 places with '?' and flags SWITCHER_ID as well.
        AdditionalDataMap tNull = AdditionalDataParser.parseStream(null, cRule);
        assertEquals("???????????????????", tNull.getPrivateDataStream());
        assertTrue(tNull.isFieldParsingError(SWITCHER_ID));
        assertFalse(AdditionalDataParser.parseStream("1234567000000000042", cRule).isParsingErrorOccurred());
    }

    @Test
    public void fieldWidthsOnCompose() {
        AdditionalDataMap tMap = new AdditionalDataMap(cRule);
        tMap.setAdditionalFieldValue(SWITCHER_ID, "1234567");
        // an unset field keeps its width as "?" filler
        assertEquals("1234567????????????", tMap.getPrivateDataStream());
        tMap.setAutoPadding(true);
        // LEFT-padded fields keep the rightmost characters when cut
        tMap.setAdditionalFieldValue(SWITCHER_ID, "123456789");
        // 9 characters into 7 places: the leading 1 and 2 are dropped.
        assertEquals("3456789", tMap.getAdditionalFieldValue(SWITCHER_ID));
        // auto padding leaves a field without an entry, or a map without a rule, as given
        tMap.setAdditionalFieldValue(BILL_STATUS, "1");
        // BILL_STATUS is not one of this rule's two fields.
        assertEquals("1", tMap.getAdditionalFieldValue(BILL_STATUS));
        AdditionalDataMap tNoRule = new AdditionalDataMap();
        tNoRule.setAutoPadding(true);
        tNoRule.setAdditionalFieldValue(SWITCHER_ID, "12");
        assertEquals("12", tNoRule.getAdditionalFieldValue(SWITCHER_ID));
    }
}
