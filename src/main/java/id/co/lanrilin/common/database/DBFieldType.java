package id.co.lanrilin.common.database;

import java.sql.Types;

/**
 * Field types of DB query parameters and result set columns, each with its
 * java.sql.Types code.
 */
public enum DBFieldType {

    OUTPUT_VARS(Types.NULL),
    INTEGER(Types.INTEGER),
    NUMERIC(Types.NUMERIC),
    BIGINT(Types.BIGINT),
    DOUBLE(Types.DOUBLE),
    FLOAT(Types.FLOAT),
    DECIMAL(Types.DECIMAL),
    TINYINT(Types.TINYINT),
    REAL(Types.REAL),
    SMALLINT(Types.SMALLINT),
    VARCHAR(Types.VARCHAR),
    CHAR(Types.CHAR),
    LONGNVARCHAR(Types.LONGNVARCHAR),
    NCHAR(Types.NCHAR),
    DATE(Types.DATE),
    TIME(Types.TIME),
    TIMESTAMP(Types.TIMESTAMP),
    BOOLEAN(Types.BOOLEAN);

    private final int mSQLTypeCode;

    DBFieldType(int pSQLTypeCode) {
        mSQLTypeCode = pSQLTypeCode;
    }

    /**
     * @return The java.sql.Types code of this field type.
     */
    public int getSQLTypeCode() {
        return mSQLTypeCode;
    }

    /**
     * @param pSQLTypeCode A java.sql.Types code, as ResultSetMetaData gives.
     * @return The field type with that code, or null if there is none.
     */
    public static DBFieldType fromSQLTypeCode(int pSQLTypeCode) {
        for (DBFieldType tFieldType : values()) {
            if (tFieldType.mSQLTypeCode == pSQLTypeCode) {
                return tFieldType;
            }
        }
        return null;
    }
}
