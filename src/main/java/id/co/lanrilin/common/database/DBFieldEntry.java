package id.co.lanrilin.common.database;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Database record entry, encapsulating record data and field type.
 */
public class DBFieldEntry
{
    // Constants
    public static final String cRevisionNumber = "$Revision: 5207 $";

    // Instance variables
    private Object      mRecordData;
    private DBFieldType mRecordFieldType;

    /**
     * Create DBFieldEntry with field data and field type
     * 
     * @param pRecordData Field data value
     * @param pDBFieldType Field type value
     */
    private DBFieldEntry(Object pRecordData, DBFieldType pDBFieldType)
    {
        // Entries are built only through createEntry, so both fields are set exactly once.
        this.mRecordData        = pRecordData;
        this.mRecordFieldType   = pDBFieldType;
    } // end default constructor
    
    /**
     * Create DBFieldEntry given record data and its respective field type.
     * 
     * @param pRecordData Field data value
     * @param pDBFieldType Field type value
     * 
     * @return Created entry
     */
    public static DBFieldEntry createEntry(Object pRecordData, DBFieldType pDBFieldType)
    {
        return new DBFieldEntry(pRecordData, pDBFieldType);
    } // end method createEntry(Object, DBFieldType)

    /**
     * Create an entry which is registered as an output parameter of the given type.
     * 
     * @param pDBFieldType Output parameter field type
     * 
     * @return Created entry
     */
    public static DBFieldEntry createOutputVariableEntry(DBFieldType pDBFieldType)
    {
        // Storing the OUTPUT_VARS constant as data marks this entry as an output parameter. The
        // field type is then the SQL type to register.
        return createEntry(DBFieldType.OUTPUT_VARS,pDBFieldType);
    } // end method createOutputVariableEntry(DBFieldType)

    @Override
    public String toString()
    {
        // Null data prints as "null".
        return String.valueOf(mRecordData);
    }

    /**
     * Insert record field entry data into Callable Statement in specified index.
     * 
     * @param pVarPosition Index of bind variable
     * @param pCallableStatement Callable Statement
     * @throws java.sql.SQLException Thrown when SQL exception occured
     */
    public void insertIntoPreparedStatement(Integer pVarPosition, CallableStatement pCallableStatement) throws SQLException
    {
        // Null data is checked first, so it binds SQL NULL for the field type and never reaches
        // the casts below. Field types not listed in any branch bind nothing.
        if(mRecordData == null)
        {
            pCallableStatement.setNull(pVarPosition,mRecordFieldType.getSQLTypeCode());
        }
        else if(mRecordData instanceof DBFieldType && mRecordData.equals(DBFieldType.OUTPUT_VARS))
        {
            // Special processing required.
            pCallableStatement.registerOutParameter(pVarPosition,mRecordFieldType.getSQLTypeCode());
        }
        else if(mRecordFieldType == DBFieldType.INTEGER ||
                mRecordFieldType == DBFieldType.NUMERIC ||
                mRecordFieldType == DBFieldType.BIGINT  ||
                mRecordFieldType == DBFieldType.DOUBLE  ||
                mRecordFieldType == DBFieldType.FLOAT   ||
                mRecordFieldType == DBFieldType.DECIMAL ||
                mRecordFieldType == DBFieldType.TINYINT ||
                mRecordFieldType == DBFieldType.REAL    ||
                mRecordFieldType == DBFieldType.SMALLINT)
        {
            // Imported numeric
            String          tRecordData     = String.valueOf(mRecordData);

            // Remove 'D' characters and turn the first 'C' into a minus sign
            tRecordData = tRecordData.replaceAll("D","");
            // Order matters: only the first 'C' becomes '-' and the rest are dropped. Example:
            // "C1D2C3" becomes "C12C3", then "-12C3", then "-123". "C150" becomes "-150".
            tRecordData = tRecordData.replaceFirst("C","-");
            tRecordData = tRecordData.replaceAll("C","");

            BigDecimal      tNumericObject  = null;

            try
            {
                // Text that is not plain decimal, such as "" or "1,000", throws
                // NumberFormatException here.
                tNumericObject = new BigDecimal(tRecordData);
            }
            catch(NumberFormatException  ex)
            {
                SystemLog.getSingleton().log(this,LogType.WARNING,"NumberFormatException for record data [" + tRecordData + "], original object : " + mRecordData,ex);
                // Unparseable numbers bind as 0 with only a warning, and the statement still runs.
                tNumericObject = new BigDecimal(0);
            } // end try-catch

            // Every numeric field type is bound as BigDecimal, whatever the column type.
            pCallableStatement.setBigDecimal(pVarPosition, tNumericObject);
        }
        else if(mRecordFieldType == DBFieldType.VARCHAR     ||
                mRecordFieldType == DBFieldType.CHAR        ||
                mRecordFieldType == DBFieldType.LONGNVARCHAR||
                mRecordFieldType == DBFieldType.NCHAR)
        {
            // Imported string
            String          tStringObject   = "" + mRecordData;

            // Concatenation accepts any object and uses its toString().
            pCallableStatement.setString(pVarPosition, tStringObject);
        }
        else if(mRecordFieldType == DBFieldType.DATE)
        {
            // Imported date
            Date            tDateObject     = (Date) mRecordData;

            // The data must be a java.sql.Date. Anything else throws ClassCastException, which is
            // not an SQLException.
            pCallableStatement.setDate(pVarPosition,tDateObject);
        }
        else if(mRecordFieldType == DBFieldType.TIME)
        {
            // Imported time
            Time            tTimeObject     = (Time) mRecordData;

            // For TIME, the data must be a java.sql.Time, and it is bound with setTime.
            pCallableStatement.setTime(pVarPosition,tTimeObject);
        }
        else if(mRecordFieldType == DBFieldType.TIMESTAMP)
        {
            // Imported timestamp, date and time
            Timestamp       tTimestampObject = (Timestamp) mRecordData;

            pCallableStatement.setTimestamp(pVarPosition,tTimestampObject);
        }
        else if(mRecordFieldType == DBFieldType.BOOLEAN)
        {
            // Imported boolean
            Boolean         tBooleanObject  = (Boolean) mRecordData;

            // The data must be a Boolean, which is unboxed here.
            pCallableStatement.setBoolean(pVarPosition,tBooleanObject);
        } // end if-else
    } // end method insertIntoPreparedStatement(Integer,CallableStatement)

