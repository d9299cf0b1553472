package id.co.lanrilin.common.ISO8583.additional;

import java.util.HashMap;

/**
 * Holds additional-data field values keyed by an int index, not by the field itself. Every stored
 * value starts with one status character ahead of the real value, so getters must strip it.
 */
public class AdditionalDataMap
{
    public static final String cRevisionNumber = "$Revision: 7001 $";

    /**
     * Marks a value that was parsed or set successfully. It is always the first character of a
     * stored value.
     */
    private static final char cParsingSuccessPrefix = '0';
    /**
     * Marks a value that came from a stream too short for the field. isParsingErrorOccurred and
     * isFieldParsingError test for it.
     */
    private static final char cParsingFailurePrefix = '1';
    /**
     * Stores additional data
     */
    private HashMap<Integer, String> mAdditionalDataHashMap;
    /**
     * Parsing rule object
     */
    private AdditionalDataParsingRule mParsingRule = null;
    /**
     * Whether auto padding is enabled or disabled
     */
    private boolean mIsAutoPadding = false;


    /**
     * The rule may be null. Then getPrivateDataStream returns null, and absent fields read back as
     * null instead of "?" filler.
     */
    public AdditionalDataMap(AdditionalDataParsingRule pParsingRule)
    {
        super();
        // Initialize additional data hash map
        mAdditionalDataHashMap = new HashMap<Integer, String>();
        // Set parsing rule
        mParsingRule = pParsingRule;
    }
    public AdditionalDataMap()
    {
        this(null);
    }

    public void setAutoPadding(boolean pIsAutoPadding)
    {
        mIsAutoPadding = pIsAutoPadding;
    }

    public AdditionalDataParsingRule getParsingRule()
    {
        return mParsingRule;
    }

    /**
     * Rebuilds the stream in rule order: non-repeatable fields, then each repeat set, then the
     * final non-repeatable fields. A field that was never set contributes "?" repeated to its rule
     * length, so the stream keeps the rule's layout.
     */
    public String getPrivateDataStream()
    {
        if(mParsingRule == null)
            return null;

        String tPrivateDataStream = "";
        // 1. Retrieve all field from non repeatable field
        int tTargetNonRepeatableCount = mParsingRule.getNonRepeatableDelimiterArray().length;
        for(int i = 0; i < tTargetNonRepeatableCount; i++)
        {
            AdditionalField tField = mParsingRule.getNonRepeatableDelimiterArray()[i].getMessageField();
            tPrivateDataStream += getAdditionalFieldValue(tField);
        }

        if(!mParsingRule.hasRepeatableField())
            return tPrivateDataStream;

        // 2. Retrieve all from repeatable field
        int tTargetRepeatableFieldCount = mParsingRule.getRepeatableDelimiterArray().length;
        // The repeat count is read from this map's own values, so the fields it depends on must be
        // set before the stream is built.
        int tRepeatFieldCount = mParsingRule.getRepeatableFieldCount(this);
        for(int i = 0; i < tRepeatFieldCount; i++)
        {
            for(int j = 0; j < tTargetRepeatableFieldCount; j++)
            {
                AdditionalField tField = mParsingRule.getRepeatableDelimiterArray()[j].getMessageField();
                tPrivateDataStream += getAdditionalFieldValue(tField.repeatField(i));
            }
        }

        if(!mParsingRule.hasFinalNonRepeatableField())
            return tPrivateDataStream;

        // 3. Retrieve all from final non repeatable field
        int tTargetFinalNonRepeatableCount = mParsingRule.getFinalNonRepeatableDelimiterArray().length;
        for(int i = 0; i < tTargetFinalNonRepeatableCount; i++)
        {
            AdditionalField tField = mParsingRule.getFinalNonRepeatableDelimiterArray()[i].getMessageField();
            tPrivateDataStream += getAdditionalFieldValue(tField);
        }

        return tPrivateDataStream;
    }

    /**
     * Get hash map object
     * @return reference to hash map object
     */
    HashMap<Integer, String> getDataMap()
    {
        return mAdditionalDataHashMap;
    }

