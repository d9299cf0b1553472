/*
 * Reads the gateway host, port and timeout from the given namespace settings and hands the request
 * text to Common.sendMessageStream. The two public methods differ only in turning the request into
 * text and the reply text back into an object. An ISO reply that fails to parse becomes a
 * SystemException with ERROR_INVALID_MESSAGE, while a JSON reply goes straight to JSONObject. The
 * class has no instance fields, so one instance can serve any namespace.
 */
package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.ISO8583.ISO8583Message;
import id.co.lanrilin.common.ISO8583.ISO8583Parser;
import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.exception.SystemException;
import id.co.lanrilin.common.settings.SystemConfig;

import java.net.InetSocketAddress;
import java.text.ParseException;

import org.json.JSONObject;

/**
 * Sends a message to the gateway configured in a namespace (keys {@link #cGatewayAddressKey},
 * {@link #cGatewayPortKey} and {@link BJBJsonHandler#cTimeOutKey}) and returns its parsed reply, over the same
 * 0xFF-terminated exchange as {@link BJBIsoHandler#sendMessage(ISO8583Message, InetSocketAddress, String)}.
 */
public class BPConUtil {

    public static final String cGatewayAddressKey = "gateway-address";
    public static final String cGatewayPortKey = "gateway-port";

    /**
     * Fallback timeout for a namespace that sets none; it is passed unchanged to
     * Common.sendMessageStream.
     */
    private static final int cTimeOutDV = 20000;

    public BPConUtil() {
    }

    public ISO8583Message sendISOMessage(SystemConfig.ConfigHelper pConfigHelper, ISO8583Message pRequestMessage) {
        String tResponseStream = sendMessageStream(pConfigHelper, pRequestMessage.getMessageStream());
        try {
            return new ISO8583Parser().parseMessage(tResponseStream);
        } catch (ParseException ex) {
            // The raw reply is put into the text so a malformed reply can be seen, and the
            // ParseException stays as the cause.
            throw new SystemException(ResponseCode.ERROR_INVALID_MESSAGE,
                    "ParseException when trying to parse response stream " + tResponseStream
                    + " into ISO8583Message.", ex, this);
        }
    }

    public JSONObject sendJSONMessage(SystemConfig.ConfigHelper pConfigHelper, JSONObject pRequestMessage) {
        // A reply that is not a JSON object makes the org.json constructor throw JSONException,
        // which is not caught here.
        return new JSONObject(sendMessageStream(pConfigHelper, pRequestMessage.toString()));
    }

    private String sendMessageStream(SystemConfig.ConfigHelper pConfigHelper, String pRequestStream) {
        InetSocketAddress tGatewaySocketAddress = new InetSocketAddress(
                pConfigHelper.getStringParameter(cGatewayAddressKey),
                pConfigHelper.getIntParameter(cGatewayPortKey));
        return Common.sendMessageStream(pRequestStream, tGatewaySocketAddress,
                pConfigHelper.getIntParameter(BJBJsonHandler.cTimeOutKey, cTimeOutDV), this);
    }
}
