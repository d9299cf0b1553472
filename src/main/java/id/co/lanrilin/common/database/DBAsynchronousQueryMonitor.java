/*
 * Runs as a background thread per database and thread number, consuming queued insert requests
 * stored as files under the database's query queue folder. Each pass picks the first numbered
 * subfolder in name order, claims each file by renaming it with a suffix carrying this thread's
 * number, parses it into a table name and field/value map, and inserts it through one SQL
 * connection kept across files. Files are deleted after a successful insert; rejected or failing
 * ones go to a sibling "unprocessed" folder with the reason appended. Files whose read fails with
 * an I/O error or a timeout are left locked, and the file filter hands them back to the same
 * thread on a later pass.
 */
package id.co.lanrilin.common.database;

import id.co.lanrilin.common.database.etc.CommonDatabaseMain;
import id.co.lanrilin.common.date.SystemDate;
import id.co.lanrilin.common.etc.Base64;
import id.co.lanrilin.common.etc.CRC64;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DataTruncation;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

public class DBAsynchronousQueryMonitor extends Thread
{
	public final static String cRevisionNumber = "$Revision: 5194 $";
	
	/**
	 * Accepts only subdirectories whose names do not contain "unprocessed", so the folder of
	 * rejected files is never scanned as a queue folder.
	 */
	public final static FilenameFilter mProcessedFolderFilter = new FilenameFilter()
	{
		public boolean accept(File dir, String name)
		{
			File tCheckedFile = new File(dir.getPath() + File.separator + name);
			if(!tCheckedFile.isDirectory()) return false;
			if(name.contains("unprocessed")) return false;
			return true;
		}
	};
	
	/**
	 * Seeded from the current timestamp string; its numbers only make each lock name unique enough
	 * that two renames rarely collide.
	 */
	private SecureRandom mSecureRandomizer = new SecureRandom(SystemDate.getDateInFormat("yyyyMMddHHmmssSSS").getBytes());
	
	private final static String cUnprocessedFolderName = "unprocessed";
	private final static String cAsynchronousTraceLogFolderName = "asynchronous-log-trace";
	
	private DB mMonitoredDB;
	private int mDBThreadNumber;
	private FilenameFilter mProcessedFileFilter;
	
