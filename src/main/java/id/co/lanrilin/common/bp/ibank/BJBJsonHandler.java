/*
 * An abstract base for JSON request handlers across three channels, picked by the request's CC
 * value (0001, 0002, 7777). It holds the shared key names, message types and config keys, plus the
 * checks subclasses run on a request: required fields, caller IP and module code, and session. It
 * also builds error replies, runs database lookups that depend on the channel, and offers padding
 * and formatting helpers. On a SystemException, constructErrorMessage copies the request, turns
 * its MT into the reply type, and fills RC, RC_DESC and a default AMOUNT. Each static lookup gets
 * its database name from the first entry of an array config parameter in the module namespace. The
 * only mutable shared state is the static cLogCC.
 */
package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.ISO8583.ISO8583Message;
import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.database.DB;
import id.co.lanrilin.common.database.DBConnectionPools;
import id.co.lanrilin.common.database.DBFieldEntry;
import id.co.lanrilin.common.database.DBResultSetData;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;
import id.co.lanrilin.common.exception.SystemException;
import id.co.lanrilin.systemcore.jasoncore.JSONPlugin;
import id.co.lanrilin.systemcore.jasoncore.JSONPluginHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply the plugin's request handling. This class adds shared helpers, and they
 * mostly report failure by throwing SystemException with a ResponseCode.
 */
public abstract class BJBJsonHandler extends JSONPluginHandler {

    /**
     * Default admin fee as a numeric string, kept as text like the other message values.
     */
    public static final String cDefaultAdminFee = "1600";

    /*Field on request json*/
    public static final String cChannelCodeKey          = "CC";
    /**
     * Top-level keys read from request JSON. MP holds a nested object that carries ACCSRC, AMOUNT
     * and SMS_PHONE_NUMBER.
     */
    public static final String cDateTimeKey             = "DT";
    public static final String cSTKey                   = "ST";
    public static final String cMTIKey                  = "MT";
    public static final String cModuleCodeKey           = "MC";
    public static final String cModuleParamKey          = "MP";
    public static final String cProcCodeKey             = "PC";
    public static final String cRFKey                   = "RF";
    public static final String cSSKey                   = "SS";
    public static final String cRCKey                   = "RC";
    public static final String cRCDKey                  = "RC_DESC";
    public static final String cTRACE_NUMBERKey         = "TRACE_NUMBER";
    public static final String cACCSRCKey               = "ACCSRC";
    public static final String cAMOUNTKey               = "AMOUNT";
    public static final String cOTPKey                  = "OTP";
    public static final String cSMSKEYKey               = "SMSKEY";
    public static final String cPAYKey                  = "PAY";
    public static final String cMobile_PINKey           = "MPIN";

    public static final String cUIDKey                  = "UID";

    /**
     * Config parameter names. cLoadedKey names the array parameter whose first entry is a database
     * name.
     */
    public static final String cFooter                  = "footer";
    public static final String cFeatureName             = "feature-name";
    public static final String cLoadedKey               = "loadedkey";
    public static final String cSMS_PHONE_NUMBER        = "SMS_PHONE_NUMBER";
    /*CC*/
    public static final String cCC_SMS                  = "SMS";
    public static final String cCC_NET                  = "NET";
    public static final String cCC_MBL                  = "MBL";
    /*Name full*/
    public static final String cCardAcceptorName_SMS	= "BJB SMS";
    public static final String cCardAcceptorName_NET	= "BJB NET";
    public static final String cCardAcceptorName_MBL	= "BJB MOBILE";
    /*CC*/
    public static final String c0001                    = "0001";
    public static final String c0002                    = "0002";
    public static final String c7777                    = "7777";
    /*MTI*/
    public static final String c2100                    = "2100";
    public static final String c2110                    = "2110";
    public static final String c2200                    = "2200";
    public static final String c2210                    = "2210";
    public static final String c2300                    = "2300";
    public static final String c2310                    = "2310";
    public static final String c2400                    = "2400";
    public static final String c2410                    = "2410";

    public static final String c9100                    = "9100";
    public static final String c9110                    = "9110";

    public static final String cQueryTimeOutKey         = "query-timeout";
    public static final String cUseRightPaddingSpace    = "use-rps";
    public static final String cExpireOTPInMinute       = "expire-otp-in-minute";
    public static final String cIsStressTestKey         = "is-stress-test";
    public static final String cTimeOutKey              = "timeout";

    public BJBJsonHandler(JSONPlugin pParentPlugin) {
        super(pParentPlugin);
    }
     
