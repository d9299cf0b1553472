/*
 * Immutable-reference holder for one queued insert: target table, field-to-value map and queue
 * folder path, with a readable toString for logging.
 */
package id.co.lanrilin.common.database;

import java.util.HashMap;

public class DBAsynchronousQueryObject
{
	public final static String cRevisionNumber = "$Revision: 4844 $"; 

	// =========================================================================
	// === CLASS ATTRIBUTES 
	// =========================================================================
	private String mTableName;
	private HashMap<String, String> mFieldValuePairHashMap;
	private String mFolderPath;
	
	/**
	 * Stores the given map reference, so later changes by the caller show through the getter.
	 */
	public DBAsynchronousQueryObject(String pTableName, HashMap<String, String> pFieldValuePairHashMap, String pFolderPath)
	{
		this.mTableName = pTableName;
		this.mFieldValuePairHashMap = pFieldValuePairHashMap;
		this.mFolderPath = pFolderPath;
	}
	
	public String getTableName()
	{
		return this.mTableName;
	}
	
	public HashMap<String, String> getFieldValuePairHashMap()
	{
		return this.mFieldValuePairHashMap;
	}
	
	public String getFolderPath()
	{
		return this.mFolderPath;
	}		
	
	/**
	 * Lists table, folder and map contents in one bracketed line for logs.
	 */
	public String toString()
	{
		return "[Table : " + this.getTableName() + "; Folder Path : " + this.getFolderPath() + "; Field-Value Hash Map : " + this.getFieldValuePairHashMap() + "]";
	}
}
