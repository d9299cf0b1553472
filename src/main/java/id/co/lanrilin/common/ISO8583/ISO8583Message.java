package id.co.lanrilin.common.ISO8583;

import id.co.lanrilin.common.ISO8583.additional.AdditionalDataMap;
import id.co.lanrilin.common.ISO8583.additional.AdditionalDataParser;
import id.co.lanrilin.common.ISO8583.additional.AdditionalDataParsingRule;
import id.co.lanrilin.common.ISO8583.additional.AdditionalField;
import id.co.lanrilin.common.ISO8583.additional.AdditionalRepeatFieldContainer;
import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.systemcore.TransactionMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This represents a message which is compliant with the ISO8583 standard. However, there is a <b>possibility
 * that</b> a certain aspect of this class may <b>have been changed</b> a bit.
 * 
 */
public class ISO8583Message implements TransactionMessage
{
	public static final String cRevisionNumber = "$Revision: 7001 $";

	/**
	 * Storing the message contents(or data element) in a map. Based on the ISO format, a data element is denoted with an
	 * <code>Integer</code> as its <b>key</b>, and a <code>String</code> as its <b>value</b>. I.E.
	 * <ul>
	 * <li><code>0</code> represents the message type identifier, such as 0200 for an authorization request.</li>
	 * <li><code>1</code> represents the first bitmap, which denotes the availability(&quot;1&quot;) and
	 * inavailability(&quot;0&quot;) of data element in the message.</li>
	 * <li>Rests represent the data element I.E. PAN in 2, Processing Code in 3, etc.
	 * <li>
	 * </ul>
	 * <p>
	 * When constructing the stream, the third bitmap takes the position of key 65, whose own value is not written.
	 * 
	 * @see #setValueForDataElement(int, String) <br>
	 *      How to set value with a corresponding DataElement key.
	 * @see #getValueForDataElement(int) <br>
	 *      How to get value with a corresponding DataElement key and with automatic parsed additional data value.
	 */
	protected HashMap<Integer, String> mDataElement;

	/**
	 * Starts at 0, which is also the hashCode of an empty HashMap. So getMessageStream on a
	 * message with no elements returns the empty constructedStream without building it.
	 */
	protected int mDataElementHashCode = 0;

	/**
	 * Shared by the date getter and setter. Its pattern is switched to the version's date pattern
	 * only when it differs. SimpleDateFormat is not thread-safe, so one message's dates should not
	 * be read or set from several threads at once.
	 */
	protected SimpleDateFormat mSimpleDateFormatter = new SimpleDateFormat();

	protected String constructedStream = "";

	protected boolean debug;

	protected String logFileName = "";

	protected int errCode;

	protected String errMsg = "";

	protected boolean mHasMessageBeenConstructed = false;

	protected AdditionalDataMap mAdditionalDataMap;

	/** Locale of the message. */
	protected MessageLocale mMessageLocale = null;

	/**
	 * The hashCode() of the additional data map at the time the stream was last constructed, used to detect changes
	 * in the additional data.
	 */
	protected int mLastAdditionalDataMapHashCode = 0;

	/**
	 * Whether or not to automatically parse and update the additional data if a new data is fed via
	 * setValueForDataElement(..) call
	 */
	protected boolean mIsAutoParseAdditional = false;

	/** Copy the data elements of the given message */
	public ISO8583Message( ISO8583Message pISOMessage )
	{
		this();
		// Values are read through getValueForDataElement. If the source auto-parses, its
		// additional field is copied as the stream rebuilt from its additional data map. The
		// additional data map and the auto-parse flag are not copied, so this message starts with
		// plain storage.
		Object tKeyArray[] = pISOMessage.getDataElements().keySet().toArray();
		for ( Object tKey : tKeyArray )
		{
			Integer tKeyInt = ( Integer ) tKey;
			setValueForDataElement( tKeyInt, pISOMessage.getValueForDataElement( tKeyInt ) );
		}// looping
	}// ISO8583Message(ISO8583Message)

	/**
	 * Create a message backed by the given <code>HashMap</code> of data elements. One way to get it is
	 * with {@link #getDataElements() getDataElements() }.
	 * 
	 * @param pDataElement
	 *            the data elements of the message
	 * @see #getAdditionalDataMap()
	 */
	public ISO8583Message( HashMap<Integer, String> pDataElement )
	{
		super();
		// The map is kept by reference, not copied. Changes made through this message and through
		// the caller's map are seen by both.
		mDataElement = pDataElement;
	}// ISO8583Message(.)

	public ISO8583Message()
	{
		this( new HashMap<Integer, String>() );
	}// ISO8583Message()

	/**
	 * Set whether or not to automatically parse and update the additional data if a new data is fed into the message via
	 * setValueForDataElement(..), when the setValueForDataElement(..) is applied on the field # of the additional
	 * data ...
	 * 
	 * @param pIsAutoParseAdditional
	 *            <code>true</code> to automatically parse the additional stream, <code>false</code> otherwise.
	 * @see #setValueForDataElement(int, String)
	 */
	public void setAutoParseAdditional( boolean pIsAutoParseAdditional )
	{
		mIsAutoParseAdditional = pIsAutoParseAdditional;
	}// setAutoParseAdditional(.)

	/**
	 * Get the additional data parsed from the data element, <b>when additionalMap is null, please set first with
	 * constructAdditionalDataMap(..)</b>.
	 * 
	 * @return Map of additional data
	 */
	public AdditionalDataMap getAdditionalDataMap()
	{
		return mAdditionalDataMap;
	}// getAdditionalDataMap()

