package id.co.lanrilin.common.database;

import id.co.lanrilin.common.settings.SystemConfig;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * This class is a singleton which maintains an @ArrayBlockingQueue {@linkplain DBAsynchronousQueryObject}
 * instances that want to be processed by the asynchronous framework.
 * <p>This @ArrayBlockingQueue is maintained in a singleton to make it available to any process which
 * calls this class.</p>
 * <p>It presents a convenient way for handling asynchronous query objects.</p>
 * @see DBAsynchronousQueryObject
 */
public class DBAsynchronousIncomingQueryObjectQueue {

    public static final String cRevisionNumber = "$Revision: 4952 $";


    /**
     * Prevents instance of this class to be created
     */
    protected DBAsynchronousIncomingQueryObjectQueue() { }


    /**
     * Static class to handle the creation of <code>DBAsynchronousIncomingQueryObjectQueue</code>
     * in a singleton fashion.
     */
    private static class SingletonHolder {

        /* Initialize with the maximum query queue size from the database configuration */
        private static final ArrayBlockingQueue<DBAsynchronousQueryObject> INSTANCE =
                new ArrayBlockingQueue<DBAsynchronousQueryObject>(SystemConfig.getNameSpace("database").getIntParameter("asynchronous-query-writer-maxqueue"));

    }

    /**
     * The method to call when this class is called
     * @return
     * ArrayBlockingQueue reference to @ArrayBlockingQueue containing <code>DBAsynchronousQueryObject</code>
     */
    public static ArrayBlockingQueue<DBAsynchronousQueryObject> getInstance(){
        // The holder class loads on the first call, so the queue is built then, with its capacity
        // read once from "asynchronous-query-writer-maxqueue". Later changes to that setting do
        // not resize it. A capacity below 1 makes the constructor throw, and the class
        // initialisation fails.
        return SingletonHolder.INSTANCE;
    }

}
