package id.co.lanrilin.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests (e.g. "MD5", "SHA-256") of a text, written as lower-case hex.
 */
public class HashCryptoHandler {

    public static String getHash(String pAlgorithm, String pText) throws NoSuchAlgorithmException {
        byte[] tDigest = MessageDigest.getInstance(pAlgorithm).digest(pText.getBytes());
        StringBuilder tHex = new StringBuilder();
        for (byte tByte : tDigest) {
            tHex.append(String.format("%02x", tByte & 0xFF));
        }
        return tHex.toString();
    }
}