    /**
     * Static and shared by every handler instance; logChannel overwrites it, so it holds whichever
     * channel code was logged last.
     */
    public static String cLogCC = "";
    /**
     * Keys that validateRequiredField requires on every request.
     */
    public static String[] cValidInquiryField = new String[] {
            cMTIKey, cChannelCodeKey, cModuleCodeKey, cDateTimeKey, cSTKey, cSSKey, cModuleParamKey
    };
    
    /**
     * Same as the inquiry list plus RF; the validation method in this class uses only the inquiry
     * list.
     */
    public static String[] cValidPaymentField = new String[] {
            cMTIKey, cChannelCodeKey, cModuleCodeKey, cDateTimeKey, cSTKey, cSSKey, cModuleParamKey, cRFKey
    };

    /**
     * Stops at the first missing key and returns false. An empty list of fields always passes.
     */
    public static boolean isValidFieldElements(List<String> pValidInquiryField, Map<String,String> pRequetMessageMap){
        for(String field : pValidInquiryField)
            if (!pRequetMessageMap.containsKey(field))
                return false;
        return true;
    }

    /**
     * Works on a copy made by serialising and reparsing the request, so the caller's JSONObject is
     * not changed.
     */
    public JSONObject constructErrorMessage(JSONObject pRequestMessage, SystemException pEx, String pResponseCodeTable, String pModuleNameSpace) {

        JSONObject tErrorJsonMessage = new JSONObject(pRequestMessage.toString());
       
        ResponseCode tExceptionResponseCode = pEx.getResponseCode();

        SystemLog.getSingleton().log(this, LogType.ERROR, "in systemexception, RC = " + tExceptionResponseCode);
        
        // A SystemException raised without a code is reported as ERROR_OTHER rather than failing
        // on the null further down.
        if (tExceptionResponseCode == null) {
            tExceptionResponseCode = ResponseCode.ERROR_OTHER;
            SystemLog.getSingleton().log(this, LogType.ERROR, "Response Code is null, replacing response code with " + tExceptionResponseCode + ". SystemException generating stack : " + pEx.getStackTraceString());
        }
        
        // For code 0029 the request must contain RF and MP.ACCSRC, or getString throws
        // JSONException. The system message must be "key:value" with at least one colon; the pair
        // is copied into the reply, for example "COUNTER:2" adds COUNTER = "2".
        if (tExceptionResponseCode.getResponseCodeString().equals("0029")){
            //Check for invalid otp, get account number
            JSONObject tMP = pRequestMessage.getJSONObject(cModuleParamKey);
            String tRF = pRequestMessage.getString(cRFKey);
            String tAccountSource = tMP.getString(cACCSRCKey);
            String tSystemMessage = pEx.getSystemMessage();
            
            //split tSystemMessage
            String[] tCounterOTP = tSystemMessage.split(":");
            
            tErrorJsonMessage.put(tCounterOTP[0], tCounterOTP[1]);
            SystemLog.getSingleton().log(this, LogType.ERROR, "Invalid OTP for Account : " + tAccountSource + ", RF : " + tRF + ", Attempt = " + tCounterOTP[1]);
        }
        
        // MT must be present in the request; its reply form comes from convertResponseMessage, for
        // example 2200 becomes 2210.
        String tMT = pRequestMessage.getString(cMTIKey);
        String tResponseMT = convertResponseMessage(tMT);

        tErrorJsonMessage.put(cRCKey, tExceptionResponseCode.getResponseCodeString());
        // The description is looked up in pResponseCodeTable, using the namespace's loadedkey
        // parameter to choose the database.
        tErrorJsonMessage.put(cRCDKey, DBUtil.responseCodeDesc(tExceptionResponseCode.getResponseCodeString(), pResponseCodeTable, SystemConfig.getNameSpace(pModuleNameSpace).getStringParameter(cLoadedKey)));
        tErrorJsonMessage.put(cMTIKey, tResponseMT);
        
        // The reply goes through setDefaultAmount, so the request must also hold an MP object.
        return setDefaultAmount(tErrorJsonMessage);
    }

    /**
     * Keeps the first two characters of a four-character MTI and replaces the rest with "10", for
     * example 9100 becomes 9110. Any other length is returned unchanged.
     */
    public static String convertResponseMessage(String pMT){
        String tResponseMT = pMT;

        if (pMT.length() == 4)
            tResponseMT = pMT.substring(0,2) + "10";

        return tResponseMT;
    }

