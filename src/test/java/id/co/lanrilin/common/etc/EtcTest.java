package id.co.lanrilin.common.etc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import id.co.lanrilin.common.crypto.SymetricCryptoHandler;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Crypto, Base64, CRC64 and minor-unit amounts on values worked out by hand (openssl for AES). */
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

    @Test
    public void aesWithTheKeyAsIvOrInEcb() throws Exception {
        SymetricCryptoHandler tCbc = new SymetricCryptoHandler("ABCDEFGHIJKLMNOP");
        assertEquals("eMX+/WoIimITHXvqnitfVw==", tCbc.getCryptoMessage(SymetricCryptoHandler.ACTION_ENCRYPT, "hello world"));
        assertEquals("hello world", tCbc.getCryptoMessage(SymetricCryptoHandler.ACTION_DECRYPT, "eMX+/WoIimITHXvqnitfVw=="));
        assertEquals("u8CCQzk8DAnHOU3VDghVaw==", EncryptionHandler.getEncryptedMessage("hello world", "aes128", "ABCDEFGHIJKLMNOP"));
        assertEquals("hello world", EncryptionHandler.getDecryptedMessage("u8CCQzk8DAnHOU3VDghVaw==", "AES128", "ABCDEFGHIJKLMNOP"));
        assertNull(EncryptionHandler.getEncryptedMessage("hello world", "DES", "ABCDEFGH"));
    }

    @Test
    public void minorUnitAdditionalAndComposite() {
        MinorUnitAdditional tAmount = new MinorUnitAdditional("000001250", 2);
        tAmount.add(new MinorUnitAdditional(new BigDecimal("0.75"), 9, 2));
        assertEquals("000001325", tAmount.getPaddedValueString());
        tAmount.substract(new MinorUnitAdditional("000000025", 2));
        assertEquals(new BigDecimal("13.00"), tAmount.getDecimalValue());
        assertEquals(new MinorUnitAdditional("000001250", 2), new MinorUnitAdditional(new BigDecimal("12.50"), 9, 2));

        MinorUnitValueComposite tParsed = MinorUnitValueComposite.parseCompositeString("3602000000012550", 1, true);
        assertEquals(new BigDecimal("125.5"), tParsed.getBigDecimalValue());
        assertEquals(tParsed, MinorUnitValueComposite.constructCompositeString("12550", 12, "2", true));
        // equal hash codes: 89 * "2".hashCode() + "41".hashCode() == 89 * "3".hashCode() + "15".hashCode()
        assertFalse(MinorUnitValueComposite.parseCompositeString("360241", 1, true)
                .equals(MinorUnitValueComposite.parseCompositeString("360315", 1, true)));
        assertEquals("2000000012550", MinorUnitValueComposite.constructCompositeString("9000000012550", 12, "2", false).getCompositeString());
        try {
            MinorUnitValueComposite.parseCompositeString("36020000000125A0", 1, true);
            fail();
        } catch (IllegalArgumentException ex) {
            // not numeric
        }
    }
}