	/**
	 * Get message response code from the data elements. This code will call
	 * <code>{@link #getMessageResponseCode(int) getMessageResponseCode(int pFieldNumber)}</code> with field number =
	 * <b>39</b> as its parameter.
	 * 
	 * @return <code>ResponseCode</code> of a message, if null please call
	 *         <code>{@link #getMessageResponseCode(int pFieldNumber)}</code>.
	 */
	public ResponseCode getMessageResponseCode()
	{
		return getMessageResponseCode( 39 );
	}// getMessageResponseCode()

	/**
	 * Get message response code from the given field of the data elements
	 * 
	 * @return <code>ResponseCode</code> of a message. If null, then the field does not exist; or the value in the field
	 *         is wrong.
	 */
	public ResponseCode getMessageResponseCode( int pFieldNumber )
	{
		String tMessageResponseCodeString = getValueForDataElement( pFieldNumber );
		return ResponseCode.parseResponseCodeString( tMessageResponseCodeString );
	}// getMessageResponseCode(int)

	/**
	 * Get the value of additional data field <code>AdditionalField</code>. Make sure you have set the message locale
	 * first via calling {@link #constructAdditionalDataMap(id.co.lanrilin.common.ISO8583.MessageLocale)
	 * constructAdditionalDataMap(..)} prior to calling this function.
	 * 
	 * @param pAdditionalDataRepeatFieldContainer
	 *            The AdditionalRepeatFieldContainer needed to get the subfield value
	 * @return The value of the additional data field, <code>null</code> if it does not exist,<br>
	 *         <code>null</code> if the additionalMap has not yet been constructed
	 */
	public String getAdditionalDataValue( AdditionalRepeatFieldContainer pAdditionalDataRepeatFieldContainer )
	{
		// A null result can mean either that the field is absent or that the map was never
		// constructed. Only the warning log tells them apart.
		if ( mAdditionalDataMap == null )
		{
			SystemLog.getSingleton().log( this, LogType.WARNING, "Trying to get additional data value while mAdditionalMap is still null. Have you called constructAdditionalDataMap( MessageLocale ) yet?" );
			return null;
		}
		return mAdditionalDataMap.getAdditionalFieldValue( pAdditionalDataRepeatFieldContainer );
	}// getAdditionalDataValue(AdditionalRepeatFieldContainer pAdditionalDataField)

	/**
	 * Get the value of additional data field <code>AdditionalField</code>. Make sure you have set the message locale
	 * first via calling {@link #constructAdditionalDataMap(id.co.lanrilin.common.ISO8583.MessageLocale)
	 * constructAdditionalDataMap(..)} prior to calling this function.
	 * 
	 * @param pAdditionalDataField
	 *            The AdditionalField needed to get the value
	 * @return The value of the additional data field, <code>null</code> if it does not exist,<br>
	 *         <code>null</code> if the additionalMap has not yet been constructed
	 */
	public String getAdditionalDataValue( AdditionalField pAdditionalDataField )
	{
		if ( mAdditionalDataMap == null )
		{
			SystemLog.getSingleton().log( this, LogType.WARNING, "Trying to get additional data value while mAdditionalMap is still null. Have you called constructAdditionalDataMap( MessageLocale ) yet?" );
			return null;
		}
		return mAdditionalDataMap.getAdditionalFieldValue( pAdditionalDataField );
	}// getAdditionalDataValue(.)

	/**
	 * Set the value of additional data field with {@link AdditionalRepeatFieldContainer}.
	 * <p>
	 * <b>NOTE :</b> Make sure you have set the additional map first via calling
	 * {@link #constructAdditionalDataMap(id.co.lanrilin.common.ISO8583.MessageLocale) constructAdditionalDataMap(..)} prior to
	 * calling this function.
	 * 
	 * @param pAdditionalDataRepeatFieldContainer
	 *            the additional data field container
	 * @param pAdditionalDataValue
	 *            the value of field which wish to be set to additional data field
	 * @param pDefaultValue
	 *            the default value to be set whenever pAdditionalDataValue is null
	 * @see #setAdditionalDataValue(AdditionalRepeatFieldContainer, String)
	 */
	public void setAdditionalDataValue( AdditionalRepeatFieldContainer pAdditionalDataRepeatFieldContainer, String pAdditionalDataValue, String pDefaultValue )
	{
		// Only null falls back to the default; an empty string is stored as given.
		if ( pAdditionalDataValue == null )
			pAdditionalDataValue = pDefaultValue;
		setAdditionalDataValue( pAdditionalDataRepeatFieldContainer, pAdditionalDataValue );
	}

	/**
	 * Set the value of additional data field with {@link AdditionalRepeatFieldContainer}.
	 * <p>
	 * <b>NOTE :</b> Make sure you have set the additional map first via calling
	 * {@link #constructAdditionalDataMap(id.co.lanrilin.common.ISO8583.MessageLocale) constructAdditionalDataMap(..)} prior to
	 * calling this function.
	 * 
	 * @param pAdditionalDataRepeatFieldContainer
	 *            the additional data field container
	 * @param pAdditionalDataValue
	 *            the value of field which wish to be set to additional data field
	 * @see #setAdditionalDataValue(AdditionalField, String)
	 */
	public void setAdditionalDataValue( AdditionalRepeatFieldContainer pAdditionalDataRepeatFieldContainer, String pAdditionalDataValue )
	{
		if ( mAdditionalDataMap == null )
		{
			SystemLog.getSingleton().log( this, LogType.WARNING, "Trying to set additional data value while mAdditionalMap is still null. Have you called constructAdditionalDataMap( MessageLocale ) yet?" );
			return;
		}
		// The map is updated first, and its rebuilt stream is then written into the raw field with
		// a plain put. Going through setValueForDataElement with auto-parse on would reparse the
		// stream and replace mAdditionalDataMap. Writing it back also changes the element map's
		// hash, so getMessageStream rebuilds.
		mAdditionalDataMap.setAdditionalFieldValue( pAdditionalDataRepeatFieldContainer, pAdditionalDataValue );
		// set additional field datastream to datastream
		getDataElements().put( mAdditionalDataMap.getParsingRule().getAdditionalMessageFieldNumber(), mAdditionalDataMap.getPrivateDataStream() );
	}

