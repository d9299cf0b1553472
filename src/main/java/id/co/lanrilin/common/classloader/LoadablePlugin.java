package id.co.lanrilin.common.classloader;

/**
 * Implementations found by CommonClassLoader must be concrete, have a no-argument constructor, and
 * report loadability after initialize().
 */
public interface LoadablePlugin {

    public static final String cRevisionNumber = "$Revision: 10633 $";

    /***************************
     * COMMON FRAMEWORK METHOD *
     ***************************/

    void initialize();

    /**
     * Return true if the module is usable according to configuration.
     */
    boolean isLoadable();

    /**
     * Return full readable module description (will be displayed in the startup program).
     */
    String getModuleDescription();

    /**
     * Executed after all plugins/modules have been initialized.
     */
    void postInitialize();

}
