package id.co.lanrilin.common.etc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Base64, CRC64 and MinorUnitParser on values worked out by hand. */
public class EtcTest {

    @Test
    public void base64GzipOptionReadsBackWithPlainDecode() {
        byte[] tText = "INSERT INTO t VALUES ('a')\nline two".getBytes(StandardCharsets.UTF_8);
        String tEncoded = Base64.encodeBytes(tText, 10);
        assertFalse(tEncoded.contains("\n"));
        assertArrayEquals(tText, Base64.decode(tEncoded));
        assertEquals("YWJj", Base64.encodeBytes("abc".getBytes(), 8));
        assertEquals("abc", new String(Base64.decode("YWJj", 8)));
    }

    @Test
    public void crc64FromItsTable() {
        // One byte 0x01 picks table entry 1, 0x01B0000000000000; a following 0x00 shifts it
        // right by 8 and xors entry 0, which is 0.
        assertEquals("X9ALTVZ9XC0", CRC64.computeToBase36("\u0001"));
        assertEquals("4ODAY0K5C0", CRC64.computeToBase36("\u0001\u0000"));
        assertEquals("0X9ALTVZ9XC0", CRC64.computeTo12Char("\u0001"));
    }

    @Test
    public void minorUnitScalesAndForcesZero() {
        assertEquals("11234", MinorUnitParser.getValueAmountStringWithMU(new BigDecimal("112.34"), "2"));
        assertEquals("11200", MinorUnitParser.getValueAmountStringWithMU(new BigDecimal("112.34"), "2", true));
        assertEquals(new BigDecimal("112.34"), MinorUnitParser.getDecimalValue("11234", "2"));
    }
}