	/**
	 * Set the value of additional data field with {@link AdditionalField}.
	 * <p>
	 * <b>NOTE :</b> Make sure you have set the additional map first via calling
	 * {@link #constructAdditionalDataMap(id.co.lanrilin.common.ISO8583.MessageLocale) constructAdditionalDataMap(..)} prior to
	 * calling this function.
	 * 
	 * @param pAdditionalDataField
	 *            the additional data field
	 * @param pAdditionalDataValue
	 *            the value of field which wish to be set to additional data field
	 * @param pDefaultValue
	 *            the default value to be set whenever pAdditionalDataValue is null
	 * @see #setAdditionalDataValue(AdditionalField, String)
	 */
	public void setAdditionalDataValue( AdditionalField pAdditionalDataField, String pAdditionalDataValue, String pDefaultValue )
	{
		if ( pAdditionalDataValue == null )
			pAdditionalDataValue = pDefaultValue;
		setAdditionalDataValue( pAdditionalDataField, pAdditionalDataValue );
	}// setAdditionalDataValue(..)

	/**
	 * Set the value of additional data field with {@link AdditionalField}.
	 * <p>
	 * <b>NOTE :</b> Make sure you have set the additional map first via calling
	 * {@link #constructAdditionalDataMap(id.co.lanrilin.common.ISO8583.MessageLocale) constructAdditionalDataMap(..)} prior to
	 * calling this function.
	 * 
	 * @param pAdditionalDataField
	 *            the additional data field
	 * @param pAdditionalDataValue
	 *            the value of field which wish to be set to additional data field
	 * @see #setAdditionalDataValue(AdditionalRepeatFieldContainer, String)
	 */
	public void setAdditionalDataValue( AdditionalField pAdditionalDataField, String pAdditionalDataValue )
	{
		if ( mAdditionalDataMap == null )
		{
			SystemLog.getSingleton().log( this, LogType.WARNING, "Trying to set additional data value while mAdditionalMap is still null. Have you called constructAdditionalDataMap( MessageLocale ) yet?" );
			return;
		}
		// Same order and reason as the AdditionalRepeatFieldContainer overload.
		mAdditionalDataMap.setAdditionalFieldValue( pAdditionalDataField, pAdditionalDataValue );
		// set additional field datastream to datastream
		getDataElements().put( mAdditionalDataMap.getParsingRule().getAdditionalMessageFieldNumber(), mAdditionalDataMap.getPrivateDataStream() );
	}// setAdditionalDataValue( .. )


	/**
	 * Sets to the current message identifier, the value that is specified by the given string. Remember, message type
	 * identifier string is taken from the value in Data Element #0.
	 * 
	 * @param pMessageTypeString
	 *            ASCII string.
	 * 		  Format : MMMM
	 * 		  | | | |__________ Function.
	 * 		  | | |____________ Origin.
	 * 		  | |______________ Version.
	 * 		  |________________ Message class.
	 * 		  Example : "0200"
	 * @see #setValueForDataElement(int, String)
	 */
	public void setMessageTypeString( String pMessageTypeString )
	{
		// Goes through setValueForDataElement, so null removes the MTI.
		setValueForDataElement( 0, pMessageTypeString );
	}// setMessageType( String )

	/**
	 * Sets to the current message identifier, the value that is specified by the given message type and message
	 * version. Remember, message type identifier string is taken from the value in Data Element #0.
	 * 
	 * @param pMessageType
	 * @param pMessageVersion
	 * @see {@link MessageVersion MessageVersion}
	 * @see {@link MessageType MessageType}
	 * @see #setValueForDataElement(int, String)
	 */
	public void setMessageTypeIdentifier( MessageType pMessageType, MessageVersion pMessageVersion )
	{
		String tMessageTypeString = pMessageType.getMessageTypeCode( pMessageVersion );
		setValueForDataElement( 0, tMessageTypeString );
	}// setMessageType( MessageType , MessageVersion )

	/**
	 * Return a MessageType class according to the type set via
	 * {@link #setMessageTypeString(String) setMessageTypeString( String )} or by
	 * {@link #setMessageTypeIdentifier(MessageType, MessageVersion) SetMessageTypeIdentifier(MessageType,
	 * MesageVersion) }. This method extracts the type from Data Element #0.
	 * 
	 * @return MessageType class
	 */
	public MessageType getMessageType()
	{
		String tTypeString = getValueForDataElement( 0 );
		return MessageType.parseTypeString( tTypeString );
	}// getMessageType()

	/**
	 * Return a MessageType class according to the type set via
	 * {@link #setMessageTypeString(String) setMessageTypeString( String )} or by
	 * {@link #setMessageTypeIdentifier(MessageType, MessageVersion) SetMessageTypeIdentifier(MessageType,
	 * MesageVersion) }. This method extracts the type from Data Element #0.
	 * <p>
	 * The difference with {@link #getMessageType() getMessageType()} is that the last digit of the MTI, which represent
	 * the number of message repetition, is retained.
	 * 
	 * @return MessageType class
	 */
	public MessageType getMessageTypeWithRepeat()
	{
		String tTypeString = getValueForDataElement( 0 );
		return MessageType.parseTypeStringWithRepeat( tTypeString );
	}// getMessageTypeWithRepeat()

	/**
	 * This method has no effect, because the version is automatically extracted from Data Element #0.
	 * @deprecated This method has no use, version is automatically extracted from MTI {@link #getVersion()}. 
	 * @see {@link #getVersion()}
	 */
	@Deprecated
	public void setVersion()
	{}