    /**
     * Insert record field entry data into prepared statement in specified index.
     * 
     * @param pVarPosition Index of bind variable
     * @param pPreparedStatement Prepared statement
     * @throws java.sql.SQLException Thrown when SQL exception occured
     */
    public void insertIntoPreparedStatement(Integer pVarPosition, PreparedStatement pPreparedStatement) throws SQLException
    {
        // This overload has no OUTPUT_VARS branch. Output entries are registered only by the
        // CallableStatement overload. The numeric rules match that method: "C150" binds -150, and
        // unparseable text binds 0.
        if(mRecordData == null)
        {
            pPreparedStatement.setNull(pVarPosition,mRecordFieldType.getSQLTypeCode());
        }
        else if(mRecordFieldType == DBFieldType.INTEGER ||
                mRecordFieldType == DBFieldType.NUMERIC ||
                mRecordFieldType == DBFieldType.BIGINT  ||
                mRecordFieldType == DBFieldType.DOUBLE  ||
                mRecordFieldType == DBFieldType.FLOAT   ||
                mRecordFieldType == DBFieldType.DECIMAL ||
                mRecordFieldType == DBFieldType.TINYINT ||
                mRecordFieldType == DBFieldType.REAL    ||
                mRecordFieldType == DBFieldType.SMALLINT)
        {
            // Imported numeric
            String          tRecordData     = String.valueOf(mRecordData);

            // Remove 'D' characters and turn the first 'C' into a minus sign
            tRecordData = tRecordData.replaceAll("D","");
            tRecordData = tRecordData.replaceFirst("C","-");
            tRecordData = tRecordData.replaceAll("C","");

            BigDecimal      tNumericObject  = null;

            try
            {
                tNumericObject = new BigDecimal(tRecordData);
            }
            catch(NumberFormatException  ex)
            {
                SystemLog.getSingleton().log(this,LogType.WARNING,"NumberFormatException for record data [" + tRecordData + "], original object : " + mRecordData,ex);
                tNumericObject = new BigDecimal(0);
            } // end try-catch

            pPreparedStatement.setBigDecimal(pVarPosition, tNumericObject);
        }
        else if(mRecordFieldType == DBFieldType.VARCHAR     ||
                mRecordFieldType == DBFieldType.CHAR        ||
                mRecordFieldType == DBFieldType.LONGNVARCHAR||
                mRecordFieldType == DBFieldType.NCHAR)
        {
            // Imported string
            String          tStringObject   = "" + mRecordData;

            pPreparedStatement.setString(pVarPosition, tStringObject);
        }
        else if(mRecordFieldType == DBFieldType.DATE)
        {
            // Imported date
            Date            tDateObject     = (Date) mRecordData;

            pPreparedStatement.setDate(pVarPosition,tDateObject);
        }
        else if(mRecordFieldType == DBFieldType.TIME)
        {
            // Imported time
            Time            tTimeObject     = (Time) mRecordData;

            pPreparedStatement.setTime(pVarPosition,tTimeObject);
        }
        else if(mRecordFieldType == DBFieldType.TIMESTAMP)
        {
            // Imported timestamp, date and time
            Timestamp       tTimestampObject = (Timestamp) mRecordData;

            pPreparedStatement.setTimestamp(pVarPosition,tTimestampObject);
        }
        else if(mRecordFieldType == DBFieldType.BOOLEAN)
        {
            // Imported boolean
            Boolean         tBooleanObject  = (Boolean) mRecordData;

            pPreparedStatement.setBoolean(pVarPosition,tBooleanObject);
        } // end if-else
    } // end method insertIntoPreparedStatement(Integer,PreparedStatement)
} // end class DBFieldEntry
