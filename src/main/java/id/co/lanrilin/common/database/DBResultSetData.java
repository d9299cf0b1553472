/*
 * Holds a detached, in-memory copy of a JDBC result set so its rows can be read after the
 * ResultSet itself is gone. initResultSetData walks the ResultSet once. It stores each row as a
 * map from lower-cased column label to value, under a zero-based row index, and records each
 * column's DBFieldType from the first row only. A cursor field moves over those row indices
 * through first, beforeFirst, last and next, and the typed getters read from the row the cursor
 * points at. The copy constructor and clone build new outer and row maps but keep references to
 * the same stored value objects.
 */
package id.co.lanrilin.common.database;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

public class DBResultSetData {
    public static final String cRevisionNumber = "$Revision: 6240 $";
	/**
	 * Outer key is the zero-based row index; each value maps a lower-cased column label to the
	 * object getObject returned for that column.
	 */
	private HashMap<Integer, HashMap<String, Object>> mResultSetDataHashMap = null;
	/**
	 * Keyed by lower-cased column label and filled only while reading the first row, so after
	 * initResultSetData on a result set with no rows it stays null.
	 */
	private HashMap<String, DBFieldType> mResultSetFieldTypeHashMap = null;//Only reside on first record
	
	/**
	 * Index of the current row; -1 means before the first row, the same value beforeFirst sets,
	 * and is what the ResultSet constructor leaves in place.
	 */
	private int mResultSetDataCursor = -1;

	/**
	 * Returns the live outer map, not a copy, so changes made through it show up in this object's
	 * rows and row count.
	 */
	public HashMap<Integer, HashMap<String, Object>> getResultSetDataHash() {
		return mResultSetDataHashMap;
	}

	//======================================== CONSTRUCTORS ========================================
	private DBResultSetData() {
		mResultSetDataHashMap = null;
		mResultSetFieldTypeHashMap = null;
		mResultSetDataCursor = 0;
		mResultSetDataHashMap = new HashMap<Integer, HashMap<String, Object>>();
		mResultSetFieldTypeHashMap = new HashMap<String, DBFieldType>();
	}

	/**
	 * Builds three hand-made rows with differing column sets, then repeatedly clones, advances the
	 * clone's cursor twice and prints free heap every million iterations.
	 */
	public static void main(String[] argv) {
		DBResultSetData tRSData = new DBResultSetData();

		HashMap<String, Object> tRecord1HM = new HashMap<>();
		tRecord1HM.put("aaaa", "bbbb");
		tRecord1HM.put("cccc", "bbbb");
		
		HashMap<String, Object> tRecord2HM = new HashMap<>();
		tRecord2HM.put("aaaa", "bbbb");
		tRecord2HM.put("cccc", "bbbb");
		tRecord2HM.put("dddd", "bbbb");
		
		HashMap<String, Object> tRecord3HM = new HashMap<>();
		tRecord3HM.put("aaaa", "bbbb");
		
		tRSData.mResultSetDataHashMap.put(0, tRecord1HM);
		tRSData.mResultSetDataHashMap.put(1, tRecord2HM);
		tRSData.mResultSetDataHashMap.put(2, tRecord3HM);
        
		for (int i = 0; i < 100000000; i++) {
			DBResultSetData tTempDBRSData = tRSData.clone();
			tTempDBRSData.next();
			tRSData.dummyfunc(tTempDBRSData);
			
			// Free memory is the maximum heap minus the part in use, where in-use is the current
			// total heap minus its free part.
			long tMaxMem = Runtime.getRuntime().maxMemory();
			long tUsedMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
			if (i % 1000000 == 0)
				System.out.println("[" + i + "] Current free memory : " + (tMaxMem - tUsedMem) + " bytes.");
		}

	}
    
    /**
     * The local variable is the same object as the argument, so the caller's instance is the one
     * whose cursor advances.
     */
    protected void dummyfunc(DBResultSetData pDBRSData) {
        DBResultSetData tTempDBRSData = pDBRSData;
        tTempDBRSData.next();
        
    }
	
