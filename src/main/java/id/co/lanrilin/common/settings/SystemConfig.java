package id.co.lanrilin.common.settings;

import id.co.lanrilin.common.crypto.SymetricCryptoHandler;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Utility that loads the configuration from XML files. Allow
 * to get and set property value dynamically
 * 
 */
public class SystemConfig
{

	/**
	 * A readable string from the build tool; no code here reads it.
	 */
	public static final String cRevisionNumber = "$Revision: 11998 $";
	/**
	 * Joins the file name and element names into keys. A non-empty namespace also gets it
	 * appended, so keys look like "db/host".
	 */
	private static final String cSeparator = "/";

	/**
	 * A view of the shared key map under one namespace prefix. Keys are lowercased on both read
	 * and write. recNode and setParameter always store keys lowercased, so lookups ignore case.
	 */
	public class ConfigHelper
	{
		private String mNameSpace;
		/**
		 * Values that start with this marker are decrypted on read. Only the text after the marker
		 * goes to the crypto handler.
		 */
		private final String mEncFlag = "!@=";

		protected ConfigHelper()
		{
			this("");
		}

		/**
		 * Example: "DB" becomes the prefix "db/", so getParameter("Host") looks up "db/host". The
		 * empty namespace adds no prefix, so callers must pass full keys such as "db/host".
		 */
		protected ConfigHelper(String pNameSpace)
		{
			mNameSpace = pNameSpace.toLowerCase();
			if(mNameSpace.length() > 0)
			{
				mNameSpace += getSeparatorString();
			}
		}

		/**
		 * Return the value (String) of property by key, if key is not found,
		 * return null.
		 * 
		 * @param pKey
		 *            Key of property
		 * @return
		 */
		public Object getParameter(String pKey)
		{
			return getParameter(pKey, null);
		}

		/**
		 * Return the value (String) of property by key, if key is not found,
		 * return default value.
		 * 
		 * @param pKey
		 *            Key of property
		 * @param pDefaultValue
		 * @return
		 */
		public Object getParameter(String pKey, Object pDefaultValue)
		{
			// A found entry always comes back as a String. A key loaded more than once holds a
			// list, which comes back in its string form, so use getArrayParameter to get its
			// elements.
			ConfigEntry res = (ConfigEntry) mConfigHashMap.get(mNameSpace + pKey.toLowerCase());
			if(res != null)
			{
				return getDecryptedValue(res.getValue());
			}
			// Only a missing key with no default is logged. A given default is returned without a
			// warning.
			if(pDefaultValue == null)
			{
				SystemLog
						.getSingleton()
						.log(this, LogType.WARNING,
								"Config value for key " + pKey + " is null, and no default value is provided. Missing config?");
			}
			return pDefaultValue;
		}

		/**
		 * Returns the stored object as is, without decryption: a String, an ArrayList for repeated
		 * keys, or whatever setParameter stored.
		 */
		public Object getPlainParameter(String pKey, Object pDefaultValue)
		{
			ConfigEntry res = (ConfigEntry) mConfigHashMap.get(mNameSpace
					+ pKey.toLowerCase());
			if(res != null)
			{
				return res.getValue();
			}
			if(pDefaultValue == null)
			{
				SystemLog
						.getSingleton()
						.log(this, LogType.WARNING,
								"Config value for key " + pKey + " is null, and no default value is provided. Missing config?");
			}
			return pDefaultValue;
			
		}

		/**
		 * Return the value of the property by key as a list. If a key is
		 * defined more than once, all its values are listed<br>
		 * Example: 
		 * <ul compact>
		 * <li>if it is only one key (example : a1 = 1), result is ["1"]</li>
		 * <li>if it is more than one key (example : a1 = 1 , a1 = 2, a1=3), result
		 * is ArrayList of Object, the 0-th element is the first value, the 1-st
		 * the second, etc (example result : [1,2,3]).</li>
		 * </ul>
		 * 
		 * Notice that this support encryption decryption
		 * @param pKey
		 *            Key of property
		 * @return 
		 */
		public ArrayList<Object> getArrayParameter(String pKey)
		{
			return getArrayParameter(pKey, null);
		}

