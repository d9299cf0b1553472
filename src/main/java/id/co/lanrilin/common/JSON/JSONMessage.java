package id.co.lanrilin.common.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import id.co.lanrilin.common.JSON.JsonEnumBaseClass.DataField;
import id.co.lanrilin.common.JSON.JsonEnumBaseClass.DataFieldParsingRule;
import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.exception.SystemException;
import id.co.lanrilin.common.systemcore.TransactionMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class acts as the JSONMessage container instead of {@link HashMap} using a data field class parsing rule. 
 * Data fields can be set using an equivalent data field object instead of calling its String field name.
 */

public class JSONMessage<F extends Enum<F>& DataFieldParsingRule> implements TransactionMessage {
  /**
   * Holds the main container for each data field
   */
  private HashMap<String, Object> mHashTable;
  /**
   * Holds the data field parsing rule for this message
   */
  private F mParsingRule;

  /**
   * Holds the response code field name
   */
  private static final String cRCKey = "RC";

  /**
   * Holds the PAN field name
   */
  public static final String mPANKey = "PAN";

  /**
   * Class Constructor
   */
  public JSONMessage() {
    mHashTable = new HashMap<String, Object>();
  }

  /**
   * Class Constructor. Parses the given JSON string into the data container.
   */
  public JSONMessage(String pStringInput) {
    try {
      // The map is created only after parsing succeeds, and only top-level keys are copied. Nested
      // objects and arrays stay as the JSON library's own types.
      JSONObject tJSONObject = new JSONObject(pStringInput);
      mHashTable = new HashMap<String, Object>();
      String tKey;
      for (final Iterator tKeys = tJSONObject.keys(); tKeys.hasNext();) {
        tKey = (String) tKeys.next();
        mHashTable.put(tKey, tJSONObject.get(tKey));
      }
    } catch (JSONException ex) {
      throw new SystemException(ResponseCode.ERROR_OTHER, "Error in constructing JSON Object for input: " + pStringInput, ex);
    }
  }

  /**
   * Class Constructor. Convert a given {@link JSONObject} into a {@link HashMap} equivalent. Keys remain the same. 
   */
  public JSONMessage(JSONObject pJSONObj) {
    mHashTable = new HashMap<String, Object>();
    for (final Iterator tKeys = pJSONObj.keys(); tKeys.hasNext();) {
      try {
        String tKey = (String) tKeys.next();
        mHashTable.put(tKey, pJSONObj.get(tKey));
      } catch (JSONException ex) {
        throw new SystemException(ResponseCode.ERROR_OTHER, "Error in constructing JSON Object for input: " + pJSONObj, ex);
      }
    }
  }

  /**
   * Class Constructor
   */
  public JSONMessage(Map pMapInput) {
    mHashTable = new HashMap<String, Object>(pMapInput);
  }

  /**
   * Class Constructor. Copies the parsing rule and data of the given message.
   */
  public JSONMessage(id.co.lanrilin.common.JSON.JSONMessage pInput) {
    F tTempParsingRule = null;
    // The raw-typed input is cast to F without a check. A null rule leaves this message without a
    // parsing rule.
    if ((tTempParsingRule = (F) pInput.getParsingRule()) != null) {
      this.mParsingRule = tTempParsingRule;
    }
    // The map is copied, so later puts or removes on either message do not affect the other. The
    // stored values themselves are shared.
    this.mHashTable = new HashMap<String, Object>(pInput.mHashTable);
  }

  /**
   * Returns the parsing rule of this message
   * 
   * @return the parsing rule associated with this message
   */
  public F getParsingRule() {
    return mParsingRule;
  }

  /**
   * Gets the string value of an object var from the message
   * 
   * @param pKey
   *          the key of the field
   * @return the string value of the field, null if object is null
   */
  public String getString(String pKey) {
    // The value's toString is used, so numbers and nested JSON come back as their text form.
    return (mHashTable.get(pKey) == null) ? null : mHashTable.get(pKey).toString();
  }

  /**
   * Gets the message stream associated with this message
   * 
   * @return the message stream
   */
  public String getMessageStream() {
    // A new JSONObject is built from the current map on every call.
    return new JSONObject(mHashTable).toString();
  }

  @Override
  public String toString() {
    return getMessageStream();
  }

  /**
   * Adds a value to the data container
   * 
   * @param pKey
   *          the key to the new value
   * @param pValue
   *          the String value to be added
   */
  public void setValue(String pKey, String pValue) {
    mHashTable.put(pKey, pValue);
  }

