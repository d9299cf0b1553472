package id.co.lanrilin.common.ISO8583;

import id.co.lanrilin.common.ISO8583.etc.CommonMessageMain;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class MessageConverter {

    public static final String cRevisionNumber = "$Revision: 7001 $";
    /**
     * Returns null when a rule yields nothing, so the caller can fall back to its default. Checks
     * run in this order, so a rule starting with '[' is literal even if it contains '<' or '{'. An
     * empty rule makes charAt(0) throw.
     */
    private static String convertFieldUsingRule(String pFieldRule, ISO8583Message pSourceMessage, int pDestIndexInt, ISO8583Message pOriginalRequestMessage) {
        String tReturnString = null;
        if (pFieldRule.charAt(0)=='[') {  //special rule by default value
            // Drops the first and last characters: "[00]" gives "00".
            tReturnString = pFieldRule.substring(1, pFieldRule.length()-1);
        } else if (pFieldRule.equals("^")) {  //inherit original message
            if (pOriginalRequestMessage!=null) {
                tReturnString = pOriginalRequestMessage.getValueForDataElement(pDestIndexInt);
            } else {
                // With no original request, the rule text is logged and null is returned.
                SystemLog.getSingleton().log(CommonMessageMain.cCommonMainHook,LogType.WARNING,pFieldRule);
            }
        } else if (pFieldRule.contains("<")) {  //special rule: every '@' before or after the source index strips one character from that side of the value
            int tPrefixIdx     = pFieldRule.indexOf('<') + 1;
            int tPostfixIdx    = pFieldRule.indexOf('>');
            String tSourceIndexString = pFieldRule.substring(tPrefixIdx, tPostfixIdx);
            int tSourceIndexInt = Integer.parseInt(tSourceIndexString);
            String tSourceValueString = pSourceMessage.getValueForDataElement(tSourceIndexInt);
            // Counts every '@' in the whole rule, on both sides together.
            int tAtCounter = 0;
            for (int i=0; i<pFieldRule.length(); i++) {
                if (pFieldRule.charAt(i)=='@') {
                    tAtCounter++;
                }
            }
            // Stripping happens only when the value is longer than the total '@' count; otherwise
            // the value passes through whole, and an absent one stays null. Example: "@@<4>@" on
            // "12345678" gives "34567".
            if (tSourceValueString!=null && tAtCounter<tSourceValueString.length()) {
                String tPrefixEradicatorMarker = pFieldRule.substring(0, tPrefixIdx);
                for (int i=0; i<tPrefixEradicatorMarker.length(); i++) {
                    if (tPrefixEradicatorMarker.charAt(i)=='@') {
                        tSourceValueString = tSourceValueString.substring(1);
                    }
                }
                String tPostfixEradicatorMarker = pFieldRule.substring(tPostfixIdx+1);
                for (int i=0; i<tPostfixEradicatorMarker.length(); i++) {
                    if (tPostfixEradicatorMarker.charAt(i)=='@') {
                        tSourceValueString = tSourceValueString.substring(0, tSourceValueString.length()-1);
                    }
                }
            }
            tReturnString = tSourceValueString;
        } else if (pFieldRule.contains("{")) {  //special rule: bracketing message before and after, a bracket of the form &format& becomes the current date
            int tBeginIdx = 0;
            int tEndIdx = pFieldRule.indexOf('{');
            int tOpenCurlyPos = tEndIdx;
            String[] tBracketingStrings = new String[2];
            // Two passes: the first takes the text before '{', the second the text after '}'.
            for (int i=0; i<tBracketingStrings.length; i++) {
                tBracketingStrings[i] = pFieldRule.substring(tBeginIdx, tEndIdx);
                if ((tBracketingStrings[i].length()>0) && (tBracketingStrings[i].charAt(0) == '&')) {  //put date at this position
                    // Drops the first and last characters of the part, so "&yyMMdd&" gives the
                    // pattern yyMMdd. An invalid pattern is logged and the part keeps its raw
                    // text.
                    String tDateFormat = tBracketingStrings[i].substring(1,tBracketingStrings[i].length()-1);
                    try {
                        tBracketingStrings[i] = (new SimpleDateFormat(tDateFormat)).format(new Date());
                    } catch (IllegalArgumentException ex) {
                        SystemLog.getSingleton().log(CommonMessageMain.cCommonMainHook,LogType.WARNING,"Invalid date format setting : "+tDateFormat + ". Original rule = " + pFieldRule, ex);
                    }
                }
                tBeginIdx = pFieldRule.indexOf('}') + 1;
                tEndIdx = pFieldRule.length();
            }
            // After the loop tBeginIdx is one past '}', so this takes the digits between the
            // braces. "&HHmm&{7}X" returns the current time, then element 7, then "X"; an absent
            // element 7 gives null.
            String tSourceIndexString = pFieldRule.substring(tOpenCurlyPos+1, tBeginIdx-1);
            int tSourceIndexInt = Integer.parseInt(tSourceIndexString);
            String tSourceValueString = pSourceMessage.getValueForDataElement(tSourceIndexInt);
            if (tSourceValueString!=null) {
                tReturnString = tBracketingStrings[0] + tSourceValueString + tBracketingStrings[1];
            }
        } else {
            // Any other rule must be a plain element number; anything else throws
            // NumberFormatException.
            int tSourceIndexInt = Integer.parseInt(pFieldRule);
            tReturnString = pSourceMessage.getValueForDataElement(tSourceIndexInt);
        }
        return tReturnString;
    }
    
    /*
     * Builds a destination message from the source message using the converter rule map
     * (destination index -> rule). Supported rules:
     *
     *     [value]            literal value (excluding the brackets)
     *     ^                  value of the same index in the original request message
     *     n                  value of index n from the source message
     *     @<n>@              value of index n, each '@' before or after strips one character from that side
     *     before{n}after     value of index n wrapped by before and after; a part written as &format&
     *                        is replaced by the current date in that SimpleDateFormat pattern
     *     rule|default       default is used when the rule yields null
     */
    public static ISO8583Message convertUsingCommonRule(ISO8583Message pSourceMessage, ISO8583Message pOriginalRequestMessage, FieldConverterRule pConverterRule)
    {
        MessageType tMessageType = pSourceMessage.getMessageType();
        ISO8583Message tDestMessage = new ISO8583Message();
        HashMap<String,String> tCommonRule = pConverterRule.getConverterRuleMap(tMessageType);
        SystemLog.getSingleton().log(CommonMessageMain.cCommonMainHook,LogType.TRACE,"Used Common Rule for Message Type ["+tMessageType.toString()+"] : " + tCommonRule.toString());
        
        Iterator<String> tKeyIterator = tCommonRule.keySet().iterator();
        // HashMap order is undefined, but each rule reads only the source and original messages,
        // never the destination, so order does not change the result.
        while (tKeyIterator.hasNext()) {
            String tDestMessageElementIndex = tKeyIterator.next();
            String tSourceMessageElementIndex = tCommonRule.get(tDestMessageElementIndex);
            int tDestIndexInt = Integer.parseInt(tDestMessageElementIndex);
            String tConversionRule = tSourceMessageElementIndex;
            String tDefaultValue = null;
            // Splits at the first '|'. With "^|0000", 0000 is used when the inherited value is
            // null. Without '|' the default stays null, and null is set.
            if (tConversionRule.contains("|")) { //selectable value for null
                tDefaultValue = tConversionRule.substring(tConversionRule.indexOf("|")+1);
                tConversionRule = tConversionRule.substring(0,tConversionRule.indexOf("|"));
            }
            String tDestValString = convertFieldUsingRule(tConversionRule, pSourceMessage, tDestIndexInt, pOriginalRequestMessage);
            if (tDestValString == null) {  //selectable value for null
                tDestValString = tDefaultValue;
            }
            SystemLog.getSingleton().log(CommonMessageMain.cCommonMainHook,LogType.TRACE,"\tReading Value : "+tDestMessageElementIndex + " -> " + tSourceMessageElementIndex);
            SystemLog.getSingleton().log(CommonMessageMain.cCommonMainHook,LogType.TRACE,"\tSetting Value : "+tDestIndexInt + " -> " + tDestValString);
            
            tDestMessage.setValueForDataElement(tDestIndexInt, tDestValString);
        }
        
        return tDestMessage;
    }
    
}