    /**
     * Returns a copy. If MP has no AMOUNT, it is set to twelve zeros; an existing AMOUNT, even an
     * empty one, is kept. Throws JSONException when MP is missing.
     */
    public static JSONObject setDefaultAmount (JSONObject pRequestMessage) {
        
        JSONObject tRequestMessage = new JSONObject(pRequestMessage.toString());
        JSONObject tMP = tRequestMessage.getJSONObject(cModuleParamKey);
        
        if (!tMP.has(cAMOUNTKey)) {
         tMP.put(cAMOUNTKey,"000000000000");
         tRequestMessage.put(cModuleParamKey,tMP);
        }
        
        
        return tRequestMessage;
    }

    /**
     * pPos 0 pads on the left and 1 on the right, for example ("7", '0', 3, 0) gives "007". Input
     * already at or past pLen comes back unchanged.
     */
    public static String padString(String pInput, char pPad, int pLen, int pPos) {
        String tTemp = pInput;
        while (tTemp.length() < pLen) {
            if (pPos == 0) {
                tTemp = pPad + tTemp;
            } else if (pPos == 1) {
                tTemp = tTemp + pPad;
            }
        }
        return tTemp;
    }

    /**
     * Prepends zeros until the length reaches pLength, for example ("42", 5) gives "00042". Longer
     * input is not cut.
     */
    public static String leftZeroPadding(String pParam, int pLength) {
        String tResult = pParam;
        
        while (tResult.length() < pLength)
            tResult = "0" + tResult;
        
        return tResult;
    }

    /**
     * Appends zeros up to pLength, for example ("42", 5) gives "42000".
     */
    public static String rightZeroPadding(String pParam, int pLength) {
        String tResult = pParam;
        
        while (tResult.length() < pLength)
            tResult += "0";
        
        return tResult;
    }

    /**
     * Appends spaces up to pLength; used for fixed-width text fields.
     */
    public static String rightSpacePadding(String pParam, int pLength) {
        String tResult = pParam;
        
        while (tResult.length() < pLength)
            tResult += " ";
        
        return tResult;
    }

    /**
     * Prepends spaces up to pLength, for example ("42", 4) gives "  42".
     */
    public static String leftSpacePadding(String pParam, int pLength) {
        String tParam = pParam;
        
        while (tParam.length() < pLength)
            tParam =  " " + tParam;
        
        return tParam;
    }

    /**
     * Cuts to the first pLength characters, for example ("ABCDEF", 3) gives "ABC". Shorter strings
     * pass through as they are.
     */
    public static String trimParam(String pParam, int pLength) {
        if (pParam.length() >= pLength)
        return pParam.substring(0, pLength);
        
        return pParam;
    }

    /**
     * Any NumberFormatException from Double.valueOf is caught and the result stays "0". Commas in
     * the input are read as decimal points before parsing.
     */
    public static String formatNumberToIDR(String pValue) {
        String tReturnValue="0";
        try {
            // Values longer than two characters get thousands grouping. The default currency
            // format is stripped of "$" and ".00", then its commas become dots. Under a format
            // like "$1,234,567.00", "1234567" becomes "1.234.567" and then "Rp1.234.567,00".
            if (pValue.length() > 2 && !pValue.equalsIgnoreCase("") && !pValue.equalsIgnoreCase(" ") ) {
                String tValue = pValue;
                if (tValue.contains(",")) {
                    tValue = tValue.replace(",", ".");
                }
                NumberFormat formatter = NumberFormat.getCurrencyInstance();
                String formatNumberIDR = formatter.format(Double.valueOf(tValue))
                        .replace("$", "")
                        .replace(".00", "")
                        .replace(",",".");
                // The last three characters are split off so a dot among them can become a decimal
                // comma before ",00" is added.
                String replace = formatNumberIDR.substring(formatNumberIDR.length()-3).replace(".",",");
                tReturnValue = "Rp" + formatNumberIDR.subSequence(0,formatNumberIDR.length()-3)+replace+",00";
            } else {
                // Short values such as "50" skip the grouping step: "$50.00" is reduced to "50"
                // and the result is "Rp50,00".
                String tValue = pValue;
                if (tValue.contains(",")) {
                    tValue = tValue.replace(",", ".");
                }
                NumberFormat formatter = NumberFormat.getCurrencyInstance();
                String formatNumberIDR = formatter.format(Double.valueOf(tValue))
                        .replace("$", "")
                        .replace(".00", "")
                        .replace(",",".");
                String replace = formatNumberIDR.substring(formatNumberIDR.length()).replace(".",",");
                tReturnValue = "Rp" + formatNumberIDR.subSequence(0,formatNumberIDR.length())+replace+",00";
            }
        } catch (NumberFormatException ex) {
        }
        return tReturnValue;
    }

