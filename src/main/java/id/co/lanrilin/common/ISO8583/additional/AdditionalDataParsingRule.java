package id.co.lanrilin.common.ISO8583.additional;

import id.co.lanrilin.common.ISO8583.MessageLocale;
import id.co.lanrilin.common.ISO8583.MessageType;
import id.co.lanrilin.common.ISO8583.etc.CommonMessageMain;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

/**
 * Constants go before the semicolon below, and each must pick one of the constructors that follow.
 * getParsedDataType only finds rules declared here.
 */
public enum AdditionalDataParsingRule {
  SW_VSI_POSTPAID_INQUIRY_REQUEST(
      MessageLocale.SW_VSI_POSTPAID,
      MessageType.INQUIRY_REQUEST,
      new AdditionalFieldEntry[] {
        new AdditionalFieldEntry(AdditionalField.SWITCHER_ID, 7),
        new AdditionalFieldEntry(AdditionalField.SUBSCRIBER_ID, 12)
      });

  public static final String cRevisionNumber = "$Revision: 7859 $";

  /** Array of additional fields that belong to the nonrepeatable group. */
  private AdditionalFieldEntry[] mNonRepeatableFieldArray;

  /** The additional field that holds the number of instances of the repeatable group. */
  private AdditionalField mRepeatField;

  /** Array of additional fields that belong to the repeatable group. */
  private AdditionalFieldEntry[] mRepeatableFieldArray;

  /** Array of additional fields that belong to the final nonrepeatable group. */
  private AdditionalFieldEntry[] mFinalNonRepeatableFieldArray;

  private MessageLocale mMessageLocale;
  private MessageType mMessageType;

  /**
   * The field number of the ISO 8583 field that carries the additional message information. It
   * defaults to 48 and can be set to another number by providing an additional parameter.
   */
  private int mAdditionalDataFieldNumber;

  /**
   * Constructor that reuses the delimiter logic of the parsing rules of another message type that
   * carries the same fields.
   *
   * @param pMessageLocale EndPoint
   * @param pMessageType New message type
   * @param pParsedDataType Predecessor message type for delimiter logic
   */
  AdditionalDataParsingRule(
      MessageLocale pMessageLocale,
      MessageType pMessageType,
      AdditionalDataParsingRule pParsedDataType) {
    // Copies the predecessor's array references, so both rules share the same arrays. The
    // predecessor must be declared earlier in the enum, since a later constant is an illegal
    // forward reference, and it must not be null.
    this(
        pMessageLocale,
        pMessageType,
        pParsedDataType.mNonRepeatableFieldArray,
        pParsedDataType.mRepeatField,
        pParsedDataType.mRepeatableFieldArray,
        pParsedDataType.mFinalNonRepeatableFieldArray,
        pParsedDataType.mAdditionalDataFieldNumber);
  }

  /**
   * Additional rule constructor. We only provide an array of nonrepeatable field data.
   *
   * @param pMessageLocale EndPoint
   * @param pMessageType Type of message
   * @param pNonRepeatableDelimiterArray Delimiter table for the set of at least one additional
   *     field
   */
  AdditionalDataParsingRule(
      MessageLocale pMessageLocale,
      MessageType pMessageType,
      AdditionalFieldEntry[] pNonRepeatableDelimiterArray) {
    // A null repeat field and null repeatable array make hasRepeatableField false, so only the
    // nonrepeatable group is used.
    this(pMessageLocale, pMessageType, pNonRepeatableDelimiterArray, null, null);
  }

  /**
   * Additional rule constructor. We only provide an array of nonrepeatable field data and a group
   * where the size of this group is part of the data.
   *
   * @param pMessageLocale EndPoint
   * @param pMessageType Type of message
   * @param pNonRepeatableDelimiterArray Delimiter table for the set of at least one additional
   *     field
   */
  AdditionalDataParsingRule(
      MessageLocale pMessageLocale,
      MessageType pMessageType,
      AdditionalFieldEntry[] pNonRepeatableDelimiterArray,
      AdditionalField pRepeatField,
      AdditionalFieldEntry[] pRepeatableDelimiterArray) {
    this(
        pMessageLocale,
        pMessageType,
        pNonRepeatableDelimiterArray,
        pRepeatField,
        pRepeatableDelimiterArray,
        null);
  }

