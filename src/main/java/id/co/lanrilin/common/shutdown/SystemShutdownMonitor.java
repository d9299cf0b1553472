package id.co.lanrilin.common.shutdown;

/**
 * This is a singleton class to maintain the system shutdown state.
 */
public class SystemShutdownMonitor {

    /**
     * The revision number of this class.
     */
    public static final String cRevisionNumber =
            "$Revision: 4865 $";
    /**
     * The flag which maintains whether the system shutdown is in progress.
     */
    private volatile boolean mIsShutDownInProgress = false;

    /**
     * The holder class is initialised on the first getInstance call, which gives lazy, once-only
     * creation without locking.
     */
    private static class SingletonHolder {

        private static SystemShutdownMonitor INSTANCE = new SystemShutdownMonitor();
    }

    /**
     *
     * @return The singleton instance of this class.
     */
    public static SystemShutdownMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This method indicates that the system shutdown process is in progress.
     */
    public void signalSystemShutdown() {
        // The flag only ever moves from false to true; no method resets it.
        mIsShutDownInProgress = true;
    }

    /**
     *
     * @return true if the system shutdown process is in progress, false otherwise.
     */
    public boolean isSystemShutDownInProgress() {
        return mIsShutDownInProgress;
    }
}
