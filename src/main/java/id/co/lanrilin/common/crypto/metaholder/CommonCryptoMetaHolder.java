/*
 * Supplies cipher settings through a lazily created singleton: AES in CBC mode with PKCS5 padding,
 * a key read once from a serialized String resource on the classpath, and an IV built from that
 * key. Callers get the instance through getInstance and read each setting through its getter,
 * while main only prints fixed issue details.
 */
package id.co.lanrilin.common.crypto.metaholder;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

public class CommonCryptoMetaHolder implements Serializable {
	/**
	 * Created on the first getInstance call and returned again on later calls.
	 */
	private static CommonCryptoMetaHolder mSingleton;

	private String mEncryptionMode;
	private String mEncryptionPadding;
	private String mEncrytionKey;
	private String mEncryptionType;
	private AlgorithmParameterSpec mEncryptionAlgoSpec;

	private CommonCryptoMetaHolder() {
		mEncryptionType = "AES";
		mEncryptionMode = "CBC";
		mEncryptionPadding = "PKCS5Padding";

		// Stays in place when the resource read below fails, because the catch does not change it.
		this.mEncrytionKey = "CHANGE-ME-KEY-16";

		String tConfigFile = null;

		try {
			tConfigFile = "id/co/lanrilin/common/crypto/metaholder/masterkey.data";

			// Gives null when the resource is absent, and the ObjectInputStream constructor then
			// throws, which sends control to the catch.
			InputStream tIs = CommonCryptoMetaHolder.class.getClassLoader().getResourceAsStream(tConfigFile);

			BufferedInputStream tBi = new BufferedInputStream(tIs);
			ObjectInput tInput = new ObjectInputStream(tBi);
			// The resource must hold a serialized String, because any other object makes this cast
			// throw ClassCastException, which is also caught.
			this.mEncrytionKey = (String) tInput.readObject();
		} catch (Exception ex) {
			// keep the default key when the resource can't be read, and say so
			System.err.println("CommonCryptoMetaHolder: " + tConfigFile + " not read (" + ex + "), default key in use");
		}

		// Runs after the try, so the IV exists whether or not the read worked. It takes the key's
		// bytes in the platform default charset, so the IV length follows the key's encoded
		// length.
		this.mEncryptionAlgoSpec = new IvParameterSpec(this.mEncrytionKey.getBytes());
	}

	public static void main(String[] args) {
		showInfo();
	}

	public static void showInfo() {
		String tIssuer = "Example Issuer Co.";
		String tClient = "Sample Client";
		String tPurpose = "Internet Banking";
		String tDate = "2012-03-05";

		String tInfoText = "Issuer = " + tIssuer + "\n" + "Client = " + tClient + "\n" + "Usage = " + tPurpose + "\n"
				+ "Date Issued = " + tDate;
		System.out.println(tInfoText);
	}

	/**
	 * Singleton Way of Getting Instance
	 */
	public static CommonCryptoMetaHolder getInstance() {
		if (CommonCryptoMetaHolder.mSingleton == null) {
			CommonCryptoMetaHolder.mSingleton = new CommonCryptoMetaHolder();
		}
		return CommonCryptoMetaHolder.mSingleton;
	}

	public String getEncryptionKey() {
		return mEncrytionKey;
	}

	public String getEncryptionMode() {
		return this.mEncryptionMode;
	}

	public String getEncryptionPadding() {
		return this.mEncryptionPadding;
	}

	public AlgorithmParameterSpec getEncryptionSpec() {
		return this.mEncryptionAlgoSpec;
	}

	public String getEncryptionType() {
		return this.mEncryptionType;
	}
}
