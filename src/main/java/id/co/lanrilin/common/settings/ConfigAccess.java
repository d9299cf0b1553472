package id.co.lanrilin.common.settings;

/**
 * Enumeration with the access rights for a configuration entry.
 *
 *
 */
public enum ConfigAccess {
    /**
     * - read only
     */
    READ_ONLY,
    /**
     * write to memory <br>
     * the value can be changed in memory, but no put back into the
     * configuration file (for now)
     */
    WRITE_MEMORY,
    /**
     * write to file <br>
     * currently not implemented !
     * - sebenernya mau di arahkan ke config file.
     * untuk sementara di buat sesuai dengan memory dulu.
     */
    WRITE_FILE;

    /**
     * Class revision number (automatically maintained by versioning system !).
     */
    public static final String cRevisionNumber = "$Revision: 4863 $";
}
