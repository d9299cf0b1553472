package id.co.lanrilin.common.communication.protocol;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * CommunicationProtocol where the number of bytes with following message is notified in the initial bytes,
 * minus the bytes of the length notification - i.e. the notified length excludes the first 2 bytes that encode the
 * length.
 */
public class NBOTelkomCommunicationProtocol extends CommunicationProtocol
{
    /**
	 * Default constructor
	 */
    public NBOTelkomCommunicationProtocol()
    {
        // The boxed Byte array lets null mark a header slot that is not filled yet.
        mByteArrayOutputStream = new ByteArrayOutputStream();
        mMessageHeader = new Byte[mNMessageHeader];
    }
    /**
	 * Method to return copy of this object.
	 * @return Object clone of this object
	 */
    public Object clone()
    {
        // Returns a fresh instance, so no header, length or buffer state is carried over.
        return new NBOTelkomCommunicationProtocol();
    }
    /**
	 * Method to return name of this module.
	 * @return String Name of this module.
	 */
    public String getModuleName()
    {
        return "NBO Telkom Communication Handler";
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
	 * @param pMessageHeader The header that contains encoding about the length of the following CSMessage, in 2-byte format.
	 * @return long Length of the following CSMessage, same as length of CSMessage if the length notification includes
	 * the 2-byte header, shorter 2 bytes if the length notification does not include its own header.
	 */
    public long parseMessageLength(Byte[] pMessageHeader)
    {
        long tLength = 0;

        byte tFirstByte = pMessageHeader[0];
        int tFirstInt = 0xFF & tFirstByte;

        byte tSecondByte = pMessageHeader[1];
        int tSecondInt = 0xFF & tSecondByte;

        // The second byte is the high-order byte, so header bytes 0x2C, 0x01 give 1 * 256 + 44 =
        // 300. The mask keeps each byte in the range 0..255.
        tLength = tSecondInt * 256 + tFirstInt;

        return tLength;
    }
    /**
	 * Method to reset InputStreamMessageBuffer, including all variables that are associated.
	 */
    public void resetInputStreamMessageBuffer()
    {
        super.resetInputStreamMessageBuffer();
        // Nulling both slots lets putMessageByte fill them again in order, starting with slot 0.
        mMessageHeader[0] = null;
        mMessageHeader[1] = null;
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

        // Never true here: a byte 0xFF is data, and the reader detects the end of the stream.
        if (this.connectionTerminationSuspected())
        {
            return;
        }

        if (mIsReadingHeader)
        {
            SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-trace"),
                "[ " + cProtocolKey + "]. Header = " + pMessageByte);

            // The first header byte goes to slot 0 and the second to slot 1. The length is parsed
            // only when both are set.
            if (mMessageHeader[0] == null)
            {
                mMessageHeader[0] = pMessageByte;
            }
            else
            {
                mMessageHeader[1] = pMessageByte;
            }

            SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-trace"),
                "[ " + cProtocolKey + "]. MessageLength = " + Arrays.toString(mMessageHeader));
            if (mMessageHeader[0] != null && mMessageHeader[1] != null)
            {
                mNBOMessageLength = this.parseMessageLength(mMessageHeader);
                SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-trace"),
                    "[ " + cProtocolKey + "]. MessageLength = " + mNBOMessageLength);
                mIsReadingHeader = false;
            }
        }
        else
        {
            // Each body byte is one char from 0 to 255, so the buffer length equals the number of
            // body bytes received.
            mInputStreamMessageBuffer.append((char) (pMessageByte & 0xFF));
        }
    }
    /**
	 * Method to return whether the message inside InputStreamMessageBuffer is ready to be transformed into
	 * a CSMessage object, according to length of message given in the message header and the number of bytes received
	 * thereafter.
	 * @return boolean true if the message is ready.
	 */
    public boolean hasMessageEnded()
    {
        // The logged length adds 2 for the header, but the end test below compares the body alone.
        SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-trace"),
            "[ " + cProtocolKey + "]. Input stream buffer length = " +
            (mInputStreamMessageBuffer.length() + mNMessageHeader) + ", mNBOMessageLength = " +
            mNBOMessageLength + ", input stream buffer content = " + mInputStreamMessageBuffer);
        // No body exists until both header bytes have arrived, so the message cannot be complete
        // yet.
        if (mIsReadingHeader)
        {
            return false;
        }

        // Complete on an exact body length.
        return (mInputStreamMessageBuffer.length() == mNBOMessageLength) ||
            (this.connectionTerminationSuspected());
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
        mByteArrayOutputStream.reset();
        // The length counts the bytes sent, in the default charset.
        byte[] tMessageBytes = pMessageString.getBytes();
        int tMessageLength = tMessageBytes.length;
        // Low byte first, so length 300 is written as 44 then 1. Lengths above 65535 lose their
        // high bits.
        byte tFirstByteVal = (byte) (tMessageLength % 256);
        byte tSecondByteVal = (byte) (tMessageLength / 256);

        mByteArrayOutputStream.write(tFirstByteVal);
        mByteArrayOutputStream.write(tSecondByteVal);
        mByteArrayOutputStream.write(tMessageBytes);

        return mByteArrayOutputStream.toByteArray();
    }
    /**
	 * Method to check if the message inside InputStreamMessageBuffer is too long.
	 * @return boolean True if the message is too long
	 */
    public boolean isMessageTooLong()
    {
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
    public static String cProtocolKey = "NBOTelkom";
    /**
	 * The message header, containing two bytes of encoding.
	 */
    private Byte[] mMessageHeader;
    /**
	 * The last byte read from the input stream.
	 */
    private byte mMessageByte;
    /**
	 * The wrapper ByteArrayOutputStream that converts byte outputs into byte array.
	 */
    private ByteArrayOutputStream mByteArrayOutputStream;
    /**
	 * Indicator of whether the communication's parser is reading the message header.
	 */
    private boolean mIsReadingHeader;
    /**
	 * Length of message, according to message header.
	 */
    private long mNBOMessageLength;
    /**
	 * Number of bytes in the message header
	 */
    private final int mNMessageHeader = 2;
    /**
	 * Byte that signals that there is no more byte to be read from the input stream.
	 */
    private static final byte CONST_END_TRANSMISSION_BYTE = -1;
}