	/**
	 * This method has no effect, because the version is automatically extracted from Data Element #0.
	 * 
	 * @param pMessageVersion
	 * @deprecated This method has no use, version is automatically extracted from MTI {@link #getVersion()}.
	 * @see {@link #getVersion()}
	 * @see {@link MessageVersion MessageVersion}
	 */
	@Deprecated
	public void setVersion( MessageVersion pMessageVersion )
	{}

	
	/**
	 * Return a MessageVersion class according to the first digit of the MTI in Data Element #0. Returns VERSION_2003
	 * when the MTI is null or the digit is not recognized.
	 * 
	 * @return MessageVersion class
	 */
	public MessageVersion getVersion()
	{
		// A missing MTI, or a first digit other than 0, 1 or 2, falls back to VERSION_2003. Only
		// the null case is logged.
		MessageVersion tReturnedMessageVersion = MessageVersion.VERSION_2003;
		String tMessageMTI = getValueForDataElement( 0 );
		if ( tMessageMTI == null )
			SystemLog.getSingleton().log( this, LogType.WARNING, "Message MTI is null on message " + toSortedString() + ", returning VERSION_2003 by default." );
		else
			switch ( tMessageMTI.charAt( 0 ) )
			{
				// The first MTI digit carries the version, so "0200" maps to VERSION_1987.
				case '0':
					tReturnedMessageVersion = MessageVersion.VERSION_1987;
					break;
				case '1':
					tReturnedMessageVersion = MessageVersion.VERSION_1993;
					break;
				case '2':
					tReturnedMessageVersion = MessageVersion.VERSION_2003;
					break;
			}
		return tReturnedMessageVersion;
	}// getVersion()

	/**
	 * Get the HashMap of data Elements. This is the way to get or manipulate the message fields.
	 * 
	 * @return Message fields in HashMap
	 */
	public HashMap<Integer, String> getDataElements()
	{
		return mDataElement;
	}// getDataElements()

	/**
	 * Returns this message as a single string containing the string representation of all data elements, sorted on
	 * element number, separated with a tab(\t) character, with each value enclosed in a square bracket(&#91&#93). The
	 * whole string is enclosed with a bracket pair(&#123&#125) representing the message.
	 * 
	 * @return Message as string.
	 */
	public String toSortedString()
	{
		String tSortedMapElementString = "";
		Map<Integer, String> tDataElementMap = getDataElements();
		if ( tDataElementMap == null )
			return "Null data elements in ISO8583Message.";
		// Keys are sorted numerically. Values come from getValueForDataElement, so the additional
		// field shows the parsed map's stream.
		Object tKeyArray[] = tDataElementMap.keySet().toArray();
		Arrays.sort( tKeyArray );
		for ( Object tKey : tKeyArray )
		{
			Integer tIntKey = ( Integer ) tKey;
			tSortedMapElementString += "" + tIntKey + "=[" + getValueForDataElement( tIntKey ) + "]\t";
		}
		// Drops the trailing tab, giving {0=[0200]\t3=[000000]}. An empty map gives "{}".
		if ( ! tSortedMapElementString.isEmpty() )
			tSortedMapElementString = tSortedMapElementString.substring( 0, tSortedMapElementString.length() - 1 );
		tSortedMapElementString = "{" + tSortedMapElementString + "}";
		return tSortedMapElementString;
	}// toSortedString()

	/**
	 * Checks if the existence of data element represented by element index in pDataElementArr. if no fields not exist it
	 * will return an empty int array; will return null when pDataElementArr is null.
	 * <p>
	 * This function will not check for the existence of additional data.
	 * 
	 * @param pDataElementArr
	 *            array of element index that you intend to check
	 * @return an empty array if all field exist properly; a non empty int array containing the positions in
	 *         pDataElementArr of elements which do not exist; and null when pDataElementArr is null.
	 */
	public int[] checkDataElementExistence( int pDataElementArr[] )
	{
		if ( pDataElementArr == null )
			return null;
		// Collects positions in pDataElementArr, not field numbers. Checking {2, 3, 4} with only
		// field 3 present returns {0, 2}.
		ArrayList<Integer> tFieldNotExistList = new ArrayList<Integer>();
		for ( int i = 0; i < pDataElementArr.length; i++ )
			if ( ! hasDataElement( pDataElementArr[i] ) )
				tFieldNotExistList.add( i );

		int tReturnIntArr[] = new int[tFieldNotExistList.size()];
		for ( int i = 0; i < tReturnIntArr.length; i++ )
			tReturnIntArr[i] = tFieldNotExistList.get( i );
		return tReturnIntArr;
	}// checkDataElementExistence(..)

	/**
	 * Checks if the element represented by given element index exist <b>and</b> not null.
	 * <p>
	 * This function will not check for the existence of additional data.
	 * 
	 * @param pDataElementIdx
	 *            element index that you intend to check
	 * @return <code>true</code> if the field exist <b>and</b> not null; <code>false</code> if
	 *           the field does not exist <b>or</b> its value is null.
	 * @see #checkDataElementExistence(int[])
	 */
	public boolean hasDataElement( int pDataElementIdx )
	{
		// Uses the getter, so with auto-parse on the additional field is judged by the parsed
		// map's stream, not the raw entry.
		return ( getValueForDataElement( pDataElementIdx ) != null );
	}// hasDataElement(..)

	/**
	 * Put a dummy value <code>""</code>(an empty String) into data element 2 as a placeholder. <b>Use
	 * <code>getDataElements.put(..)</code> directly.</b>
	 * @see ISO8583Message#setValueForDataElement(int, String) ISO8583Message#setValueForDataElement(int, String)
	 */
	public void setValueForDataElement()
	{
		// Plain put, so no auto-parse applies.
		getDataElements().put( 2, "" );
	}// setValueForDataElement()

