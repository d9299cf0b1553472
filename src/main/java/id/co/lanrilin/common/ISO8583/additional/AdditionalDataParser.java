package id.co.lanrilin.common.ISO8583.additional;

import id.co.lanrilin.common.ISO8583.etc.CommonMessageMain;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.util.Arrays;

public class AdditionalDataParser
{
    public static final String cRevisionNumber = "$Revision: 7001 $";

    /**
     * A null stream is treated as empty, so every field comes out as "?" filler marked as failed.
     */
    public static AdditionalDataMap parseStream(String pAdditionalDataString, AdditionalDataParsingRule pParsingRule)
    {
        if(pAdditionalDataString == null)
            pAdditionalDataString = "";

        // Retrieve fixed non repeatable field
        AdditionalFieldEntry[] tNonRepeatableDelimiterArray = pParsingRule.getNonRepeatableDelimiterArray();
        AdditionalDataMap tAdditionalDataMap = new AdditionalDataMap(pParsingRule);

        // The leading fields must be parsed first because the repeat count is read from the map
        // they fill.
        tAdditionalDataMap = parseStream(pAdditionalDataString, tNonRepeatableDelimiterArray, tAdditionalDataMap, 0);

        int tTotalNonRepeatableLength = pParsingRule.getNonRepeatableLength();
        int tRepeatableFieldCount = pParsingRule.getRepeatableFieldCount(tAdditionalDataMap);
        int tTotalRepeatableLength = pParsingRule.getRepeatableLength();

        if(tRepeatableFieldCount > 0)
        {
            // Parse the repeatable array
            AdditionalFieldEntry[] tRepeatableDelimiterArray = pParsingRule.getRepeatableDelimiterArray();

            // Split the remaining field data stream; a stream cut short of it leaves the repeat
            // sets to the "?" filler
            String tRepeatResponses = "";
            if(pAdditionalDataString.length() >= tTotalNonRepeatableLength)
                tRepeatResponses = pAdditionalDataString.substring(tTotalNonRepeatableLength);

            for(int i = 0; i < tRepeatableFieldCount; i++)
            {
                // Each repeat set is parsed from the start of the remaining stream with its own
                // repeat index.
                tAdditionalDataMap = parseStream(tRepeatResponses, tRepeatableDelimiterArray, tAdditionalDataMap, i);
                try
                {
                    // Cut off the repeatable response for the repeated data
                    tRepeatResponses = tRepeatResponses.substring(tTotalRepeatableLength);
                }
                catch(StringIndexOutOfBoundsException ex)
                {
                    /* Remaining stream is shorter than a full repeat set; keep it as is.
                     * Missing characters are filled with "?" by the segment parser
                     */
                }
            }
        }

        if(pParsingRule.hasFinalNonRepeatableField())
        {
            // Separate the remaining header from the rest of the response
            int tMinLength = tTotalNonRepeatableLength + (tTotalRepeatableLength * tRepeatableFieldCount);
            String tFinalResponses = "";
            if(pAdditionalDataString.length() >= tMinLength)
                tFinalResponses = pAdditionalDataString.substring(tMinLength);

            // Parse the final non repeatable field array
            AdditionalFieldEntry[] tFinalNonRepeatableDelimiterArray = pParsingRule.getFinalNonRepeatableDelimiterArray();
            tAdditionalDataMap = parseStream(tFinalResponses, tFinalNonRepeatableDelimiterArray, tAdditionalDataMap, 0);
        }

        return tAdditionalDataMap;
    }

    /**
     * Parsing segment of additional data stream based on parsing rule
     * @param pResponse Additional data stream that will be parsed
     * @param pDelimiterArray Array of the delimiter length. Use class AdditionalFieldEntry to represent entry
     * @param pAdditionalDataMap Container for additional data map
     * @param pRepeatIdx Repeat index
     * @return Additional data field map
     */
    private static AdditionalDataMap parseStream(String pResponse,
                                                AdditionalFieldEntry[] pDelimiterArray,
                                                AdditionalDataMap pAdditionalDataMap,
                                                int pRepeatIdx)
    {
        // Offsets advance by the extracted string's length. Padding makes that equal the declared
        // field length, so later fields stay aligned to the rule.
        int tTraversedLength = 0;
        for(int i = 0; i < pDelimiterArray.length; i++)
        {
            // Parsing successful flag, use to mark that additional data stream length is below the defined parsing rule length value
            boolean tIsParsingSuccessful = true;

            int tStartIdx = tTraversedLength;
            int tEndIdx = tStartIdx + pDelimiterArray[i].getMessageFieldLength();
            String tFieldString = "";

            try
            {
                tFieldString = pResponse.substring(tStartIdx, tEndIdx);
            }
            catch(StringIndexOutOfBoundsException ex)
            {
                // OutOfBound is thrown during actual message is below defined message length
                // or when message is not available at all
                tIsParsingSuccessful = false;

                // Extract the field value until maximum string length
                int tMissingCharCount = 0;
                // When the start is past the end, the whole field is "?". When the start equals
                // the length, substring gives "" and the next branch also fills it all.
                if(tStartIdx > pResponse.length())
                {
                    // OutOfBounds caused by message not available at all (beyond the entire message length !) therefore
                    // fill the entire field with "?" whose length is the same as field length, e.g.
                    // ????????
                    tMissingCharCount = tEndIdx - tStartIdx;
                }
                else
                {
                    tFieldString = pResponse.substring(tStartIdx);
                    // Example: field length 8 with "abc" left gives "abc?????".
                    tMissingCharCount = (tEndIdx - tStartIdx) - tFieldString.length();
                }
                // Pad with "?" char
                for(int j = 0; j < tMissingCharCount; j++)
                    tFieldString += "?";

                SystemLog.getSingleton().log(CommonMessageMain.cCommonMainHook,
                        LogType.WARNING,
                        "StringIndexOutOfBounds in parsing additional data for string " +
                                pResponse +
                                " and delimiter array " +
                                Arrays.toString(pDelimiterArray) +
                                ". Extracted string is [" +
                                tFieldString +
                                "]");
            }

            // Filled fields are stored with the failure mark, so isFieldParsingError can tell them
            // apart from real "?" data.
            pAdditionalDataMap.setAdditionalFieldValue(pDelimiterArray[i].getMessageField().repeatField(pRepeatIdx),
                                                    tFieldString,
                                                    tIsParsingSuccessful);

            tTraversedLength += tFieldString.length();
        }

        return pAdditionalDataMap;
    }

    // For testing purpose
    public static void main(String[] args)
    {
        System.out.println(parseStream("1234567000001", AdditionalDataParsingRule.SW_VSI_POSTPAID_INQUIRY_REQUEST));
        System.out.println(parseStream("1234567000001", AdditionalDataParsingRule.SW_VSI_POSTPAID_INQUIRY_REQUEST).isFieldParsingError(AdditionalField.SWITCHER_ID));
        System.out.println(parseStream("1234567000001", AdditionalDataParsingRule.SW_VSI_POSTPAID_INQUIRY_REQUEST).isFieldParsingError(AdditionalField.SUBSCRIBER_ID));
        System.out.println(parseStream(null, AdditionalDataParsingRule.SW_VSI_POSTPAID_INQUIRY_REQUEST));
    }
}
