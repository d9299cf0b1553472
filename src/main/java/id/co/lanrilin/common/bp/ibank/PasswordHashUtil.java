/*
 * Returns the SHA-256 hash from HashCryptoHandler, or the initial empty string when
 * NoSuchAlgorithmException is thrown, because that exception is caught and ignored.
 */
package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.crypto.HashCryptoHandler;

import java.security.NoSuchAlgorithmException;

public class PasswordHashUtil
{

    public static String getHashPasswordSHA256(String password)
    {
        String  tHashPassword = "";
        try
        {
            tHashPassword = HashCryptoHandler.getHash("SHA-256", password);
        }
        catch (NoSuchAlgorithmException ex)
        {

        }
        return tHashPassword;
    }
}
