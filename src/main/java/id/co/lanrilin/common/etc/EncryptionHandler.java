package id.co.lanrilin.common.etc;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Handles all implementation related to encryption such as the use of AES128-bit key.
 */

public class EncryptionHandler {
    public static final String cKeyAES128 = "AES128";

    /**
     * Used for decrypting a message. The message is assumed to be AES128 encrypted and base64 encoded.
     * @param pMessage The base64 encoded encrypted message.
     * @param pEncryptType: This parameter is used to indicate which encryption is to be used for the decryption.
     *        Examples: AES128 128bit decryption method. Other keys can be appended to this for future possible encryption methods.
     * @param pKey The key used for the decryption.
     * @return The decrypted message, or null if the encryption type is not supported.
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws IOException
     */
    public static String getDecryptedMessage(String pMessage, String pEncryptType, String pKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, IOException {
        if(pEncryptType.equalsIgnoreCase(cKeyAES128)) {
            byte[] tResult = null;
            SecretKeySpec tKey = new SecretKeySpec(pKey.getBytes(), "AES");
            Cipher tcipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            tcipher.init(Cipher.DECRYPT_MODE, tKey);
            tResult  = tcipher.doFinal(Base64.decode(pMessage, 8));
            return new String(tResult);
        }

        return null;
    }

    /**
     * Used for encrypting a message, returning the result as a base64 encoded string.
     * @param pMessage The message to be encrypted.
     * @param pEncryptType: This parameter is used to indicate which encryption is to be used for the encryption.
     *        Examples: AES128 128bit encryption method. Other keys can be appended to this for future possible encryption methods.
     * @param pKey The key used for the encryption.
     * @return The base64 encoded encrypted message, or null if the encryption type is not supported.
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static String getEncryptedMessage(String pMessage, String pEncryptType, String pKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if(pEncryptType.equalsIgnoreCase(cKeyAES128)) {
            byte[] tResult = null;
            SecretKeySpec tKey = new SecretKeySpec(pKey.getBytes(), "AES");
            Cipher tcipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            tcipher.init(Cipher.ENCRYPT_MODE, tKey);
            tResult  = tcipher.doFinal(pMessage.getBytes(Charset.defaultCharset()));
            return Base64.encodeBytes(tResult, 8);
        }

        return null;
    }
}
