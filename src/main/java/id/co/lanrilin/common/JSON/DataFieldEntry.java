package id.co.lanrilin.common.JSON;

import id.co.lanrilin.common.JSON.JsonEnumBaseClass.DataField;

/**
 * Holds the attributes applied to a data field of a message (data field,
 * maximum length, minimum length, padding location and padding character).
 * Each entry should be used to set the maximum and minimum length of a field.
 * If the length of the actual field is greater than the maximum length, the
 * maximum length is applied and truncates it. If the length is shorter than
 * the minimum length, the padding is applied, with the character and location
 * specified as in datafield entry. No padding will be applied for a maximum length with a null minimum length.
 */

public class DataFieldEntry {
  /**
   * Holds the data field type related to this field entry
   */
  private DataField mDataField;
  /**
   * Holds the minimum length of this field entry for total field
   */

  private Integer mMinLength;
  /**
   * Holds the maximum length of this field entry for total field
   */
  private Integer mMaxLength;
  /**
   * Holds the padding location of this field entry
   */
  private AdditionalFieldPadLocation mPadLocation;
  /**
   * Holds the character to be used as a padding for this field entry
   */
  private Character mPadCharacter;

  
  /**
   * Class constructor
   * 
   * @param pDataField
   *          the data field of this entry
   */
  public <E extends Enum<E> & DataField>DataFieldEntry(E pDataField) {
    // No lengths are set, so fixStringLength leaves values of this field unchanged.
    this(pDataField, null, null, null, null);
  }

  /**
   * Class constructor
   * 
   * @param pDataField
   *          the data field of this entry
   * @param pMaxLn
   *          the maximum length of a field
   */

  public <E extends Enum<E> & DataField>DataFieldEntry(E pDataField, Integer pMaxLn) {
    // The minimum length stays null, so values are only cut to pMaxLn and never padded.
    this(pDataField, pMaxLn, null, null, null);
  }

  /**
   * Class constructor
   * 
   * @param pDataField
   *          the data field of this entry
   * @param pMinLn
   *          the minimum length of a field
   * @param pPadLocation
   *          the padding location for the data field
   * @param pPadChar
   *          the character to pad the data field
   */
  public <E extends Enum<E> & DataField>DataFieldEntry(E pDataField, Integer pMinLn, AdditionalFieldPadLocation pPadLocation, Character pPadChar) {
    // The maximum length stays null, so values are only padded and never truncated.
    this(pDataField, null, pMinLn, pPadLocation, pPadChar);
  }

  /**
   * Class constructor
   * 
   * @param pDataField
   *          the data field of this entry
   * @param pMaxLn
   *          the maximum length of a field
   * @param pMinLength
   *          the minimum length of a field
   * @param pPadLocation
   *          the padding location for the data field
   * @param pPadChar
   *          the character to pad the data field
   */
  public <E extends Enum<E> & DataField>DataFieldEntry(E pDataField, Integer pMaxLn, Integer pMinLength,
          AdditionalFieldPadLocation pPadLocation, Character pPadChar) {

    // Padding applies only when pMinLength, pPadLocation and pPadChar are all given. For example,
    // min 5, LEFT and '0' turn "42" into "00042".
    mDataField = pDataField;
    mMinLength = pMinLength;
    mMaxLength = pMaxLn;
    mPadLocation = pPadLocation;
    mPadCharacter = pPadChar;
  }

  /**
   * Gets the data field of this field entry
   * 
   * @return the data field of this field entry
   */
  public DataField getDataField() {
    return mDataField;
  }

  /**
   * Gets the name of the data field from a field entry
   * 
   * @return the field name of this data field entry
   */
  public String getEntryName() {
    return mDataField.getFieldName();
  }

  /**
   * Gets the maximum length of a data field
   * 
   * @return the maximum length of a data field
   */
  public Integer getMaxLength() {
    return mMaxLength;
  }

  /**
   * Sets the maximum length to a data field
   * 
   * @param pMaxLength
   *          the maximum length of a data field
   */
  public void setMaxLength(int pMaxLength) {
    // This takes a primitive int, so a maximum length cannot be reset to null through this setter.
    this.mMaxLength = pMaxLength;
  }

  /**
   * Gets the data padding location of a data field
   * 
   * @return the padding location of a data field
   */
  public AdditionalFieldPadLocation getPadLocation() {
    return mPadLocation;
  }

  /**
   * Sets the padding location for a data field
   * 
   * @param pPadLocation
   *          the padding location of a data field
   */
  public void setPadLocation(AdditionalFieldPadLocation pPadLocation) {
    this.mPadLocation = pPadLocation;
  }

  /**
   * Gets the padding character of a data field
   * 
   * @return the padding character of a data field
   */
  public Character getPadCharacter() {
    return mPadCharacter;
  }

  /**
   * Sets the pad character of a data field
   * 
   * @param pPadCharacter
   *          the padding character of the data field
   */
  public void setPadCharacter(char pPadCharacter) {
    // This takes a primitive char, so the pad character cannot be cleared back to null here.
    this.mPadCharacter = pPadCharacter;
  }

  /**
   * Gets the minimum length of the data field
   * 
   * @return the minimum length of the data field
   */

  public Integer getMinLength() {
    return mMinLength;
  }

  /**
   * Sets the minimum length of the data field
   * 
   * @param pMinLength
   *          the minimum length of the data field
   */
  public void setMinLength(Integer pMinLength) {
    // Passing null turns padding off for this field, whatever pad location and character are set.
    this.mMinLength = pMinLength;
  }

}
