/*
 * Wraps two javax.crypto Cipher objects built once per instance, one fixed in encrypt mode and one
 * in decrypt mode, from an algorithm, mode, padding, key string and optional parameter spec. Every
 * constructor passes its values to initCrypto: explicit values, CBC with PKCS5Padding and an IV
 * taken from the key bytes, or settings read from CommonCryptoMetaHolder. The instance
 * getCryptoMessage then turns text into Base64 ciphertext or Base64 ciphertext back into text.
 * Because doFinal returns a Cipher to its initialized state, one instance can serve repeated
 * calls.
 */
package id.co.lanrilin.common.crypto;

import id.co.lanrilin.common.crypto.metaholder.CommonCryptoMetaHolder;
import id.co.lanrilin.common.etc.Base64;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SymetricCryptoHandler {

    /**
     * Action codes for the instance getCryptoMessage; any other value makes it return null.
     */
    public static final int ACTION_ENCRYPT = 1;
    public static final int ACTION_DECRYPT = 2;

    /**
     * Assigned only in initCrypto, so they are ready once any constructor returns.
     */
    private Cipher mCipherEnc;
    private Cipher mCipherDec;

    public static String getCryptoMessage(int action, String message,
                                          String type, String mode, String padding, String key,
                                          Object param) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    
    public SymetricCryptoHandler(String pEncryptType, String pEncryptMode, String pEncryptPadding, 
			String pKey, AlgorithmParameterSpec pParam) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
    	initCrypto(pEncryptType, pEncryptMode, pEncryptPadding, pKey, pParam);
		
	}
    
    /**
     * The key bytes also serve as the IV, so their length must equal the cipher block size. For
     * AES, a 16-character ASCII key gives 16 bytes, which works both as a 128-bit key and as the
     * 16-byte IV.
     */
    public SymetricCryptoHandler(String pEncryptType, String pKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
    	initCrypto(pEncryptType, "CBC", "PKCS5Padding", pKey, new IvParameterSpec(pKey.getBytes()));
		
	}
    
    public SymetricCryptoHandler(String pKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
    	//access default param for such object
    	initCrypto("AES", "CBC", "PKCS5Padding", pKey, new IvParameterSpec(pKey.getBytes()));
		
	}
    
    /**
     * Reads type, mode, padding, key and spec from the shared CommonCryptoMetaHolder instance, in
     * the order initCrypto expects.
     */
    public SymetricCryptoHandler() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
    	//access default param for such object
    	initCrypto(CommonCryptoMetaHolder.getInstance().getEncryptionType(), 
    			CommonCryptoMetaHolder.getInstance().getEncryptionMode(), 
    			CommonCryptoMetaHolder.getInstance().getEncryptionPadding(), 
    			CommonCryptoMetaHolder.getInstance().getEncryptionKey(), 
    			CommonCryptoMetaHolder.getInstance().getEncryptionSpec());
		
	}
    
    private void initCrypto(String pEncryptType, String pEncryptMode, String pEncryptPadding, 
			String pKey, AlgorithmParameterSpec pParam) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
		// The key is built from the key string's bytes in the default charset. A length the
		// algorithm does not accept makes init throw InvalidKeyException.
		SecretKeySpec tKey = new SecretKeySpec(pKey.getBytes(), pEncryptType);
		// Builds a transformation string such as "AES/CBC/PKCS5Padding".
		mCipherEnc = Cipher.getInstance(pEncryptType+"/"+pEncryptMode+"/"+pEncryptPadding);
		mCipherDec = Cipher.getInstance(pEncryptType+"/"+pEncryptMode+"/"+pEncryptPadding);
		// A null spec means init runs without parameters, which suits modes such as ECB that take
		// no IV.
		if (pParam == null) {
			mCipherEnc.init(Cipher.ENCRYPT_MODE, tKey);
			mCipherDec.init(Cipher.DECRYPT_MODE, tKey);
		} else {
			// Both ciphers get the same spec, so decryption uses the IV that encryption used.
			mCipherEnc.init(Cipher.ENCRYPT_MODE, tKey, pParam);
			mCipherDec.init(Cipher.DECRYPT_MODE, tKey, pParam);
		}
	}

    
    
    
    /**
     * Encrypts, or decrypts Base64 input, using the ciphers set up by initCrypto.
     */
    public String getCryptoMessage(int pAction, String pMessage) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException{
    	if (pAction == ACTION_ENCRYPT) {
    		byte[] tResult = mCipherEnc.doFinal(pMessage.getBytes(Charset.defaultCharset()));
    		// The encode here and the decode below pass the same option value, so both directions
    		// agree on the Base64 format.
    		return Base64.encodeBytes(tResult, 8);
    	} else if (pAction == ACTION_DECRYPT) {
    		// A wrong key or corrupted input usually surfaces here as BadPaddingException.
    		byte[] tResult = mCipherDec.doFinal(Base64.decode(pMessage, 8));
    		// Decodes with the default charset, matching the getBytes call on the encrypt side.
    		return new String(tResult);
    	} else { 
    		return null;
    	}
    }

}
