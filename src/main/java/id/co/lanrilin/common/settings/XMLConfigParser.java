/*
 * Fills a caller-supplied map of tag names to values from one XML file, parsed with external
 * entities turned off. For each key in the map, the text of the first element with that tag name
 * replaces the map's value. Keys with no matching element keep the value the caller put in, and
 * the same map instance is returned.
 */
package id.co.lanrilin.common.settings;

import id.co.lanrilin.common.core.etc.CommonCoreMain;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLConfigParser
{
	public static final String cRevisionNumber = "$Revision: 4886 $";
	
	/**
	 * The map's values act as defaults: {"timeout":"30"} stays "30" when the file has no timeout
	 * element. Tag names are matched exactly as given.
	 */
	public static HashMap<String, String> readConfig(HashMap<String, String> pConfigKeyHashMap, String pFileName) 
										throws SAXException, IOException, ParserConfigurationException
	{
		Document tDoc = null;
		
		try
		{
			DocumentBuilderFactory tFactory = DocumentBuilderFactory.newInstance();
			tFactory.setValidating(false);
			// Do not resolve external entities
			tFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			tFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder tBuilder = tFactory.newDocumentBuilder();
						
			// Warnings and fatal errors pass through this handler silently; only error() writes a
			// log entry.
			tBuilder.setErrorHandler(new ErrorHandler()
			{
				public void warning(SAXParseException err) throws SAXParseException{}
				public void fatalError(SAXParseException exception) throws SAXException{}
				public void error(SAXParseException e) throws SAXParseException
				{
					SystemLog.getSingleton().log(this, LogType.ERROR, "Error in parsing config file at line " + e.getLineNumber()+ ". Error message = " + e.getMessage());
				}
			});
			
			tDoc = tBuilder.parse(pFileName);
			
			// Putting a new value under an existing key is not a structural change to a HashMap,
			// so this iterator stays valid while the loop updates the map.
			Iterator<String> tConfigKeyIterator = pConfigKeyHashMap.keySet().iterator();
			while (tConfigKeyIterator.hasNext())
			{
				String tKeyString = tConfigKeyIterator.next();
				try
				{
					// With no matching element, item(0) is null and getTextContent throws
					// NullPointerException, which the catch absorbs. The text taken includes all
					// descendant text, untrimmed.
					String tValueString = tDoc.getElementsByTagName(tKeyString).item(0).getTextContent();
					pConfigKeyHashMap.put(tKeyString, tValueString);
				}
				catch (Exception ex)
				{
					//No action needed. It means the key string can't be found in the XML config file.
					// Just ignore this case.
				}
			}
		}
		catch (SAXException ex)
		{
			SystemLog.getSingleton().log(CommonCoreMain.cCommonMainHook,LogType.ERROR,
						"Error in parsing config file. Exception message : " + ex.getMessage());
			throw ex;
		}
		catch (IOException ex)
		{
			SystemLog.getSingleton().log(CommonCoreMain.cCommonMainHook,LogType.ERROR,
						"Error in reading config file. Exception message : " + ex.getMessage());
			throw ex;
		}
		catch (ParserConfigurationException ex)
		{
			SystemLog.getSingleton().log(CommonCoreMain.cCommonMainHook,LogType.ERROR,
						"Error in parser configuration. Exception message : " + ex.getMessage());
			throw ex;
		} 
		finally
		{
			tDoc = null;
			// Errors are logged above; the map is always returned
			return pConfigKeyHashMap;
		}
	}
}
