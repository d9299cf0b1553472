/*
 * Declares an entry point whose main method does nothing when run.
 */
package id.co.lanrilin.common.crypto;

public class CommonCrypto
{


    public static void main(String[] args)
    {

    }

}