		/**
		 * Each element is decrypted into a new list, so the stored list is never handed out. A
		 * stored value that is neither a String nor an ArrayList, such as an Integer set in code,
		 * yields null. The default goes through the same path.
		 */
		public ArrayList<Object> getArrayParameter(String pKey, ArrayList<Object> pDefaultValue)
		{
			Object tResults = getPlainParameter(pKey, pDefaultValue);
			if(tResults==null)
				return null;

			ArrayList tRetArrayList = null;

			if(tResults instanceof String)
			{
				tRetArrayList = new ArrayList<>();
				tRetArrayList.add(getDecryptedValue(tResults));
			}
			else if(tResults instanceof ArrayList)
			{
				tRetArrayList = new ArrayList<>();
				ArrayList tArrHolder = (ArrayList) tResults;
				for (int i = 0; i < tArrHolder.size(); i++)
				{
					tRetArrayList.add(getDecryptedValue(tArrHolder.get(i)));
				}
			}
			return tRetArrayList;
		}

		/**
		 * Get int parameter, the key is expected to exist.
		 * 
		 * @param pKey
		 * @return
		 */
		public int getIntParameter(String pKey)
		{
			// A missing key becomes the text "null", which makes Integer.valueOf throw
			// NumberFormatException. Any non-numeric text does the same.
			return Integer.valueOf(String.valueOf(getParameter(pKey, null)));
		}

		/**
		 * Get int parameter, if the key not found, return value is default
		 * value.
		 * 
		 * @param pKey
		 * @param pDefaultValue
		 * @return
		 */
		public int getIntParameter(String pKey, int pDefaultValue)
		{
			// The default is boxed and turned back into text before parsing, so found values and
			// defaults take the same path.
			return Integer.valueOf(String.valueOf(getParameter(pKey, pDefaultValue)));
		}

		/**
		 * Get long parameter, the key is expected to exist.
		 * 
		 * @param pKey
		 * @return
		 */				
		public long getLongParameter(String pKey)
		{
			// As with the int form, a missing key throws NumberFormatException.
			return Long.valueOf(String.valueOf(getParameter(pKey, null)));
		}		

		/**
		 * Get long parameter, if the key not found, return value is default
		 * value.
		 * 
		 * @param pKey
		 * @param pDefaultValue
		 * @return
		 */
		public long getLongParameter(String pKey, long pDefaultValue)
		{
			return Long.valueOf(String.valueOf(getParameter(pKey, pDefaultValue)));
		}	

		/**
		 * Get boolean parameter, if the key not found, return value is false.
		 * 
		 * @param pKey
		 * @return
		 */
		public boolean getBooleanParameter(String pKey)
		{
			// A missing key yields "null", which Boolean.valueOf reads as false. Only "true", in
			// any case, gives true.
			return Boolean.valueOf(String.valueOf(getParameter(pKey, null)));
		}

		/**
		 * Get boolean parameter, if the key not found, return value is default
		 * value.
		 * 
		 * @param pKey
		 * @param pDefaultValue
		 * @return
		 */
		public boolean getBooleanParameter(String pKey, boolean pDefaultValue)
		{
			return Boolean.valueOf(String.valueOf(getParameter(pKey, pDefaultValue)));
		}

		/**
		 * Get string parameter, if the key not found, return value is null.
		 * 
		 * @param pKey
		 * @return
		 */
		public String getStringParameter(String pKey)
		{
			return (String) getParameter(pKey, null);
		}

		/**
		 * Get string parameter, if the key not found, return value is default
		 * value.
		 * 
		 * @param pKey
		 * @param pDefaultValue
		 * @return
		 */
		public String getStringParameter(String pKey, String pDefaultValue)
		{
			return (String) getParameter(pKey, pDefaultValue);
		}

		/**
		 * Set the value of the property with the key provided. If the key not
		 * found, new key value pair will be added to properties.
		 * 
		 * @param pKey
		 *            Key of property
		 * @param value
		 *            value of property
		 */
		public void setParameter(String pKey, Object value)
		{
			// Lowercase first, then prefix, so the key matches the one getParameter builds.
			pKey = pKey.toLowerCase();			
			pKey = mNameSpace + pKey;
			// Only entries marked WRITE_MEMORY or WRITE_FILE can be changed. Other existing
			// entries keep their value and a warning is logged. A new key is created as
			// WRITE_MEMORY, so later writes to it succeed.
			if(mConfigHashMap.containsKey(pKey))
			{
				ConfigEntry tConfig = (ConfigEntry) mConfigHashMap.get(pKey);
				if(tConfig
						.getConfigAccess() == ConfigAccess.WRITE_MEMORY || tConfig
						.getConfigAccess() == ConfigAccess.WRITE_FILE)
				{
					tConfig.setValue(value);
				mConfigHashMap.put(pKey, tConfig);
				}
				else
				{
					SystemLog
							.getSingleton()
							.log(this, LogType.WARNING,
									"Set value for " + pKey + " config failed. Found access " + tConfig
											.getConfigAccess() + ".");
				}
			}
			else
			{
				ConfigEntry tConfig = new ConfigEntry(value,
						ConfigAccess.WRITE_MEMORY);
				mConfigHashMap.put(pKey, tConfig);
			}
		}

