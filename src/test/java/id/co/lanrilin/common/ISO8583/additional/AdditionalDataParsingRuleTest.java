package id.co.lanrilin.common.ISO8583.additional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.ISO8583.MessageLocale;
import id.co.lanrilin.common.ISO8583.MessageType;
import org.junit.Test;

/** The declared rule: SWITCHER_ID (7) then SUBSCRIBER_ID (12). */
public class AdditionalDataParsingRuleTest {

    private static final AdditionalDataParsingRule cRule = AdditionalDataParsingRule.SW_VSI_POSTPAID_INQUIRY_REQUEST;

    @Test
    public void fullStreamParsesEachField() {
        assertSame(cRule, AdditionalDataParsingRule.getParsedDataType(MessageLocale.SW_VSI_POSTPAID, MessageType.INQUIRY_REQUEST));
        assertEquals(19, cRule.getNonRepeatableLength());
        AdditionalDataMap tMap = AdditionalDataParser.parseStream("1234567000000000001", cRule);
        assertEquals("1234567", tMap.getAdditionalFieldValue(AdditionalField.SWITCHER_ID));
        assertEquals("000000000001", tMap.getAdditionalFieldValue(AdditionalField.SUBSCRIBER_ID));
        assertFalse(tMap.isFieldParsingError(AdditionalField.SUBSCRIBER_ID));
    }

    @Test
    public void shortStreamMarksTheCutField() {
        AdditionalDataMap tMap = AdditionalDataParser.parseStream("1234567000001", cRule);
        assertFalse(tMap.isFieldParsingError(AdditionalField.SWITCHER_ID));
        assertTrue(tMap.isFieldParsingError(AdditionalField.SUBSCRIBER_ID));
        assertTrue(AdditionalDataParser.parseStream(null, cRule).isFieldParsingError(AdditionalField.SWITCHER_ID));
    }
}