    @Override
    public String toString()
    {
        // Check whether parsing rule is applied or not
        if(mParsingRule != null)
        {
            // Follow parsing rule
            // 1. Retrieve all field from non repeatable field
            String tPrivateDataStream = "{";
            int tTargetNonRepeatableCount = mParsingRule.getNonRepeatableDelimiterArray().length;
            for(int i = 0; i < tTargetNonRepeatableCount; i++)
            {
                AdditionalField tField = mParsingRule.getNonRepeatableDelimiterArray()[i].getMessageField();
                tPrivateDataStream += tField + "=" + getAdditionalFieldValue(tField) + ", ";
            }

            if(!mParsingRule.hasRepeatableField())
                return tPrivateDataStream;

            // 2. Retrieve all from repeatable field
            int tTargetRepeatableFieldCount = mParsingRule.getRepeatableDelimiterArray().length;
            int tRepeatFieldCount = mParsingRule.getRepeatableFieldCount(this);
            for(int i = 0; i < tRepeatFieldCount; i++)
            {
                for(int j = 0; j < tTargetRepeatableFieldCount; j++)
                {
                    AdditionalField tField = mParsingRule.getRepeatableDelimiterArray()[j].getMessageField();
                    tPrivateDataStream += tField + "[" + i + "]=" + getAdditionalFieldValue(tField.repeatField(i)) + ", ";
                }
            }

            if(!mParsingRule.hasFinalNonRepeatableField())
                return tPrivateDataStream;

            // 3. Retrieve all from final non repeatable field
            int tTargetFinalNonRepeatableCount = mParsingRule.getFinalNonRepeatableDelimiterArray().length;
            for(int i = 0; i < tTargetFinalNonRepeatableCount; i++)
            {
                AdditionalField tField = mParsingRule.getFinalNonRepeatableDelimiterArray()[i].getMessageField();
                tPrivateDataStream += tField + "=" + getAdditionalFieldValue(tField) + ", ";
            }

            return tPrivateDataStream;
        }
        else
        {
            String tAdditionalDataMapString = "{";
            // Without a rule only repeat indices 0 to 9 are listed, and only fields holding a
            // value appear.
            for(AdditionalField tAdditionalField : AdditionalField.values())
            {
                // Repeat field if necessary
                for(int i = 0; i < 10; i++)
                {
                    String tAdditionalFieldValue = getAdditionalFieldValue(tAdditionalField.repeatField(i));
                    if(tAdditionalFieldValue == null)
                        continue;

                    tAdditionalDataMapString += tAdditionalField + (i != 0 ? "[" + i +"]" : "") + "=" + tAdditionalFieldValue + ", ";
                }
            }
            // Remove last ", " and close the custom object display string
            if(tAdditionalDataMapString.length() > 1)
                tAdditionalDataMapString = tAdditionalDataMapString.substring(0, tAdditionalDataMapString.length() - 2);
            tAdditionalDataMapString += "}";

            return tAdditionalDataMapString;
        }
    }

    /**
     * Set additional data field with specified repeat index
     * @param pAdditionalRepeatFieldContainer Repeat field wrapper object
     * @param pFieldValue Actual field value
     */
    public void setAdditionalFieldValue(AdditionalRepeatFieldContainer pAdditionalRepeatFieldContainer, String pFieldValue)
    {
        setAdditionalFieldValue(pAdditionalRepeatFieldContainer, pFieldValue, true);
    }
    /**
     * Set additional data field with specified repeat index
     * @param pAdditionalRepeatFieldContainer Repeat field wrapper object
     * @param pFieldValue Actual field value
     * @param pIsParsingSuccessful Whether parsing data is successful
     */
    public void setAdditionalFieldValue(AdditionalRepeatFieldContainer pAdditionalRepeatFieldContainer, String pFieldValue, boolean pIsParsingSuccessful)
    {
        // The container's custom hash code is the map key, so each repeat index of one field gets
        // its own entry.
        this.setAdditionalFieldValue(pAdditionalRepeatFieldContainer.getAdditionalField(),  pAdditionalRepeatFieldContainer.getCustomHashCode(), pFieldValue, pIsParsingSuccessful);
    }
    /**
     * Set additional data field with default hash code
     * @param pAdditionalField Additional data field object, as define at enum
     * @param pFieldValue Actual field value
     */
    public void setAdditionalFieldValue(AdditionalField pAdditionalField,  String pFieldValue)
    {
        // The enum constant's hashCode is the key. Getters and isFieldParsingError must look up
        // with the same hashCode to find this entry.
        setAdditionalFieldValue(pAdditionalField, pAdditionalField.hashCode(), pFieldValue, true);
    }
    /**
     * Set additional data field with custom hash index
     * @param pAdditionalField Additional data field object, as defined at enum
     * @param pAdditionalFieldIdx Hash index
     * @param pFieldValue Actual field value
     * @param pIsParsingSuccessful Whether parsing data is successful
     */
    void setAdditionalFieldValue(AdditionalField pAdditionalField, int pAdditionalFieldIdx, String pFieldValue,
                                           boolean pIsParsingSuccessful)
    {
        // A null value removes the entry. A later get then returns "?" filler when the rule
        // defines the field, otherwise null.
        if(pFieldValue == null)
        {
            mAdditionalDataHashMap.remove(pAdditionalFieldIdx);
            return;
        }

        String tFieldValueString = new String(pFieldValue);

        char tStatusPrefixChar = cParsingSuccessPrefix;
        if(!pIsParsingSuccessful)
            tStatusPrefixChar = cParsingFailurePrefix;

        // Process the padding if necessary; a field the rule does not define is stored as given
        if(mIsAutoPadding && mParsingRule != null && mParsingRule.getFieldEntry(pAdditionalField) != null)
        {
            // Padding looks up the base field's entry, so all repeats of a field share one length,
            // pad character and side.
            AdditionalFieldEntry tFieldEntry = mParsingRule.getFieldEntry(pAdditionalField);
            if(tFieldValueString.length() > tFieldEntry.getMessageFieldLength())
            {
                // Cut the overlength value
                int tStartCutIdx = 0;
                // LEFT keeps the rightmost characters, anything else keeps the leftmost. Example:
                // length 4 and "123456" give "3456" for LEFT, "1234" otherwise.
                if(tFieldEntry.getPaddingLocation() == AdditionalFieldPadLocation.LEFT)
                    tStartCutIdx = tFieldValueString.length() - tFieldEntry.getMessageFieldLength();
                tFieldValueString = tFieldValueString.substring(tStartCutIdx, tStartCutIdx + tFieldEntry.getMessageFieldLength());
            }
            else if(tFieldValueString.length() < tFieldEntry.getMessageFieldLength())
            {
                // Example: length 5, pad '0' on the LEFT turns "12" into "00012".
                char tPadChar = tFieldEntry.getPaddingChar();
                while(tFieldValueString.length() < tFieldEntry.getMessageFieldLength())
                {
                    switch(tFieldEntry.getPaddingLocation())
                    {
                        case LEFT:
                            tFieldValueString = tPadChar + tFieldValueString;
                            break;
                        case RIGHT:
                            tFieldValueString = tFieldValueString + tPadChar;
                            break;
                    }
                }
            }
        }
        // The status character is added after padding, so it never counts toward the field length.
        mAdditionalDataHashMap.put(pAdditionalFieldIdx, tStatusPrefixChar + tFieldValueString);
    }