		/**
		 * Add the value of the existing key provided with a new value. If the
		 * key not found, new key value pair will be added to properties.
		 * 
		 * @param pKey
		 *            Key of property
		 * @param value
		 *            value of property
		 */
		public void addToArrayParameter(String pKey, Object value)
		{
			pKey = pKey.toLowerCase();
			pKey = mNameSpace + pKey;
			if(mConfigHashMap.containsKey(pKey))
			{
				ConfigEntry tConfig = (ConfigEntry) mConfigHashMap.get(pKey);
				if(tConfig
						.getConfigAccess() == ConfigAccess.WRITE_MEMORY || tConfig
						.getConfigAccess() == ConfigAccess.WRITE_FILE)
				{
					// A single value, such as a String or an Integer, becomes a one-element list,
					// and an existing list is extended in place.
					Object tResults = tConfig.getValue();
					ArrayList tRetArrayList = null;
					if(!(tResults instanceof ArrayList))
					{
						tRetArrayList = new ArrayList<>();
						tRetArrayList.add(tResults);
					}
					else
					{
						tRetArrayList = (ArrayList) tResults;
					}
					SystemLog.getSingleton().log(this, LogType.TRACE, "class: " + tResults.getClass());
					tRetArrayList.add(value);
					tConfig.setValue(tRetArrayList);
					mConfigHashMap.put(pKey, tConfig);
				}
				else
				{
					SystemLog
							.getSingleton()
							.log(this, LogType.WARNING,
									"Set value for " + pKey + " config failed. Found access " + tConfig
											.getConfigAccess() + ".");
				}
			}
			else
			{
				ConfigEntry tConfig = new ConfigEntry(value,
						ConfigAccess.WRITE_MEMORY);
				mConfigHashMap.put(pKey, tConfig);
			}
		}

		/**
		 * Set the value of the property with the key provided. If the key
		 * already exist, then do nothing.
		 * 
		 * @param pKey
		 *            Key of property
		 * @param pDefaultValue
		 *            value of property
		 */
		public void setDefaultValue(String pKey, Object pDefaultValue)
		{
			// getParameter logs a warning when the key is missing, and that warning is expected
			// here.
			Object tExistingValue = getParameter(pKey);

			if(tExistingValue == null)
			{
				setParameter(pKey, pDefaultValue);
			}
		}

		/**
		 * Increment the integer value of the property with the key provided.
		 * If the key not found, it will be set to 1.
		 * 
		 * @param pKey
		 *            Key of property
		 */
		public void incrementParameter(String pKey)
		{
			// The stored value is parsed from its text: "41" becomes 42 and is stored as an
			// Integer. Non-numeric text throws NumberFormatException, and Integer.MAX_VALUE wraps
			// to Integer.MIN_VALUE. Read-only entries keep their value and a warning is logged.
			Object tExistingValue = getParameter(pKey);
			if(tExistingValue == null)
			{
				setParameter(pKey, new Integer(1));
			}
			else
			{
				int tIncValue = Integer.valueOf(String.valueOf(tExistingValue))
						.intValue() + 1;
				setParameter(pKey, tIncValue);
			}
		}

		/**
		 * Decrement the integer value of the property with the key provided.
		 * If the key not found, it will be set to -1.
		 * 
		 * @param pKey
		 *            Key of property
		 */
		public void decrementParameter(String pKey)
		{
			// Works like incrementParameter, but Integer.MIN_VALUE wraps to Integer.MAX_VALUE.
			Object tExistingValue = getParameter(pKey);
			if(tExistingValue == null)
			{
				setParameter(pKey, new Integer(-1));
			}
			else
			{
				int tDecValue = Integer.valueOf(String.valueOf(tExistingValue))
						.intValue() - 1;
				setParameter(pKey, tDecValue);
			}
		}

