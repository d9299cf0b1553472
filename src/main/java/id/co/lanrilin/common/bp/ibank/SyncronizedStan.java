package id.co.lanrilin.common.bp.ibank;

/**
 * Hands out system trace audit numbers (STAN) of 6 digits, one after another, from one instance
 * shared by all threads; after 999999 it starts again at 000001.
 */
public class SyncronizedStan {

    private static final int cMaxStan = 999999;
    private static final SyncronizedStan cInstance = new SyncronizedStan();

    private int mStan = 0;

    private SyncronizedStan() {
    }

    public static SyncronizedStan getInstance() {
        return cInstance;
    }

    /**
     * @return The next STAN, 6 digits padded with zeros
     */
    public synchronized String getStan() {
        mStan = (mStan % cMaxStan) + 1;
        return Common.padString(String.valueOf(mStan), '0', 6, 0);
    }
}
