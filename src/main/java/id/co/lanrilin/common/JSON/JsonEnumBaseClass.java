package id.co.lanrilin.common.JSON;

/**
 * This class holds the base interfaces for the enum classes, which are used
 * as constraints in the {@link JSONMessage} class. They prevent the
 * {@link JSONMessage} class from using non-enum data fields
 */
public class JsonEnumBaseClass {
  /**
   * Base interface for enum data fields
   */
  public interface DataField {
    /**
     * This method will be implemented by an enum class to return their
     * field names
     * 
     * @return the field name of this data field
     */
    public abstract String getFieldName();
  }

  /**
   * Base interface for enum parsing rules
   */
  public static interface DataFieldParsingRule {
    /**
     * Gets the array of {@link DataFieldEntry}s for this parsing rule
     * 
     * @return the array of {@link DataFieldEntry}s for this parsing rule
     */
    public abstract DataFieldEntry[] getDataFields();

    /**
     * Looks up the entry whose length and padding rules apply to the given field.
     * JSONMessage.setValue(E, String) uses it before storing a value.
     */
    public abstract <E extends Enum<E> & DataField>DataFieldEntry getField(E pFieldName);
  }

  /**
   * Gets the value defined for an enum element from its Enum
   * 
   * @param pField
   *          the enum element to get value from
   * @return the value of the enum field
   */
  public static <E extends Enum<E> & DataField, F extends Enum<F> & DataFieldParsingRule>Object getValues(E pField) {
    // Returns the field name, the same result as calling getFieldName on the element directly.
    return pField.getFieldName();
  }
}
