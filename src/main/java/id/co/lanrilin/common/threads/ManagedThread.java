package id.co.lanrilin.common.threads;

/**
 * Subclasses need a public no-argument constructor, because the manager creates them reflectively.
 * They also need a public static String field named by cThreadCountConfigKeyFieldName.
 */
public abstract class ManagedThread extends Thread
{
    public static final String cRevisionNumber = "$Revision: 6819 $";

    /** Key for initial thread count stored in system config */
    public static String cThreadCountConfigKey = null;

    /** Name of the static field in inherited class storing the key
     *  for thread count config */
    public static String cThreadCountConfigKeyFieldName = "cThreadCountConfigKey";

    /** Flag to signal termination of this thread */
    protected volatile boolean mIsTerminationRequested = false;

    /**
     * Construct an anonymous ManagedThread object
     */
    public ManagedThread()
    {
        super();
    }

    /**
     * Construct a new ManagedThread object with specified thread name
     */
    public ManagedThread(String pThreadName)
    {
        super(pThreadName);
    }

    /**
     * Construct a new ManagedThread object as member of specified thread group
     */
    public ManagedThread(ThreadGroup pThreadGroup, String pThreadName)
    {
        super(pThreadGroup, pThreadName);
    }

    /**
     * Signal the termination of this thread
     */
    public void signalTermination()
    {
        // This only sets a flag. The thread stops only if its own run loop checks it.
        mIsTerminationRequested = true;
    }


}
