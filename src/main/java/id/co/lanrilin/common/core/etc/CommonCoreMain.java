package id.co.lanrilin.common.core.etc;

import id.co.lanrilin.common.etc.VersionChecker;
import id.co.lanrilin.common.threadgroups.SystemThreadGroups;

/**
 * Main class hook, used for logging.
 *
 */
public class CommonCoreMain {

    /**
     * Passed as the source object when core code logs, so logging has a fixed class to resolve a
     * plugin name from.
     */
    public static final CommonCoreMain cCommonMainHook = new CommonCoreMain();

    public static final ThreadGroup cCommonCoreThreadGroup = new ThreadGroup(SystemThreadGroups.cSystemThreadGroup, "common-core");

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        VersionChecker.checkVersion(CommonCoreMain.class);
    }
}