  /**
   * Gets a value from the data container
   * 
   * @param pKey
   *          the key to the value needed
   * @return the value stored for the key
   */
  public Object getValue(String pKey) {
    return mHashTable.get(pKey);
  }
  
  public boolean hasNotEmptyValue(String pKey){
    // A value whose text is "null", in any letter case, counts as empty as well.
    return mHashTable.keySet().contains(pKey) && getString(pKey) != null && !getString(pKey).equalsIgnoreCase("") && !getString(pKey).equalsIgnoreCase("null");
  }

  /**
   * Gets all the keys for this message
   * 
   * @return set of key Strings for this message
   */
  public Set<String> getKeys() {
    // This is the map's live key view, so removing a key through it removes the field from the
    // message.
    return mHashTable.keySet();
  }

  /**
   * Removes a key and value from the data container
   * 
   * @param pKey
   *          the key to be removed
   */
  public void remove(String pKey) {
    mHashTable.remove(pKey);
  }

  /**
   * Sets the response code field of the message
   * 
   * @param pRCString
   *          the response Code
   */
  public void setResponseCode(String pRCString) {
    setValue(cRCKey, pRCString);
  }

  /**
   * Gets the field data object
   * 
   * @param pKey
   *          the key to the value needed
   */
  public Object getObject(String pKey) {
    return mHashTable.get(pKey);
  }

  /**
   * Gets the JSON Object in this message based on given field name. If the stored value is a String, it is parsed
   * into a {@link JSONObject} and stored back before being returned.
   * @param pKey the name of field in JSON Object
   * @return the JSON Object
   */

  public JSONObject getJSONObject(String pKey) {
    // The parsed object replaces the string in the map. Later calls skip parsing, and getString
    // returns the object's JSON text. A missing key returns null.
    if(mHashTable.get(pKey) instanceof String){
      String tTemp = (String) mHashTable.get(pKey);
      try {
        mHashTable.put(pKey, new JSONObject(tTemp));
      } catch (JSONException ex) {
        throw new SystemException(ResponseCode.ERROR_OTHER, "Cannot cast to JSON Object: " + tTemp, ex);
      }
    }
    return (JSONObject) mHashTable.get(pKey);
  }

  /**
   * Gets the JSON Object in this message based on given field. If the stored value is a String, it is parsed
   * into a {@link JSONObject} and stored back before being returned.
   *  
   * @param pFieldName the field in JSON Object
   * @return the JSON Object
   */
  public <E extends Enum<E> & DataField>JSONObject getJSONObject(E pFieldName) {
    return getJSONObject(pFieldName.getFieldName());
  }

  /**
   * Gets the JSON Array in this message based on given field name. If the stored value is a String, it is parsed
   * into a {@link JSONArray} and stored back before being returned.
   * @param pKey the name of field in JSON Object
   * @return the JSON Array
   */

  public JSONArray getJSONArray(String pKey) {
    // As in getJSONObject, the parsed array is stored back in place of the string.
    if(mHashTable.get(pKey) instanceof String){
      String tTemp = (String) mHashTable.get(pKey);
      try {
        mHashTable.put(pKey, new JSONArray(tTemp));
      } catch (JSONException ex) {
        throw new SystemException(ResponseCode.ERROR_OTHER, "Cannot cast to JSONArray: " + tTemp, ex);
      }
    }
    return (JSONArray) mHashTable.get(pKey);
  }

  /**
   * Gets the JSON Array in this message based on given field. If the stored value is a String, it is parsed
   * into a {@link JSONArray} and stored back before being returned.
   * @param pFieldName the field in JSON Object
   * @return the JSON Array
   */
  public <E extends Enum<E> & DataField>JSONArray getJSONArray(E pFieldName) {
    return getJSONArray(pFieldName.getFieldName());
  }