    /**
     * Delegates to the copy constructor, so the clone gets its own row maps and its own cursor,
     * and moving one cursor does not move the other.
     */
    @Override
	public DBResultSetData clone() {
        return new DBResultSetData(this);
    }
    
	/**
	 * Copies the cursor and both maps entry by entry; a null map in the source stays null here.
	 * The log calls around each put record the map size before and after the insertion.
	 */
	public DBResultSetData(DBResultSetData pCopiedDBResultSetData) {
        mResultSetDataCursor = pCopiedDBResultSetData.mResultSetDataCursor;
        
        if (pCopiedDBResultSetData.mResultSetDataHashMap != null) {
            mResultSetDataHashMap = new HashMap<Integer, HashMap<String, Object>>();
            for (Integer tDataHashKey : pCopiedDBResultSetData.mResultSetDataHashMap.keySet()) {
                HashMap<String, Object> tDataHashValue = pCopiedDBResultSetData.mResultSetDataHashMap.get(tDataHashKey);

                HashMap<String, Object> tClonedDataHashValue = new HashMap<String, Object>();
                for (String tDataHashSubKey : tDataHashValue.keySet()) {
                    tClonedDataHashValue.put(tDataHashSubKey, tDataHashValue.get(tDataHashSubKey));
                }

                SystemLog.getSingleton().log(this, LogType.useTemporaryType(DB.cLogFileHashMapTrace), "mResultSetDataHashMap size : " + mResultSetDataHashMap.size());
                mResultSetDataHashMap.put(tDataHashKey, tClonedDataHashValue);
                SystemLog.getSingleton().log(this, LogType.useTemporaryType(DB.cLogFileHashMapTrace), "mResultSetDataHashMap size : " + mResultSetDataHashMap.size());
            }
        }

        if (pCopiedDBResultSetData.mResultSetFieldTypeHashMap != null) {
            mResultSetFieldTypeHashMap = new HashMap<String, DBFieldType>();
            for (String tFieldHashKey : pCopiedDBResultSetData.mResultSetFieldTypeHashMap.keySet()) {
                SystemLog.getSingleton().log(this, LogType.useTemporaryType(DB.cLogFileHashMapTrace), "mResultSetFieldTypeHashMap size : " + mResultSetFieldTypeHashMap.size());
                mResultSetFieldTypeHashMap.put(tFieldHashKey, pCopiedDBResultSetData.mResultSetFieldTypeHashMap.get(tFieldHashKey));
                SystemLog.getSingleton().log(this, LogType.useTemporaryType(DB.cLogFileHashMapTrace), "mResultSetFieldTypeHashMap size : " + mResultSetFieldTypeHashMap.size());
            }
        }
    }

	/**
	 * Equivalent to an empty instance followed by initResultSetData; the cursor keeps its initial
	 * -1, so call next before reading a row.
	 */
	public DBResultSetData(ResultSet pResultSet) throws SQLException {
		initResultSetData(pResultSet);
	}