	/**
	 * Remove a key from the data elements.
	 * 
	 * @param pElementIdx
	 *            the key to be reset
	 * @return <code>true</code> if removing <code>pElementIdx</code> key succeeds,<br>
	 *           <code>false</code> if removing <code>pElementIdx</code> key not successful (because
	 *         <code>pElementIdx</code> key not exist)
	 */
	public boolean resetValueForDataElement( int pElementIdx )
	{
		// Only the raw entry is removed. With auto-parse on, an existing additional data map still
		// supplies the additional field's value to getValueForDataElement.
		return getDataElements().remove( pElementIdx ) != null;
	}// resetValueForDataElement(int)

	/**
	 * Make sure that this message's additional data map is not null, by instantiating it, using the message type taken
	 * from Data Element #0.
	 * <p>
	 * The message locale must be known to construct the proper map.
	 * 
	 * @param pMessageLocale
	 *            the locale of the message
	 */
	public void constructAdditionalDataMap( MessageLocale pMessageLocale )
	{
		// The type comes from field 0, so the MTI must be set first. Without it this logs and
		// leaves any existing map unchanged.
		MessageType tMessageType = getMessageType();
		if ( tMessageType == null )
		{
			SystemLog.getSingleton().log( this, LogType.WARNING, "Cannot save message locale when message type is null for message " + toSortedString() );
			return;
		}
		constructAdditionalDataMap( pMessageLocale, tMessageType );
	}// constructAdditionalDataMap(..)

	/**
	 * Make sure that this message's additional data map is not null, by instantiating it.
	 * <p>
	 * The parsing rule is looked up from the message locale and message type.
	 * 
	 * @param pMessageLocale
	 *            the locale of the message
	 * @param pMessageType
	 *            the type of the message
	 */
	public void constructAdditionalDataMap( MessageLocale pMessageLocale, MessageType pMessageType )
	{
		AdditionalDataParsingRule tParsingRule = AdditionalDataParsingRule.getParsedDataType( pMessageLocale, pMessageType );
		// A locale and type with no rule leave the current map as it was.
		if ( tParsingRule == null )
		{
			SystemLog.getSingleton().log( this, LogType.WARNING, "Got null for Parsing Rule from Message Locale " + pMessageLocale.name() + " and Message Type " + pMessageType.name(), null );
			return;
		}

		constructAdditionalDataMap( pMessageLocale, pMessageType, tParsingRule );
	}// constructAdditionalDataMap(..)

	/**
	 * Make sure that this message's additional data map is not null, by instantiating it.
	 * <p>
	 * Auto parsing of the additional data is switched on and the current value of the additional field is parsed
	 * through {@link #setValueForDataElement(int, String) setValueForDataElement(..)}.
	 * 
	 * @param pMessageLocale
	 *            the locale of the message
	 * @param pMessageType
	 *            the type of the message
	 * @param pParsingRule the parsing rule applied on this additional data
	 */
	public void constructAdditionalDataMap( MessageLocale pMessageLocale, MessageType pMessageType, AdditionalDataParsingRule pParsingRule )
	{
		// Order matters here. The map must exist with its rule, and auto-parse must be on, before
		// the setter call below, because the setter parses only when both hold. The parsed result
		// then replaces this empty map.
		mAdditionalDataMap = new AdditionalDataMap( pParsingRule );

		mIsAutoParseAdditional = true;
		int tAdditionalFieldNumber = pParsingRule.getAdditionalMessageFieldNumber();

		// Plain get, because the getter would return the new, empty map's stream instead of the
		// stored field.
		String tAdditionalDataValue = getDataElements().get( tAdditionalFieldNumber );
		// A missing field is stored as "", so after this call the additional field's key exists
		// and its bitmap bit is set.
		if ( tAdditionalDataValue == null )
			tAdditionalDataValue = "";
		setValueForDataElement( tAdditionalFieldNumber, tAdditionalDataValue );
	}// constructAdditionalDataMap(..)

	/**
	 * Check if a message is set to auto parse its additional data message from the data elements.
	 * 
	 * @return <code>true</code> if it is set to auto parse, <code>false</code> otherwise
	 */
	public boolean isAutoParseAdditional()
	{
		return mIsAutoParseAdditional;
	}// isAutoParseAdditional()

	/**
	 * Store a data element value for given index. It will automatically parse the additional stream if set to parse,
	 * and the index operated is the additional field.
	 * <p>
	 * Minimal error checking, only checks if the <code>value</code> is null. If the <code>value</code> is null, the key
	 * <code>index</code> will be <b>reset</b> via {@link #resetValueForDataElement(int) resetValueForDataElement(index)}.
	 * 
	 * @param index
	 * @param value
	 *            valid string or null to reset the key for the message
	 * @see #setAutoParseAdditional(boolean)
	 * @see #isAutoParseAdditional()
	 */
	public void setValueForDataElement( int index, String value )
	{
		// if value is null, then just reset the key
		if ( value == null )
		{
			// Removing the key also clears its bitmap bit on the next stream build.
			resetValueForDataElement( index );
			return;
		}// null checker
		// Stored before parsing, so the raw field keeps the given text whatever the parser makes
		// of it.
		getDataElements().put( index, value );

		// null checker for additional data map
		if ( mIsAutoParseAdditional && mAdditionalDataMap != null && mAdditionalDataMap.getParsingRule() != null )
		{
			if ( index == mAdditionalDataMap.getParsingRule().getAdditionalMessageFieldNumber() )
			{
				// The Throwable is only handed to the log to record the calling stack; nothing is
				// thrown.
				SystemLog.getSingleton().log( this, LogType.TRACE, "Parsing additional stream [" + value + "] with parsing rule " + mAdditionalDataMap.getParsingRule(), new Throwable() );
				// The parser's result replaces the whole map. If it returns null, later calls skip
				// additional handling because of the null check above.
				mAdditionalDataMap = AdditionalDataParser.parseStream( value, mAdditionalDataMap.getParsingRule() );
			}
		}// null checker		
	}// setValueForDataElement(index, value)