    /**
     * Get additional data field
     * @param pAdditionalRepeatFieldContainer Repeat field wrapper object
     * @return Field value if exist or null if not exist
     */
    public String getAdditionalFieldValue(AdditionalRepeatFieldContainer pAdditionalRepeatFieldContainer)
    {
        return getAdditionalFieldValue(pAdditionalRepeatFieldContainer.getAdditionalField(),  pAdditionalRepeatFieldContainer.getCustomHashCode());
    }
    /**
     * Retrieve additional data field using default hash code
     * @param pAdditionalField Additional data field object, as defined at enum
     * @return Field value if exist or null if not exist
     */
    public String getAdditionalFieldValue(AdditionalField pAdditionalField)
    {
        return getAdditionalFieldValue(pAdditionalField, pAdditionalField.hashCode());
    }
    /**
     * Retrieve additional data field using custom hash index
     * @param pAdditionalField Additional data field object, as defined at enum
     * @param pAdditionalHashIdx Hash index
     * @return Field value if exist or null if not exist
     */
    public String getAdditionalFieldValue(AdditionalField pAdditionalField, int pAdditionalHashIdx)
    {
        // A stored value always has at least the status character, so substring(1) is safe.
        String tRetFieldValue = mAdditionalDataHashMap.get(pAdditionalHashIdx);
        // Remove first char, the prefix status bit
        if(tRetFieldValue != null)
            tRetFieldValue = tRetFieldValue.substring(1);
        else if(mParsingRule != null && mParsingRule.getFieldEntry(pAdditionalField) != null)
        {
            // An absent field defined by the rule reads as "?" repeated to its length, e.g. length
            // 4 gives "????". No rule or no entry gives null.
            int tFieldDefaultLength = mParsingRule.getFieldEntry(pAdditionalField).getMessageFieldLength();
            tRetFieldValue = "";
            while(tRetFieldValue.length() < tFieldDefaultLength)
                tRetFieldValue += "?";
        }

        return tRetFieldValue;
    }

    /**
     * Check whether during the stream to object phase, parsing error occurred
     * @return True if error occured
     */
    public boolean isParsingErrorOccurred()
    {
        // Iterate through all field
        for(String tFieldValue : mAdditionalDataHashMap.values())
        {
            if(tFieldValue == null)
                continue;

            // Scans every entry, repeat indices included, and stops at the first failure mark.
            if(tFieldValue.charAt(0) == cParsingFailurePrefix)
                return true;
        }

        return false;
    }

    /**
     * Check whether parsing error occur for a field
     * @param pAdditionalField Field enumerator
     * @return Whether parsing error occured
     */
    public boolean isFieldParsingError(AdditionalField pAdditionalField)
    {

        // Only the default key is checked; repeat entries under custom hash codes are not.
        String tFieldValue = mAdditionalDataHashMap.get(pAdditionalField.hashCode());

        // If field is not set, no error recorded at all
        if(tFieldValue == null)
            return false;

        return tFieldValue.charAt(0) == cParsingFailurePrefix;
    }

}