    /**
     * Reads only the top level. Each value is stored through toString, so a nested object such as
     * MP becomes its JSON text. Input that cannot be parsed becomes a SystemException with
     * ERROR_INVALID_MESSAGE.
     */
    public static Map<String, String> jsonToMap(String message){
        Map<String, String> returnValue = new HashMap<>();
        try{
            JSONObject messages = new JSONObject(message);
            Iterator<String> keys = messages.keys();

            while(keys.hasNext()){
                String _key = keys.next();
                returnValue.put(_key,messages.get(_key).toString());
            }
        } catch (JSONException ex) {
            throw new SystemException(ResponseCode.ERROR_INVALID_MESSAGE, "Invalid parsing json message : " + message, ex);
        }
        return returnValue;
    }
       
    /**
     * These public instance methods forward to Common's static methods with the same arguments, so
     * a subclass can override any one of them.
     */
    public String generateHashMD5(String pPassword) {
        return Common.getHashPasswordMD5(pPassword);
    }

    public String generateNewOTP(int pLength, int pType) {
        return Common.generateNewOTP(pLength, pType);
    }

    public String generateSTAN() {
        return Common.generateSTAN();
    }

    /**
     * Both logStreamGateway overloads throw unless a subclass overrides them; the
     * logStreamGateway0 variants below forward to Common with a target table.
     */
    public void logStreamGateway(ISO8583Message pISOMessage) {
        throw new SystemException(ResponseCode.ERROR_OTHER, "please implement logStreamGateway for ISO8583 Message in your plugin");
    }

    public void logStreamGateway(JSONObject pJSONMessage) {
       throw new SystemException(ResponseCode.ERROR_OTHER, "please implement logStreamGateway for JSON Message in your plugin");
    }

    public void logStreamGateway0(ISO8583Message pMessage, DB pDB, String pTableName) {
        Common.logStreamGateway0(pMessage, pDB, pTableName);
    }

    public void logStreamGateway0(JSONObject pMessage, DB pDB, String pTableName, String pAccNumber) {
        Common.logStreamGateway0(pMessage, pDB, pTableName, pAccNumber);
    }

    /**
     * Index 1 of pValidIPAndMC must be a List of allowed IP strings; the caller's address must be
     * one of them exactly.
     */
    public void validIP(Object[] pValidIPAndMC) {
        String tIP = getRequestingAddress();

        List<String> tValidIP = (List<String>)pValidIPAndMC[1];

        if (!tValidIP.contains(tIP)){
            throw new SystemException(ResponseCode.ERROR_UNREGISTERED_TERMINAL, "IP not registered for : [ IP : " + tIP + " ]");
        }
    }

    /**
     * Index 0 holds module codes and index 1 holds IPs as parallel lists. A request passes only if
     * some index i has both MC[i] equal to pMC and IP[i] equal to the caller's address. The IP
     * list must therefore be at least as long as the MC list.
     */
    public void validIPandMC(Object[] pValidIPAndMC, String pMC) {
      String tIP = getRequestingAddress();
       
       List<String> tValidMC = (List<String>)pValidIPAndMC[0];
       
       List<String> tValidIP = (List<String>)pValidIPAndMC[1];
       
       boolean isValidAdress = false;
       
       // The loop goes on after a match; the result is the same either way.
       for (int i=0; i<tValidMC.size(); i++){
           if (tValidMC.get(i).equals(pMC) && tValidIP.get(i).equals(tIP)) {
               isValidAdress = true;
           }
       }
       
       if (!isValidAdress){
            throw new SystemException(ResponseCode.ERROR_UNREGISTERED_TERMINAL, "IP not registered for : [IP : " + tIP + " or MC : " + pMC + "]" + "MC List :" + tValidMC + "IP List :" + tValidIP);
        }
    }

    /**
     * Only the required-field check runs here; subclasses can override to add checks.
     */
    public void validateRequest(JSONObject pRequestMessage) {
        validateRequiredField(pRequestMessage);
    }

    /**
     * Gathers every missing key from cValidInquiryField before throwing, so one error lists them
     * all, for example "[DT, SS]".
     */
    public void validateRequiredField(JSONObject pRequest) {
        ArrayList<String> tFieldsNotAvail = new ArrayList<>();
        for(String tRequiredField : cValidInquiryField) {
            if (!pRequest.has(tRequiredField)) {
                tFieldsNotAvail.add(tRequiredField);
            }
        }
        if (!tFieldsNotAvail.isEmpty()) {
            throw new SystemException(ResponseCode.ERROR_INVALID_MESSAGE, "Invalid JSON, missing field " + tFieldsNotAvail);
        }
    }

