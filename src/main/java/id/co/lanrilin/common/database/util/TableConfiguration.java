/*
 * Builds table definitions from JSON settings in the plugin configuration and issues a CREATE
 * TABLE for each. The constructor first fills mDBTransaction: three log-transaction tables with
 * column names taken as-is, then a transaction-main table whose columns come from every ISO
 * specification entry plus the mandatory main columns, named with the tgb_tm_ prefix.
 * createDatabase then turns each table's list of name-to-size maps into SQL. Any failure while
 * running a statement is logged at TRACE and the loop moves on to the next table.
 */
package id.co.lanrilin.common.database.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import id.co.lanrilin.common.database.pool.ConnectionPoolManager;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>TableConfiguration</code> Table Configuration set mandatory table, column configuration,
 * and creates the tables for the mandatory and ISO configured columns.
 *
 */
public class TableConfiguration {

    public static final String cRevisionNumber = "$Revision: 10017 $";

    private final SystemConfig.ConfigHelper mPluginConfigHelper;
    private final ConnectionPoolManager mDBConnection;
    /**
     * Table name to column list. Each map holds one column name and its size or the word "text". A
     * HashMap, so tables are created in no fixed order, and a later put under the same TABLE_NAME
     * replaces the earlier list.
     */
    private final Map<String, List<Map<String, String>>> mDBTransaction;

    /**
     * Constructor table configuration by passing pDBConnection & pluginConfigHelper
     *
     * @param pDBConnection
     * @param pPluginConfigHelper
     * @throws JSONException
     */
    public TableConfiguration(ConnectionPoolManager pDBConnection, SystemConfig.ConfigHelper pPluginConfigHelper) throws JSONException {
        mDBConnection = pDBConnection;
        mPluginConfigHelper = pPluginConfigHelper;
        mDBTransaction = new HashMap<>();
        // Must run before createDatabase, which only reads what this fills in.
        this.initPluginConfiguration();
        createDatabase();
    }

    public Map<String, List<Map<String, String>>> getDBTransaction() {
        return mDBTransaction;
    }

    /**
     * Method to create the database
     */
    private void createDatabase() {
        for (String tTablename : mDBTransaction.keySet()) {
            StringBuilder tCreateDBStringBuilder = new StringBuilder();
            List<Map<String, String>> tColoums = mDBTransaction.get(tTablename);
            List<String> tListColoums = new ArrayList<>();
            tCreateDBStringBuilder.append("CREATE TABLE ").append(tTablename).append(" (");
            for (Map<String, String> tColoum : tColoums) {
                for (String tTemp : tColoum.keySet()) {
                    // Main-table names look like "tgb_tm_pan as PAN"; the part before " as " is
                    // the column, here "tgb_tm_pan". Names without " as " pass through whole.
                    String[] tColoumSplit = tTemp.split(" as ");
                    String tColoumNameTemp = tColoumSplit.length == 0 ? tTemp : tColoumSplit[0].trim();
                    // The first occurrence of a name wins, so a column listed both in the ISO
                    // specification and in the mandatory set is created once, with the first size
                    // seen.
                    if (!tListColoums.contains(tColoumNameTemp)) {
                        // "text" gives a text column; any other value becomes a length, e.g. "19"
                        // gives "tgb_tm_pan varchar(19)".
                        String tColoumName = (tColoum.get(tTemp).equals("text"))
                                ? (tColoumNameTemp + " text ")
                                : tColoumNameTemp + " varchar(" + tColoum.get(tTemp) + ")";
                        tCreateDBStringBuilder.append(tColoumName).append(", ");
                        tListColoums.add(tColoumNameTemp);
                    }
                }
            }
            // Strips the trailing ", " after the last column. It relies on at least one column
            // having been added; with none, lastIndexOf returns -1 and replace throws outside the
            // try.
            tCreateDBStringBuilder.replace(tCreateDBStringBuilder.lastIndexOf(","),
                    tCreateDBStringBuilder.length(), "");

            tCreateDBStringBuilder.append(")");
            try {
                String tSQLCreateTable = tCreateDBStringBuilder.toString();
                SystemLog.getSingleton().log(this, LogType.TRACE, "Create database for : " + tSQLCreateTable);
                mDBConnection.executeSQLWithRow(tSQLCreateTable);
            } catch (Exception e) {
                // Every exception, not only an existing table, lands here and is logged as
                // "already exist".
                SystemLog.getSingleton().log(this, LogType.TRACE,
                        "Create database already exist : " + e.getMessage());
            }
        }
    }

    /**
     * Method to config data base table create for mandatory traction field in DB.
     *
     * @throws JSONException
     */
    private void dbConfigTranMain() throws JSONException {
        String tDBJSONMapping = mPluginConfigHelper.getStringParameter("iso-specification");
        JSONArray tIsoSpecificationArray = new JSONArray(tDBJSONMapping);
        List<Map<String, String>> tDBTranMain = new ArrayList<>();

        boolean isTranMain = true;

        for (int i = 0; i < tIsoSpecificationArray.length(); i++) {
            JSONObject tJSONObject = tIsoSpecificationArray.getJSONObject(i);
            // true makes JSONUtility lowercase each key, prefix it with tgb_tm_ (unless it already
            // contains that) and add " as KEY". It also turns '/' into '_' and skips keys
            // containing '-', TABLE_NAME and COLUMNS.
            JSONUtility.getAllKeyJSON(isTranMain, tJSONObject, tDBTranMain);
        }
        
        JSONObject tTranMainColum = new JSONObject(mPluginConfigHelper.getStringParameter("db-mandatory-tran-main"));
        JSONUtility.getAllKeyJSON(isTranMain, tTranMainColum, tDBTranMain);
        // The ISO columns go first, so on a duplicate their size beats the mandatory one.
        mDBTransaction.put(tTranMainColum.getString("TABLE_NAME"), tDBTranMain);
    }

    /**
     * Method to config data base log transaction from system
     *
     * @param pLogTran JSONObject
     * @throws JSONException
     */
    private void dbLogTran(JSONObject pLogTran) throws JSONException {
        // Uses the non-prefixed form, so keys become column names unchanged apart from '/' turned
        // into '_'.
        List<Map<String, String>> tFieldMap = JSONUtility.getAllKeyJSON(pLogTran);
        mDBTransaction.put(pLogTran.getString("TABLE_NAME"), tFieldMap);
    }

    /**
     * Method to initialize plugin configuration for the log transaction
     * and transaction main tables
     *
     * @throws JSONException
     */
    private void initPluginConfiguration() throws JSONException {
        JSONObject tColoumsLogTran =
                new JSONObject(mPluginConfigHelper.getStringParameter("db-mandatory-log-tran"));
        JSONObject tColoumsLogTranEnscaps =
                new JSONObject(mPluginConfigHelper.getStringParameter("db-mandatory-log-tran-enscaps"));
        JSONObject tColoumsLogTranDown =
                new JSONObject(mPluginConfigHelper.getStringParameter("db-mandatory-log-tran-down"));

        // Order decides which list survives if two of these JSON objects name the same table: the
        // later put wins, and the main table is put last.
        this.dbLogTran(tColoumsLogTran);
        this.dbLogTran(tColoumsLogTranDown);
        this.dbLogTran(tColoumsLogTranEnscaps);
        this.dbConfigTranMain();

    }

}