	/**
	 * Get a data element value from data element index 0. If not set, will return null. It will automatically retrieve
	 * the value of the additional field if that is the index operated
	 * 
	 * @return valueForDataElement(0). If not set, will return null.
	 * @see #getValueForDataElement(int)
	 */
	public String getValueForDataElement()
	{
		return getValueForDataElement( 0 );
	}// getValueForDataElement()

	/**
	 * Get a data element value for given index. If not set, will return null. It will automatically retrieve the value
	 * of the additional field if that is the index operated
	 * 
	 * @param index
	 * @return valueForDataElement(index). If not set, will return null.
	 */
	public String getValueForDataElement( int index )
	{
		// The raw value is read first. For the additional field under auto-parse, the map's
		// rebuilt stream is returned instead.
		String tReturnValue = getDataElements().get( index );

		// auto manage additional data
		if ( mIsAutoParseAdditional && mAdditionalDataMap != null && mAdditionalDataMap.getParsingRule() != null )
		{
			int tAdditionalMessageFieldNumber = mAdditionalDataMap.getParsingRule().getAdditionalMessageFieldNumber();
			if ( index == tAdditionalMessageFieldNumber )
				return mAdditionalDataMap.getPrivateDataStream();
		} // null checker for additional data map

		return tReturnValue;
	}// getValueForDataElement(index)


	/**
	 * Returns the date and time of this message, parsed from the date field and with the date pattern of the message
	 * version.
	 * 
	 * @return the parsed date, or <code>null</code> if it cannot be parsed
	 * @see {@link MessageVersion MessageVersion}
	 */
	public Date getMessageDateTime()
	{
		// The date field number and pattern both depend on the version taken from the MTI, so
		// field 0 must be set before reading or writing the date.
		String tDateString = getValueForDataElement( getVersion().getDateField() );
		if ( tDateString == null )
			return null;
		try
		{
			if ( ! mSimpleDateFormatter.toPattern().equals( getVersion().getDatePattern() ) )
				mSimpleDateFormatter.applyPattern( getVersion().getDatePattern() );
			// Only ParseException is caught and turned into null.
			return mSimpleDateFormatter.parse( tDateString );
		} catch ( ParseException ex )
		{
			SystemLog.getSingleton().log( this, LogType.WARNING, "ParseException in getMessageDateTime() on ISO8583Message class, message : " + ex.getMessage(), ex );
		}
		return null;
	}// getMessageDateTime()

	/**
	 * Sets the date and time of this message into the date field, formatted with the date pattern of the message
	 * version. A year of 1970 is replaced with the current year.
	 * 
	 * @param pMessageDateTime
	 * @see {@link MessageVersion MessageVersion}
	 */
	public void setMessageDateTime( Date pMessageDateTime )
	{
		// The version, and so the pattern and field, comes from the MTI; without one VERSION_2003
		// is used.
		if ( ! mSimpleDateFormatter.toPattern().equals( getVersion().getDatePattern() ) )
			mSimpleDateFormatter.applyPattern( getVersion().getDatePattern() );
		// getYear() counts from 1900, so 70 means 1970. That is also the year SimpleDateFormat
		// gives when it parses a pattern without a year. Such dates get the current year, and the
		// caller's Date object is changed in place.
		if ( pMessageDateTime.getYear() == 70 )
			pMessageDateTime.setYear( ( new Date() ).getYear() );

		String tDateString = mSimpleDateFormatter.format( pMessageDateTime );
		setValueForDataElement( getVersion().getDateField(), tDateString );
	}// setMessageDateTime(Date)

	/**
	 * Return a value for the proper version bit used for this message, taken from the message version.
	 * 
	 * @return version bit. 
	 */
	public int getProperVersionBit()
	{
		return getVersion().getVersionBit();
	}// getProperVersionBit()

