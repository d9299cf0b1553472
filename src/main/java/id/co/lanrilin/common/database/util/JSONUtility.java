package id.co.lanrilin.common.database.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import id.co.lanrilin.common.JSON.JSONMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <code>JSONUtility</code> Json utility class to mapping JSON in tag and value
 *
 */
public class JSONUtility {

    public static final String cRevisionNumber = "$Revision: 10017 $";

    /**
     * Method to get all of the JSON KEY given Boolean value
     *
     * @param isTblTranMain boolean value
     * @param pReqMessage
     * @param pListKeys
     * @return
     * @throws JSONException
     */
    public static List<Map<String, String>> getAllKeyJSON(boolean isTblTranMain,
            JSONObject pReqMessage, List<Map<String, String>> pListKeys) throws JSONException {
        String coloumToTable;
        Iterator tKeys = pReqMessage.keys();

        while (tKeys.hasNext()) {
            String tKey = (String) tKeys.next();

            Object tValue = pReqMessage.get(tKey);

            // Keys containing '-', plus TABLE_NAME and COLUMNS, do not become columns, but their
            // nested values are still walked below.
            if (!tKey.contains("-")) {
                if (!tKey.equals("TABLE_NAME")) {
                    if (!tKey.equals("COLUMNS")) {
                        // In tran-main mode a key gets a prefixed column and an alias: "PAN"
                        // becomes "tgb_tm_pan as PAN". A key already holding "tgb_tm_" is kept as
                        // is. In plain mode the key is used unchanged.
                        coloumToTable = isTblTranMain ? (tKey.contains("tgb_tm_") ? tKey
                                : "tgb_tm_" + tKey.toLowerCase() + " as " + tKey) : tKey;

                        // Runs after aliasing, so both sides change: "A/B" becomes "tgb_tm_a/b as
                        // A/B", then "tgb_tm_a_b as A_B".
                        coloumToTable = coloumToTable.replace("/", "_");
                        Map<String, String> tMapKey = new HashMap<>();
                        tMapKey.put(coloumToTable, pReqMessage.getString(tKey));
                        // Each column is a one-entry map. Order follows key iteration and
                        // duplicates are kept; TableConfiguration removes them later.
                        pListKeys.add(tMapKey);
                    }
                }
            }

            // Nested objects and arrays add to the same list, so columns from every depth end up
            // flat.
            if (tValue instanceof JSONObject) {
                getAllKeyJSON(isTblTranMain, (JSONObject) tValue, pListKeys);
            } else if (tValue instanceof JSONArray) {
                getJSONArray(isTblTranMain, tValue, pListKeys);
            }
        }

        return pListKeys;
    }

    /**
     * Method to get All of the key from JSON message given {@link JSONMessage}
     *
     * @param pJSONMessage
     * @return
     */
    public static List<Map<String, String>> getAllKeyJSON(JSONMessage pJSONMessage) {
        List<Map<String, String>> tValueByKey = new ArrayList<>();
        getAllKeyJSON(pJSONMessage, tValueByKey);
        return tValueByKey;
    }

    /**
     * Method to get All of the key from JSON message given {@link JSONObject}
     *
     * @param pJSONMessage
     * @return
     * @throws JSONException
     */
    public static List<Map<String, String>> getAllKeyJSON(JSONObject pJSONMessage) throws JSONException {
        List<Map<String, String>> tValueByKey = new ArrayList<>();
        // Plain mode: column names equal the keys.
        return JSONUtility.getAllKeyJSON(false, pJSONMessage, tValueByKey);
    }

    /**
     * Method to get JSON array
     *
     * @param isTblTranMain
     * @param pJSONArray
     * @param pListKeys
     * @throws JSONException
     */
    public static void getJSONArray(boolean isTblTranMain, Object pJSONArray,
            List<Map<String, String>> pListKeys) throws JSONException {
        JSONArray tJSONArray = (JSONArray) pJSONArray;
        // Only objects and nested arrays are walked; scalar elements add nothing.
        for (int i = 0; i < tJSONArray.length(); i++) {
            if (tJSONArray.get(i) instanceof JSONObject) {
                getAllKeyJSON(isTblTranMain, tJSONArray.getJSONObject(i), pListKeys);
            } else if (tJSONArray.get(i) instanceof JSONArray) {
                getJSONArray(isTblTranMain, tJSONArray.get(i), pListKeys);
            }
        }
    }

    /**
     * Method to get the key value
     *
     * @param pJSONMessage
     * @param pParamValueByKey
     */
    private static void getAllKeyJSON(JSONMessage pJSONMessage, List<Map<String, String>> pParamValueByKey) {
        try {
            JSONUtility.getAllKeyJSON(false, new JSONObject(pJSONMessage.getMessageStream()), pParamValueByKey);
        } catch (JSONException ex) { }
    }

}