		/**
		 * Return ConfigAccess value of the property by key, if key is not found,
		 * return null.
		 * 
		 * @param pKey
		 *            Key of property
		 * @return
		 */
		public ConfigAccess getAccessParameter(String pKey)
		{
			ConfigEntry res = (ConfigEntry) mConfigHashMap.get(mNameSpace + pKey.toLowerCase());
			if(res != null)
			{
				return res.getConfigAccess();
			}
			return null;
		}

		public String toString()
		{
			return "ConfigHelper-" + mNameSpace;
		}

		private boolean isEncrypted(Object pValue)
		{
			String tTemp = (String)pValue;
			return tTemp.startsWith(mEncFlag);
		}

		/**
		 * Any decryption failure is logged and the value is returned with its marker still
		 * attached. Callers cannot tell a failed decryption from plain text by type.
		 */
		private String getDecryptedValue(Object pValue)
		{
			String tResult = String.valueOf(pValue);
			if(tResult.startsWith(mEncFlag))
			{
				try
				{
					tResult = mCryptoHandler.getCryptoMessage(
							Cipher.DECRYPT_MODE,
							tResult.substring(mEncFlag.length()));
				}
				catch (NoSuchAlgorithmException ex)
				{
					SystemLog
							.getSingleton()
							.log(this, LogType.WARNING,
									"Encryption Type not recognized. Error  message : " + ex
											.getMessage());
				}
				catch (NoSuchPaddingException ex)
				{
					SystemLog
							.getSingleton()
							.log(this, LogType.WARNING,
									"Encryption Padding not recognized. Error  message : " + ex
											.getMessage());
				}
				catch (InvalidKeyException ex)
				{
					SystemLog
							.getSingleton()
							.log(this, LogType.WARNING,
									"Invalid usable key for Encryption Type. Error  message : " + ex.getMessage());
				}
				catch (IllegalBlockSizeException ex)
				{
					SystemLog
							.getSingleton()
							.log(this, LogType.WARNING,
									"Illegal encryption block size. Error  message : " + ex.getMessage());
				}
				catch (BadPaddingException ex)
				{
					SystemLog
							.getSingleton()
							.log(this, LogType.WARNING,
									"Selected Encryption Padding not compatible. Error  message : " + ex
											.getMessage());
				}
				catch (InvalidAlgorithmParameterException ex)
				{
					SystemLog
							.getSingleton()
							.log(this, LogType.WARNING,
									"Invalid additional parameter for encryption. Error  message : " + ex
											.getMessage());
				}
			}
			return tResult;
		}
	}

	private SystemConfig()
	{
		try
		{
			// If the handler cannot be built, the error is printed and loading goes on. Values
			// without the marker never touch the handler.
			mCryptoHandler = new SymetricCryptoHandler();
		}catch (Exception ex)
		{
			System.out.println("[ERROR][SystemConfig][CryptoHandler] : "+ex.getMessage());
			ex.printStackTrace();
		}

		// The map and the path history must exist before loadFolderXML runs, because loading
		// writes into both. The helper table is created after loading, which does not use it.
		mHistPath = new ArrayList<>();
		mConfigHashMap = new HashMap();

		loadFolderXML(mPathDefault);

		// mConfigHelperHash is static but is set here. This constructor runs once, from the static
		// mSingleton initializer.
		mConfigHelperHash = new HashMap();
	}

	private void createConfigHelper(String pNameSpace)
	{
		mConfigHelperHash.put(pNameSpace, new ConfigHelper(pNameSpace));
	}

	/**
	 * HashMap.keySet is a live view. Later loads show through it, and removing a key through it
	 * deletes the entry.
	 */
	public Set<String> getConfigKeys()
	{
		return mConfigHashMap.keySet(); 
	}

	public boolean hasNameSpace(String pNameSpace)
	{
		return mConfigHelperHash.containsKey(pNameSpace);
	}

	public ConfigHelper getConfigHelper(String pNameSpace)
	{
		return mConfigHelperHash.get(pNameSpace);
	}