  /**
   * Sets the data field container, adds the field Strings to mHashTable and sets the parsing rule of this message
   * 
   * @param pParsingRule
   *          defines the data field entries to be used
   */
  public void constructWithParsingRule(F pParsingRule) {
    // A fresh map replaces the old one, so keys not listed in the parsing rule are dropped.
    HashMap<String, Object> tHashTable = new HashMap<String, Object>();

    DataFieldEntry[] tDataFieldEntries = pParsingRule.getDataFields();
    for (int i = 0; i < tDataFieldEntries.length; i++) {
      if (mHashTable.containsKey(tDataFieldEntries[i].getEntryName())) {
        // Values of listed fields are held as text for the length rules to apply, so numbers and
        // booleans become their text form; a null or JSON null value stays null.
        Object tValue = mHashTable.get(tDataFieldEntries[i].getEntryName());
        String tFixedStr = fixStringLength(JSONObject.NULL.equals(tValue) ? null : tValue.toString(), tDataFieldEntries[i].getMaxLength(), tDataFieldEntries[i].getMinLength(), tDataFieldEntries[i].getPadCharacter(), tDataFieldEntries[i]
                .getPadLocation());
        tHashTable.put(tDataFieldEntries[i].getEntryName(), tFixedStr);
      } else {
        // Rule fields that are absent are still stored as keys with null values, so every rule
        // field appears in getKeys.
        tHashTable.put(tDataFieldEntries[i].getEntryName(), null);
      }
    }

    mHashTable = tHashTable;
    mParsingRule = pParsingRule;

  }

  /**
   * Method to truncate and add padding of a String
   * 
   * @param pStr
   *          the string to be padded
   * @param pMaxLn
   *          the maximum length of a string
   * @param pMinLn
   *          the minimum length of a string
   * @param pPad
   *          the padding character to be used
   * @param pPadLocation
   *          the padding location for the padding characters
   * @return the fixed String value, null if pStr is null
   */
  public String fixStringLength(String pStr, Integer pMaxLn, Integer pMinLn, Character pPad, AdditionalFieldPadLocation pPadLocation) {
    // Truncation keeps the leading characters. For example, "12345" with max 3 becomes "123". With
    // min 5, pad '0' and LEFT, "12" becomes "00012"; without a pad character and location nothing
    // is padded.
    if (pStr == null) {
      return null;
    }
    String tStr = (pMaxLn != null && pStr.length() > pMaxLn) ? pStr.substring(0, pMaxLn) : pStr;
    if(pMinLn != null && pPad != null && pPadLocation != null){
      while (tStr.length() < pMinLn) {
        if (pPadLocation == AdditionalFieldPadLocation.LEFT) {
          tStr = pPad + tStr;
        } else if (pPadLocation == AdditionalFieldPadLocation.RIGHT) {
          tStr = tStr + pPad;
        }
      }
    }
    return tStr;
  }

  /**
   * Method to get object of a data field. It gets the field Name by calling the enum DataField.getFieldName method
   * 
   * @param pFieldName
   *          the field type for this message
   * @return the field value of the fieldType
   */
  public <E extends Enum<E> & DataField>Object getValue(E pFieldName) {
    return getValue(pFieldName.getFieldName());
  }

  /**
   * Method to get string value of a data field. It gets the field Name by calling the enum DataField.getFieldName method
   * 
   * @param pFieldName
   *          the field type for this message
   * @return the string representation of the field value of this fieldType
   */
  public <E extends Enum<E> & DataField>String getString(E pFieldName) {
    return (getValue(pFieldName.getFieldName()) == null) ? null : getValue(pFieldName.getFieldName()).toString();
  }

  /**
   * Method to get response code value of this message
   * 
   * @return the response code of this message
   */
  public String getResponseCode() {
    // Unlike getString, this casts, so the RC value must be held as a String.
    return (String) mHashTable.get(cRCKey);
  }

  public String getPAN() {
    return (String) mHashTable.get(mPANKey);
  }

  /**
   * Method to set data field type value to the message container. It sets the data field type pValue by calling the enum DataField.getFieldName method and using the field's
   * DataFieldEntry to fix the length of the pValue first.
   * 
   * @param pFieldName
   *          the field type for this message
   * @param pValue
   *          the string value of this field
   */
  public <E extends Enum<E> & DataField>void setValue(E pFieldName, String pValue) {
    // A parsing rule must be set first, by constructWithParsingRule or the copy constructor.
    // Otherwise mParsingRule is null.
    DataFieldEntry tDFE = mParsingRule.getField(pFieldName);
    // Unlike setValue(String, String), the value is truncated or padded by the field's entry
    // before it is stored.
    String tValue = fixStringLength(pValue, tDFE.getMaxLength(), tDFE.getMinLength(), tDFE.getPadCharacter(), tDFE.getPadLocation());
    setValue(pFieldName.getFieldName(), tValue);
  }

}