  /**
   * Additional rule constructor. We only provide an array of nonrepeatable field data and a group
   * where the size of this group is part of the data.
   *
   * @param pMessageLocale EndPoint
   * @param pMessageType Type of message
   * @param pNonRepeatableDelimiterArray Delimiter table for the set of at least one additional
   *     field
   */
  AdditionalDataParsingRule(
      MessageLocale pMessageLocale,
      MessageType pMessageType,
      AdditionalFieldEntry[] pNonRepeatableDelimiterArray,
      AdditionalField pRepeatField,
      AdditionalFieldEntry[] pRepeatableDelimiterArray,
      AdditionalFieldEntry[] pFinalNonRepeatableFieldArray) {
    // The additional data field defaults to 48 when no field number is given.
    this(
        pMessageLocale,
        pMessageType,
        pNonRepeatableDelimiterArray,
        pRepeatField,
        pRepeatableDelimiterArray,
        pFinalNonRepeatableFieldArray,
        48);
  }

  /**
   * Additional rule constructor.. We only provide an array of nonrepeatable field data and a group
   * where the size of this group is part of the data.
   *
   * @param pMessageLocale EndPoint
   * @param pMessageType Type of message
   * @param pNonRepeatableDelimiterArray Delimiter table for the set of at least one additional
   *     field
   * @param pAdditionalDataFieldNumber The field number that carries the additional message
   *     information.
   */
  AdditionalDataParsingRule(
      MessageLocale pMessageLocale,
      MessageType pMessageType,
      AdditionalFieldEntry[] pNonRepeatableDelimiterArray,
      AdditionalField pRepeatField,
      AdditionalFieldEntry[] pRepeatableDelimiterArray,
      AdditionalFieldEntry[] pFinalNonRepeatableFieldArray,
      int pAdditionalDataFieldNumber) {
    // Arrays are stored by reference and the getters return them as is, so changing a returned
    // array changes this rule for every caller.
    mNonRepeatableFieldArray = pNonRepeatableDelimiterArray;
    mRepeatField = pRepeatField;
    mRepeatableFieldArray = pRepeatableDelimiterArray;
    mMessageLocale = pMessageLocale;
    mMessageType = pMessageType;
    mAdditionalDataFieldNumber = pAdditionalDataFieldNumber;
    mFinalNonRepeatableFieldArray = pFinalNonRepeatableFieldArray;
  }

  /**
   * Retrieves the additional data parsing rule for a given EndPoint and message type.
   *
   * @param pMessageLocale EndPoint of the transaction
   * @param pMessageType Message type
   * @return Parsing rule, or null if none could be found.
   */
  public static AdditionalDataParsingRule getParsedDataType(
      MessageLocale pMessageLocale, MessageType pMessageType) {
    // Linear scan in declaration order. If two constants share a locale and message type, the
    // earlier one always wins.
    for (AdditionalDataParsingRule tParsedDataType : values()) {
      if (tParsedDataType.mMessageLocale == pMessageLocale
          && tParsedDataType.mMessageType == pMessageType) {
        return tParsedDataType;
      }
    }

    return null;
  }

  /**
   * Additional data is normally in field 48, but some interface messages may have it in another
   * field.
   *
   * @return The field number from where to take additional data.
   */
  public int getAdditionalMessageFieldNumber() {
    return mAdditionalDataFieldNumber;
  }

  /**
   * Informs whether the parse contains a repeatable field i.e. a group of fields that can occur
   * zero or multiple times.
   *
   * @return True if the fields contain a repeatable field
   */
  public boolean hasRepeatableField() {
    // Both parts are required. A repeat field without a repeatable array counts as no repeatable
    // group.
    return (mRepeatField != null && mRepeatableFieldArray != null);
  }

  /**
   * Informs whether the parse contains a final nonrepeatable field i.e. a group of fields that
   * follows the repeatable group.
   *
   * @return True if the fields contain an final nonrepeatable field
   */
  public boolean hasFinalNonRepeatableField() {
    // The final group is ignored unless a repeatable group exists, even when its array is set.
    return (hasRepeatableField() && mFinalNonRepeatableFieldArray != null);
  }

  /**
   * Retrieves the total length of the non repeatable group of data.
   *
   * @return Total length.
   */
  public int getNonRepeatableLength() {
    return getTotalLength(mNonRepeatableFieldArray);
  }

  /**
   * Retrieves the delimiter table of the non repeatable group of data.
   *
   * @return Array if table elements
   */
  public AdditionalFieldEntry[] getNonRepeatableDelimiterArray() {
    return mNonRepeatableFieldArray;
  }