	/**
	 * Generate the stringBitMap of the data element for the whole message, containing an array of maximum 3 elements of
	 * stringBuilders, and then return a set of string which have been converted to hex string from the stringBuilders.
	 * 
	 * @return
	 */
	public String[] generateBitMap()
	{
		StringBuilder[] tBitMap = new StringBuilder[3];
		String[] bitMap = new String[3];

		tBitMap[0] = new StringBuilder();
		tBitMap[1] = new StringBuilder();
		tBitMap[2] = new StringBuilder();

		// prev is the last field whose bit was written. It starts at 1 because bit 1 of the
		// primary bitmap is the secondary flag, inserted afterwards. Fields 2, 3 and 7 give
		// "110001", then "0110001", then hex 6200000000000000.
		int prev = 1;
		Object keys[] = getDataElements().keySet().toArray();
		Arrays.sort( keys );
		for ( Object key : keys )
		{
			int i = Integer.valueOf( key.toString() );
			// Fields 0 and 1 (MTI and stored bitmap) never set bits; the bitmap is always derived
			// from the keys present. Field 65 is skipped because its bit is the third-bitmap flag
			// set below.
			if ( i > 1 && i != 65 )
			{
				// Fields 2–64 go to the primary bitmap, 66–128 to the secondary, and those above
				// 128 to the third.
				int bitMapIdx = ( i < 65 ) ? 0 : ( i > 128 ) ? 2 : 1;
				if ( bitMapIdx == 1 )
				{
					// On entering a new bitmap, prev jumps to that bitmap's first bit (65 or 129),
					// which is its flag bit. So the first field appends only the gap after it:
					// field 70 gives "00001".
					if ( prev < 65 )
						prev = 65;
				} else if ( bitMapIdx == 2 )
				{
					if ( prev < 129 )
						prev = 129;
				}
				// Keys are sorted, so i is above prev here. This writes the zeros between the
				// previous set bit and this one.
				for ( int j = 0, n = i - prev - 1; j < n; j++ )
					tBitMap[bitMapIdx].append( "0" );
				prev = i;
				tBitMap[bitMapIdx].append( "1" );
			}
		}

		StringBuilder tDEEmpty = new StringBuilder();
		for ( int j = 0; j < 64; j++ )
			tDEEmpty.append( "0" );
		String DEEmpty = tDEEmpty.toString();

		// The third bitmap's first bit (field 129) is always 0, because no further bitmap follows.
		tBitMap[2].insert( 0, "0" );
		for ( int j = tBitMap[2].length(); j < 64; j++ )
			tBitMap[2].append( "0" );
		// An all-zero third bitmap is dropped and its flag in the secondary is 0; otherwise the
		// flag is 1. The same rule then links the secondary to the primary, so a third bitmap
		// always forces a secondary.
		if ( tBitMap[2].toString().equals( DEEmpty ) )
		{
			tBitMap[2].delete( 0, 64 );
			tBitMap[2].append( "" );
			tBitMap[1].insert( 0, "0" );
		} else
			tBitMap[1].insert( 0, "1" );

		for ( int j = tBitMap[1].length(); j < 64; j++ )
			tBitMap[1].append( "0" );
		if ( tBitMap[1].toString().equals( DEEmpty ) )
		{
			tBitMap[1].delete( 0, 64 );
			tBitMap[1].append( "" );
			tBitMap[0].insert( 0, "0" );
		} else
			tBitMap[0].insert( 0, "1" );

		// Pads each present bitmap to 64 bits and turns it into 16 lowercase hex digits. An absent
		// one stays "", since asciiBinToHexa returns "" for empty input.
		for ( int j = 0; j < 3; j++ )
		{
			if ( ! tBitMap[j].toString().equals( "" ) )
				for ( int k = tBitMap[j].length(); k < 64; k++ )
					tBitMap[j].append( "0" );
			String hex = BaseConverter.asciiBinToHexa( tBitMap[j].toString() );
			tBitMap[j].delete( 0, tBitMap[j].length() );
			tBitMap[j].append( hex );
		}

		for ( int j = 0; j < 3; j++ )
			bitMap[j] = tBitMap[j].toString();
		return bitMap;
	}// generateBitMap()

	/**
	 * Get the Message stream. If the data elements or the additional data have changed since the last call, the
	 * stream is rebuilt through {@link #constructStream() constructStream()}; otherwise the previously constructed
	 * stream is returned.
	 * <p>
	 * Changes are detected by comparing hash codes, so a change that leaves the hash code the same is not detected.
	 * 
	 * @return String of message stream
	 * @see #constructStream()
	 */
	public String getMessageStream()
	{
		// Change detection relies on the hash codes of the element map and the additional data
		// map. A null additional map counts as unchanged.
		boolean tIsDataElementHasNotChanged = mDataElementHashCode == getDataElements().hashCode();
		// mAdditionalDataMap may be null, so check it before using it
		boolean tIsAdditionalDataHasNotChanged = false;
		if ( mAdditionalDataMap == null )
			tIsAdditionalDataHasNotChanged = true;
		else if ( mAdditionalDataMap != null && mAdditionalDataMap.hashCode() == mLastAdditionalDataMapHashCode )
			tIsAdditionalDataHasNotChanged = true;
		if ( tIsDataElementHasNotChanged && tIsAdditionalDataHasNotChanged )
			return constructedStream;

		// The hashes are recorded before constructing. If construction fails, the same data keeps
		// returning the previous constructedStream until something changes.
		mDataElementHashCode = getDataElements().hashCode();
		if ( mAdditionalDataMap != null )
			mLastAdditionalDataMapHashCode = mAdditionalDataMap.hashCode();

		constructStream();
		return constructedStream;
	}// getMessageStream()

