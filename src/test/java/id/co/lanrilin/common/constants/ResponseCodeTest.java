/*
 * Every ResponseCode must survive a round trip through its own code string, while an unknown code
 * and null both give null.
 */
package id.co.lanrilin.common.constants;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ResponseCodeTest {

    @Test
    public void parsesKnownCodesAndRefusesUnknown() {
        for (ResponseCode tCode : ResponseCode.values()) {
            assertSame(tCode, ResponseCode.parseResponseCodeString(tCode.getResponseCodeString()));
        }
        assertNull(ResponseCode.parseResponseCodeString("0000"));
        assertNull(ResponseCode.parseResponseCodeString(null));
    }
}