    public DBResultSetData getAccountData(String pAccountNumber, ArrayList<String> pFieldsToSelect, DB pUsedDB, Integer pTimeout) {
        return Common.getAccountData(pAccountNumber, pFieldsToSelect, pUsedDB, pTimeout);
    }

    /**
     * Reads the connection settings from the module namespace and sends through a new BPConUtil on
     * each call; the reply is returned as received.
     */
    protected ISO8583Message sendISOMessage(ISO8583Message pISO8583Message, String pModuleNameSpace) {
        SystemConfig.ConfigHelper tConfigHelper = SystemConfig.getNameSpace(pModuleNameSpace);

        return new BPConUtil().sendISOMessage(tConfigHelper, pISO8583Message);
    }

    /**
     * JSON version of sendISOMessage, using the same namespace settings.
     */
    protected JSONObject sendJSOMessage(JSONObject pJSONObject, String pModuleNameSpace) {
        SystemConfig.ConfigHelper tConfigHelper = SystemConfig.getNameSpace(pModuleNameSpace);
        return new BPConUtil().sendJSONMessage(tConfigHelper, pJSONObject);
    }

    /**
     * The user id depends on the channel: SMS takes MP.SMS_PHONE_NUMBER, while NET and mobile take
     * the top-level UID. An unknown CC, or a missing field, leaves the user id empty. The session
     * id from SS must both exist and be within its time limit, or the request fails with
     * ERROR_REQUEST_EXPIRED.
     */
    protected void isValidSession(JSONObject pMessage, String pLoadKey) {
        boolean isSMS = (pMessage.getString("CC").equalsIgnoreCase(c0001)); 
        boolean isNET = (pMessage.getString("CC").equalsIgnoreCase(c0002));
        boolean isMobile = (pMessage.getString("CC").equalsIgnoreCase(c7777));
        String tUID = "";
        if(isSMS){
            tUID = ( pMessage.has("MP")) ? pMessage.getJSONObject("MP").getString("SMS_PHONE_NUMBER") : "" ;
        } else if (isNET) {
            tUID = (pMessage.has("UID")) ? pMessage.getString("UID") : "" ;
        } else if (isMobile) {
            tUID = (pMessage.has("UID")) ? pMessage.getString("UID") : "" ;
        }
        boolean tIsExistSession = DBUtil.isExistsSessionID(pMessage.getString("SS"),pLoadKey, tUID);
        boolean tValidTimeSession = DBUtil.isValidSessionID(pMessage.getString("SS"),pLoadKey, tUID);
        
        if (!tIsExistSession || !tValidTimeSession){
            throw new SystemException(ResponseCode.ERROR_REQUEST_EXPIRED,"Invalid Session");
        }
    }

