package id.co.lanrilin.common.communication.protocol;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * CommunicationProtocol where the number of bytes with following message is notified in the initial bytes,
 * minus the bytes of the length notification - i.e. the notified length excludes the first 2 bytes that encode the
 * length.
 * <h2 >Version</h2>
 *  $LastChangedRevision: 7224 $
 */
public class NBOMinusHeaderCommunicationProtocol extends CommunicationProtocol
{
    /**
	 * Version
	 */
    public static final String cRevisionNumber = "$Revision: 7224 $";
    /**
	 * Default constructor
	 */
    public NBOMinusHeaderCommunicationProtocol()
    {
        // mIsReadingHeader starts false here and only resetInputStreamMessageBuffer() sets it to
        // true, so a reset must come before the first byte is read as a header.
        mMessageHeaderString = new StringBuilder();
    }
    /**
	 * Method to return copy of this object.
	 * @return Object clone of this object
	 */
    public Object clone()
    {
        // Returns a fresh instance, so no header, length or buffer state is carried into the copy.
        return new NBOMinusHeaderCommunicationProtocol();
    }
    /**
	 * Method to return name of this module.
	 * @return String Name of this module.
	 */
    public String getModuleName()
    {
        return "NBO Minus Hedaer Length Communication Handler";
    }
    /**
	 * Method to call super class's finalize method.
	 * @throws java.lang.Throwable Any exception or error encountered during the execution
	 */
    protected void finalize()
        throws Throwable
    {
        super.finalize();
    }
    /**
	 * Method to parse message length from message header.
	 * @param pMessageHeaderString The header that contains encoding about the length of the following CSMessage, in 2-byte format.
	 * @return long Length of the following CSMessage, same as length of CSMessage if the length notification includes
	 * the 2-byte header, shorter 2 bytes if the length notification does not include its own header.
	 */
    public long parseMessageLength(String pMessageHeaderString)
    {
        long tLength = 0;

        // charAt then the byte cast keeps only the low 8 bits of the char, undoing the widening
        // done in putMessageByte.
        byte tFirstByte = (byte) pMessageHeaderString.charAt(0);
        // Masking with 0xFF turns a negative byte into 0..255, e.g. byte -128 becomes 128.
        int tFirstInt = 0xFF & tFirstByte;

        byte tSecondByte = (byte) pMessageHeaderString.charAt(1);
        int tSecondInt = 0xFF & tSecondByte;

        // The first byte is the high-order byte, so chars 0x01 and 0x2C give 1 * 256 + 44 = 300.
        // The largest value is 65535, and it counts body bytes only.
        tLength = tFirstInt * 256 + tSecondInt;

        SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"), "length: " + tLength);

        return tLength;
    }
    /**
	 * Method to reset InputStreamMessageBuffer, including all variables that are associated.
	 */
    public void resetInputStreamMessageBuffer()
    {
        super.resetInputStreamMessageBuffer();
        // Clears the two collected header chars so the next two bytes start a new length.
        mMessageHeaderString.delete(0, mMessageHeaderString.length());
        mIsReadingHeader = true;
        mNBOMessageLength = 0;
    }
    /**
	 * Method to update InputStreamMessageBuffer.
	 * @param pMessageByte The byte that is read from the input stream; 0xFF is a data byte.
	 */
    public void putMessageByte(byte pMessageByte)
    {
        mMessageByte = pMessageByte;
        SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"), "length: " + mNBOMessageLength);
        // Never true here: a byte 0xFF is data, and the reader detects the end of the stream.
        if (this.connectionTerminationSuspected())
        {
            return;
        }

        if (mIsReadingHeader)
        {
            mMessageHeaderString.append((char) pMessageByte);
            // Exactly two bytes form the header; every later byte goes to the body until the next
            // reset.
            if (mMessageHeaderString.length() == 2)
            {
                SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"),
                    "header length string = " + mMessageHeaderString);
                mNBOMessageLength = this.parseMessageLength(mMessageHeaderString.toString());
                mIsReadingHeader = false;
            }
        }
        else
        {
            // Each body byte is one char, so the buffer length equals the number of body bytes
            // received.
            mInputStreamMessageBuffer.append((char) pMessageByte);
        }

        SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"),
            "mNBOMinusHeader protocol has read header = " + mNBOMessageLength + ", message = "
            + mInputStreamMessageBuffer);
    }
    /**
	 * Method to return whether the message inside InputStreamMessageBuffer is ready to be transformed into
	 * a CSMessage object, according to length of message given in the message header and the number of bytes received
	 * thereafter.
	 * @return boolean true if the message is ready.
	 */
    public boolean hasMessageEnded()
    {
        // Complete when the body length equals the header value, which excludes the two header
        // bytes. A header of zero makes the message complete at once with an empty body.
        boolean tRetBool = ((!mIsReadingHeader) && ((mInputStreamMessageBuffer.length() == mNBOMessageLength)
            || (this.connectionTerminationSuspected())));

        SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"),
            !mIsReadingHeader + "," + (mInputStreamMessageBuffer.length() == mNBOMessageLength) + ","
            + this.connectionTerminationSuspected() + "Input stream buffer length= "
            + mInputStreamMessageBuffer.length() + ", mNBOMinusHeader MessageLength = " + mNBOMessageLength
            + ", input stream buffer content = " + mInputStreamMessageBuffer);

        return tRetBool;
    }
    /**
	 * Method to prepare message for output, by creating message header and putting the information inside.
	 * @param pMessageString The output CSMessageString
	 * @return byte[] The byte array that can be read by ObjectOutputStream.
	 * @throws java.io.IOException Exception or error encountered during I/O.
	 */
    public byte[] prepareMessageForOutput(String pMessageString)
        throws IOException
    {
        // The stream is shared across calls and is cleared so each call returns only its own
        // frame.
        mByteArrayOutputStream.reset();
        // The length counts the bytes sent, in the default charset.
        byte[] tMessageBytes = pMessageString.getBytes();
        int tMessageLength = tMessageBytes.length;
        // High byte first, so length 300 is written as 1 then 44. Lengths above 65535 lose their
        // high bits in the byte cast.
        byte tFirstByteVal = (byte) (tMessageLength / 256);
        byte tSecondByteVal = (byte) (tMessageLength % 256);

        mByteArrayOutputStream.write(tFirstByteVal);
        mByteArrayOutputStream.write(tSecondByteVal);
        mByteArrayOutputStream.write(tMessageBytes);
        SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"),
            "length output: " + tMessageLength + ". writing out: " + mByteArrayOutputStream);
        return mByteArrayOutputStream.toByteArray();
    }
    /**
	 * Method to check if the message inside InputStreamMessageBuffer is too long.
	 * @return boolean True if the message is too long
	 */
    public boolean isMessageTooLong()
    {
        // The limit is 1024 chars of body; the header is not counted.
        return mInputStreamMessageBuffer.length() > 1024;
    }
    /**
	 * Method to verify whether the message length is adequate when connection termination is detected. If the
	 * message is too short, connection termination will not be notified as soon as the end of communication
	 * sending is detected.
	 * @return boolean
	 */
    public boolean isMessageLengthAdequate()
    {
        return mInputStreamMessageBuffer.length() > 20;
    }
    /**
	 * Tells whether connection termination is prompted in InputStreamMessageBuffer. Applies only if hasMessageEnded()
	 * is true.
	 * @return boolean True if connection termination is suspected
	 */
    public boolean connectionTerminationSuspected()
    {
        // The length alone frames the message, so a byte 0xFF is data; the reader detects the
        // end of the stream.
        return false;
    }
    /**
	 * Key to this protocol.
	 * @see CommunicationProtocol#cProtocolKey
	 */
    public static String cProtocolKey = "NBOMinusHeader";
    /**
	 * The message header, containing two bytes of encoding.
	 */
    private StringBuilder mMessageHeaderString;
    /**
	 * The last byte read from the input stream.
	 */
    private byte mMessageByte;
    /**
	 * The wrapper ByteArrayOutputStream that converts byte outputs into byte array.
	 */
    private ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
    /**
	 * Indicator of whether the communication's parser is reading the message header.
	 */
    private boolean mIsReadingHeader;
    /**
	 * Length of message, according to message header.
	 */
    private long mNBOMessageLength;
    /**
	 * Byte that signals that there is no more byte to be read from the input stream.
	 */
    private static final byte CONST_END_TRANSMISSION_BYTE = -1;
}