	/**
	 * Helpers are created on first use and cached under the namespace exactly as given. So "Test"
	 * and "test" get separate helpers that read the same lowercased keys.
	 */
	public static ConfigHelper getNameSpace(String pNameSpace)
	{
		if(!SystemConfig.getSingleton().hasNameSpace(pNameSpace))
			SystemConfig.getSingleton().createConfigHelper(pNameSpace);

		return SystemConfig.getSingleton().getConfigHelper(pNameSpace);
	}

	public static SystemConfig getSingleton()
	{
		return mSingleton;
	}

	/**
	 * Load an xml file to parameter collection
	 * 
	 * @param pPath
	 *            Directory of xml file(s).
	 */
	public void loadFolderXML(String pPath)
	{
		try
		{
			// A path is loaded at most once and is compared as a literal string, so "./conf" and
			// "conf" count as different paths. A path is recorded only when it is a directory, so
			// a missing folder can be retried later.
			if(!mHistPath.contains(pPath))
			{
				File tFile = new File(pPath);
				if(!tFile.isDirectory())
				{
					System.out.println("No config files loaded");
				}
				else
				{
					mHistPath.add(pPath);
					FilenameFilter tXMLFilter = new FilenameFilter() {
						public boolean accept(File dir, String name)
						{
							if(name.endsWith(".xml"))
								return true;

							return false;
						}
					};
					// listFiles gives no guaranteed order. Keys start with the file name, so order
					// only matters when a file of the same name in another folder merges its
					// entries into lists. A null listing or any other failure is printed and ends
					// loading of this folder.
					File[] tFiles = tFile.listFiles(tXMLFilter);
					for (int i = 0; i < tFiles.length; i++)
					{
						loadFileXML(tFiles[i]);
					}
				}
			}
			else
			{
				System.out.println("Path already loaded.");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void loadFileXML(File pFile)
	{
		Document tDoc = null;
		DocumentBuilderFactory tFactory = DocumentBuilderFactory.newInstance();
		tFactory.setValidating(false);
		try
		{
			// Do not resolve external entities
			tFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			tFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder tBuilder = tFactory.newDocumentBuilder();
			// Recoverable errors are only logged and not rethrown, so they do not stop parsing.
			// Warnings are dropped.
			tBuilder.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException err)
						throws SAXParseException
				{
				}

				public void fatalError(SAXParseException exception)
						throws SAXException
				{
				}

				public void error(SAXParseException e)
						throws SAXParseException
				{
					SystemLog.getSingleton().log(this, LogType.ERROR, 
							"Error in parsing config file at line " + e.getLineNumber() + ". Error message = " + e
							.getMessage());
				}
			});

			tDoc = tBuilder.parse(pFile);

			// Parsing XML
			Element tRootElement = tDoc.getDocumentElement();

			// The root element's own name never appears in a key; its children come right after
			// the file name.
			String filename = pFile.getName();
			// Strips the ".xml" that the folder filter guarantees. Example: file "DB.xml" with
			// root <config> and child <host> gives the key "db/host".
			filename = filename.substring(0, filename.length() - 4);
			recNode(tRootElement, filename.toLowerCase());
			// Berhasil parse XML
			tDoc = null;
		}
		catch (Exception ex)
		{
			// Entries are added only after a full parse, so a parse failure stores nothing from
			// this file. Loading continues with the next file.
			System.out.println("Invalid configuration file, closing application.");
			ex.printStackTrace(System.out);
			tDoc = null;
		}
		finally
		{
			tDoc = null;
		}
	}

	// Shortcut function

	public Object getParameter(String pKey)
	{
		// The shortcuts use the empty namespace, so keys must include the file name, such as
		// "db/host".
		return getNameSpace("").getParameter(pKey, null);
	}

	public Object getParameter(String pKey, Object pDefaultValue)
	{
		return getNameSpace("").getParameter(pKey, pDefaultValue);
	}

	public ArrayList<Object> getArrayParameter(String pKey)
	{
		return getNameSpace("").getArrayParameter(pKey);
	}

	public ArrayList<Object> getArrayParameter(String pKey, ArrayList<Object> pDefaultValue)
	{
		return getNameSpace("").getArrayParameter(pKey, pDefaultValue);
	}

	public int getIntParameter(String pKey)
	{
		return getNameSpace("").getIntParameter(pKey);
	}

	public int getIntParameter(String pKey, int pDefaultValue)
	{
		return getNameSpace("").getIntParameter(pKey, pDefaultValue);
	}

