package id.co.lanrilin.common.settings;

/**
 * Configuration entry.
 * Entry ini sebenarnya adalah gabungan dari definisi kunci dan isi-nya.
 * 
 *
 */
public class ConfigEntry {

    /**
     * Class revision number (automatically maintained by versioning system !).
     */
    public static final String cRevisionNumber = "$Revision: 4864 $";

    /**
     * Configuration value (as many other Object type).
     */
    private Object mConfigValue;
    
    /**
     * Configuration original value (as many other Object type).
     */
    private Object mConfigOriginalValue;

    /**
     * Configuration writable type indicator.
     */
    private ConfigAccess mWritableState;

    /**
     * Constructor with value and the default writable value (read only).
     * @param pConfigValue The value of the configuration entry
     */
    public ConfigEntry(Object pConfigValue) {
        // The single-argument form makes the entry READ_ONLY.
        this(pConfigValue, ConfigAccess.READ_ONLY);
    }

    /**
     * Constructor with value and writable type.
     * @param pConfigValue The value of the configuration entry
     * @param pWritableState The writable state of this entry
     */
    public ConfigEntry(Object pConfigValue, ConfigAccess pWritableState) {
        mConfigValue = pConfigValue;
        // Both fields start as the same reference. setValue changes only the current one, so
        // getOriginalValue keeps the first value until setOriginalValue is called. A mutable value
        // changed in place shows through both getters.
        mConfigOriginalValue = pConfigValue;
        mWritableState = pWritableState;
    }

    /**
     * Getter method to retrieve the configuration entry value (as Object type).
     * @return Configuration entry as Object
     */
    public Object getValue() {
        return mConfigValue;
    }

    /**
     * Getter method to retrieve the configuration entry original value (as Object type).
     * @return Configuration entry original value as Object
     */
    public Object getOriginalValue() {
        return mConfigOriginalValue;
    }

    /**
     * Setter method to change the configuration entry value.
     * @param pValue The new entry value (as an Object) to set
     */
    public void setValue(Object pValue) {
        // No access check is made here. mWritableState is only stored and returned by this class.
        mConfigValue = pValue;
    }
    
    /**
     * Setter method to change the configuration entry original value.
     * @param pValue The new entry original value (as an Object) to set
     */
    public void setOriginalValue(Object pValue) {
        mConfigOriginalValue = pValue;
    }

    /**
     * Get configuration access rights.
     * @return Configuration access type (one of READ_ONLY|WRITE_MEMORY|WRITE_FILE)
     */
    public ConfigAccess getConfigAccess() {
        return mWritableState;
    }

    /**
     * Set configuration access rights.
     * @param pAccess one of READ_ONLY|WRITE_MEMORY|WRITE_FILE
     */
    public void setConfigAccess(ConfigAccess pAccess) {
        mWritableState = pAccess;
    }
}
