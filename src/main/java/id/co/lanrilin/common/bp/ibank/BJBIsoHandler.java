package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.ISO8583.ISO8583Message;
import id.co.lanrilin.common.ISO8583.ISO8583Parser;
import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.database.DB;
import id.co.lanrilin.common.database.DBResultSetData;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;
import id.co.lanrilin.systemcore.isocore.ISOPlugin;
import id.co.lanrilin.systemcore.isocore.PluginHandler;
import id.co.lanrilin.common.exception.SystemException;
import id.co.lanrilin.common.JSON.JSONMessage;

import java.net.InetSocketAddress;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * This abstract class is a specialized subclass of {@link PluginHandler} that
 * additionally implements several EBanking specific functionalities such as
 * gateway socket message retrieval and JSON message logging.
 *
 */
public abstract class BJBIsoHandler extends PluginHandler {

    public static final String cMTIKey = "MT";
    public static final String cModuleParamKey = "MP";
    public static final String cChannelCodeKey = "CC";
    public static final String cDateTimeKey = "DT";
    public static final String cRCKey = "RC";
    public static final String cProcCodeKey = "PC";
    public static final String cModuleCodeKey = "MC";

    private static final int[] cRequiredFields = {
        3,};

    private static final int cTimeOutDV = 20000;

    public static final String cDefaultAdminFee = "1600";

    public static final int cISOProcCodeKey = 3;

    protected String cIsStressTestKey = "is-stress-test";
    protected String cTimeOutKey = "timeout";

    /**
     * Creates a new BJBIsoHandler instance.
     *
     * @param pParentPlugin The parent plugin
     * @param pParser The parser used to parse incoming ISO 8583 messages
     * @see ISO8583Parser
     */
    public BJBIsoHandler(ISOPlugin pParentPlugin, ISO8583Parser pParser) {
        super(pParentPlugin, pParser);
    }

    public static String padString(String pInput, char pPad, int pLen, int pPos) {
        return Common.padString(pInput, pPad, pLen, pPos);
    }

    public static int[] getArraysMissingIndexElements(int[] pArraysIdx, int[] pIdxMissings) {
        int[] tResult = new int[pIdxMissings.length];
        for (int i = 0; i < pIdxMissings.length; i++) {
            tResult[i] = pArraysIdx[pIdxMissings[i]];
        }
        return tResult;
    }

    public String generateNewOTP(int pLength, int pType) {
        return Common.generateNewOTP(pLength, pType);
    }

    public String generateSTAN() {
        return Common.generateSTAN();
    }

    public void logStreamGateway(ISO8583Message pISOMessage) {
        throw new SystemException(ResponseCode.ERROR_OTHER, "please implement logStreamGateway for ISO8583 Message in your plugin");
    }

    public void logStreamGateway(JSONMessage pJSONMessage) {
        throw new SystemException(ResponseCode.ERROR_OTHER, "please implement logStreamGateway for JSON Message in your plugin");
    }

    public void logStreamGateway0(ISO8583Message pMessage, DB pDB, String pTableName) {
        Common.logStreamGateway0(pMessage, pDB, pTableName);
    }

    public void logStreamGateway0(JSONObject pMessage, DB pDB, String pTableName, String pAccNumber) {
        Common.logStreamGateway0(pMessage, pDB, pTableName, pAccNumber);
    }

    public JSONMessage sendMessage(JSONMessage pRequestMessage, String pGatewayAddress,
            int pGatewayPort, String pModuleNameSpace) {
        InetSocketAddress tGatewaySocketAddress = new InetSocketAddress(pGatewayAddress,
                pGatewayPort);
        return sendMessage(pRequestMessage, tGatewaySocketAddress, pModuleNameSpace);
    }

    public JSONMessage sendMessage(JSONMessage pRequestMessage, InetSocketAddress pGatewaySocketAddress,
            String pModuleNameSpace) {
        SystemLog.getSingleton().log(this, LogType.STREAM, "(JSON) GATEWAY REQUEST "
                + pRequestMessage.getString(cMTIKey) + " to "
                + pGatewaySocketAddress.toString() + " : " + pRequestMessage);

        if (!(SystemConfig.getNameSpace(pModuleNameSpace)).getBooleanParameter(cIsStressTestKey, false)) {
            this.logStreamGateway(pRequestMessage);
        }

        String tRequestStream = pRequestMessage.getMessageStream();
        String tResponseStream = Common.sendMessageStream(tRequestStream, pGatewaySocketAddress,
                (SystemConfig.getNameSpace(pModuleNameSpace)).getIntParameter(this.cTimeOutKey, BJBIsoHandler.cTimeOutDV),
                this);

        JSONMessage tResponse = new JSONMessage(tResponseStream);
        SystemLog.getSingleton().log(this, LogType.STREAM, "(JSON) GATEWAY RESPONSE "
                + tResponse.getString(cMTIKey) + " FROM "
                + pGatewaySocketAddress.toString() + " : " + tResponse.toString());

        if (!(SystemConfig.getNameSpace(pModuleNameSpace)).getBooleanParameter(cIsStressTestKey, false)) {
            this.logStreamGateway(tResponse);
        }
        return tResponse;
    }