	/**
	 * Construct message stream based on values kept in the data elements, and then save it into
	 * {@link #constructedStream constructedStream} variable, which can be retrieved thru
	 * {@link #getConstructedStream() getConstructedStream()} method.
	 * 
	 * @return <code>true</code> if the stream was constructed, <code>false</code> if the MTI is missing or shorter
	 *         than 4 characters. The return value is also stored in <code>{@link #mHasMessageBeenConstructed}</code>.
	 * @see #getConstructedStream()
	 * @see #hasMessageBeenConstructed()
	 * @deprecated It is now integrated into the {@link #getMessageStream()} method, which automatically ensures that the
	 *             {@link #constructedStream constructedStream} is up to date by regenerating the
	 *             {@link #constructedStream constructedStream} stream when the element data has been changed.
	 */
	@Deprecated
	public boolean constructStream()
	{
		boolean ok = false;
		String MTI = getValueForDataElement( 0 );
		// The MTI needs at least 4 characters. A failure sets errCode to -9 and sets errMsg; later
		// successes leave both as they are.
		if ( MTI == null || MTI.length() < 4 )
		{
			errCode = - 9;
			errMsg = "MTI is not defined";
		} else
		{
			// Only the first 4 characters of the MTI are sent.
			MTI = MTI.substring( 0, 4 );
			StringBuilder stream = new StringBuilder( MTI );
			String[] bitMap = generateBitMap();

			// Bitmaps are uppercased here. The primary always has 16 hex digits; the secondary is
			// "" when absent.
			stream.append( bitMap[0].toUpperCase() );
			stream.append( bitMap[1].toUpperCase() );

			Object keys[] = getDataElements().keySet().toArray();
			Arrays.sort( keys );

			// The version bit from the MTI selects the ISODataElements rows used for format and
			// length.
			int bit = getProperVersionBit();
			// The third bitmap ("" when no field above 128 is set) is written once, in the place of
			// field 65: ahead of the first key from 65 on.
			String tThirdBitMap = bitMap[2].toUpperCase();
			for ( Object key : keys )
			{
				int i = Integer.valueOf( key.toString() );
				if ( i >= 65 )
				{
					stream.append( tThirdBitMap );
					tThirdBitMap = "";
				}
				// Only fields 2–128 other than 65 are written from the table. Keys 0, 1 and 65
				// write nothing; fields above 128 have no table row and are written as given.
				if ( i != 65 && i > 1 && i <= 128 )
				{
					// Column 2 holds the field's type. "n" marks a numeric field padded on the
					// left with '0' when fixed; other fixed types are padded on the right with
					// spaces.
					String type = ISODataElements.ISODataElement[bit][i][2];
					char padChar = ' ';
					boolean leftPadding = false;
					if ( type.equalsIgnoreCase( "n" ) )
					{
						padChar = '0';
						leftPadding = true;
					}
					String value = getValueForDataElement( i );

					// Column 3 is the maximum length. Longer values are cut to it before the
					// length prefix is computed.
					int validLen = Integer.valueOf( ISODataElements.ISODataElement[bit][i][3] );
					if ( value.length() > validLen )
						value = value.substring( 0, validLen );
					String valueLen = String.valueOf( value.length() );

					boolean fixedLength = false;
					String format = ISODataElements.ISODataElement[bit][i][1].toUpperCase();

					// Variable formats get a zero-padded decimal length prefix of 4, 3 or 2 digits
					// and no padding, so "12345" as LLVAR is sent as "0512345".
					if ( format.equals( "LLLLVAR" ) )
					{
						StringBuilder temp = new StringBuilder( valueLen );
						temp.insert( 0, "0000", 0, 4 - valueLen.length() );
						stream.append( temp.toString() );
					} else if ( format.equals( "LLLVAR" ) )
					{
						StringBuilder temp = new StringBuilder( valueLen );
						temp.insert( 0, "000", 0, 3 - valueLen.length() );
						stream.append( temp.toString() );
					} else if ( format.equals( "LLVAR" ) )
					{
						StringBuilder temp = new StringBuilder( valueLen );
						temp.insert( 0, "00", 0, 2 - valueLen.length() );
						stream.append( temp.toString() );
					} else
						fixedLength = true;

					// Fixed fields are padded to the full table length. A numeric field of 6
					// holding "123" becomes "000123"; a field of 4 holding "AB" becomes "AB  ".
					if ( fixedLength )
						if ( leftPadding )
						{
							// Inserting at stream.length() is the same as appending.
							for ( int j = value.length(), n = Integer.valueOf( ISODataElements.ISODataElement[bit][i][3] ); j < n; j++ )
								stream.insert( stream.length(), padChar );
							stream.append( value );
						} else
						{
							stream.append( value );
							for ( int j = value.length(), n = Integer.valueOf( ISODataElements.ISODataElement[bit][i][3] ); j < n; j++ )
								stream.append( padChar );
						}
					else
						stream.append( value );
				} else if ( i > 128 )
					stream.append( getValueForDataElement( i ) );
			}
			constructedStream = stream.toString();
			ok = true;
		}
		// Set on both outcomes, so a failure clears an earlier success.
		mHasMessageBeenConstructed = ok;
		return ok;
	}// constructStream()

	/**
	 * Determines whether the message stream has been successfully constructed.
	 * 
	 * @return the value of <code>{@link #mHasMessageBeenConstructed}</code>
	 * @deprecated It is now integrated into the {@link #getMessageStream()} method, which automatically ensures that the
	 *             {@link #constructedStream constructedStream} is up to date by regenerating the
	 *             {@link #constructedStream constructedStream} stream when the element data has been changed.
	 * @see #constructStream()
	 */
	@Deprecated
	public boolean hasMessageBeenConstructed()
	{
		return mHasMessageBeenConstructed;
	}// hasMessageBeenConstructed()

	/**
	 * Reset the constructing message flag, usually for reusing the object, for returning boolean value from the
	 * {@link #hasMessageBeenConstructed() hasMessageBeenConstructed() } method.
	 * 
	 * @see #hasMessageBeenConstructed()
	 * @deprecated It is now integrated into the  {@link #getMessageStream() getMessageStream() } method, which
	 *             automatically ensures that the {@link #constructedStream constructedStream} is up to date by
	 *             regenerating the {@link #constructedStream constructedStream} stream when the element data has been
	 *             changed.
	 */
	@Deprecated
	public void resetMessageConstructionFlag()
	{
		mHasMessageBeenConstructed = false;
	}// resetMessageConstructionFlag()

	/**
	 * Get the constructed stream from message. To get this string, a
	 * {@link #constructStream() constructStream()} must be called first.
	 * 
	 * @see #constructStream()
	 * @deprecated It is now integrated into the {@link #getMessageStream() getMessageStream() } method, which
	 *             automatically ensures that the {@link #constructedStream constructedStream} is up to date by
	 *             regenerating the {@link #constructedStream constructedStream} stream when the element data has been
	 *             changed.
	 */
	@Deprecated
	public String getConstructedStream()
	{
		return constructedStream;
	}// getConstructedStream()

	/**
	 * Holds the code from the last failed constructStream, or 0 if none has failed.
	 */
	public int getLastErrorCode()
	{
		return errCode;
	}// getLastErrorCode()

	public String getLastErrorMsg()
	{
		return errMsg;
	}// getLastErrorMsg();
}// ISO8583Message
