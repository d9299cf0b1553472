/*
 * Parses an ISO 8583 message held as a character string into a map from element number to text,
 * using the per-version field definitions in ISODataElements. Callers either use parseMessage,
 * which wraps the map in an ISO8583Message, or set the stream with assignVars, call parse, then
 * read getParsedDataElement and the error getters. parse reads the MTI and hex bitmaps, turns each
 * bitmap into element numbers through getUsedDataElement, then walks the stream with one moving
 * offset. The stream, bitmaps, result map and last error live in instance fields, so an instance
 * handles one message at a time.
 */
package id.co.lanrilin.common.ISO8583;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Vector;

public class ISO8583Parser
{
public static final String cRevisionNumber="$Revision: 7001 $";
private String ISOMsgStream;
private String MTI ="";
private String primaryBitMap = "";
private String secondaryBitMap = "";
private String tertiaryBitMap = "";
/**
 * Kept when the first stream character is not 0, 1 or 2, so it can show the version of an earlier
 * message.
 */
private String ISOVersion="2003";
/**
 * Key 0 holds the MTI, key 1 the bitmap hex (primary, or primary followed by secondary), other
 * keys the element values; null until a parse gets past the header checks.
 */
private HashMap<Integer,String> dataElement;
private boolean debug;
private String logFileName ="";
/**
 * Set by parse: -101 when no definitions exist for the version, -102 when the stream is shorter
 * than 20 characters.
 */
private int errCode;
private String errMsg="";
public ISO8583Parser(){
    assignVars();
    }
public ISO8583Parser(String pISOMsgStream){
    assignVars(pISOMsgStream);
    }
/**
 * An empty stream returns an empty message without touching the parser's state; a null stream
 * throws NullPointerException from isEmpty.
 */
public ISO8583Message parseMessage(String pISOMessageStream) throws ParseException {
    if (pISOMessageStream.isEmpty()) {
        return new ISO8583Message();
    }
	assignVars(pISOMessageStream);
	// A stream under 20 characters is not parsed; its elements would be the previous message's.
	if (!parse()) {
	    throw new ParseException(errMsg, errCode);
	}
    return new ISO8583Message(getParsedDataElement());
}
public void assignVars(){
    ISOMsgStream="";
    }
public void assignVars(String pISOMsgStream){
    ISOMsgStream=pISOMsgStream;
    }
public void debug(){
    debug=false;
    logFileName="";
    }
public void debug(boolean pDebug,String pLogFileName){
    debug=pDebug;
    logFileName=pLogFileName;
    }


/**
 * Each binary digit i that is '1' becomes element number i+1+64*whichBitMap, so a leading set bit
 * gives 1 for the primary bitmap and 65 for the secondary. A bitmap the converter rejects gives an
 * empty vector.
 */
public Vector getUsedDataElement(String bitMap,int whichBitMap)
{
    String bitMapBin;
    try{
	bitMapBin=BaseConverter.asciiHexaToBin(bitMap);
    }catch(IllegalArgumentException ex){
	bitMapBin = "";
    }
    Vector usedIdx = new Vector();    
    int n = bitMapBin.length();
    int pos=whichBitMap*64;
    for (int i = 0; i < n; i++) {
	if (bitMapBin.charAt(i) == '1') {
	    usedIdx.add(i+1+pos);
	}
    }
    return usedIdx;
}


public boolean parse() throws ParseException
{
        boolean parsed = false;		
	int bit=2;
	try {
	    if (ISOMsgStream.length() >= 20) {	    
		// The first MTI digit selects the definition row; any other digit keeps row 2.
		String version = ISOMsgStream.substring(0, 1);
		if (version.equals("0")) {
		    ISOVersion = "1987";
		    bit = 0;
		} else if (version.equals("1")) {
		    ISOVersion = "1993";
		    bit = 1;
		} else if (version.equals("2")) {
		    ISOVersion = "2003";
		    bit = 2;
		}
		// Row columns used below: [1] is the field type and [3] the fixed length.
		if (ISODataElements.ISODataElement[bit] != null) {
		    this.dataElement = new HashMap<Integer,String>();
		    
		    // The MTI is characters 0-3 and the primary bitmap the next 16 hex characters, so
		    // element data starts at offset 20.
		    this.MTI = ISOMsgStream.substring(0, 4);
		    dataElement.put(0, MTI);
		    this.primaryBitMap = ISOMsgStream.substring(4, 20);
		    dataElement.put(1, primaryBitMap);
		    Vector<Integer> tPrimaryUsedIdx = getUsedDataElement(primaryBitMap, 0);
		    Vector<Integer> tSecondaryUsedIdx = null;
		    Vector<Integer> tTertiaryUsedIdx = null;
		    int primaryDELen = tPrimaryUsedIdx.size();
		    int secondaryDELen = 0;
		    int tertiaryDELen = 0;
		    // An all-zero primary bitmap stores only the MTI and bitmap and still returns true.
		    if (primaryDELen > 0) {
			int primaryStart = 0, secondaryStart = 0, tertiaryStart = 0;		
			int DEStartIdx = 20;
			String tBitMap;
			// Element 1 set means a second bitmap sits at 20-35; primaryStart 1 keeps the loop
			// from reading element 1 as a field, and data then starts at 36.
			if (tPrimaryUsedIdx.get(0).toString().equals("1")) {
			    primaryStart = 1;			
			    secondaryBitMap = ISOMsgStream.substring(20, 36);
			    tBitMap = primaryBitMap.concat(secondaryBitMap);
			    dataElement.put(1, tBitMap);
			    tSecondaryUsedIdx = getUsedDataElement(secondaryBitMap, 1);			    
			    secondaryDELen = tSecondaryUsedIdx.size();
			    DEStartIdx += 16;
			    if (secondaryDELen > 0) {
				if (tSecondaryUsedIdx.get(0).toString().equals("65")) {
				    secondaryStart = 1;
				}
			    }
			}
			String fieldType;
			int fieldLen;
			int index;
			int varLen;
			if (primaryDELen > 0) {
			    for (int i = primaryStart; i < primaryDELen; i++) {
				index = Integer.parseInt(tPrimaryUsedIdx.get(i).toString());
				fieldType = ISODataElements.ISODataElement[bit][index][1];
				fieldLen = 0;
				// A variable field carries its length as leading digits: at offset 36, "05ABCDE"
				// gives fieldLen 5, the offset moves to 38, "ABCDE" is stored and the offset ends
				// at 43.
				if (fieldType.equals("LLVAR")) {
				    varLen = 2;
				    fieldLen = Integer.parseInt(ISOMsgStream.substring(DEStartIdx, DEStartIdx + varLen));
				    DEStartIdx += varLen;
				} else if (fieldType.equals("LLLVAR")) {
				    varLen = 3;
				    fieldLen = Integer.parseInt(ISOMsgStream.substring(DEStartIdx, DEStartIdx + varLen));
				    DEStartIdx += varLen;
				} else if (fieldType.equals("LLLLVAR")) {
				    varLen = 4;
				    fieldLen = Integer.parseInt(ISOMsgStream.substring(DEStartIdx, DEStartIdx + varLen));
				    DEStartIdx += varLen;
				} else {
				    // Any other type is fixed length, read from the definition table rather than
				    // the stream.
				    fieldLen = Integer.parseInt(ISODataElements.ISODataElement[bit][index][3]);
				}
				SystemLog.getSingleton().log(this, LogType.TRACE, 
				    "[" + i + "]" + 					
				    "PrevDataElement : " + dataElement + 
				    ", ISOMsgStream = " + ISOMsgStream +
				    ", Start Idx = " + DEStartIdx +
				    ", EndIdx = " + (DEStartIdx + fieldLen) +
				    ", FieldType = " + fieldType
				    );
				// Each field is cut at the running offset, so an earlier wrong length shifts every
				// later field.
				dataElement.put(tPrimaryUsedIdx.get(i), ISOMsgStream.substring(DEStartIdx, DEStartIdx + fieldLen));
				DEStartIdx += fieldLen;
			    }
			}
			if (secondaryDELen > 0) {
			    // Secondary fields start at the offset left by the primary loop. A third bitmap,
			    // announced by element 65, takes element 65's place there and is skipped.
			    if (secondaryStart == 1) {
				DEStartIdx += 16;
			    }
			    for (int i = secondaryStart; i < secondaryDELen; i++) {
				index = Integer.parseInt(tSecondaryUsedIdx.get(i).toString());
				fieldType = ISODataElements.ISODataElement[bit][index][1];
				fieldLen = 0;
				if (fieldType.equals("LLVAR")) {
				    varLen = 2;
				    fieldLen = Integer.parseInt(ISOMsgStream.substring(DEStartIdx, DEStartIdx + varLen));
				    DEStartIdx += varLen;
				} else if (fieldType.equals("LLLVAR")) {
				    varLen = 3;
				    fieldLen = Integer.parseInt(ISOMsgStream.substring(DEStartIdx, DEStartIdx + varLen));
				    DEStartIdx += varLen;
				} else if (fieldType.equals("LLLLVAR")) {
				    varLen = 4;
				    fieldLen = Integer.parseInt(ISOMsgStream.substring(DEStartIdx, DEStartIdx + varLen));
				    DEStartIdx += varLen;
				} else {
				    fieldLen = Integer.parseInt(ISODataElements.ISODataElement[bit][index][3]);
				}
				dataElement.put(tSecondaryUsedIdx.get(i), ISOMsgStream.substring(DEStartIdx, DEStartIdx + fieldLen));
				DEStartIdx += fieldLen;
			    }
			}
			if (tertiaryDELen > 0) {
			    for (int i = tertiaryStart; i < tertiaryDELen; i++) {
				index = Integer.parseInt(tTertiaryUsedIdx.get(i).toString());
				fieldType = ISODataElements.ISODataElement[bit][index][2];
				fieldLen = 0;
				if (fieldType.equals("LLVAR")) {
				    varLen = 2;
				    fieldLen = Integer.parseInt(ISOMsgStream.substring(DEStartIdx, DEStartIdx + varLen));
				    DEStartIdx += varLen;
				} else if (fieldType.equals("LLLVAR")) {
				    varLen = 3;
				    fieldLen = Integer.parseInt(ISOMsgStream.substring(DEStartIdx, DEStartIdx + varLen));
				    DEStartIdx += varLen;
				} else if (fieldType.equals("LLLLVAR")) {
				    varLen = 4;
				    fieldLen = Integer.parseInt(ISOMsgStream.substring(DEStartIdx, DEStartIdx + varLen));
				    DEStartIdx += varLen;
				} else {
				    fieldLen = Integer.parseInt(ISODataElements.ISODataElement[bit][index][2]);
				}
				dataElement.put(tTertiaryUsedIdx.get(i), ISOMsgStream.substring(DEStartIdx, DEStartIdx + fieldLen));
				DEStartIdx += fieldLen;
			    }
			}
			parsed = true;
		    } else {
			parsed = true;
		    }
		} else {
		    errCode = -101;
		    errMsg = "Undefined ISO8583: " + ISOVersion + " data element definition";
		}
	    } else {
		errCode = -102;
		errMsg = "length is less than minimal (20)";
	    }
	}catch(StringIndexOutOfBoundsException ex){
	    String tErrorMessage = ex.getMessage();
	    int tErrorCode = Integer.parseInt(tErrorMessage.substring(tErrorMessage.lastIndexOf(' ')+1));
	    ParseException tParseException = new ParseException(tErrorMessage, tErrorCode);
	    tParseException.setStackTrace(ex.getStackTrace());
	    throw tParseException;
	}catch (Exception ex) {
	    ParseException tParseException = new ParseException(errMsg, errCode);
	    tParseException.setStackTrace(ex.getStackTrace());
	    throw tParseException;
        }
        // False only for the -101 and -102 cases; every other failure leaves by exception.
        return parsed;
}
public HashMap<Integer,String> getParsedDataElement(){
    return dataElement;
}
public int getLastErrorCode(){
    return errCode;
}
public String getLastErrorMsg(){
    return errMsg;
}
}
