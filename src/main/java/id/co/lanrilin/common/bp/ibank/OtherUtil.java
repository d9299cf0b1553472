/*
 * Static helpers for an internet-banking module. They cover hex and MD5 text encodings, dd-MM-yyyy
 * date parsing and due-date formatting, string padding, and two routines that copy configuration
 * values read through DBUtil into local XML configuration. One routine updates an in-memory
 * SystemConfig and reports which file names it touched. The other rewrites every .xml file under
 * ./conf line by line, then reindents it with the private formatXML. Both store DB values
 * encrypted by SymetricCryptoHandler and prefixed with "!@=", both skip entries whose current
 * value is "NONE", and no state is shared between methods.
 */
package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.constants.ResponseCode;
import id.co.lanrilin.common.crypto.SymetricCryptoHandler;
import id.co.lanrilin.common.settings.SystemConfig;
import id.co.lanrilin.common.exception.SystemException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class OtherUtil
{

    /**
     * Writes two lowercase hex digits per byte, high nibble first, so the output is twice the
     * input length; an empty array gives an empty string.
     */
    public static String convertToHex(byte[] data)
    {
        StringBuilder buf = new StringBuilder();

        for(int i = 0; i < data.length; i++)
        {
            // Shifting then masking keeps a negative byte in 0..15: for 0xAB (-85), -85 >> 4 is
            // -6, and -6 & 0x0F is 10, written as 'a'.
            int halfbyte = (data[i] >> 4) & 0x0F;
            int two_halfs = 0;
            // The body runs exactly twice: once for the high nibble, then, because two_halfs++
            // returns 0, once more for the low nibble loaded at the bottom; the second check sees
            // 1 and stops.
            do
            {
                if((0 <= halfbyte) && (halfbyte <= 9))
                {
                    buf.append((char) ('0' + halfbyte));
                }
                else
                {
                    buf.append((char) ('a' + (halfbyte - 10)));
                }
                // Loads the low nibble for the second pass; for 0xAB this is 11, written as 'b',
                // completing "ab".
                halfbyte = data[i] & 0x0F;
            } while(two_halfs++ < 1);
        }
        return buf.toString();
    }


    /**
     * Parses a dd-MM-yyyy string into a Calendar in the default time zone; a ParseException
     * becomes a SystemException with ERROR_OTHER and the cause attached.
     */
    public static Calendar dateToCalendar(String pDuedate)
    {
        Calendar    tExpDate = Calendar.getInstance();

        try
        {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over (day 32
            // becomes day 1 of the next month), and parse reads only a leading match, ignoring
            // trailing text.
            SimpleDateFormat    tSDF = new SimpleDateFormat("dd-MM-yyyy");
            tExpDate.setTime(tSDF.parse(pDuedate));
            return tExpDate;
        }
        catch (ParseException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Parsing Exception when getting exp date from db", ex);
        }
    }


    /**
     *
     * @param pInput - String that want to be padded
     * @param pPad - padded character
     * @param pLen - the length of the string (after padded)
     * @param pLeftOrRight - the position of padded character (LEFT or RIGHT)
     * @return
     */
    public static String padString(String pInput, char pPad, int pLen, int pLeftOrRight)
    {
        String  tTemp = pInput;
        // Adds one pad character per pass until the length reaches pLen: 0 prepends and 1 appends.
        // Input already at or over pLen is returned unchanged, never truncated. For example, "7"
        // with '0', 3 and 0 gives "007".
        while (tTemp.length() < pLen)
        {
            if (pLeftOrRight == 0) tTemp = pPad + tTemp;
            else if (pLeftOrRight == 1) tTemp = tTemp + pPad;
        }
        return tTemp;
    }


    /**
     * Copies DB config values into the given SystemConfig and returns the same SystemConfig plus a
     * Set<String> of changed file names, both as Object, so callers must cast. The file name is
     * the first path segment of a config key.
     */
    public static Object[] saveConfigDBtoXML(SystemConfig pSystemConfig, String pDBConfig)
    {
        //Get Config From DB
        Map<String, String> tEbankCoreConfigKeys = DBUtil.getEbankCoreConfig(pDBConfig);

        //Set to keep unique File name
        Set<String> tFilenameChanges = new HashSet();

        Set<String> tConfigKeys = pSystemConfig.getConfigKeys();
        try
        {
            SymetricCryptoHandler    tSymetricCryptoHandler = new SymetricCryptoHandler();

            //Cari dari database apa ada field yang sama dengan local config dalam xml
            for (String tEbankCoreConfigKey : tEbankCoreConfigKeys.keySet())
            {
                // Each DB key is compared against every config key, so one DB key can update
                // several config keys, possibly in different files.
                for (String tConfigKey : tConfigKeys)
                {
                    // Matching is by suffix with a leading slash, so DB key "port" matches
                    // "f/server/port" but not "f/server/export".
                    if (tConfigKey.endsWith("/" + tEbankCoreConfigKey))
                    {
                        String  tEbankCoreValue = tEbankCoreConfigKeys.get(tEbankCoreConfigKey);

                        //Encrypt value dari DB
                        String tEbankCoreValueEncrypt = "!@=" + tSymetricCryptoHandler.getCryptoMessage(SymetricCryptoHandler.ACTION_ENCRYPT, tEbankCoreValue);

                        ArrayList<Object>   tArrayParameter = pSystemConfig.getArrayParameter(tConfigKey);
                        int                 tOneNodeXML = 1;

                        // The file name is the text before the first slash; the matched key always
                        // contains a slash because of the suffix test.
                        String  tFileName = tConfigKey.split("/")[0];


                        // A single-node parameter is compared with "NONE" case-insensitively; with
                        // several nodes each is compared with equals, which is case-sensitive.
                        if (tArrayParameter.size() == tOneNodeXML)
                        {

                            String  tNodeXMLValue = (String) tArrayParameter.get(0);
                            if (!tNodeXMLValue.equalsIgnoreCase("NONE"))
                            {
                                //add filename to unique set
                                tFilenameChanges.add(tFileName);
                                pSystemConfig.setParameter(tConfigKey, tEbankCoreValueEncrypt);
                            }


                        }
                        else   //NODE XML nya lebih dari 1 dan ingin di update semua dengan valuenya DB.
                        {
                            for(Object tObj: tArrayParameter)
                            {
                                if (!tObj.equals("NONE"))
                                {
                                    tFilenameChanges.add(tFileName);
                                    // indexOf returns the first element equal to tObj, so with
                                    // duplicate node values the first occurrence is replaced.
                                    // ArrayList.set is not a structural change, so the enhanced
                                    // for loop does not throw ConcurrentModificationException.
                                    int tIndexOfObj = tArrayParameter.indexOf(tObj);
                                    tArrayParameter.set(tIndexOfObj, tEbankCoreValue);
                                    pSystemConfig.setParameter(tConfigKey, tEbankCoreValueEncrypt);
                                }
                            }

                        }
                    }
                }
            }

        }
        catch (InvalidAlgorithmParameterException ex)
        {
            // Each checked crypto failure is rethrown as a SystemException with ERROR_OTHER and
            // the original as its cause.
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (NoSuchPaddingException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (InvalidKeyException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (IllegalBlockSizeException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (BadPaddingException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }

        return new Object[]{pSystemConfig, tFilenameChanges};
    }

    /**
     * Rewrites every .xml file in ./conf, relative to the working directory. It replaces the value
     * of single-line elements marked access="WRITE_FILE" whose tag matches a DB key, and returns
     * the names of all .xml files processed, whether or not any line changed.
     */
    public static List<String> saveConfigDBtoXML(String pDBConfig)
    {
        // A line must contain this exact attribute text to be updatable, including the double
        // quotes and with no spaces around the equals sign.
        String tCanUpdateTagXML = "access=\"WRITE_FILE\"";
        //Get Config From DB
        Map<String, String> tEbankCoreConfigKeys = DBUtil.getEbankCoreConfig(pDBConfig);
        List<String> tUpdateFileList = new ArrayList<String>();

        try
        {
            File f = new File("./conf");
            String[] tFilenames = f.list(new FilenameFilter()
            {

                public boolean accept(File dir, String name)
                {
                    return name.endsWith(".xml");
                }
            });

            SymetricCryptoHandler tSymetricCryptoHandler = new SymetricCryptoHandler();

            for (String tFilename : tFilenames)
            {
                tUpdateFileList.add(tFilename);

                String tFileNameXml = "./conf/"+ tFilename;

                // The file is read with the platform default charset, and FileWriter below writes
                // back with the same default.
                FileInputStream fstream = new FileInputStream(tFileNameXml);
                DataInputStream in = new DataInputStream(fstream);

                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                String strLine;

                // Tracks whether the current line is inside an XML comment; such lines are copied
                // unchanged, so commented-out elements are never rewritten.
                boolean isCommentxml = false;

                while ((strLine = br.readLine()) != null)
                {
                    if(strLine.contains("<!--"))
                    {
                        isCommentxml = true;
                    }

                    if(strLine.contains("-->"))
                    {
                        isCommentxml = false;
                    }

                    // A line containing "-->" is kept verbatim even though the flag was just
                    // cleared. This covers both a closing line and a one-line comment like <!-- x
                    // -->, where the flag is set and cleared on the same line.
                    if(strLine.contains("-->") || isCommentxml)
                    {
                        sb.append(strLine);
                        sb.append("\n");
                        continue;
                    }

                    boolean isContainKeyDB = false;
                    for(String tKey: tEbankCoreConfigKeys.keySet())
                    {
                        // All three tests must hold on one line: the opening tag followed by a
                        // space (so key "url" does not match "<urlBase "), the WRITE_FILE
                        // attribute, and a closing tag. Elements spread over several lines are
                        // copied unchanged.
                        if(strLine.contains("<" + tKey + " ") && strLine.contains(tCanUpdateTagXML) && strLine.contains("</"))
                        {
                            // The value is the text between the first ">" and the first "</" on
                            // the line; for <k access="WRITE_FILE">abc</k> this is "abc".
                            String tValueTag = strLine.substring(strLine.indexOf(">") + 1, strLine.indexOf("</"));

                            //Update xml not NONE
                            if(!tValueTag.equals("NONE"))
                            {
                                String tDBValueEncrypt = "!@=" + tSymetricCryptoHandler.getCryptoMessage(SymetricCryptoHandler.ACTION_ENCRYPT, tEbankCoreConfigKeys.get(tKey));
                                // The rebuilt line keeps only the tag name and the access
                                // attribute. It drops other attributes, leading indentation and
                                // trailing text; formatXML restores indentation later.
                                sb.append("<").append(tKey).append(" ").append(tCanUpdateTagXML).append(">").append(tDBValueEncrypt).append("</").append(tKey).append(">").append("\n");
                                isContainKeyDB = true;
                                // Stops at the first DB key that rewrites the line, so the line is
                                // appended only once.
                                break;
                            }
                        }
                    }

                    if(!isContainKeyDB)
                    {
                        sb.append(strLine);
                        sb.append("\n");
                    }



                }

                // Closing the DataInputStream also closes the wrapped FileInputStream before the
                // same path is opened for writing.
                in.close();

                // formatXML parses the rebuilt text, so malformed output fails with a
                // RuntimeException before FileWriter opens, and the file on disk is left as it
                // was.
                String tXMLOut = formatXML(sb.toString());
                BufferedWriter out = new BufferedWriter(new FileWriter(tFileNameXml));
                out.write(tXMLOut);

                out.close();
            }
        }
        catch (IOException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (InvalidAlgorithmParameterException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (NoSuchPaddingException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (InvalidKeyException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (IllegalBlockSizeException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }
        catch (BadPaddingException ex)
        {
            throw new SystemException(ResponseCode.ERROR_OTHER, "Error when encrypting message ", ex);
        }

        return tUpdateFileList;
    }


    /**
     * Returns the MD5 digest, as 32 lowercase hex digits, of the argument string's UTF-8 bytes; it
     * hashes the text passed in, not the contents of a file.
     */
    public static String getChecksum(String filename) throws Exception {
        byte[] bytesOfMessage = filename.getBytes("UTF-8");
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] b = md.digest(bytesOfMessage);

        String result = "";

        for (int i=0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero: byte
            // 0x0F gives 15 + 256 = 271, which is "10f", then "0f".
            result +=
                    Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return result;
    }


    /**
     * Menghitung due date: tgl sekarang ditambah pDayDueDate hari
     */
    public static String getDueDate(int pDayDueDate)
    {
        // Calendar.add rolls month and year over, and a negative offset gives a past date.
        Calendar tCalendar = Calendar.getInstance();
        tCalendar.add(Calendar.DAY_OF_MONTH, pDayDueDate);

        // Uses the same dd-MM-yyyy pattern that dateToCalendar parses, so the result can be passed
        // back into it.
        return new SimpleDateFormat("dd-MM-yyyy").format(tCalendar.getTime());
    }


    /**
     * Reindents an XML string with a two-space indent using an identity Transformer, since
     * newTransformer is called without a stylesheet.
     */
    private static String formatXML(String unformattedXml) {
        try {
            final int indent = 2;
            final Source xmlInput = new StreamSource(new StringReader(unformattedXml));
            final StringWriter stringWriter = new StringWriter();
            final StreamResult xmlOutput = new StreamResult(stringWriter);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // Empty values for these two attributes deny access to external DTDs and stylesheets
            // over any protocol.
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            // indent-number is an implementation-specific factory attribute; a factory that does
            // not support it throws IllegalArgumentException, which is caught below.
            transformerFactory.setAttribute("indent-number", indent);
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(xmlInput, xmlOutput);
            return xmlOutput.getWriter().toString();
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (TransformerException e) {
            throw new RuntimeException(e);
        }
    }

}