  /**
   * Retrieves the total length of the repeatable group of data.
   *
   * @return Total length of repeatable group
   */
  public int getRepeatableLength() {
    return getTotalLength(mRepeatableFieldArray);
  }

  /**
   * Retrieves the total length of the final nonrepeatable group of data.
   *
   * @return Total length of final nonrepeatable group
   */
  public int getFinalNonRepeatableLength() {
    return getTotalLength(mFinalNonRepeatableFieldArray);
  }

  /**
   * Retrieves the delimiter table of the repeatable group of data.
   *
   * @return Array if table elements
   */
  public AdditionalFieldEntry[] getRepeatableDelimiterArray() {
    return mRepeatableFieldArray;
  }

  /**
   * Retrieves the delimiter table of the final nonrepeatable group of data.
   *
   * @return Array of table elements
   */
  public AdditionalFieldEntry[] getFinalNonRepeatableDelimiterArray() {
    return mFinalNonRepeatableFieldArray;
  }

  /**
   * Retrieves the table entry for a field. We search all parts of the table (first the
   * nonrepeatable group, then the repeatable gropup and the finally the final nonrepeatable group),
   * return the first matching entry and no any further occurrence.
   *
   * @param pField Message field that should be searched
   * @return The descriptive table element corresponding to the field number.
   */
  public AdditionalFieldEntry getFieldEntry(AdditionalField pField) {
    // The nonrepeatable array is not null-checked, so every rule used for lookup needs a non-null
    // array here. Matching compares references, not values.
    for (AdditionalFieldEntry tFieldEntry : getNonRepeatableDelimiterArray()) {
      if (tFieldEntry.getMessageField() == pField) {
        return tFieldEntry;
      }
    }

    // The guards keep the search off null arrays and make it follow the same group rules as the
    // has-methods.
    if (hasRepeatableField()) {
      for (AdditionalFieldEntry tFieldEntry : getRepeatableDelimiterArray()) {
        if (tFieldEntry.getMessageField() == pField) {
          return tFieldEntry;
        }
      }
    }

    // A final group is only searched when a repeatable group exists, matching
    // hasFinalNonRepeatableField.
    if (hasFinalNonRepeatableField()) {
      for (AdditionalFieldEntry tFieldEntry : getFinalNonRepeatableDelimiterArray()) {
        if (tFieldEntry.getMessageField() == pField) {
          return tFieldEntry;
        }
      }
    }

    return null;
  }

  /**
   * Calculates the total length of a group of data part by calculating the sum of the length of the
   * elements.
   *
   * @param pFieldArray Array of the elements
   * @return Total length
   */
  private int getTotalLength(AdditionalFieldEntry[] pFieldArray) {
    // An absent group has length 0, so a rule without a repeatable or final group reports 0 for
    // it.
    if (pFieldArray == null) {
      return 0;
    }

    int tTotalLength = 0;

    // Example: entry lengths 2, 10 and 4 give 16. Every element must be non-null.
    for (int i = 0; i < pFieldArray.length; i++) {
      tTotalLength += pFieldArray[i].getMessageFieldLength();
    }

    return tTotalLength;
  }

  /**
   * Some groups of data always hold a field indicating the number of repeat. The repeat field of
   * this rule contains the number of occurrences to be expected.
   *
   * @param pAdditionalDataMap Data map
   * @return Number of occurrences
   */
  public int getRepeatableFieldCount(AdditionalDataMap pAdditionalDataMap) {
    // Rules without a repeat field never repeat.
    if (mRepeatField == null) {
      return 0;
    }

    try {
      String tCounterFieldString = pAdditionalDataMap.getAdditionalFieldValue(mRepeatField);
      // The value must be a plain integer such as "03", which gives 3. Null, empty, padded text
      // such as " 3", or non-digits throw and fall through to 0. A negative value such as "-1" is
      // returned unchanged.
      return Integer.parseInt(tCounterFieldString);
    } catch (Exception ex) {
      // Finding no data for the repetition field or an invalid numerical value leads to
      // not repeatable data in the data map.
      SystemLog.getSingleton()
          .log(
              CommonMessageMain.cCommonMainHook,
              LogType.WARNING,
              "Error parsing repeatable field for array of string : "
                  + pAdditionalDataMap.getDataMap(),
              ex);
    }

    // Reached only after a parse or lookup failure, so callers cannot tell a failure from a real
    // count of zero.
    return 0;
  }

  /** @return locale(where this parser used) */
  public MessageLocale getMessageLocale() {
    return mMessageLocale;
  }
}