	public DBAsynchronousQueryMonitor(DB pMonitoredDB, int pDBThreadNumber)
	{
		// The thread name joins the database key and thread number, e.g. key "main" and number 2
		// give "DBAsynchronousQueryMonitorThread_main_2".
		super(CommonDatabaseMain.cCommonDatabaseThreadGroup, "DBAsynchronousQueryMonitorThread_" + pMonitoredDB.getDBKey() + "_" + pDBThreadNumber);
		mMonitoredDB = pMonitoredDB;
		mDBThreadNumber = pDBThreadNumber;
		// Lets through unlocked files and files locked by this thread, and hides files locked by
		// any other thread number; with number 1, "x.query_...1.locked" passes and
		// "x.query_...3.locked" does not.
		mProcessedFileFilter = new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				if(name.endsWith("." + mDBThreadNumber + ".locked")) return true;
				if(name.endsWith(".locked")) return false;
				return true;
			}
			
		};
		// The thread starts as soon as the constructor finishes, so fields must all be set before
		// this call.
		start();
	}
	
	@Override
	public void run()
	{
		String tMonitoredDBFolderPath = this.mMonitoredDB.getQueryQueueFolderPath();
		File tMonitoredDBFolder = new File(tMonitoredDBFolderPath);
		SystemLog.getSingleton().log(this, LogType.TRACE, " : DB Async Monitor initalized, watching folder " + this.mMonitoredDB.getQueryQueueFolderPath());
		Connection tUsedSQLConnection = null;
		while(true)
		{
			try
			{
				try
				{
					// A short pause on every pass keeps the loop from spinning when the folder
					// keeps changing.
					Thread.sleep(5);
				}
				catch (InterruptedException ex) { }
				if(!tMonitoredDBFolder.exists())
				{
					// A missing queue folder is recreated; if that fails the pass is retried after
					// 100 ms rather than scanning a folder that does not exist.
					if(!tMonitoredDBFolder.mkdir())
					{	
						SystemLog.getSingleton().log(this, LogType.WARNING, "Cannot create nonexisting dir " + this.mMonitoredDB.getQueryQueueFolderPath() + ", waiting for 100ms.");
						try
						{
							Thread.sleep(100);
							continue;
						}
						catch (InterruptedException ex) { continue; }
					}
				}

				File[] tSubDirListArray = tMonitoredDBFolder.listFiles(mProcessedFolderFilter);
				if(tSubDirListArray.length == 0)
				{
					// Sleeps if nothing is there on the subdir list
					try
					{
						Thread.sleep(10000);
						continue;
					}
					catch (InterruptedException ex) { continue; }
				}
				// Subfolders are sorted by path, so the first one in name order is drained before
				// later ones.
				Arrays.sort(tSubDirListArray);
				File tUsedSubDir = null;
				tUsedSubDir = tSubDirListArray[0];
				// An empty first subfolder is removed only when another subfolder follows it, so
				// the last remaining folder survives even when empty. Its name must parse as an
				// int; otherwise the exception reaches the outer Throwable handler.
				if(tUsedSubDir.list().length == 0 && tSubDirListArray.length > 1)
				{
					// We have empty processed folder, get rid of it and get the next one.
					tUsedSubDir.delete();
					int tFolderInt = Integer.parseInt(tUsedSubDir.getName());
					// The folder tracker for this database is told the folder's number is free
					// again.
					DBAsynchronousQueryFolderManager.getInstance().getFolderTracker(this.mMonitoredDB.getDBKey()).resetFolderCounter(tFolderInt);
					try
					{
						Thread.sleep(100);
						continue;
					}
					catch (InterruptedException ex) { continue; }
				}

				File[] tFileListArray = null;
				tFileListArray = tUsedSubDir.listFiles(mProcessedFileFilter);

				// Files are handled in name order within the chosen subfolder.
				Arrays.sort(tFileListArray);
				SystemLog.getSingleton().log(this, 
											 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
											 " : Loaded files : " + Arrays.toString(tFileListArray));
				for(int i = 0; i < tFileListArray.length; i++)
				{
						if(tFileListArray[i].exists())
						{
							// Read on every file, so a changed "asynchronous-query-wait-time"
							// takes effect without a restart; 0 means no pause.
							int tThreadWaitTime = SystemConfig.getNameSpace("database").getIntParameter("asynchronous-query-wait-time", 0);
							if(tThreadWaitTime != 0) 
							{
								SystemLog.getSingleton().log(this, 
															 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
															 " : Sleeping for " + tThreadWaitTime + " ms.");
								try
								{
									Thread.sleep(tThreadWaitTime);
								}
								catch (InterruptedException ex) { }
							}

							BufferedReader tQueryFileReader = null;
							
							SystemLog.getSingleton().log(this, 
														 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
														 " : Attempting to acquire lock for asynchronous file : " + tFileListArray[i] + ", file #" + (i + 1) + " out of " + tFileListArray.length + " files.");
							if(tFileListArray[i].getAbsolutePath().contains("locked"))
							{
								// Strip all lock suffixes back to the queued name before locking
								// again. For example, "a.query_-122147483647.0.locked" and
								// "a.query_122147483647.0.locked" become "a.query": the cut ends
								// at the ".query" of the file name.
								String tOriFileName = tFileListArray[i].getAbsolutePath().substring(0, tFileListArray[i].getAbsolutePath().lastIndexOf(".query_") + 6);
								File tOriFile = new File(tOriFileName);
								tFileListArray[i].renameTo(tOriFile);								
							}
							// The suffix is built by string concatenation, not addition: nextInt()
							// of -12 gives "_-122147483647." followed by the thread number and
							// ".locked".
							File tLockedFile = new File(tFileListArray[i].getAbsolutePath() + "_" + mSecureRandomizer.nextInt() + Integer.MAX_VALUE + "." + mDBThreadNumber + ".locked");
							tFileListArray[i].renameTo(tLockedFile);
							// Success is judged by the new name existing, because renameTo can
							// fail when another thread renamed the file first.
							if(!tLockedFile.exists())
							{
								SystemLog.getSingleton().log(this, 
															 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
															 " : Failed to acquire lock for asynchronous file " + tFileListArray[i] + " as " + tLockedFile + ". Continuing to process next file on the list.");
								// Assume you failed acquiring the lock hence use the next file
							}
							else
							{
								SystemLog.getSingleton().log(this, 
															 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
															 " : Lock acquirization successful for asynchronous file " + tFileListArray[i] + " as locked file " + tLockedFile + ".");
								try
								{
									tQueryFileReader = new BufferedReader(new FileReader(tLockedFile));
								}
								catch (FileNotFoundException ex)
								{
									SystemLog.getSingleton().log(this, LogType.WARNING, "Warning, Asynchronous Query Monitor failed to find file " + tLockedFile + ", cannot insert file content into database.", ex);
									continue;
								}
								SystemLog.getSingleton().log(this, 
															 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
															 " : Done constructing reader for asynchronous file : " + tLockedFile + ".");
								
								String tTableName = "";
								HashMap<String, String> tFieldValuePairHashMap = new HashMap<String, String>();
								try
								{
									SystemLog.getSingleton().log(this, 
																 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
																 " : Starting to read asynchronous file : " + tLockedFile + ".");
									
									// The first line names the table and is upper-cased before
									// hashing; an empty file makes readLine return null, which
									// ends in the NullPointerException handler below.
									tTableName = tQueryFileReader.readLine().trim().toUpperCase();
									SystemLog.getSingleton().log(this, 
																 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
																 " : Done reading table name for asynchronous file " + tLockedFile + " : " + tTableName);
									// The table is allowed only if its 12-character CRC64 hash is
									// in the "asynchronous-query-allowed-table" list, so the
									// config holds hashes rather than names.
									String tTableNameHash = CRC64.computeTo12Char(tTableName);
									if(!SystemConfig.getNameSpace("database").getArrayParameter("asynchronous-query-allowed-table").contains(tTableNameHash))
									{
										// Warning, not allowed table!
										String tErrorLog = "Table name " + tTableName + " is not among the allowed table name for asynchronous query. Discarding query from file " + tLockedFile + " and moving the file to unprocessed folder.";
										SystemLog.getSingleton().log(this, LogType.ERROR, tErrorLog);
										try
										{
											tQueryFileReader.close();
											tQueryFileReader = null;
										}
										catch (IOException ex1)
										{
										}
										moveToUnprocessedFolder(tLockedFile, tErrorLog, null);
										continue;
									}
									SystemLog.getSingleton().log(this, 
																 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
																 " : Done verifying table name legality on systemconfig.");
									String tFileContentLine = null;
									// Each later line is "field=base64value" until a blank line or
									// end of file; a repeated field name keeps its last value.
									while((tFileContentLine = tQueryFileReader.readLine()) != null)
									{
										if(tFileContentLine.isEmpty()) break;
										if(tFileContentLine.indexOf("=") == -1)
										{
											System.out.println("FileContentLine = [" + tFileContentLine + "], isEmpty ? " + tFileContentLine.isEmpty());
										}
										// A line with no '=' makes substring(0, -1) throw, and the
										// file is moved to the unprocessed folder below.
										String tFieldName = tFileContentLine.substring(0, tFileContentLine.indexOf('='));
										// Splitting at the first '=' keeps any Base64 padding '='
										// characters in the value.
										String tFieldValue = tFileContentLine.substring(tFileContentLine.indexOf('=') + 1);
										// Decoded bytes become a String with the platform default
										// charset.
										tFieldValue = new String(Base64.decode(tFieldValue));
										tFieldValuePairHashMap.put(tFieldName, tFieldValue);
									}
									SystemLog.getSingleton().log(this, 
																 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
																 " : Done reading asynchronous file content.");
								}
								catch (IOException ex)
								{
									SystemLog.getSingleton().log(this, LogType.ERROR, "IOException when trying to read file " + tLockedFile, ex);
									try
									{
										tQueryFileReader.close();
									}
									catch (IOException ex1)
									{
									}
									continue;
								}
								catch(StringIndexOutOfBoundsException ex)
								{
									try
									{
										tQueryFileReader.close();
									}
									catch (IOException ex1)
									{
									}
									moveToUnprocessedFolder(tLockedFile, "Line without '=' in asynchronous file " + tLockedFile + ", moving the file to unprocessed folder.", ex);
									continue;
								}
								catch(NullPointerException ex)
								{
									SystemLog.getSingleton().log(this, LogType.WARNING, "Null Pointer Exception when trying to read file " + tLockedFile + ", file content write out may not be finished yet.", ex);
									try
									{
										tQueryFileReader.close();
									}
									catch (IOException ex1)
									{
									}
									if(tLockedFile.exists())
									{
										// Only files older than
										// "asynchronous-query-file-grace-period" milliseconds are
										// moved; younger ones stay locked and are retried, since
										// their writer may still be busy.
										if(System.currentTimeMillis() - tLockedFile.lastModified() > SystemConfig.getNameSpace("database").getLongParameter("asynchronous-query-file-grace-period"))
										{
											// File is older than the grace period, move it to unprocessed folder.
											String tLogString = "File " + tLockedFile + " last modified on " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(tLockedFile.lastModified())) + ". File is marked as too old (> " + SystemConfig.getNameSpace("database").getLongParameter("asynchronous-query-file-grace-period") / 1000 + " seconds), attempting to move file to unprocessed folder.. ";
											moveToUnprocessedFolder(tLockedFile, tLogString, ex);
										}
									}
									continue;
								}
								try
								{
									SystemLog.getSingleton().log(this, 
																 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
																 " : Closing file reader.");
									tQueryFileReader.close();
									tQueryFileReader = null;
									SystemLog.getSingleton().log(this, 
																 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
																 " : Done closing file reader.");
								}
								catch (IOException ex)
								{
									SystemLog.getSingleton().log(this, LogType.WARNING, "IOException when closing file reader for file " + tLockedFile, ex);
								}
								try
								{
									SystemLog.getSingleton().log(this, 
																 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
																 " : Getting connection.");
									// The connection survives across files: a null one is fetched,
									// then validated on the next turn of the loop. Each turn
									// counts, so after 51 turns without a valid connection the
									// TimeoutException is thrown.
									int tNumRetries = 0;
									while(true)
									{
										if(tUsedSQLConnection == null)
										{
											tUsedSQLConnection = null;
											tUsedSQLConnection = mMonitoredDB.getConnection();
										}
										else if(tUsedSQLConnection != null)
										{
											if(mMonitoredDB.isConnectionValid(tUsedSQLConnection))
											{
												break;
											}
											else
											{
												if(tUsedSQLConnection != null)
												{
													// An invalid connection is handed back with the true
													// flag before a new one is requested.
													mMonitoredDB.returnConnection(tUsedSQLConnection, true);
												}
												tUsedSQLConnection = null;
												tUsedSQLConnection = mMonitoredDB.getConnection();
											}
										}
										tNumRetries++;
										if(tNumRetries > 50)
										{
											throw new TimeoutException("Max retries for get connection in asynchronous query exceeded.");
										}
									}
									SystemLog.getSingleton().log(this, 
																 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
																 " : Done getting connection.");
									SystemLog.getSingleton().log(this, 
																 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
																 " : Inserting file content to table.");
									// The map's keys are the field names and its values the
									// decoded values for the target table.
									mMonitoredDB.insertToTableOnConnection(tFieldValuePairHashMap, tTableName, tUsedSQLConnection);
									SystemLog.getSingleton().log(this, 
																 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
																 " : Done inserting file content to table.");
								}
								catch (TimeoutException ex)
								{
									SystemLog.getSingleton().log(this, LogType.ERROR, "Timeout when getting new connection on asynchronous query monitor.", ex);
									if(tUsedSQLConnection != null)
									{
										mMonitoredDB.returnConnection(tUsedSQLConnection, true);
									}
									tUsedSQLConnection = null;
									continue;
								}
								catch (SQLSyntaxErrorException ex)
								{
									if(tUsedSQLConnection != null)
									{
										mMonitoredDB.returnConnection(tUsedSQLConnection);
									}
									tUsedSQLConnection = null;
									moveToUnprocessedFolder(tLockedFile, "SQLSyntaxErrorException when trying to insert field/value pair " + tFieldValuePairHashMap + " to table " + tTableName + ".", ex);
									continue;
								}
								catch (DataTruncation ex)
								{
									if(tUsedSQLConnection != null)
									{
										mMonitoredDB.returnConnection(tUsedSQLConnection, true);
									}
									tUsedSQLConnection = null;
									moveToUnprocessedFolder(tLockedFile, "SQL Data Truncation Exception when trying to insert field/value pair " + tFieldValuePairHashMap + " to table " + tTableName + ".", ex);
									continue;
								}
								catch (SQLException ex)
								{
									if(tUsedSQLConnection != null)
									{
										mMonitoredDB.returnConnection(tUsedSQLConnection, true);
									}
									tUsedSQLConnection = null;
									moveToUnprocessedFolder(tLockedFile, "SQLException when trying to insert field/value pair " + tFieldValuePairHashMap + " to table " + tTableName + ".", ex);
									continue;
								}
								catch (Exception ex)
								{
									if(tUsedSQLConnection != null)
									{
										mMonitoredDB.returnConnection(tUsedSQLConnection, true);
									}
									tUsedSQLConnection = null;
									moveToUnprocessedFolder(tLockedFile, "General Exception when trying to insert field/value pair " + tFieldValuePairHashMap + " to table " + tTableName + ".", ex);
									continue;
								}
								SystemLog.getSingleton().log(this, 
															 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
															 " : Deleting file.");
								// The file is removed only after the insert returns without an
								// exception; a failed delete is logged, and the file stays in the
								// folder.
								boolean tIsDeleteSuccessful = tLockedFile.delete();
								SystemLog.getSingleton().log(this, 
															 LogType.useTemporaryType(cAsynchronousTraceLogFolderName + "-" + mDBThreadNumber), 
															 " : Done processing file " + tLockedFile + ", is file deleted ? " + tIsDeleteSuccessful);
							}
						}
				}
				try
				{
					// Pause between full passes over the chosen subfolder.
					Thread.sleep(100);
				}
				catch (InterruptedException ex) { }
			}
			catch(Throwable t)
			{
				// Catching Throwable keeps the thread alive through any failure in a pass, and the
				// shared connection is returned so the next pass starts without one.
				if(tUsedSQLConnection != null)
				{
					mMonitoredDB.returnConnection(tUsedSQLConnection, true);
				}
				tUsedSQLConnection = null;
				SystemLog.getSingleton().log(this, LogType.ERROR, "Unhandled exception in DBAsynchronousQueryMonitor monitor loop.", t);
			}
		}
	}

	/**
	 * Moves a query file into an "unprocessed" folder beside its subfolder, i.e. inside the queue
	 * folder two levels above the file. The reason, plus the exception message and stack trace
	 * when given, is appended to the moved file. If the rename fails the file is deleted instead.
	 * In both cases the outcome is logged as an error.
	 */
	public void moveToUnprocessedFolder(File pOriginalFile, String pMoveReasonString, Throwable pThrowReason)
	{
		File tUnprocessedFolder = new File(pOriginalFile.getParentFile().getParent() + File.separator + cUnprocessedFolderName);
		// The mkdir result is not checked; a failed mkdir shows up as a failed rename below.
		if(!tUnprocessedFolder.exists()) tUnprocessedFolder.mkdir();
		File tUnprocessedFile = new File(tUnprocessedFolder.getAbsolutePath() + File.separator + pOriginalFile.getName());
		boolean tIsMoveSuccessful = pOriginalFile.renameTo(tUnprocessedFile);
		if(tIsMoveSuccessful)
		{
			if(pThrowReason != null)
			{
				pMoveReasonString += "\nTriggering exception: " + pThrowReason.getMessage() + " \n";
				StackTraceElement[] tStackTraceArray = pThrowReason.getStackTrace();
				for(int i = 0; i < tStackTraceArray.length; i++)
				{
					pMoveReasonString += "\t" + tStackTraceArray[i].toString() + "\n";
				}
			}
			try
			{
				// Opened in append mode so the query content stays intact above the reason text.
				FileWriter tFileWriter = new FileWriter(tUnprocessedFile, true);
				tFileWriter.write(System.getProperty("line.separator") + "Reason to move : " + pMoveReasonString);
				tFileWriter.flush();
				tFileWriter.close();
				tFileWriter = null;
			}
			catch (IOException ex)
			{
				SystemLog.getSingleton().log(this, LogType.WARNING, "Cannot append move reason string [" + pMoveReasonString + "] to file " + tUnprocessedFile.getPath(), ex);
			}
		}
		// This summary goes only to the log, after the reason has already been written to the
		// file.
		pMoveReasonString += "Attempting to move query file " + pOriginalFile + " to unprocessed storage.. " + (tIsMoveSuccessful ? "Move successful." : "Move failed, deleting file.");
		if(!tIsMoveSuccessful)
		{
			pOriginalFile.delete();
		}
		SystemLog.getSingleton().log(this, LogType.ERROR, pMoveReasonString, pThrowReason);
	}

	/**
	 * Prints a sample locked file name and the name that the lock-stripping substring in run
	 * produces from it.
	 */
	public static void main(String[] args)
	{
		String tFileName = "20091117202128241_0498889472.query_-4510732422147483647.0.locked_-17967033132147483647.0.locked_-21117455022147483647.0.locked_14575900362147483647.0.locked_8916112932147483647.0.locked_11506088122147483647.0.locked_3228916132147483647.0.locked";
		System.out.println("Name: " + tFileName);
		if(tFileName.contains("locked"))
		{
			String tOriFileName = tFileName.substring(0, tFileName.lastIndexOf(".query_") + 6);
			System.out.println("Rename: " + tOriFileName);
		}
	}		
}
