/*
 * Static helpers that read and update banking tables through DB handles taken from
 * DBConnectionPools by a configuration name. Each method builds SQL text by concatenation, wraps
 * caller values in quotes after passing them through escapeSql, runs it with
 * DB.executeCallableQuery and an empty field map, then reads the ResultSet and closes it before
 * closing its Statement. Most methods take the pool name directly. getModuleConfig and
 * getValueByFieldNameDatabase instead read a map holding a ConfigHelper, a LoadKey whose first
 * array parameter is the pool name, and a QueryTimeOutKey whose integer parameter (default 5)
 * replaces the fixed 5 other methods pass. Most methods return an empty or default value on
 * SQLException, while the balance methods raise SystemException.
 */
package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.database.DB;
import id.co.lanrilin.common.database.DBConnectionPools;
import id.co.lanrilin.common.database.DBFieldEntry;
import id.co.lanrilin.common.settings.SystemConfig;
import id.co.lanrilin.common.exception.SystemException;

import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state; every method is static and gets a fresh DB handle from the pool on each call, so
 * the methods can be called in any order.
 */
public class DBUtil {
    /**
     * Doubles single quotes so the value stays inside its SQL string literal.
     * A null value is kept as null.
     */
    private static String escapeSql(String pValue) {
        return pValue == null ? null : pValue.replace("'", "''");
    }