	public long getLongParameter(String pKey)
	{
		return getNameSpace("").getLongParameter(pKey);
	}

	public long getLongParameter(String pKey, int pDefaultValue)
	{
		return getNameSpace("").getLongParameter(pKey, pDefaultValue);
	}

	public boolean getBooleanParameter(String pKey)
	{
		return getNameSpace("").getBooleanParameter(pKey);
	}

	public boolean getBooleanParameter(String pKey, boolean pDefaultValue)
	{
		return getNameSpace("").getBooleanParameter(pKey, pDefaultValue);
	}

	public String getStringParameter(String pKey)
	{
		return getNameSpace("").getStringParameter(pKey);
	}

	public String getStringParameter(String pKey, String pDefaultValue)
	{
		return getNameSpace("").getStringParameter(pKey, pDefaultValue);
	}

	public void setParameter(String pKey, Object value)
	{
		getNameSpace("").setParameter(pKey, value);
	}

	public void setDefaultValue(String pKey, Object pDefaultValue)
	{
		getNameSpace("").setDefaultValue(pKey, pDefaultValue);
	}

	public void incrementParameter(String pKey)
	{
		getNameSpace("").incrementParameter(pKey);
	}

	public void decrementParameter(String pKey)
	{
		getNameSpace("").decrementParameter(pKey);
	}

	public void printConfigList(PrintStream pPrintStream)
	{
		Set tKeySet = mConfigHashMap.keySet();
		Iterator tKeyIterator = tKeySet.iterator();
		while(tKeyIterator.hasNext())
		{
			String tKey = tKeyIterator.next().toString();
			// Values pass through getParameter, so encrypted values print decrypted and repeated
			// keys print in list form.
			pPrintStream.println(tKey + "=" + getParameter(tKey));
		}
	}

	public void printConfigList()
	{
		printConfigList(System.out);
	}

	public static void main(String[] args)
	{

		System.out.println("check-access-time: " + SystemConfig.getNameSpace("test").getBooleanParameter("check-access-time"));
		System.out.println("timeout: " + SystemConfig.getNameSpace("test").getIntParameter("timeout"));
		System.out.println("ip: " + SystemConfig.getNameSpace("test").getStringParameter("ip"));
		System.out.println("run-time: " + SystemConfig.getNameSpace("test").getStringParameter("run-time"));
		// These writes succeed only for keys that are new or that the XML marks with write access.
		SystemConfig.getNameSpace("test").setParameter("timeout", 1000);
		SystemConfig.getNameSpace("test").setParameter("check-access-time", true);
		SystemConfig.getNameSpace("test").setParameter("ip", "192.168.30.2");
		SystemConfig.getNameSpace("test").setParameter("run-time", "hallo");
		System.out.println("check-access-time: " + SystemConfig.getNameSpace("test").getBooleanParameter("check-access-time"));
		System.out.println("timeout: " + SystemConfig.getNameSpace("test").getIntParameter("timeout"));
		System.out.println("ip: " + SystemConfig.getNameSpace("test").getStringParameter("ip"));
		System.out.println("run-time: " + SystemConfig.getNameSpace("test").getStringParameter("run-time"));
		SystemConfig.getNameSpace("test").setParameter("run-time", "hallo lagi");
		System.out.println("run-time: " + SystemConfig.getNameSpace("test").getStringParameter("run-time"));
	}

