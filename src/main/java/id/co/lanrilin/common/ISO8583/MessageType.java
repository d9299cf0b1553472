/*
 * Maps each kind of ISO 8583 message to its message type indicator under the 1987, 1993 and 2003
 * versions, with null where a version has no code. Parsing a four-digit code scans the constants
 * in declaration order and picks the first one whose code for any version matches. Codes shared by
 * several constants therefore resolve to whichever is declared first. parseTypeString then folds
 * repeat variants onto their base type, and getResponseEquivalentMessageType pairs a request with
 * its response.
 */
package id.co.lanrilin.common.ISO8583;

import java.util.HashMap;

public enum MessageType {
    // MESSAGE CODE 0x00
    NETMAN_REQUEST                              ("0800", "1800", "2800"),
    NETMAN_RESPONSE                             ("0810", "1810", "2810"),
    /**
     * FINANCIAL_REQUEST shares 0200 with INQUIRY_REQUEST and PAYMENT_REQUEST; being declared
     * first, it is what parsing returns for 0200.
     */
    FINANCIAL_REQUEST                           ("0200", null, ""), // no 2003 code
    FINANCIAL_RESPONSE                          ("0210", null, ""), // no 2003 code

    // MESSAGE CODE 1x00
    INQUIRY_REQUEST                             ("0200", "1100", "2100"),
    INQUIRY_RESPONSE                            ("0210", "1110", "2110"),

    PAYMENT_REQUEST                             ("0200", "1200", "2200"),
    PAYMENT_RESPONSE                            ("0210", "1210", "2210"),

    // MESSAGE CODE 14x0
    REVERSAL_REQUEST                            ("0400", "1400", "2400"),
    REVERSAL_REPEAT_REQUEST                     ("0401", "1401", "2401"),
    REVERSAL_RESPONSE                           ("0410", "1410", "2410"),
    REVERSAL_REPEAT_RESPONSE                    ("0411", "1411", "2411"),

    // Telkom Specific
    TELKOM_REVERSAL_REQUEST                     ("0420", null, "2400"),
    TELKOM_REVERSAL_REPEAT_REQUEST              ("0421", null, "2401"),
    TELKOM_REVERSAL_RESPONSE                    ("0430", null, "2410"),
    TELKOM_REVERSAL_REPEAT_RESPONSE             ("0431", null, "2411"),

    // MESSAGE CODE 12x0
    ADVICE_REQUEST                              ("0220", "1220", "2220"),
    ADVICE_RESPONSE                             ("0230", "1230", "2230"),
    ADVICE_REPEAT_REQUEST                       ("0221", "1221", "2221"),
    ADVICE_REPEAT_RESPONSE                      ("0231", "1231", "2231"),

    // MESSAGE CODE 06x0
    // Administrative Message
    ADMINISTRATIVE_REQUEST                      ("0600", null, "2600"),
    ADMINISTRATIVE_RESPONSE                     ("0610", null, "2610"),
    SERVICE_DISCOVERY_REQUEST                   ("0604", null, "2604"),
    SERVICE_DISCOVERY_RESPONSE                  ("0614", null, "2614"),

    STATUS_INQUIRY_REQUEST                      ("0624", null, "2624"),
    STATUS_INQUIRY_RESPONSE                     ("0634", null, "2634"),
    STATUS_UPDATE_REQUEST                       ("0664", null, "2664"),
    STATUS_UPDATE_RESPONSE                      ("0674", null, "2674"),


    //Deposit
    // MESSAGE CODE 22x0
    DEPOSIT_DEBIT_REQUEST                       (null, null, "2200"),
    DEPOSIT_DEBIT_RESPONSE                      (null, null, "2210"),
    DEPOSIT_KREDIT_REQUEST                      (null, null, "2200"),
    DEPOSIT_KREDIT_RESPONSE                     (null, null, "2210"),
    DEPOSIT_TRANSFER_REQUEST                    (null, null, "2200"),
    DEPOSIT_TRANSFER_RESPONSE                   (null, null, "2210"),
    DEPOSIT_LIST_TRAN_REQUEST                   (null, null, "2200"),
    DEPOSIT_LIST_TRAN_RESPONSE                  (null, null, "2210"),
    DEPOSIT_CHECK_BALANCE_REQUEST               (null, null, "2200"),
    DEPOSIT_CHECK_BALANCE_RESPONSE              (null, null, "2210"),

