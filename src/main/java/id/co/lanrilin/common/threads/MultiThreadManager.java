package id.co.lanrilin.common.threads;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/*
 *   Manage raw processors. Abstract manager of multiple number of threads.
 *   Builtin functions of adding and removing threads on the fly.
 *
 */

public class MultiThreadManager extends Thread
{
    public static final String          cRevisionNumber             = "$Revision: 10111 $";

    /** Manager instances, one per managed class */
    private static HashMap <Class, MultiThreadManager>  mManagerSingletonThread = new HashMap <Class, MultiThreadManager> ();

    /** Threads currently managed by this manager */
    private ArrayList<ManagedThread>                    mThreadedObjectList     = new ArrayList <ManagedThread> ();

    /** Class being handled by this manager */
    private Class <? extends ManagedThread>             mManagedClass           = null;

    /**
     * Create a manager for the specified thread class
     * @param pManagedClass class of the threads to be managed
     */
    private MultiThreadManager (Class <? extends ManagedThread>  pManagedClass)
    {
        mManagedClass       = pManagedClass;
    }

    /**
     * Initialize new instance of multi thread manager
     * @param pManagedClass class of the threads to be managed
     * @return the new manager, registered for the class
     */
    public static MultiThreadManager initializeInstance  (Class <? extends ManagedThread>  pManagedClass)
    {
        MultiThreadManager      tNewThreadManagerInstance   = new MultiThreadManager(pManagedClass);
        // Replaces any earlier manager for the same class. The replaced one keeps running but
        // getInstance no longer returns it.
        mManagerSingletonThread.put(pManagedClass, tNewThreadManagerInstance);
        return tNewThreadManagerInstance;
    }

    /**
     * Return an instance of the MultiThreadManager for a class
     * @param   pManagedClass class of the managed threads
     * @return the registered manager, or null if none
     */
    public static MultiThreadManager getInstance (Class <? extends ManagedThread> pManagedClass)
    {
        return mManagerSingletonThread.get(pManagedClass);
    }

    /**
     *  Loop to check configuration change.
     */
    @Override
    public void run ()
    {
        for (;;)
        {
            String          tThreadCountConfigKey   = null;
            // Defaults to the current size, so a failed lookup below leaves the thread count
            // unchanged.
            int             tConfigThreadCount      = mThreadedObjectList.size();

            try
            {
                // Get the static field storing the property key for the thread count
                Field           tThreadCountConfigKeyField  = mManagedClass.getField(ManagedThread.cThreadCountConfigKeyFieldName);

                // Get the tThreadCountConfigKey from the field. Since we are accessing
                // a static field, 1st parameter is ignored by getter
                tThreadCountConfigKey = (String) tThreadCountConfigKeyField.get(null);
                tConfigThreadCount  = SystemConfig.getSingleton().getIntParameter(tThreadCountConfigKey, 1);
            }
            catch (Exception ex)
            {
                SystemLog.getSingleton().log(this,
                                             LogType.ERROR,
                                             ex.toString() + ", unable to access field " + ManagedThread.cThreadCountConfigKeyFieldName + " from class " + mManagedClass,
                                             ex);
            }
            if (mThreadedObjectList.size () != tConfigThreadCount)
            {
                // Check config count with current count and adjust accordingly
                setThreadCount(tConfigThreadCount);
            }

            // Sleep for 500ms without worrying about interruption
            try
            {
                // Interruption is swallowed, so this loop never exits.
                Thread.sleep(500);
            }
            catch (InterruptedException ex)
            {
            }
        }
    }

    /**
     * Grows or shrinks the set of managed threads to the requested count.
     */
    public void setThreadCount (int pNewThreadCount)
    {
        // Zero or negative counts are ignored, so this never empties the set.
        if (pNewThreadCount <= 0)
        {
            return;
        }

        if (pNewThreadCount == mThreadedObjectList.size())
        {
            return;
        }

        // With 5 running and a target of 2, three threads are removed. With 2 running and a target
        // of 5, three are added.
        int         tNumberOfProcessorAffected  = Math.abs(mThreadedObjectList.size () - pNewThreadCount);

        for (int i = 0; i < tNumberOfProcessorAffected; i++)
        {
            if (pNewThreadCount < mThreadedObjectList.size())
            {
                // Remove existing processor threads
                ManagedThread       tThreadedObjectToBeRemoved  = mThreadedObjectList.remove(0);
                tThreadedObjectToBeRemoved.signalTermination();
            }
            else
            {
                // Add a new instance of processor threads
                try
                {
                    // A failed creation leaves the list short. The next poll in run sees the
                    // mismatch and tries again.
                    ManagedThread     tNewThreadInstance   = mManagedClass.newInstance ();

                    // The thread id keeps names distinct between instances of the same class.
                    tNewThreadInstance.setName(mManagedClass.getSimpleName() + "_" + tNewThreadInstance.getId());
                    tNewThreadInstance.start();

                    mThreadedObjectList.add(tNewThreadInstance);
                }
                catch (IllegalAccessException ex)
                {
                    SystemLog.getSingleton().log(this, LogType.ERROR, "Illegal Access Exception, unable to create new instance of class " + mManagedClass + " : " + ex.getMessage(), ex);
                }
                catch (InstantiationException ex)
                {
                    SystemLog.getSingleton().log(this, LogType.ERROR, "Instantiation Exception, unable to create new instance of class " + mManagedClass + " : " + ex.getMessage(), ex);
                }
            }
        }
    }
}