    /**
     * Sends an ISO 8583 message to the gateway and receives response.
     *
     * @param pRequestMessage The ISO 8583 request message
     * @param pGatewayAddress The gateway host address
     * @param pGatewayPort The gateway port
     * @param pModuleNameSpace The module nameSpace key
     * @return The response message
     * @see ISO8583Message
     */
    public ISO8583Message sendMessage(ISO8583Message pRequestMessage,
            String pGatewayAddress, int pGatewayPort, String pModuleNameSpace) {
        InetSocketAddress tGatewaySocketAddress = new InetSocketAddress(pGatewayAddress,
                pGatewayPort);
        return sendMessage(pRequestMessage, tGatewaySocketAddress, pModuleNameSpace);
    }

    /**
     * Sends an ISO 8583 message to the gateway and receives response.
     *
     * @param pRequestMessage The ISO 8583 request message
     * @param pGatewaySocketAddress The IP and Port of the gateway
     * @param pModuleNameSpace The module nameSpace key
     * @return The response message
     * @see ISO8583Message
     */
    public ISO8583Message sendMessage(ISO8583Message pRequestMessage,
            InetSocketAddress pGatewaySocketAddress, String pModuleNameSpace) {

        SystemLog.getSingleton().log(this, LogType.STREAM, "(ISO85853) GATEWAY REQUEST "
                + pRequestMessage.getMessageType() + " to "
                + pGatewaySocketAddress.toString() + " : "
                + pRequestMessage.toSortedString());
        if (!(SystemConfig.getNameSpace(pModuleNameSpace)).getBooleanParameter(
                cIsStressTestKey, false)) {
            this.logStreamGateway(pRequestMessage);
        }

        String tRequestStream = pRequestMessage.getMessageStream();
        String tResponseStream = Common.sendMessageStream(tRequestStream, pGatewaySocketAddress,
                (SystemConfig.getNameSpace(pModuleNameSpace)).getIntParameter(this.cTimeOutKey, BJBIsoHandler.cTimeOutDV),
                this);

        ISO8583Message tResponseMessage = null;
        ISO8583Parser tISO8583Parser = new ISO8583Parser();

        try {
            SystemLog.getSingleton().log(this, LogType.TRACE,
                    "Received response from gateway [" + tResponseStream + "]");
            tResponseMessage = tISO8583Parser.parseMessage(tResponseStream);
        } catch (ParseException ex) {
            throw new SystemException(ResponseCode.ERROR_INVALID_MESSAGE,
                    "ParseException on SendMessage() when trying to parse response stream "
                    + tResponseStream + " into ISO8583Message.", ex, this);
        }

        SystemLog.getSingleton().log(this, LogType.STREAM, "(ISO85853) GATEWAY RESPONSE "
                + tResponseMessage.getMessageType() + " FROM "
                + pGatewaySocketAddress.toString() + " : "
                + tResponseMessage.toSortedString());
        if (!(SystemConfig.getNameSpace(pModuleNameSpace)).getBooleanParameter(
                cIsStressTestKey, false)) {
            this.logStreamGateway(tResponseMessage);
        }

        return tResponseMessage;
    }

    /**
     * Checks for the existence of fields assigned in the {@link
     * #cRequiredFields} constant.
     *
     * @param pRequest The message to validate
     * @see ISO8583Message
     */
    public void validateRequiredField(ISO8583Message pRequest) {
        int[] tFieldCheckResult = pRequest.checkDataElementExistence(cRequiredFields);

        if (tFieldCheckResult.length > 0) {
            throw new SystemException(ResponseCode.ERROR_INVALID_MESSAGE,
                    "Incomplete data elements, missing fields : "
                    + Arrays.toString(getArraysMissingIndexElements(cRequiredFields, tFieldCheckResult))
                    + ". Message : " + pRequest.toSortedString(), null, this);
        }
    }

    public void validateRequest(ISO8583Message pRequestMessage) {
        this.validateRequiredField(pRequestMessage);
    }

    /**
     * Retrieves the account record from EBANKCORE_ACCOUNTS.
     *
     * @param pAccountNumber The account number to look up
     * @param pFieldsToSelect The columns to select, or null for all columns
     * @param pUsedDB The database to query
     * @param pTimeout The query timeout, or null for the default
     * @return DBResultSetData of returned records
     * @see DBResultSetData
     */
    public DBResultSetData getAccountData(String pAccountNumber, ArrayList<String> pFieldsToSelect, DB pUsedDB, Integer pTimeout) {
        return Common.getAccountData(pAccountNumber, pFieldsToSelect, pUsedDB, pTimeout);
    }

}