    // File Actions
    FILE_ACTION_REQUEST                         (null, null, "2340"),
    FILE_ACTION_RESPONSE                        (null, null, "2350"),

    //Administrative Registration Message
    ADMINISTRATIVE_REGISTRATION_REQUEST_REPEAT  (null, null, "2605"),   // 5 for repeat

    // Administrative Transaction Message
    ADMINISTRATIVE__NOTIFICATION_ACKNOWLEDGEMENT(null, null, "2654"),
    /**
     * 2624 and 2634 are also the 2003 codes of STATUS_INQUIRY_REQUEST and STATUS_INQUIRY_RESPONSE,
     * declared earlier, so parsing those strings returns the status inquiry constants instead.
     */
    ADMINISTRATIVE_ADVICE_REQUEST               (null, null, "2624"),
    ADMINISTRATIVE_ADVICE_RESPONSE              (null, null, "2634");


    public static final String cRevisionNumber = "$Revision: 7001 $";
    
    /**
     * One map per constant, filled once in the constructor with one entry per MessageVersion
     * constant; a null value means that version has no code for this type.
     */
    private final HashMap<MessageVersion, String> mMessageTypeCode;

    // TO BE AWARE MANY VERSION USE SAME CODE
    private MessageType(String pCode1987, String pCode1993, String pCode2003) {
        this.mMessageTypeCode = new HashMap<MessageVersion, String>();
        this.mMessageTypeCode.put(MessageVersion.VERSION_1987, pCode1987);      // code that use 1987
        this.mMessageTypeCode.put(MessageVersion.VERSION_1993, pCode1993);      // code that use 1993
        this.mMessageTypeCode.put(MessageVersion.VERSION_2003, pCode2003);      // code that use 2003
    }
    

    /**
     * Returns the response type for a request; any constant not listed comes back unchanged,
     * including every response and requests such as ADMINISTRATIVE_ADVICE_REQUEST and
     * ADMINISTRATIVE_REGISTRATION_REQUEST_REPEAT. For example PAYMENT_REQUEST maps to
     * PAYMENT_RESPONSE, whose 2003 code is 2210 instead of 2200.
     */
    public MessageType getResponseEquivalentMessageType() {
        MessageType tEquivalentMessageType = this;

        switch (this) {
            // X8X0
            case NETMAN_REQUEST:                        tEquivalentMessageType = NETMAN_RESPONSE;                   break;
            
            // X1X0
            case INQUIRY_REQUEST:                       tEquivalentMessageType = INQUIRY_RESPONSE;                  break;
            
            // X2X0
            case PAYMENT_REQUEST:                       tEquivalentMessageType = PAYMENT_RESPONSE;                  break;

            // X4X0
            case REVERSAL_REQUEST:                      tEquivalentMessageType = REVERSAL_RESPONSE;                 break;
            case REVERSAL_REPEAT_REQUEST:               tEquivalentMessageType = REVERSAL_REPEAT_RESPONSE;          break;
            case TELKOM_REVERSAL_REQUEST:               tEquivalentMessageType = TELKOM_REVERSAL_RESPONSE;          break;
            case TELKOM_REVERSAL_REPEAT_REQUEST:        tEquivalentMessageType = TELKOM_REVERSAL_REPEAT_RESPONSE;   break;

            // X6X4
            case SERVICE_DISCOVERY_REQUEST:             tEquivalentMessageType = SERVICE_DISCOVERY_RESPONSE;        break;
            case STATUS_INQUIRY_REQUEST:                tEquivalentMessageType = STATUS_INQUIRY_RESPONSE;			break;
            case STATUS_UPDATE_REQUEST:                 tEquivalentMessageType = STATUS_UPDATE_RESPONSE;            break;

            // X22X
            case ADVICE_REQUEST:                        tEquivalentMessageType = ADVICE_RESPONSE;                   break;
            case ADVICE_REPEAT_REQUEST:                 tEquivalentMessageType = ADVICE_REPEAT_RESPONSE;            break;


            //Deposit
            case DEPOSIT_DEBIT_REQUEST:						tEquivalentMessageType = DEPOSIT_DEBIT_RESPONSE; 						break;
            case DEPOSIT_CHECK_BALANCE_REQUEST:				tEquivalentMessageType = DEPOSIT_CHECK_BALANCE_RESPONSE;      			break;
            case DEPOSIT_KREDIT_REQUEST:					tEquivalentMessageType = DEPOSIT_KREDIT_RESPONSE;    					break;
            case DEPOSIT_LIST_TRAN_REQUEST:					tEquivalentMessageType = DEPOSIT_LIST_TRAN_RESPONSE; 					break;


            //X2X0
            case FINANCIAL_REQUEST:							tEquivalentMessageType = FINANCIAL_RESPONSE;							break;

            //06X0
            case ADMINISTRATIVE_REQUEST:					tEquivalentMessageType = ADMINISTRATIVE_RESPONSE;						break;

            //22x0
            case DEPOSIT_TRANSFER_REQUEST:					tEquivalentMessageType = DEPOSIT_TRANSFER_RESPONSE;						break;

            //23X0
            case FILE_ACTION_REQUEST:						tEquivalentMessageType = FILE_ACTION_RESPONSE;							break;
            
            default:                                                                                                                break;
        }

        return (tEquivalentMessageType);
    }

