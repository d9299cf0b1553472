/*
 * Static helpers for the gateway handlers: one-time codes and STANs, rows logging each gateway
 * message to a table, string padding, a blocking socket exchange with the gateway, the account
 * lookup and MD5 hashing. The socket exchange frames every message with one 0xFF byte:
 * sendMessageStream appends it to the request and reads the reply until it sees it. Both log
 * methods build a map from column names to SQL literals, each value either wrapped in single
 * quotes or the bare word NULL, and hand it to DB.insertToTable. No fields are kept, so the
 * helpers share no state.
 */
package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.ISO8583.ISO8583Message;
import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.database.DB;
import id.co.lanrilin.common.database.DBFieldEntry;
import id.co.lanrilin.common.database.DBFieldType;
import id.co.lanrilin.common.database.DBResultSetData;
import id.co.lanrilin.common.date.SystemDate;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.exception.SystemException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {

    /**
     * Default in milliseconds, used for both the connect and the read timeout when the caller
     * passes null.
     */
    private static final int cTimeOutDV = 20000;
    /**
     * As a byte this equals -1, the same value InputStream.read() gives at end of stream once it
     * is cast to byte.
     */
    private static final byte cEndMessageByte = (byte) (0xFF);

    public static String generateNewOTP(int pLength, int pType) {
        /*
        0: numeric only
        1: alphanumeric
         */
        String tResult = null;
        // Type 0 with pLength 4: start is 1000, end is 9000, and nextInt(9000) gives 0..8999, so
        // the result is 1000..9999 and always has exactly four digits. Any other type, or a length
        // of zero or less, returns null.
        if (pType == 0 && pLength > 0) {
            //return number only
            int tLength = pLength - 1;
            int tStartPIN = 1 * (new BigDecimal(10)).pow(tLength).intValue();
            int tEndPIN = 9 * (new BigDecimal(10)).pow(tLength).intValue();
            tResult = String.valueOf(tStartPIN + (new SecureRandom()).nextInt(tEndPIN));
        } else if (pType == 1 && pLength > 0) {
            //alpha numeric
            String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            // Each of the pLength characters is drawn on its own, uniformly from the 36 symbols,
            // so repeats are allowed.
            SecureRandom rnd = new SecureRandom();
            StringBuilder sb = new StringBuilder(pLength);
            for (int i = 0; i < pLength; i++) {
                sb.append(AB.charAt(rnd.nextInt(AB.length())));
            }
            tResult = sb.toString();
        }
        return tResult;
    }

    public static String generateSTAN() {
        return SyncronizedStan.getInstance().getStan();
    }

    /**
     * Field 39 fills the response code column, field 11 the STAN column and field 102 the account
     * column, which is trimmed first. A message without field 39 or 102 stores NULL in that column
     * instead of a quoted string.
     */
    public static void logStreamGateway0(ISO8583Message pMessage, DB pDB, String pTableName) {
        String tRespCode = pMessage.getValueForDataElement(39);
        HashMap<String, String> tQueryFieldValueHashPair = new HashMap<String, String>();
        // The row id is made here as a random UUID and quoted as text.
        tQueryFieldValueHashPair.put("EBM_LT_ID", "'" + UUID.randomUUID().toString() + "'");
        tQueryFieldValueHashPair.put("EBM_LT_CMD", "'" + pDB.validateQuery(pMessage.getValueForDataElement(0)) + "'");
        tQueryFieldValueHashPair.put("EBM_LT_STAN", "'" + pDB.validateQuery(pMessage.getValueForDataElement(11)) + "'");
        tQueryFieldValueHashPair.put("EBM_LT_ACCOUNT", (pMessage.getValueForDataElement(102) != null) ? "'" + pDB.validateQuery(pMessage.getValueForDataElement(102).trim()) + "'" : "NULL");
        tQueryFieldValueHashPair.put("EBM_LT_LOGGED", "'" + SystemDate.getCurrentDateForSQL() + "'");
        tQueryFieldValueHashPair.put("EBM_LT_STREAM", "'" + pDB.validateQuery(pMessage.getMessageStream()) + "'");
        // The id of the thread that logs the message, stored as text.
        tQueryFieldValueHashPair.put("EBM_LT_WID", "'" + String.valueOf(Thread.currentThread().getId()) + "'");
        tQueryFieldValueHashPair.put("EBM_LT_RC", (tRespCode != null) ? "'" + pDB.validateQuery(tRespCode) + "'" : "NULL");
        try {
            pDB.insertToTable(tQueryFieldValueHashPair, pTableName);
        } catch (SQLException ex) {
            // Any SQLException is rethrown as a SystemException with ERROR_DATABASE, so the
            // caller's send stops before the message is exchanged or returned.
            throw new SystemException(ResponseCode.ERROR_DATABASE,
                    "SQLException when inserting data for "
                    + pTableName, ex);
        }
    }

    /**
     * The account comes from pAccNumber rather than from the message. The STAN is read from key
     * "ST" and the whole JSON text is stored as the stream.
     */
    public static void logStreamGateway0(JSONObject pMessage, DB pDB, String pTableName, String pAccNumber) {
        // optString with a null default gives null for a missing key, which the puts below turn
        // into NULL.
        String tRespCode = pMessage.optString(BJBIsoHandler.cRCKey, null);
        String tStan = pMessage.optString("ST", null);
        HashMap<String, String> tQueryFieldValueHashPair = new HashMap<String, String>();
        // Left unquoted, so the database works out the id as an expression, unlike the quoted UUID
        // in the ISO variant.
        tQueryFieldValueHashPair.put("EBM_LT_ID", "SYS_GUID()");
        tQueryFieldValueHashPair.put("EBM_LT_CMD", (pMessage.optString(BJBIsoHandler.cMTIKey, null) != null) ? "'" + pDB.validateQuery(pMessage.getString(BJBIsoHandler.cMTIKey)) + "'" : "NULL");
        tQueryFieldValueHashPair.put("EBM_LT_STAN", (tStan != null) ? ("'" + pDB.validateQuery(tStan) + "'") : "NULL");
        tQueryFieldValueHashPair.put("EBM_LT_ACCOUNT", (pAccNumber != null) ? "'" + pDB.validateQuery(pAccNumber.trim()) + "'" : "NULL");
        tQueryFieldValueHashPair.put("EBM_LT_LOGGED", "'" + SystemDate.getCurrentDateForSQL() + "'");
        tQueryFieldValueHashPair.put("EBM_LT_STREAM", "'" + pDB.validateQuery(pMessage.toString()) + "'");
        tQueryFieldValueHashPair.put("EBM_LT_WID", "'" + String.valueOf(Thread.currentThread().getId()) + "'");
        tQueryFieldValueHashPair.put("EBM_LT_RC", (tRespCode != null) ? ("'" + pDB.validateQuery(tRespCode) + "'") : "NULL");
        try {
            pDB.insertToTable(tQueryFieldValueHashPair, pTableName);
        } catch (SQLException ex) {
            throw new SystemException(ResponseCode.ERROR_DATABASE,
                    "SQLException when inserting data for "
                    + pTableName, ex);
        }
    }

    /**
     * pPos 0 pads on the left and 1 on the right, one pad character per loop: ("42", '0', 5, 0)
     * gives "00042". Input that is already pLen or longer comes back unchanged, not cut.
     */
    public static String padString(String pInput, char pPad, int pLen, int pPos) {
        String tTemp = pInput;
        while (tTemp.length() < pLen) {
            if (pPos == 0) {
                tTemp = pPad + tTemp;
            } else if (pPos == 1) {
                tTemp += pPad;
            }
        }
        return tTemp;
    }

    /**
     * Blocks until the whole reply has arrived or a timeout fires. Each failure closes the socket
     * and throws a SystemException, with ERROR_TIMEOUT for connect, send and read errors.
     */
    public static String sendMessageStream(String pRequestStream,
            InetSocketAddress pGatewaySocketAddress, Integer pTimeOut, Object pSender) {

        Socket tGatewaySocket = new Socket();
        try {
            // setSoTimeout caps each read() below, so a gateway that goes quiet ends in a
            // SocketTimeoutException, which is caught as an IOException.
            tGatewaySocket.setSoTimeout(pTimeOut != null ? pTimeOut : cTimeOutDV);
            tGatewaySocket.connect(pGatewaySocketAddress, pTimeOut != null ? pTimeOut : cTimeOutDV);
        } catch (IOException ex) {
            try {
                tGatewaySocket.close();
                tGatewaySocket = null;
            } catch (IOException ex2) {
                SystemLog.getSingleton().log(pSender, LogType.WARNING,
                        "Can't close socket connection to "
                        + pGatewaySocketAddress);
            }
            throw new SystemException(ResponseCode.ERROR_TIMEOUT,
                    "IOException on SendMessage() when connecting to Gateway at "
                    + pGatewaySocketAddress, ex, pSender);
        }

        ByteArrayOutputStream tRequestByteStream = new ByteArrayOutputStream();
        String tResponseStream = "";
        byte tMessageByte = -1;
        try {
            // The request is encoded with the platform default charset, then the 0xFF terminator
            // is added so the gateway knows where it ends.
            tRequestByteStream.write(pRequestStream.getBytes());
            tRequestByteStream.write(cEndMessageByte);
        } catch (IOException ex) {
            try {
                tGatewaySocket.close();
                tGatewaySocket = null;
            } catch (IOException ex2) {
            }
            throw new SystemException(ResponseCode.ERROR_OTHER,
                    "IOException on SendMessage() when writing request stream "
                    + pRequestStream + " to byte array output stream.", ex,
                    pSender);
        }
        try {
            tGatewaySocket.getOutputStream().write(tRequestByteStream.toByteArray());
        } catch (IOException ex) {
            try {
                tGatewaySocket.close();
                tGatewaySocket = null;
            } catch (IOException ex2) {
            }
            throw new SystemException(ResponseCode.ERROR_TIMEOUT,
                    "IOException on SendMessage() when writing stream "
                    + pRequestStream + " + to outgoing socket at "
                    + pGatewaySocketAddress, ex, pSender);
        }

        try {
            // read() returns 0..255, or -1 at end of stream, and both 255 and -1 become the byte
            // -1. The loop therefore stops at the terminator and also when the gateway closes the
            // connection, and the bytes read so far are returned as the reply.
            while ((tMessageByte = (byte) (tGatewaySocket.getInputStream().read())) != cEndMessageByte) {
                // Each byte is cast to char one by one, with no charset decoding.
                tResponseStream += (char) tMessageByte;
            }
        } catch (IOException ex) {

            try {
                tGatewaySocket.close();
                tGatewaySocket = null;
            } catch (IOException ex2) {
            }
            // The partial reply is put in the message to help tell a slow gateway from a broken
            // frame.
            throw new SystemException(ResponseCode.ERROR_TIMEOUT,
                    "IOException on SendMessage() when reading response stream at incoming socket from "
                    + pGatewaySocketAddress + ". Read message so far : [" + tResponseStream + "]",
                    ex, pSender);
        }

        // A successful close sets the socket to null, which ends the loop; a failing close is
        // logged and tried again, up to ten times.
        for (int i = 0; i < 10 && tGatewaySocket != null; i++) {
            try {
                tGatewaySocket.close();
                tGatewaySocket = null;
            } catch (IOException ex) {
                SystemLog.getSingleton().log(pSender, LogType.WARNING, "Warning : Cannot close socket "
                        + tGatewaySocket + " in attempt #" + i, ex);
            }
        }
        return tResponseStream;
    }

    /**
     * A null account number skips the query and returns null. A non-null field list must name at
     * least one column, because the last two characters (the trailing ", ") are cut off.
     */
    public static DBResultSetData getAccountData(String pAccountNumber, ArrayList<String> pFieldsToSelect, DB pUsedDB, Integer pTimeout) {
        DBResultSetData tResult = null;

        if (pAccountNumber != null) {
            String tColumns = "";

            if (pFieldsToSelect != null) {
                for (String tTemp : pFieldsToSelect) {
                    tColumns += tTemp + ", ";
                }
                tColumns = tColumns.substring(0, tColumns.length() - 2);
            } else {
                tColumns = "*";
            }

            // Only the account number is bound as a parameter. The column names are placed into
            // the SQL text just as given.
            String tQuery = "SELECT " + tColumns + " FROM EBANKCORE_ACCOUNTS "
                    + "WHERE EBC_A_ACCOUNT_NUMBER = ?";

            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<Integer, DBFieldEntry>();
            tRecordDataHashMap.put(1, DBFieldEntry.createEntry(pAccountNumber, DBFieldType.VARCHAR));

            // The query text is built with the values filled in before the call, so the error
            // message can show exactly what was run.
            String tQueryLog = DB.constructCallableQueryString(tQuery, tRecordDataHashMap);
            try {
                // A null pTimeout falls back to 5, passed straight to the DB call.
                tResult = pUsedDB.executeDBResultSetCallableQuery(tQuery,
                        tRecordDataHashMap, pTimeout != null ? pTimeout : 5);
            } catch (SQLException ex) {
                throw new SystemException(ResponseCode.ERROR_DATABASE, "Database error when running query: " + tQueryLog, ex);
            }

        }

        return tResult;
    }

    /**
     * The password is encoded with the platform default charset, and the 16-byte digest becomes 32
     * lowercase hex characters.
     */
    public static String getHashPasswordMD5(String password) {
        String tHashPassword = null;
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(password.getBytes());
            tHashPassword = convertToHex(md5.digest());
        } catch (NoSuchAlgorithmException ex) {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Invalid Algorithm", ex);
        }
        return tHashPassword;
    }

    /**
     * The do-while runs twice per byte, first for the high nibble and then for the low one. For
     * 0x3F that gives "3f". For the byte -1, the shift extends the sign, but masking with 0x0F
     * still leaves 15, so it gives "ff".
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            int halfbyte = (data[i] >> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9)) {
                    buf.append((char) ('0' + halfbyte));
                } else {
                    buf.append((char) ('a' + (halfbyte - 10)));
                }
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Each value is stored as its toString(), so a nested object or array is kept as its JSON
     * text. If the text is not valid JSON, the exception is swallowed and an empty map is
     * returned.
     */
    public static Map<String, String> convertJSONToMap(String pStreamJSON) {
        Map<String, String> returnValue = new HashMap<String, String>();
        try {
            JSONObject messages = new JSONObject(pStreamJSON);
            Iterator<String> keys = messages.keys();
            while (keys.hasNext()) {
                String _key = keys.next();
                returnValue.put(_key, messages.get(_key).toString());
            }
        } catch (JSONException ex) {
        }
        return returnValue;
    }
}