	/**
	 * Discards any previous rows and field types, then reloads from the given result set; a null
	 * result set leaves both maps null after the clear.
	 */
	public void initResultSetData(ResultSet pResultSet) throws SQLException {
		clearDataHashMap();

		if (pResultSet == null) {
			return;
		}

		int tRecordCounter = 0;
		mResultSetDataHashMap = new HashMap<Integer, HashMap<String, Object>>();
		// Scrollable result sets are rewound so every row is read even if the caller already moved
		// its cursor; forward-only sets are read from wherever they currently stand.
		if (pResultSet.getType() != ResultSet.TYPE_FORWARD_ONLY) {
			pResultSet.beforeFirst();
		}

		while (pResultSet.next()) {
			HashMap<String, Object> tResultSetRecordHashMap = new HashMap<String, Object>();

			if (mResultSetFieldTypeHashMap == null) {
				mResultSetFieldTypeHashMap = new HashMap<String, DBFieldType>();
			}
			
			// JDBC columns are 1-based, so loop index i reads column i+1; a three-column set reads
			// columns 1, 2 and 3.
			for (int i = 0; i < pResultSet.getMetaData().getColumnCount(); i++) {
				String tColumnLabel = pResultSet.getMetaData().getColumnLabel(i +1);
				Object tColumnValue = pResultSet.getObject(i +1);

				// Types come from the first row only, because column metadata is the same for
				// every row.
				if (tRecordCounter == 0) {
					int tColumnSQLTypeCode = pResultSet.getMetaData().getColumnType(i +1);
		        
                    SystemLog.getSingleton().log(this, LogType.useTemporaryType(DB.cLogFileHashMapTrace), "mResultSetFieldTypeHashMap size : " + mResultSetFieldTypeHashMap.size());
                    mResultSetFieldTypeHashMap.put(tColumnLabel.toLowerCase(), DBFieldType.fromSQLTypeCode(tColumnSQLTypeCode));
                    SystemLog.getSingleton().log(this, LogType.useTemporaryType(DB.cLogFileHashMapTrace), "mResultSetFieldTypeHashMap size : " + mResultSetFieldTypeHashMap.size());
                }
				
                // Labels are lower-cased here and in every lookup, so "UserName" and "username"
                // reach the same value; two labels differing only by case share one key and the
                // later column wins.
                tResultSetRecordHashMap.put(tColumnLabel.toLowerCase(), tColumnValue);
			}

            SystemLog.getSingleton().log(this, LogType.useTemporaryType(DB.cLogFileHashMapTrace), "mResultSetDataHashMap size : " + mResultSetDataHashMap.size());
			mResultSetDataHashMap.put(tRecordCounter, tResultSetRecordHashMap);
            SystemLog.getSingleton().log(this, LogType.useTemporaryType(DB.cLogFileHashMapTrace), "mResultSetDataHashMap size : " + mResultSetDataHashMap.size());

			tRecordCounter++;
		}
		
		// Rewinds again so the caller can walk the same ResultSet from the start afterwards.
		if (pResultSet.getType() != ResultSet.TYPE_FORWARD_ONLY) {
			pResultSet.beforeFirst();
		}
	}

	public void first() {
		mResultSetDataCursor = 0;
	}

	public void beforeFirst() {
		mResultSetDataCursor = -1;
	}

	/**
	 * With 3 rows the cursor becomes 2; with no rows it becomes -1.
	 */
	public void last() {
		mResultSetDataCursor = mResultSetDataHashMap.size() -1;
	}

	/**
	 * Advances only while a following row exists: with 3 rows, starting at -1, calls return true
	 * at 0, 1 and 2, then false with the cursor left on 2.
	 */
	public boolean next() {
		if (mResultSetDataCursor >= mResultSetDataHashMap.size() -1) {
			return false;
		}

		mResultSetDataCursor++;
		return true;
	}

	/**
	 * Returns null when the cursor lies outside 0..size-1, for example right after beforeFirst.
	 */
	private HashMap<String, Object> getCurrentRecord() {
		return mResultSetDataHashMap.get(mResultSetDataCursor);
	}

	public String getString(String pColumnLabel) {
		return (String)getObjectByType(pColumnLabel, String.class);
	}
	
	/**
	 * Goes through the string form and BigDecimal, so a stored "42.9" yields 42 because longValue
	 * drops the fraction; non-numeric text throws NumberFormatException.
	 */
	public Long getLong(String pColumnLabel) {
        BigDecimal tBigDecimal = getBigDecimal(pColumnLabel);
        if (tBigDecimal == null)
            return null;
        
		return tBigDecimal.longValue();
	}
	
	public Boolean getBoolean(String pColumnLabel) {
		return (Boolean)getObjectByType(pColumnLabel, Boolean.class);
	}
	