    // matches the code of any message version
    public boolean equalsWithString(String pMessageTypeString) {
        // containsValue checks all three versions at once, so 1200, 0200 and 2200 each match
        // PAYMENT_REQUEST, and the caller cannot tell which version the code came from.
        return this.mMessageTypeCode.containsValue(pMessageTypeString);
    }

    public String getMessageTypeCode(MessageVersion pMessageVersion) {
        // Returns null when this type has no code in the given version, for example
        // DEPOSIT_DEBIT_REQUEST under VERSION_1987.
        return (this.mMessageTypeCode.get(pMessageVersion));
    }

    /**
     * Same lookup as parseTypeStringWithRepeat, but the repeat variants of reversals and advices,
     * including the TELKOM_ ones, are folded onto their base type. For example 1401 parses to
     * REVERSAL_REPEAT_REQUEST and is returned as REVERSAL_REQUEST. A null or unmatched string
     * yields null, which none of the checks below change.
     */
    public static MessageType parseTypeString(String pTypeString) {
        MessageType tRetMessageType = MessageType.parseTypeStringWithRepeat(pTypeString);

        if (tRetMessageType == MessageType.REVERSAL_REPEAT_REQUEST) {
            tRetMessageType = MessageType.REVERSAL_REQUEST;
        } else 
        if (tRetMessageType == MessageType.REVERSAL_REPEAT_RESPONSE) {
            tRetMessageType = MessageType.REVERSAL_RESPONSE;
        } else
        if (tRetMessageType == MessageType.ADVICE_REPEAT_REQUEST) {
            tRetMessageType = MessageType.ADVICE_REQUEST;
        } else 
        if (tRetMessageType == MessageType.ADVICE_REPEAT_RESPONSE) {
            tRetMessageType = MessageType.ADVICE_RESPONSE;
        } else
        if (tRetMessageType == MessageType.TELKOM_REVERSAL_REPEAT_REQUEST) {
            tRetMessageType = MessageType.TELKOM_REVERSAL_REQUEST;
        } else 
        if (tRetMessageType == MessageType.TELKOM_REVERSAL_REPEAT_RESPONSE) {
            tRetMessageType = MessageType.TELKOM_REVERSAL_RESPONSE;
        }
        
        return (tRetMessageType);
    }
    
    public static MessageType parseTypeStringWithRepeat(String pTypeString) {
        // Guarded because containsValue(null) would match any constant holding a null code, such
        // as the 1993 entry of FINANCIAL_REQUEST.
        if (pTypeString == null) {
            return (null);
        }

        MessageType tRetMessageType = null;

        // values() runs in declaration order and the loop stops at the first match, so the order
        // of the constants decides which of several sharing a code is returned.
        for (MessageType tMessageType : MessageType.values()) {
            if (tMessageType.equalsWithString(pTypeString)) {
                tRetMessageType = tMessageType;
                break;
            }
        }

        return (tRetMessageType);
    }    
    
    /**
     * Prints every constant followed by whether any of its codes equals 2200.
     */
    public static void main(String arg[]){
        for(MessageType tMT : MessageType.values()){
            System.out.println(tMT);

            System.out.println(tMT.equalsWithString("2200"));

        }
    }
    
    
}
