/*
 * Lists the supported database kinds, each with a fixed integer code that parseCode maps back to
 * its constant, returning null for an unknown code.
 */
package id.co.lanrilin.common.database;

public enum DBType {
    MYSQL(1),
    ORACLE(2),
    MSSQL(3),
    POSTGRESQL(4);
    
    public static final String cRevisionNumber = "$Revision: 6556 $";
    
    private int mDBTypeCode;
    
    DBType(int pDBTypeCode) {
        mDBTypeCode = pDBTypeCode;
    }
    
    public static DBType parseCode(int pDBTypeCode) {
        for (DBType tDBType:DBType.values()) {
            if (tDBType.mDBTypeCode == pDBTypeCode)
                return tDBType;
        }
        
        return null;
    }
}