	/**
	 * Same string-to-BigDecimal route as getLong; intValue drops the fraction and keeps only the
	 * low 32 bits of values beyond the int range.
	 */
	public Integer getInt(String pColumnLabel) {
        BigDecimal tBigDecimal = getBigDecimal(pColumnLabel);
        if (tBigDecimal == null)
            return null;

        return tBigDecimal.intValue();
	}

    /**
     * Parses the value's string form, so any stored Number or numeric text works whatever its Java
     * type; null stays null.
     */
    public BigDecimal getBigDecimal(String pColumnLabel) {
        Object tColumnData = getObjectByType(pColumnLabel, String.class);
        if (tColumnData == null)
            return null;

        return new BigDecimal(String.valueOf(tColumnData));
    }

	/**
	 * Looks up the lower-cased label in the current row and converts or casts it to the requested
	 * class. A failed cast is rethrown as a ClassCastException whose message adds the column's
	 * recorded field type. Any class not listed gives null.
	 */
	private Object getObjectByType(String pColumnLabel, Class pRequestedClass) {
		try {
			if (pRequestedClass == String.class) {
				Object tColumnData = getCurrentRecord().get(pColumnLabel.toLowerCase());
				if (tColumnData == null)
					return tColumnData;
                
                return String.valueOf(tColumnData);
			} else if (pRequestedClass == Long.class) {
				return (Long)getCurrentRecord().get(pColumnLabel.toLowerCase());
			} else if (pRequestedClass == Integer.class) {
				return (Integer)getCurrentRecord().get(pColumnLabel.toLowerCase());
			} else if (pRequestedClass == Boolean.class) {
				return (Boolean)getCurrentRecord().get(pColumnLabel.toLowerCase());
			} else if (pRequestedClass == BigDecimal.class) {
				return new BigDecimal((Double)getCurrentRecord().get(pColumnLabel.toLowerCase()));
			} else {
				return null;
			}
		} catch (ClassCastException ex) {
			throw new ClassCastException(ex.getMessage() + ". Expected field record type = " + mResultSetFieldTypeHashMap.get(pColumnLabel.toLowerCase()));
		}
	}

	public int getRowCount() {
		return mResultSetDataHashMap.size();
	}

	/**
	 * Empties every row map, then the outer and type maps, before nulling both fields, so code
	 * still holding the map from getResultSetDataHash sees it emptied.
	 */
	public void clearDataHashMap() {
		if (mResultSetDataHashMap != null) {
			for (Iterator<Integer> tKeyItr = mResultSetDataHashMap.keySet().iterator(); tKeyItr.hasNext(); ) {
				Integer tKeyInteger = tKeyItr.next();
				HashMap<String, Object> tResultSetRecordHashMap = mResultSetDataHashMap.get(tKeyInteger);
				if (tResultSetRecordHashMap != null) {
					tResultSetRecordHashMap.clear();
					tResultSetRecordHashMap = null;
				}
			}

			mResultSetDataHashMap.clear();
		}

		mResultSetDataHashMap = null;

		if (mResultSetFieldTypeHashMap != null) {
			mResultSetFieldTypeHashMap.clear();
		}

		mResultSetFieldTypeHashMap = null;
	}

	/**
	 * Removes the current row, shifts each later row down one index so indices stay contiguous,
	 * then moves the cursor back one so next lands on the row that took its place. Example: rows
	 * 0..3 with cursor 1 become rows 0..2, old row 2 at index 1, cursor 0.
	 */
	public void delete() {
		int tSize = getRowCount();
		int tPointer = mResultSetDataCursor;
		mResultSetDataHashMap.remove(tPointer);
		int i;
		for (i = tPointer; i < tSize -1; i++) {
			mResultSetDataHashMap.put(i, mResultSetDataHashMap.get(i +1));
			mResultSetDataHashMap.remove(i +1);
		}
		mResultSetDataCursor--;
		mResultSetDataHashMap.remove(i +1);
	}

	/**
	 * Wraps the outer map's own text form in square brackets.
	 */
	@Override
	public String toString() {
		return "[" + String.valueOf(mResultSetDataHashMap) + "]";
	}
    
}
