/*
 * Rewrites a private data string laid out by one parsing rule into the layout of another. The
 * source string is parsed by AdditionalDataParser into a map. The target rule's field lists are
 * then walked in order: non-repeatable fields, each occurrence of the repeatable fields, then
 * final non-repeatable fields. Each value comes from the source map, or from an optional reference
 * map when the source lacks it, and convertForString serialises the result.
 */
package id.co.lanrilin.common.ISO8583.additional;

public class AdditionalDataConverter {
    public static final String cRevisionNumber = "$Revision: 7001 $";
    
    
    /**
     * Passes no reference map, so fields missing from the source stay null in the target.
     */
    public static AdditionalDataMap convertForDataMap(String pPrivateDataString, AdditionalDataParsingRule pSourceParsingRule, AdditionalDataParsingRule pTargetParsingRule) {
        return (AdditionalDataConverter.convertForDataMap(pPrivateDataString, pSourceParsingRule, pTargetParsingRule, null));
    }
    
    public static AdditionalDataMap convertForDataMap(String pPrivateDataString, AdditionalDataParsingRule pSourceParsingRule, AdditionalDataParsingRule pTargetParsingRule, AdditionalDataMap pReferenceDataMap) {
        // The target map is built on the target rule and only written to; the source map is only
        // read.
        AdditionalDataMap tTargetDataMap = new AdditionalDataMap(pTargetParsingRule);        
        AdditionalDataMap tSourceDataMap = AdditionalDataParser.parseStream(pPrivateDataString, pSourceParsingRule);
        
        // CONVERT NON REPEAT
        int tTargetNonRepeatableCount = pTargetParsingRule.getNonRepeatableDelimiterArray().length;
        // Only this first section fits each value to the target entry's length; repeatable and
        // final fields below are copied unchanged.
        for (int i = 0; i < tTargetNonRepeatableCount; i++) {
            AdditionalFieldEntry    tTargetFieldEntry   = pTargetParsingRule.getNonRepeatableDelimiterArray()[i];
            AdditionalField         tField              = tTargetFieldEntry.getMessageField();

            // The source value wins; the reference map is consulted only when the source has none
            // for this field.
            String tFieldValue = tSourceDataMap.getAdditionalFieldValue(tField);
            if ((tFieldValue == null) && (pReferenceDataMap != null)) {
                tFieldValue = pReferenceDataMap.getAdditionalFieldValue(tField);
            }

            if (tFieldValue != null) {
                // Too long: which end is kept follows the source entry's pad location. A
                // LEFT-padded source value 000123 cut to length 4 starts at index 6 - 4 = 2 and
                // becomes 0123; any other location keeps the first 4 characters, 0001.
                if (tFieldValue.length() > tTargetFieldEntry.getMessageFieldLength()) {
                    AdditionalFieldEntry    tSourceFieldEntry   = pSourceParsingRule.getFieldEntry(tField);
                    AdditionalFieldPadLocation tPadLocation = tSourceFieldEntry.getPaddingLocation();

                    if (tPadLocation == AdditionalFieldPadLocation.LEFT) {
                        int tStartIdx = tFieldValue.length() - tTargetFieldEntry.getMessageFieldLength();

                        tFieldValue = tFieldValue.substring(tStartIdx);
                    } else {
                        tFieldValue = tFieldValue.substring(0, tTargetFieldEntry.getMessageFieldLength());
                    }
                } else {
                    if (tFieldValue.length() < tTargetFieldEntry.getMessageFieldLength()) {
                        // Too short: pad character and side come from the target entry, one
                        // character per pass. The value 12 with target length 4, pad 0 and LEFT
                        // becomes 012, then 0012.
                        AdditionalFieldPadLocation  tPadLocation    = tTargetFieldEntry.getPaddingLocation();
                        String                      tLeftPad        = "";
                        String                      tRightPad       = "";
                        String                      tPadChar        = String.valueOf(tTargetFieldEntry.getPaddingChar());
                        
                        while (tFieldValue.length() < tTargetFieldEntry.getMessageFieldLength()) {
                            tLeftPad    = (tPadLocation == AdditionalFieldPadLocation.LEFT) ? tPadChar : "";
                            tRightPad   = (tPadLocation == AdditionalFieldPadLocation.RIGHT) ? tPadChar : "";
                            
                            tFieldValue = (tLeftPad + tFieldValue + tRightPad);
                        }
                    }
                }
            }

            // Reached for every target field, including those whose value stayed null.
            tTargetDataMap.setAdditionalFieldValue(tField, tFieldValue);
        }
        
        // Without a repeatable section the method returns here, so for such a rule the final
        // non-repeatable section is never converted.
        if (!pTargetParsingRule.hasRepeatableField()) {
            return (tTargetDataMap);
        }

        // CONVERT REPEATABLE
        int tTargetRepeatableCount  = pTargetParsingRule.getRepeatableDelimiterArray().length;
        // The occurrence count is asked of the target rule, given the parsed source map.
        int tRepeatFieldCount       = pTargetParsingRule.getRepeatableFieldCount(tSourceDataMap);
        
        for (int i = 0; i < tRepeatFieldCount; i++) {
            for (int j = 0; j < tTargetRepeatableCount; j++) {
                AdditionalField tField = pTargetParsingRule.getRepeatableDelimiterArray()[j].getMessageField(); 

                // The field from repeatField(i) is used alike for the source lookup, the reference
                // fallback and the target write, so occurrence i keeps its index.
                String tFieldValue = tSourceDataMap.getAdditionalFieldValue(tField.repeatField(i));
                if ((tFieldValue == null) && (pReferenceDataMap != null)) {
                    tFieldValue = pReferenceDataMap.getAdditionalFieldValue(tField.repeatField(i));
                }
                
                tTargetDataMap.setAdditionalFieldValue(tField.repeatField(i), tFieldValue);
            }
        }
        
        if (!pTargetParsingRule.hasFinalNonRepeatableField()) {
            return (tTargetDataMap);
        }

        // CONVERT FINAL NON REPEATABLE
        int tTargetFinalNonRepeatableCount = pTargetParsingRule.getFinalNonRepeatableDelimiterArray().length;
        for (int i = 0; i < tTargetFinalNonRepeatableCount; i++) {
            AdditionalField tField = pTargetParsingRule.getFinalNonRepeatableDelimiterArray()[i].getMessageField();

            // Same source-then-reference lookup as above, without length fitting.
            String tFieldValue = tSourceDataMap.getAdditionalFieldValue(tField);
            if ((tFieldValue == null) && (pReferenceDataMap != null)) {
                tFieldValue = pReferenceDataMap.getAdditionalFieldValue(tField);
            }

            tTargetDataMap.setAdditionalFieldValue(tField, tFieldValue);
        }
        
        return (tTargetDataMap);
    }
    
    
    public static String convertForString(String pPrivateDataString, AdditionalDataParsingRule pSourceParsingRule, AdditionalDataParsingRule pTargetParsingRule) {
        return (AdditionalDataConverter.convertForString(pPrivateDataString, pSourceParsingRule, pTargetParsingRule, null));
    }

    public static String convertForString(String pPrivateDataString, AdditionalDataParsingRule pSourceParsingRule, AdditionalDataParsingRule pTargetParsingRule, AdditionalDataMap pReferenceDataMap) {
        AdditionalDataMap tDataMap = AdditionalDataConverter.convertForDataMap(pPrivateDataString, pSourceParsingRule, pTargetParsingRule, pReferenceDataMap);
        
        // The string is produced by the converted map, which was built on the target rule.
        return (tDataMap.getPrivateDataStream());
    }
    
    
    
}
