package id.co.lanrilin.common.threadgroups;

/**
 * This Class contains the static ThreadGroups of the system.
 */
public class SystemThreadGroups {

    /**
     * Revision number of this class.
     */
    public static final String cRevisionNumber = "$Revision: 4866 $";
    /**
     * This is the main ThreadGroup of the system.
     */
    public static final ThreadGroup cSystemThreadGroup = new ThreadGroup("vsi-system");
}