	private void recNode(Node pParentNode, String pKey)
	{
		NodeList tNodeList = pParentNode.getChildNodes();
		// A node with at most one child is a leaf. That covers an element with only text, an empty
		// element, or an element with a single child element, whose whole text content becomes the
		// value. Whitespace between child elements counts as extra children, so formatted parents
		// recurse.
		if(tNodeList.getLength() <= 1)
		{
			if(!pParentNode.getNodeName().equalsIgnoreCase("#comment") && !pParentNode
					.getNodeName()
					.equalsIgnoreCase("#text"))
			{
				// A repeated key becomes a list in document order. On the first repeat the stored
				// value is a String, and the failed cast turns it into a one-element list. The
				// "access" attribute is read only on the first occurrence.
				if(mConfigHashMap.containsKey(pKey))
				{
					ArrayList<Object> tValueList = null;
					ConfigEntry tConfig = (ConfigEntry) mConfigHashMap.get(pKey);
					try
					{
						tValueList = (ArrayList<Object>) tConfig.getOriginalValue();
					}
					catch (ClassCastException e)
					{
						tValueList = new ArrayList<>();
						tValueList.add(((ConfigEntry) mConfigHashMap.get(pKey)).getOriginalValue());
					}
					tValueList.add(pParentNode.getTextContent().trim());
					tConfig.setOriginalValue(tValueList);
					tConfig.setValue(tValueList);
					mConfigHashMap.put(pKey, tConfig);
				}
				else
				{
					String tValue = pParentNode.getTextContent().trim();
					ConfigEntry tConfig = new ConfigEntry(tValue);
					// Optional "access" attribute grants write access
					if(pParentNode.hasAttributes() && pParentNode
							.getAttributes()
							.getNamedItem("access") != null)
					{
						String tAttr = pParentNode
								.getAttributes()
								.getNamedItem("access")
								.getTextContent();

						// Only WRITE_MEMORY and WRITE_FILE, in any case, change the access. Any
						// other text keeps the entry's default access.
						if(tAttr != null && tAttr
								.equalsIgnoreCase("WRITE_MEMORY"))
						{
							tConfig.setConfigAccess(ConfigAccess.WRITE_MEMORY);
						}
						if(tAttr != null && tAttr
								.equalsIgnoreCase("WRITE_FILE"))
						{
							tConfig.setConfigAccess(ConfigAccess.WRITE_FILE);
						}
					}

					mConfigHashMap.put(pKey, tConfig);
				}
			}
		}
		else
		{
			for (int j = 0; j < tNodeList.getLength(); j++)
			{
				Node tChildNode = tNodeList.item(j);
				String tChildKey = pKey;
				if(!tChildNode
						.getNodeName()
						.equalsIgnoreCase("#comment") && !tChildNode
						.getNodeName()
						.equalsIgnoreCase("#text"))
				{
					// Child names are lowercased and joined with the separator. Example:
					// <Server><Port> under file "app" gives "app/server/port".
					tChildKey = pKey.concat(SystemConfig.getSeparatorString() + tChildNode
							.getNodeName()
							.toLowerCase());
					recNode(tChildNode, tChildKey);
				}
			}
		}
	}

	public static String getSeparatorString()
	{
		return cSeparator;
	}

	/**
	 * Return ConfigAccess value of the property by key, if key is not found,
	 * return null.
	 * 
	 * @param pKey
	 *            Key of property
	 * @return
	 */
	public ConfigAccess getAccessParameter(String pKey)
	{
		return getNameSpace("").getAccessParameter(pKey);
	}

	/**
	 * Save configuration to file
	 * 
	 * @param pNameSpace
	 *            NameSpace
	 */
	public void saveConfigToFile(String pNameSpace)
	{
		HashMap tNewConfig = new HashMap();
		Set<String> tSet = mConfigHashMap.keySet();
		ArrayList<String> tArr = new ArrayList<>(tSet);

		for (int i = 0; i < tArr.size(); i++)
		{
			// Keys are stored lower case and start with their namespace.
			if(tArr.get(i).startsWith(pNameSpace.toLowerCase() + getSeparatorString()))
			{
				ConfigEntry tConfig = (ConfigEntry)mConfigHashMap.get(tArr.get(i));
				// Only WRITE_FILE entries write their current value. All others write the value
				// loaded from file, so WRITE_MEMORY changes are not saved.
				if(!(tConfig.getConfigAccess()==ConfigAccess.WRITE_FILE))
				{
					tNewConfig.put(tArr.get(i), tConfig.getOriginalValue());
				}
				else
				{
					tNewConfig.put(tArr.get(i), tConfig.getValue());
				}
			}
		}

		XMLConfigWriter tXMLWriter = new XMLConfigWriter();
		tXMLWriter.writeXMLDoc(tNewConfig, pNameSpace);
	}

	/**
	 * Static fields initialize in text order. mConfigHelperHash has no initializer, so the value
	 * the constructor sets is kept.
	 */
	private static SystemConfig mSingleton = new SystemConfig();
	/**
	 * The path is relative to the working directory.
	 */
	private String mPathDefault = "."+File.separator+"conf";
	private ArrayList<String> mHistPath;

	private HashMap mConfigHashMap;
	private static HashMap<String, ConfigHelper> mConfigHelperHash;

	private SymetricCryptoHandler mCryptoHandler;
}