    /**
     * Finds the cutoff window with the earliest EBC_CO_START among windows that start or end after
     * the current database time. The columns are compared as text against NOW() formatted as
     * YYYY/MM/DD HH24:MI:SS, so they must be stored in that same zero-padded format for string
     * order to match time order. Only the first returned row is read, even if several windows
     * share that minimum start.
     */
    public static List<String> getDateCutOff(String pDBConfig) {
        List<String> tResult = new ArrayList<String>();
        try {
            DB tUsedDB = DBConnectionPools.getInstance().getDB(pDBConfig);

            String t_Query = "SELECT EBC_CO_START,EBC_CO_END,EBC_CO_TITLE,EBC_CO_DESC, TO_CHAR (NOW(), 'YYYY/MM/DD HH24:MI:SS') AS DB_TIME " +
                    "FROM EBANKCORE_CUTOFF WHERE EBC_CO_START IN (SELECT " +
                    "MIN(EBC_CO_START) FROM EBANKCORE_CUTOFF WHERE EBC_CO_START IN (SELECT EBC_CO_START FROM EBANKCORE_CUTOFF WHERE EBC_CO_START > TO_CHAR (NOW(), 'YYYY/MM/DD HH24:MI:SS') OR EBC_CO_END > TO_CHAR (NOW(), 'YYYY/MM/DD HH24:MI:SS')))";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    if (tResultSet.next()) {
                        // The list order is fixed as [start, end, database time], and callers
                        // index it by position. It stays empty when no window qualifies or the
                        // query fails.
                        tResult.add(tResultSet.getString("EBC_CO_START"));
                        tResult.add(tResultSet.getString("EBC_CO_END"));
                        tResult.add(tResultSet.getString("DB_TIME"));
                    }
                    tResultSet.close();
                }
                tStatement.close();
            }
        } catch (SQLException sQLException) {
        }
        return tResult;
    }

    /**
     * Joins every row of the two config tables but keeps only EBM_MC_NAME and EBM_MC_VALUE. Each
     * name therefore comes back once per CDCCORE row, and repeated puts leave one entry per
     * distinct name. If CDCCORE_SVC_MODULE_DB_CONFIG is empty the map is empty.
     */
    public static Map<String, String> getEbankCoreConfig(String pDBConfig) {
        Map<String, String> tResult = new HashMap<String, String>();
        try {
            DB tUsedDB = DBConnectionPools.getInstance().getDB(pDBConfig);

            String t_Query = "SELECT CDCCORE_SVC_MODULE_DB_CONFIG.CDC_SMC_KEY, CDCCORE_SVC_MODULE_DB_CONFIG.CDC_SMC_CONNSTRING, EBANKCORE_MODULE_CONFIG.EBM_MC_NAME, EBANKCORE_MODULE_CONFIG.EBM_MC_VALUE " +
                    "FROM CDCCORE_SVC_MODULE_DB_CONFIG , EBANKCORE_MODULE_CONFIG";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    while (tResultSet.next()) {
                        // A null name or value makes trim throw NullPointerException, which is not
                        // an SQLException and so reaches the caller.
                        tResult.put(tResultSet.getString("EBM_MC_NAME").trim(), tResultSet.getString("EBM_MC_VALUE").trim());
                    }
                    tResultSet.close();
                }
                tStatement.close();
            }
        } catch (SQLException sQLException) {
        }
        return tResult;
    }

    /**
     * The map must contain "ConfigHelper", "LoadKey" and "QueryTimeOutKey". A missing helper or an
     * empty LoadKey array throws outside the SQLException catch.
     */
    public static Map<String, String> getModuleConfig(Map<String, Object> pConfigHelperAndDB) {

        Map<String, String> tResult = new HashMap<>();
        SystemConfig.ConfigHelper tConfigHelper = (SystemConfig.ConfigHelper) pConfigHelperAndDB.get("ConfigHelper");
        String tLoadKey = (String) pConfigHelperAndDB.get("LoadKey");
        String tQueryTimeOutKey = (String) pConfigHelperAndDB.get("QueryTimeOutKey");

        try {
            String name = (String) tConfigHelper.getArrayParameter(tLoadKey).get(0);
            DB tUsedDB = DBConnectionPools.getInstance().getDB(name);

            String t_Query = "SELECT EBM_MC_NAME, EBM_MC_VALUE  FROM EBANKMOD_MODULE_CONFIG";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, tConfigHelper.getIntParameter(tQueryTimeOutKey, 5));
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    while (tResultSet.next()) {
                        // Unlike getEbankCoreConfig, names and values are stored untrimmed, and a
                        // duplicate EBM_MC_NAME keeps the last row read.
                        tResult.put(tResultSet.getString("EBM_MC_NAME"), tResultSet.getString("EBM_MC_VALUE"));
                    }
                    tResultSet.close();
                }
                tStatement.close();
            }
        } catch (SQLException e) {
        }
        return tResult;
    }

    /**
     * To decide which user id is same as the provided AccountNumber
     *
     * @param pAccountNumber AccountNumber
     * @return String user id
     */
    public static String getUserId(String pAccountNumber, Map<String, Object> pConfigHelperAndDB) {

        // Any exception, including the IndexOutOfBoundsException from get(0) when no row matches,
        // makes this method return null.
        try {
            Map<String, String> tDatabaseParams = new HashMap<>();
            tDatabaseParams.put("FieldNameReturn", "EBC_IC_IUID");
            tDatabaseParams.put("FieldNameValue", pAccountNumber);
            tDatabaseParams.put("FieldNameKey", "EBC_IC_ACCOUNT_NUMBER");
            tDatabaseParams.put("TableName", "EBANKCORE_IB_CHANNEL");

            // The returned list holds exactly one element, EBC_IC_IUID of the first matching
            // EBANKCORE_IB_CHANNEL row.
            return DBUtil.getValueByFieldNameDatabase(tDatabaseParams, pConfigHelperAndDB).get(0);

        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * Builds SELECT FieldNameReturn FROM TableName WHERE FieldNameKey = 'FieldNameValue' and
     * returns the first row's columns in the order they are named. Only FieldNameValue is quoted
     * and escaped; the return list, key and table name enter the SQL text exactly as given. No
     * matching row gives an empty list, and exceptions propagate.
     */
    public static List<String> getValueByFieldNameDatabase(Map<String, String> pDatabaseFieldMap, Map<String, Object> pConfigHelperAndDB) throws SQLException, Exception {
        SystemConfig.ConfigHelper tConfigHelper = (SystemConfig.ConfigHelper) pConfigHelperAndDB.get("ConfigHelper");
        String tLoadKey = (String) pConfigHelperAndDB.get("LoadKey");
        String tQueryTimeOutKey = (String) pConfigHelperAndDB.get("QueryTimeOutKey");

        List<String> tResult = new ArrayList<>();

        String tName = (String) tConfigHelper.getArrayParameter(tLoadKey).get(0);
        // A null FieldNameValue becomes the four-character literal 'null', because escapeSql
        // returns null and string concatenation prints it.
        String tFieldNameValue = "'" + escapeSql(pDatabaseFieldMap.get("FieldNameValue")) + "'";
        String tFieldNameReturn = pDatabaseFieldMap.get("FieldNameReturn");
        String tFieldNameKey = pDatabaseFieldMap.get("FieldNameKey");
        String tTableName = pDatabaseFieldMap.get("TableName");

        String t_Query = "SELECT " + tFieldNameReturn + " FROM " + tTableName + " WHERE " + tFieldNameKey + " =" + tFieldNameValue;
        HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
        DB tUsedDB = DBConnectionPools.getInstance().getDB(tName);
        Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, tConfigHelper.getIntParameter(tQueryTimeOutKey, 5));
        if (tStatement != null) {
            ResultSet tResultSet = tStatement.getResultSet();
            if (tResultSet != null) {
                if (tResultSet.next()) {
                    // Turns the select list back into column names. "COL_A, COL_B" becomes "COL_A
                    // COL_B" and then ["COL_A", "COL_B"]. Names must be separated by exactly ", "
                    // or one space. "COL_A,COL_B" fuses into "COL_ACOL_B", and "COL_A , COL_B"
                    // leaves an empty name that getString rejects.
                    String[] tFieldNames = tFieldNameReturn.replace(",", "").split("\\s");
                    for (String tFieldName : tFieldNames) {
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
     * Returns true only when EBANKCORE_ACC_ACTIVITY has a row matching both the reference number
     * and the session. The first row is checked again in Java with equals, which is exact and
     * case-sensitive whatever collation the database uses.
     */
    public static boolean isExitsSessionID(String pSessionId, String pRefnum, String pDBName) {
        boolean tResult = false;
        try {
            String tREFFNUM = "'" + escapeSql(pRefnum) + "'";
            String tSessionId = "'" + escapeSql(pSessionId) + "'";
            DB tUsedDB = DBConnectionPools.getInstance().getDB(pDBName);

            String t_Query = "SELECT EBC_AA_ID, EBC_AA_SESSION FROM EBANKCORE_ACC_ACTIVITY WHERE EBC_AA_ID = " + tREFFNUM + " AND EBC_AA_SESSION = " + tSessionId;
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    if (tResultSet.next()) {
                        if (tResultSet.getString("EBC_AA_ID").equals(pRefnum) && tResultSet.getString("EBC_AA_SESSION").equals(pSessionId)) {
                            tResult = true;
                        }
                    }
                    tResultSet.close();
                }
                tStatement.close();
            }
        } catch (SQLException sQLException) {
        }
        return tResult;
    }

    /**
     * Returns each distinct EBM_IP_IP whose own status is '1' and whose linked EBANKMOD_INT row
     * also has status '1'. On failure the list is empty or partly filled.
     */
    public static List<String> isValidIP(String pDBConfig) {
        List<String> tResult = new ArrayList<String>();
        try {
            DB tUsedDB = DBConnectionPools.getInstance().getDB(pDBConfig);

            String t_Query = "SELECT DISTINCT EBM_IP_IP FROM EBANKMOD_IP, EBANKMOD_INT WHERE EBM_IP_STATUS = '1' "
                    + "AND EBM_IP_INIDINT = EBM_IN_IDINT AND EBM_IN_STATUS ='1'";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    while (tResultSet.next()) {
                        tResult.add(tResultSet.getString("EBM_IP_IP"));
                    }
                    tResultSet.close();
                }
                tStatement.close();
            }
        } catch (SQLException sQLException) {
        }
        return tResult;
    }

    /**
     * Returns a two-element array: index 0 is the EBM_M_MC list and index 1 the EBM_IP_IP list.
     * Callers must cast each element to List.
     */
    public static Object[] isValidIPandMC(String pDBConfig) {
        List<String> tIPResult = new ArrayList<String>();
        List<String> tMCResult = new ArrayList<String>();

        try {
            DB tUsedDB = DBConnectionPools.getInstance().getDB(pDBConfig);

            String t_Query = "SELECT DISTINCT EBM_M_MC, EBM_IP_IP FROM EBANKMOD_IP, EBANKMOD_INT, EBANKMOD_MC WHERE EBM_IP_STATUS = '1' "
                    + "AND EBM_IP_INIDINT = EBM_IN_IDINT AND EBM_IN_STATUS ='1' AND EBM_IP_MIDMC = EBM_M_IDMC AND EBM_M_STATUS = '1'";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    // Both lists grow together, so index i in each comes from the same row.
                    // DISTINCT applies to the pair, so one MC or IP value can appear several times
                    // in its own list.
                    while (tResultSet.next()) {
                        tMCResult.add(tResultSet.getString("EBM_M_MC"));
                        tIPResult.add(tResultSet.getString("EBM_IP_IP"));
                    }
                    tResultSet.close();
                }
                tStatement.close();
            }
        } catch (SQLException sQLException) {
        }
        Collections.unmodifiableList(tMCResult);
        Collections.unmodifiableList(tIPResult);
        return new Object[]{tMCResult, tIPResult};
    }

    /**
     * Returns true if any CENTRAL_USER_SESSION row matches both the session and the user id.
     * Unlike isValidSessionID, it does not look at CTR_CUS_LASTSESSION, so an old session still
     * counts.
     */
    public static boolean isExistsSessionID(String pSessionID, String pDBName, String pUID) {
        boolean tResult = false;
        try {
            String tSessionID = escapeSql(pSessionID);
            DB tUsedDB = DBConnectionPools.getInstance().getDB(pDBName);

            String t_Query = "SELECT CTR_CUS_SESSION FROM CENTRAL_USER_SESSION WHERE CTR_CUS_SESSION = '" + tSessionID + "' AND CTR_CUS_ID = '" + escapeSql(pUID) + "'";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    if (tResultSet.next()) {
                        tResult = true;
                    }
                    tResultSet.close();
                }
                tStatement.close();
            }
        } catch (SQLException sQLException) {
        }
        return tResult;
    }

    /**
     * To check the Session is valid (exists and not older than 15 minutes)
     *
     * @param pSessionID
     * @param pDBName Loaded Database Name
     * @param pUID
     * @return boolean - True if exist and not expired
     */
    public static boolean isValidSessionID(String pSessionID, String pDBName, String pUID) {
        boolean tResult = false;
        try {
            String tSessionID = "'" + escapeSql(pSessionID) + "'";
            DB tUsedDB = DBConnectionPools.getInstance().getDB(pDBName);
            String t_Query = "SELECT CTR_CUS_SESSION, CTR_CUS_LASTSESSION FROM CENTRAL_USER_SESSION WHERE CTR_CUS_SESSION = " + tSessionID + " AND CTR_CUS_ID = '" + escapeSql(pUID) + "'";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    if (tResultSet.next()) {
                        String tLastSession = tResultSet.getString("CTR_CUS_LASTSESSION");
                        // The current time is formatted and parsed back so both timestamps have
                        // whole-second precision in the JVM's default time zone.
                        // CTR_CUS_LASTSESSION must be text in yyyy-MM-dd HH:mm:ss form; a
                        // ParseException leaves the result false.
                        String tTimeNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date().getTime());

                        try {
                            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tLastSession).getTime();
                            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tTimeNow).getTime();
                            int tExpireTranscode = 15;
                            // With a last session at 10:00:00, 10:14:59 gives 899000 ms, which is
                            // below 900000, so the session is valid. At 10:15:00 the difference
                            // equals the limit and the session is expired. A last-session time
                            // later than now gives a negative difference and also counts as valid.
                            if (end-start < (tExpireTranscode * 60000)) {
                               tResult = true;
                            }
                        } catch (ParseException exception) {
                        }
                    }
                    tResultSet.close();
                }
                tStatement.close();
            }
        } catch (SQLException exception) {
        }
        return tResult;
    }

    /**
     * Returns 0 when the account number is null, since the query is skipped, or when no SIM_SALDO
     * row matches.
     */
    public static BigInteger getAccountSaldo(String pAccountNumber, String pDBName) {
        BigInteger tResult = new BigInteger("0");
        String tAccountNumber = "'" + escapeSql(pAccountNumber) + "'";
        try {
            if (pAccountNumber != null) {
                DB tUsedDB = DBConnectionPools.getInstance().getDB(pDBName);

                String t_Query = "SELECT SIM_ACCOUNT_SALDO FROM SIM_SALDO WHERE SIM_ACCOUNT_NUMBER = " + tAccountNumber;
                HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
                Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
                if (tStatement != null) {
                    ResultSet tResultSet = tStatement.getResultSet();
                    if (tResultSet != null) {

                        if (tResultSet.next()) {
                            // SIM_ACCOUNT_SALDO must hold integer text. A value such as "100.50"
                            // makes the BigInteger constructor throw NumberFormatException, which
                            // escapes this method unconverted.
                            tResult = new BigInteger(tResultSet.getString("SIM_ACCOUNT_SALDO"));
                        }
                        tResultSet.close();
                    }
                    tStatement.close();
                }
            }
        } catch (SQLException sQLException) {
            // Only SQLException is turned into a SystemException carrying
            // ResponseCode.ERROR_DATABASE and the account number.
            throw new SystemException(ResponseCode.ERROR_DATABASE, "Error Get Account Balance for Account Number " + pAccountNumber);
        }

        return tResult;
    }

    /**
     * To Update New Balance
     *
     * @param pSaldo
     * @param pAccNumber
     * @param pDBName
     */
    public static void setNewSaldo(String pSaldo, String pAccNumber, String pDBName){
        // A null balance makes the call do nothing; no query is issued.
        if (pSaldo != null) {
            try {
                // The new balance is written as a quoted string literal, so it is stored as text
                // in the same form getAccountSaldo later parses.
                String tSaldoAcc = "'" + escapeSql(pSaldo) + "'";
                DB tUsedDB = DBConnectionPools.getInstance().getDB(pDBName);
                String t_Query = "UPDATE SIM_SALDO SET SIM_ACCOUNT_SALDO = " + tSaldoAcc + " WHERE SIM_ACCOUNT_NUMBER = '" + escapeSql(pAccNumber) + "'";
                HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
                // The update's row count is not checked, so an unknown account number changes
                // nothing and raises no error.
                Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
                if (tStatement != null) {
                    tStatement.close();
                }

            } catch (SQLException ex) {
                // The SQLException is attached as the cause, so callers can see the database error
                // behind ERROR_DATABASE.
                throw new SystemException(ResponseCode.ERROR_DATABASE, "Error Set New Balance for Account Number " + pAccNumber, ex);
            }
        }
    }

    /**
     * Getting Description
     *
     * @param pCode Response Code
     * @param pTableName Table Name
     * @param pLoadedKey Loaded Key
     * @return Description
     */
    public static String responseCodeDesc(String pCode, String pTableName, String pLoadedKey){
        // This fallback message embeds pCode and is returned unchanged when no row matches or the
        // query fails.
        String tResult = "Transaksi Anda tidak dapat diproses. Silahkan hubungi 12345. (Kode: " + pCode + ")";
        try {
            DB tUsedDB = DBConnectionPools.getInstance().getDB(pLoadedKey);
            // pTableName is inserted into the SQL text unquoted and unescaped, so it must be a
            // real table name.
            String t_Query = "SELECT EBM_RC, EBM_DESC FROM " + pTableName + " WHERE EBM_RC = '" + escapeSql(pCode) + "'";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    if (tResultSet.next()) {
                        // If the matching row's EBM_DESC is null, the method returns null rather
                        // than the fallback.
                        tResult = tResultSet.getString("EBM_DESC");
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
     * Validasi PIN Mobile
     *
     * @param pMobilePIN Mobile PIN
     * @param pMobileUID Mobile UID
     * @param pLoadedKey LoadedKey
     * @return boolean
     */
    public static boolean isValidMobilePIN(String pMobilePIN, String pMobileUID, String pLoadedKey){
        boolean tResult = false;
        try {
            DB tUsedDB = DBConnectionPools.getInstance().getDB(pLoadedKey);
            // Finds the mobile PIN by joining the digital channel to the mobile channel on account
            // number and selecting by app id. When several rows match, only the first is checked.
            String t_Query = "SELECT EMC.EBC_MC_PIN FROM EBANKCORE_DIGI_CHANNEL EDC JOIN EBANKCORE_MOBILE_CHANNEL EMC ON EDC.EBC_DC_ACCOUNT_NUMBER = EMC.EBC_MC_ACCOUNT_NUMBER WHERE EDC.EBC_DC_APP_ID = '" + escapeSql(pMobileUID) + "'";
            HashMap<Integer, DBFieldEntry> tRecordDataHashMap = new HashMap<>();
            Statement tStatement = tUsedDB.executeCallableQuery(t_Query, tRecordDataHashMap, 5);
            if (tStatement != null) {
                ResultSet tResultSet = tStatement.getResultSet();
                if (tResultSet != null) {
                    if (tResultSet.next()) {
                        // Compares the stored PIN with pMobilePIN using exact string equality. A
                        // null pMobilePIN gives false, but a null stored PIN throws
                        // NullPointerException, which escapes the SQLException catch.
                        if (tResultSet.getString("EBC_MC_PIN").equals(pMobilePIN)) {
                            tResult = true;
                        }
                    }
                    tResultSet.close();
                }
                tStatement.close();
            }
        } catch (SQLException ex) {
        }
        return tResult;
    }
}
