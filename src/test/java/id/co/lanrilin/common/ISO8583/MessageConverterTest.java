/*
 * Checks that MessageConverter.convertUsingCommonRule builds a destination ISO 8583 message from
 * three inputs: a source message, an optional request message and a FieldConverterRule that maps
 * each destination element to a rule string. The single test first registers one rule of each
 * form, converts, and compares the sorted dump of the result. It then re-registers some elements
 * and converts again with no request. This second pass covers the limit on '@' trimming, a '^'
 * copy with no request, and defaults on absent elements.
 */
package id.co.lanrilin.common.ISO8583;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;

/** Field mapping with FieldConverterRule and MessageConverter.convertUsingCommonRule. */
public class MessageConverterTest {

    @Test
    public void eachRuleFormFillsTheDestination() {
        ISO8583Message tSource = new ISO8583Message();
        tSource.setMessageTypeString("0210");
        tSource.setValueForDataElement(2, "XX4111YY");
        tSource.setValueForDataElement(3, "001000");
        tSource.setValueForDataElement(11, "000123");
        ISO8583Message tRequest = new ISO8583Message();
        tRequest.setMessageTypeString("0200");
        tRequest.setValueForDataElement(37, "RRN000000001");

        // The expected dump shows how each form works. Element 0 "[2110]" prints as "0=[2110]", so
        // the brackets mark a literal. "3" copies source element 3, and "^" copies the same
        // element from the request. "@@<2>@@" cuts two characters off each end of source element
        // 2, turning XX4111YY into 4111. "T{11}X" wraps element 11 into T000123X. "^|0000" falls
        // back to 0000 because the request has no element 39. "48" yields nothing, because the
        // source has no element 48.
        FieldConverterRule tRule = new FieldConverterRule();
        tRule.registerConversionRule("0", "[2110]");
        tRule.registerConversionRule("3", "3");
        tRule.registerConversionRule("37", "^");
        tRule.registerConversionRule("2", "@@<2>@@");
        tRule.registerConversionRule("41", "T{11}X");
        tRule.registerConversionRule("12", "&yyyy&{11}");
        tRule.registerConversionRule("39", "^|0000");
        tRule.registerConversionRule("48", "48");
        // "&yyyy&" formats the current date, so the expected value is built from the clock at run
        // time.
        String tYear = new SimpleDateFormat("yyyy").format(new Date());

        ISO8583Message tDest = MessageConverter.convertUsingCommonRule(tSource, tRequest, tRule);
        assertEquals("{0=[2110]\t2=[4111]\t3=[001000]\t12=[" + tYear + "000123]\t37=[RRN000000001]\t39=[0000]\t41=[T000123X]}",
                tDest.toSortedString());

        // '@' strips only while the value is longer than the '@' count; "^" with no request is null
        tRule.registerConversionRule("2", "@@<3>@@@@");
        // With "@@<3>@@@@", six '@' stand against the six characters of element 3 ("001000"), so
        // nothing is cut and the value passes unchanged into element 2.
        tRule.registerConversionRule("37", "^");
        // Passing a null request is allowed; only the '^' rules depend on it.
        tDest = MessageConverter.convertUsingCommonRule(tSource, null, tRule);
        assertEquals("001000", tDest.getValueForDataElement(2));
        assertEquals(null, tDest.getValueForDataElement(37));

        // a trim or wrap rule on an absent source element yields null, so its default applies
        tRule.registerConversionRule("2", "@<5>@|NONE");
        // Element 5 was never set on the source, so both "<5>" and "{5}" resolve to null and each
        // rule's "|NONE" default is written.
        tRule.registerConversionRule("41", "T{5}X|NONE");
        tDest = MessageConverter.convertUsingCommonRule(tSource, null, tRule);
        assertEquals("NONE", tDest.getValueForDataElement(2));
        assertEquals("NONE", tDest.getValueForDataElement(41));
    }
}
