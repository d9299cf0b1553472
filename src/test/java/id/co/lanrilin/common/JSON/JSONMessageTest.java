/*
 * Checks JSONMessage, a JSON wrapper typed by a parsing-rule enum, using two enums defined here:
 * Field, which maps constants to JSON keys, and Rule, which gives each field a length and padding
 * policy. The tests parse from text, from a JSONObject and from a map, and read and edit values
 * and compose the stream again. They then apply Rule.INQUIRY through constructWithParsingRule,
 * which reshapes the content: it keeps only the listed fields and cuts or pads their values. The
 * rule also governs later setValue calls. Malformed text must surface as a SystemException.
 */
package id.co.lanrilin.common.JSON;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import id.co.lanrilin.common.JSON.JsonEnumBaseClass.DataField;
import id.co.lanrilin.common.JSON.JsonEnumBaseClass.DataFieldParsingRule;
import id.co.lanrilin.common.exception.SystemException;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;

/** JSONMessage parse and compose, and field rules of a caller's DataField/DataFieldParsingRule enums. */
public class JSONMessageTest {

    /**
     * Each constant carries the JSON key that JSONMessage reads and writes for it; for example,
     * getString(Field.NAME) reads "name".
     */
    enum Field implements DataField {
        NAME("name"), ID("id"), CODE("code"), NOTE("note");

        private final String mFieldName;

        Field(String pFieldName) {
            mFieldName = pFieldName;
        }

        public String getFieldName() {
            return mFieldName;
        }
    }

    /**
     * The four entries use different constructor forms, and the assertions show their effect. NAME
     * with 5 cuts ABCDEFG to ABCDE. ID with 6, LEFT and '0' pads 42 to 000042. CODE with 4, 4,
     * RIGHT and '_' pads AB to AB__ and cuts LONGER to LONG. NOTE has no limits.
     */
    enum Rule implements DataFieldParsingRule {
        INQUIRY(new DataFieldEntry(Field.NAME, 5), new DataFieldEntry(Field.ID, 6, AdditionalFieldPadLocation.LEFT, '0'),
                new DataFieldEntry(Field.CODE, 4, 4, AdditionalFieldPadLocation.RIGHT, '_'), new DataFieldEntry(Field.NOTE));

        private final DataFieldEntry[] mEntries;

        Rule(DataFieldEntry... pEntries) {
            mEntries = pEntries;
        }

        public DataFieldEntry[] getDataFields() {
            return mEntries;
        }

        /**
         * The search is linear and compares by identity; it returns null for a field the rule does
         * not list.
         */
        public <E extends Enum<E> & DataField> DataFieldEntry getField(E pFieldName) {
            for (DataFieldEntry tEntry : mEntries)
                if (tEntry.getDataField() == pFieldName)
                    return tEntry;
            return null;
        }
    }

    @Test
    public void parsesAndComposesFromTextObjectAndMap() {
        // RC and PAN are read through dedicated accessors. The numeric amount 15000 comes back
        // from getString as the text "15000".
        JSONMessage<Rule> tMessage = new JSONMessage<Rule>("{\"RC\":\"00\",\"PAN\":\"4111\",\"amount\":15000,\"obj\":{\"a\":1}}");
        assertEquals("00", tMessage.getResponseCode());
        assertEquals("4111", tMessage.getPAN());
        assertEquals("15000", tMessage.getString("amount"));
        assertEquals(1, tMessage.getJSONObject("obj").getInt("a"));
        tMessage.setValue("x", "y");
        tMessage.setResponseCode("05");
        tMessage.remove("obj");
        // similar compares content without regard to key order, so the composed stream can list
        // keys in any order.
        assertTrue(new JSONObject("{\"RC\":\"05\",\"PAN\":\"4111\",\"amount\":15000,\"x\":\"y\"}")
                .similar(new JSONObject(tMessage.getMessageStream())));

        // The "inner" value is a string holding JSON; getJSONObject still returns it as an object.
        JSONMessage<Rule> tFromObject = new JSONMessage<Rule>(new JSONObject("{\"RC\":\"68\",\"inner\":\"{\\\"b\\\":2}\"}"));
        assertEquals("68", tFromObject.getResponseCode());
        assertEquals(2, tFromObject.getJSONObject("inner").getInt("b"));
        JSONMessage<Rule> tFromMap = new JSONMessage<Rule>(Collections.singletonMap("RC", "96"));
        assertEquals("{\"RC\":\"96\"}", tFromMap.getMessageStream());
        // A key that is absent counts as empty.
        assertFalse(tFromMap.hasNotEmptyValue("PAN"));
    }

    @Test
    public void parsingRuleCutsPadsAndKeepsOnlyItsFields() {
        JSONMessage<Rule> tMessage = new JSONMessage<Rule>("{\"name\":\"ABCDEFG\",\"id\":\"42\",\"code\":\"AB\",\"other\":\"x\"}");
        // After the rule is applied, only its four fields remain. "other" is dropped, and "note"
        // exists as a key even though the input lacked it.
        tMessage.constructWithParsingRule(Rule.INQUIRY);
        assertEquals(Rule.INQUIRY, tMessage.getParsingRule());
        assertEquals("ABCDE", tMessage.getString(Field.NAME));
        assertEquals("000042", tMessage.getString(Field.ID));
        assertEquals("AB__", tMessage.getString(Field.CODE));
        assertNull(tMessage.getValue("other"));
        assertTrue(tMessage.getKeys().contains("note"));
        // setValue goes through the rule too, so the maximum of 4 for CODE cuts LONGER to LONG.
        tMessage.setValue(Field.CODE, "LONGER");
        tMessage.setValue(Field.NOTE, "free text");
        assertEquals("LONG", tMessage.getValue(Field.CODE));
        assertEquals("free text", tMessage.getString(Field.NOTE));
    }

    @Test(timeout = 10000)
    public void parsingRuleTakesNumbersAndNullsAndRunsTwice() {
        // Non-string input is converted: the number 42 pads to 000042, the boolean true becomes
        // "true", and a JSON null stays null.
        JSONMessage<Rule> tMessage = new JSONMessage<Rule>("{\"id\":42,\"name\":true,\"code\":null}");
        tMessage.constructWithParsingRule(Rule.INQUIRY);
        // The rule is applied a second time, and the result must match a single pass. The timeout
        // fails the test if this does not return within 10 s.
        tMessage.constructWithParsingRule(Rule.INQUIRY);
        assertEquals("000042", tMessage.getString(Field.ID));
        assertEquals("true", tMessage.getString(Field.NAME));
        assertNull(tMessage.getValue(Field.CODE));
        // a minimum length without a pad location pads nothing
        assertEquals("12", tMessage.fixStringLength("12", null, 4, null, null));
    }

    @Test
    public void invalidTextThrowsSystemException() {
        try {
            // Only a SystemException counts as the expected outcome; any other exception type
            // fails the test.
            new JSONMessage<Rule>("{not json");
            fail();
        } catch (SystemException ex) {
            // expected
        }
    }
}