    /**
     * Reports whether ACCSRC is one of the accounts sharing the user's CIF, leaving out rows whose
     * primary flag is '9'. UID is used when present, otherwise MP.SMS_PHONE_NUMBER. SMS requests
     * return true without a query, but only after the UID, ACCSRC and database lookups succeed.
     */
    public static boolean isMultiAccountRegistered(String pModuleNameSpace, String pLoadedKey, JSONObject pRequestMessage){
        boolean tResult = false;
        try {
            // A missing MP, ACCSRC or phone number throws JSONException; only SQLException is
            // caught below.
            String tUID = pRequestMessage.has("UID") ? pRequestMessage.getString("UID") : pRequestMessage.getJSONObject("MP").getString("SMS_PHONE_NUMBER");
            String tACCSRC = pRequestMessage.getJSONObject("MP").getString("ACCSRC");
            String name = (String)SystemConfig.getNameSpace(pModuleNameSpace).getArrayParameter(pLoadedKey).get(0);
            DB tUsedDB = DBConnectionPools.getInstance().getDB(name);

            String t_Query = "";

            if (pRequestMessage.getString("CC").equals(c0001)) {
                return true;
            } else if (pRequestMessage.getString("CC").equals(c0002)) {
                // Single quotes are doubled so the value stays inside its SQL string literal, for
                // example O'Neil becomes O''Neil.
                t_Query = "SELECT ECA.EBC_CA_ACCOUNT FROM EBANKCORE_IB_CHANNEL EIC"
                        + " JOIN EBANKCORE_ACCOUNTS EA ON EIC.EBC_IC_ACCOUNT_NUMBER = EA.EBC_A_ACCOUNT_NUMBER"
                        + " JOIN EBANKCORE_CIF_ACCOUNT ECA ON EA.EBC_A_CIF = ECA.EBC_CA_CIF"
                        + " WHERE EIC.EBC_IC_IUID = '" + tUID.replace("'", "''") + "'"
                        + " AND ECA.EBC_CA_ACCOUNT = '" + tACCSRC.replace("'", "''") + "'"
                        + " AND ECA.EBC_CA_ACCOUNT_PRIMARY <> '9'";
            } else if (pRequestMessage.getString("CC").equals(c7777)) {
                t_Query = "SELECT ECA.EBC_CA_ACCOUNT FROM EBANKCORE_DIGI_CHANNEL EDC"
                        + " JOIN EBANKCORE_MOBILE_CHANNEL EMC ON EDC.EBC_DC_ACCOUNT_NUMBER = EMC.EBC_MC_ACCOUNT_NUMBER"
                        + " JOIN EBANKCORE_ACCOUNTS EA ON EMC.EBC_MC_ACCOUNT_NUMBER = EA.EBC_A_ACCOUNT_NUMBER"
                        + " JOIN EBANKCORE_CIF_ACCOUNT ECA ON EA.EBC_A_CIF = ECA.EBC_CA_CIF"
                        + " WHERE EDC.EBC_DC_APP_ID = '" + tUID.replace("'", "''") + "'"
                        + " AND ECA.EBC_CA_ACCOUNT = '" + tACCSRC.replace("'", "''") + "'"
                        + " AND ECA.EBC_CA_ACCOUNT_PRIMARY <> '9'";
            }

            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<Integer, DBFieldEntry>();

            // This query uses a fixed timeout of 5 rather than the query-timeout setting. Only the
            // first row is read, and its account must equal ACCSRC.
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    if (tResultSet.next()) {
                        if(tResultSet.getString("EBC_CA_ACCOUNT").equals(tACCSRC)) {
                            tResult = true;
                        }
                    }
                    tResultSet.close();
                }

                tStatement.close();
            }
        } catch (SQLException ex) {
            // Database errors are logged with the whole request and the result stays false.
            SystemLog.getSingleton().log(ex, LogType.DB_ERROR, pRequestMessage + ": " + ex.getMessage());

        }
        return tResult;
    }

    /**
     * Returns name, card number, track 2 data, currency and mail for the user's first matching
     * row. The map is empty when no row matches or a SQLException is raised, so callers need to
     * check for missing keys.
     */
    public static Map<String,String> getAccountData (String pModuleNameSpace, String pLoadedKey, JSONObject pRequestMessage) {
        Map<String,String> tResult = new HashMap<>();
        try {
            String tUID = pRequestMessage.has("UID") ? pRequestMessage.getString("UID") : pRequestMessage.getJSONObject("MP").getString("SMS_PHONE_NUMBER");

            String name = (String)SystemConfig.getNameSpace(pModuleNameSpace).getArrayParameter(pLoadedKey).get(0);
            DB tUsedDB = DBConnectionPools.getInstance().getDB(name);

            String t_Query = "";

            // Each channel starts from its own channel table: SMS by phone, NET by internet user
            // id, mobile by app id. All three then reach account and CIF data through the same
            // joins.
            if (pRequestMessage.getString("CC").equals(c0001)) {
                t_Query = "SELECT EA.EBC_A_TRACK_2_DATA, EA.EBC_A_CURRENCY, EA.EBC_A_NAME, EA.EBC_A_CARD_NUMBER, ECD.EBC_CD_MAIL FROM EBANKCORE_SMS_CHANNEL ESC"
                        + " JOIN EBANKCORE_ACCOUNTS EA ON ESC.EBC_SC_ACCOUNT_NUMBER = EA.EBC_A_ACCOUNT_NUMBER"
                        + " JOIN EBANKCORE_CIF_DATA ECD ON EA.EBC_A_CIF = ECD.EBC_CD_CIF"
                        + " WHERE ESC.EBC_SC_PHONE = '" + tUID.replace("'", "''") + "'";
            } else if (pRequestMessage.getString("CC").equals(c0002)) {
                    t_Query = "SELECT EA.EBC_A_TRACK_2_DATA, EA.EBC_A_CURRENCY, EA.EBC_A_NAME, EA.EBC_A_CARD_NUMBER, ECD.EBC_CD_MAIL FROM EBANKCORE_IB_CHANNEL EIC"
                            + " JOIN EBANKCORE_ACCOUNTS EA ON EIC.EBC_IC_ACCOUNT_NUMBER = EA.EBC_A_ACCOUNT_NUMBER"
                            + " JOIN EBANKCORE_CIF_DATA ECD ON EA.EBC_A_CIF = ECD.EBC_CD_CIF"
                            + " WHERE EIC.EBC_IC_IUID = '" + tUID.replace("'", "''") + "'";
            } else if (pRequestMessage.getString("CC").equals(c7777)) {
                t_Query = "SELECT EA.EBC_A_TRACK_2_DATA, EA.EBC_A_CURRENCY, EA.EBC_A_NAME, EA.EBC_A_CARD_NUMBER, ECD.EBC_CD_MAIL FROM EBANKCORE_DIGI_CHANNEL EDC"
                        + " JOIN EBANKCORE_MOBILE_CHANNEL EMC ON EDC.EBC_DC_ACCOUNT_NUMBER = EMC.EBC_MC_ACCOUNT_NUMBER"
                        + " JOIN EBANKCORE_ACCOUNTS EA ON EMC.EBC_MC_ACCOUNT_NUMBER = EA.EBC_A_ACCOUNT_NUMBER"
                        + " JOIN EBANKCORE_CIF_DATA ECD ON EA.EBC_A_CIF = ECD.EBC_CD_CIF"
                        + " WHERE EDC.EBC_DC_APP_ID = '" + tUID.replace("'", "''") + "'";
            }
            
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<Integer, DBFieldEntry>();

            // The timeout comes from the query-timeout parameter and is 5 when that is not set.
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, SystemConfig.getNameSpace(pModuleNameSpace).getIntParameter(cQueryTimeOutKey, 5));

            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    if (tResultSet.next()) {
                        tResult.put("EBC_A_NAME",tResultSet.getString("EBC_A_NAME"));
                        tResult.put("EBC_A_CARD_NUMBER",tResultSet.getString("EBC_A_CARD_NUMBER"));
                        tResult.put("EBC_A_TRACK_2_DATA",tResultSet.getString("EBC_A_TRACK_2_DATA"));
                        tResult.put("EBC_A_CURRENCY",tResultSet.getString("EBC_A_CURRENCY"));
                        tResult.put("EBC_CD_MAIL",tResultSet.getString("EBC_CD_MAIL"));
                    } 
                    tResultSet.close();
                }

                tStatement.close();
            }
        } catch (SQLException ex) {
        }
        return tResult;
    }

    /**
     * The channel code is trimmed before matching. Label, version and description come from the
     * first matching row; the map is empty if there is none or if SQL fails.
     */
    public static Map<String,String> getChannelData(String pModuleNameSpace, String pLoadedKey, String pChannelCode) {
        Map<String,String> tResult = new HashMap<>();
        try {

            String name = (String)SystemConfig.getNameSpace(pModuleNameSpace).getArrayParameter(pLoadedKey).get(0);
            DB tUsedDB = DBConnectionPools.getInstance().getDB(name);

            String t_Query = "SELECT * FROM EBANKCORE_CHANNEL WHERE EBC_C_ID = '" + pChannelCode.trim().replace("'", "''") + "'";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<Integer, DBFieldEntry>();

            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, SystemConfig.getNameSpace(pModuleNameSpace).getIntParameter(cQueryTimeOutKey, 5));

            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    if (tResultSet.next()) {
                        tResult.put("EBC_C_LABEL",tResultSet.getString("EBC_C_LABEL"));
                        tResult.put("EBC_C_VERSION",tResultSet.getString("EBC_C_VERSION"));
                        tResult.put("EBC_C_DESC",tResultSet.getString("EBC_C_DESC"));
                    } 
                    tResultSet.close();
                }

                tStatement.close();
            }
        } catch (SQLException ex) {
        }
        return tResult;
    }

    /**
     * Returns EBC_K_KOTAKAB for the trimmed code, or an empty map when there is no row or SQL
     * fails.
     */
    public static Map<String,String> getPemdaName(String pModuleNameSpace, String pLoadedKey, String pPemdaKode) {
        Map<String,String> tResult = new HashMap<>();
        try {

            String name = (String)SystemConfig.getNameSpace(pModuleNameSpace).getArrayParameter(pLoadedKey).get(0);
            DB tUsedDB = DBConnectionPools.getInstance().getDB(name);

            String t_Query = "SELECT EBC_K_KOTAKAB FROM EBANKCORE_KOTA WHERE EBC_K_IDPEMDA = '" + pPemdaKode.trim().replace("'", "''") + "'";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<Integer, DBFieldEntry>();

            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, SystemConfig.getNameSpace(pModuleNameSpace).getIntParameter(cQueryTimeOutKey, 5));

            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    if (tResultSet.next()) {
                        tResult.put("EBC_K_KOTAKAB",tResultSet.getString("EBC_K_KOTAKAB"));
                    } 
                    tResultSet.close();
                }

                tStatement.close();
            }
        } catch (SQLException ex) {
        }
        return tResult;
    }

    /**
     * Stores the tag in the shared cLogCC and returns it. An unknown code returns whatever tag the
     * last call set, or "" if none has been set yet.
     */
    public static String logChannel(String pChannelCode){
        if (pChannelCode.equals(c0001)) {
            cLogCC = "[SMS]";
        } else if (pChannelCode.equals(c0002)) {
            cLogCC = "[NET]";
        } else if (pChannelCode.equals(c7777)) {
            cLogCC = "[MBL]";
        }
        return cLogCC;

    }

    /**
     * Looks up EBC_IC_PHONE by EBC_IC_IUID. Any exception, including get(0) on an empty result,
     * returns null.
     */
    public static String getPhoneNumberNET(String pUID, String pModuleNameSpace) {
        try {
            Map<String,String> tDefineReturnFieldNameDatabase = new HashMap<>();
            tDefineReturnFieldNameDatabase.put("FieldNameReturn", "EBC_IC_PHONE");
            tDefineReturnFieldNameDatabase.put("FieldNameValue",pUID);
            tDefineReturnFieldNameDatabase.put("FieldNameKey","EBC_IC_IUID");
            tDefineReturnFieldNameDatabase.put("TableName","EBANKCORE_IB_CHANNEL");

            return getValueByFieldNameDatabase(tDefineReturnFieldNameDatabase, pModuleNameSpace).get(0);
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * The database comes from the fixed loadedkey parameter rather than a caller's key. Only the
     * lookup value is quoted; the column and table names are put in as given, so callers pass
     * fixed identifiers.
     */
    private static List<String> getValueByFieldNameDatabase(Map<String,String> pDatabaseFieldMap, String pModuleNameSpace) throws SQLException, Exception{
        List<String> tResult = new ArrayList<>();
        String name = (String)SystemConfig.getNameSpace(pModuleNameSpace).getArrayParameter(cLoadedKey).get(0);
        // String.valueOf turns a missing value into the text "null", which is then quoted and
        // searched like any other value.
        String tFieldNameValue = "'"+String.valueOf(pDatabaseFieldMap.get("FieldNameValue")).replace("'", "''")+"'";
        String tFieldNameReturn = pDatabaseFieldMap.get("FieldNameReturn");
        String tFieldNameKey = pDatabaseFieldMap.get("FieldNameKey");
        String tTableName = pDatabaseFieldMap.get("TableName");

        String t_Query = "SELECT "+tFieldNameReturn+" FROM "+tTableName+" WHERE "+tFieldNameKey+" ="+tFieldNameValue;
        HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<Integer, DBFieldEntry>();
        DB tUsedDB = DBConnectionPools.getInstance().getDB(name);
        Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, SystemConfig.getNameSpace(pModuleNameSpace).getIntParameter(cQueryTimeOutKey, 5));
        if(tStatement != null){
            ResultSet tResultSet = tStatement.getResultSet ();
            if (tResultSet != null){
                if (tResultSet.next()){
                    // the returned field list may be comma/space separated
                    String[] tFieldNames = tFieldNameReturn.replace(",", "").split("\\s");

                    for(String tFieldName : tFieldNames){
                        tResult.add(tResultSet.getString(tFieldName));
                    }
                }
                tResultSet.close();
            }
            tStatement.close();
        }
       return tResult;
    }

    /**
     * Parses with the input pattern and prints with the expected one, for example "235959" from
     * "HHmmss" to "HH:mm:ss" gives "23:59:59". A parse failure returns "".
     */
    public static String formatDateTime(String pDateTime,String pPatternInput,String pPatternExpected) {
        String formattedDate ="";
        try {
            SimpleDateFormat tDateYears = new SimpleDateFormat (pPatternInput);
            Date tDate = tDateYears.parse(pDateTime);
            tDateYears = new SimpleDateFormat (pPatternExpected);
            formattedDate = tDateYears.format(tDate);
        } catch (ParseException ex) {
        }
       return formattedDate;
    }

    /**
     * Keeps pStartlen leading and pEndlen trailing characters and repeats pMaskingWith for the
     * rest. For example ("1234567890", "*", 2, 3) gives "12*****890". pStartlen plus pEndlen is
     * expected to be at most the length of pValue.
     */
    public static String maskingString(String pValue, String pMaskingWith, int pStartlen, int pEndlen) {
        int total = pValue.length();
        int masklen = total - (pStartlen+pEndlen);
        StringBuilder maskedbuf = new StringBuilder(pValue.substring(0, pStartlen)); 
        for (int i = 0; i < masklen; i++) {
            maskedbuf.append(pMaskingWith);
        }
        maskedbuf.append(pValue.substring(pStartlen+masklen, total));
        return maskedbuf.toString();
    }


}
