package id.co.lanrilin.common.communication.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * CommunicationProtocol where the end of transmission byte is End Of Text (3).
 */
public class TrailingEOTCommunicationProtocol extends CommunicationProtocol
{
    /**
	 * Default constructor
	 */
    public TrailingEOTCommunicationProtocol()
    {
    }
    /**
	 * Method to return copy of this object.
	 * @return Object clone of this object
	 */
    public Object clone()
    {
        // Returns a fresh instance, so the last byte and buffer state are not copied.
        return new TrailingEOTCommunicationProtocol();
    }

    public String getModuleName()
    {
        return "Trailing End Of Text (byte 3) Message Handler";
    }
    /**
	 * Method to call super class's finalize method. Also sets the byte array to null.
	 * @throws java.lang.Throwable Any exception or error encountered during the execution
	 */
    protected void finalize()
        throws Throwable
    {
        super.finalize();
        // Clears the stream before dropping the reference.
        mByteArrayOutputStream.reset();
        mByteArrayOutputStream = null;

    }
    /**
	 * Method to update InputStreamMessageBuffer.
	 * @param pMessageByte The byte that is read from ObjectInputStream, can be -1 if the input stream does not contain any byte.
	 */
    public void putMessageByte(byte pMessageByte)
    {
        mMessageByte = pMessageByte;
        // The terminator byte 3 is kept out of the buffer. Every other byte is appended, including
        // a -1 from an exhausted stream.
        if (pMessageByte != END_MSG)
        {
            mInputStreamMessageBuffer.append((char) pMessageByte);
        }
    }
    /**
	 * Method to return whether the message inside InputStreamMessageBuffer is ready to be transformed into
	 * a CSMessage object, i.e. whether the last byte received is the End Of Text byte.
	 * @return boolean true if the message is ready.
	 */
    public boolean hasMessageEnded()
    {
        // Only the last byte counts, so a message ends on the first byte 3 and cannot contain that
        // byte.
        return mMessageByte == END_MSG;
    }
    /**
	 * Method to prepare message for output, by putting the end of text to the end of message, denoting the end of it.
	 * @param pMessageString The output CSMessageString
	 * @return byte[] The byte array that can be read by ObjectOutputStream.
	 * @throws java.io.IOException Exception or error encountered during I/O.
	 */
    public byte[] prepareMessageForOutput(String pMessageString)
        throws IOException
    {
        mByteArrayOutputStream.reset();
        mByteArrayOutputStream.write(pMessageString.getBytes());
        // write(int) emits the low 8 bits, giving the single byte 3 after the content.
        mByteArrayOutputStream.write(END_MSG);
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
	 * Termination is suspected when the end byte arrives without any message content before it.
	 * @return boolean True if connection termination is suspected
	 */
    public boolean connectionTerminationSuspected()
    {
        // True only when the terminator arrives and getMessageString() is empty.
        return (hasMessageEnded() && getMessageString().length() == 0);
    }
    /**
	 * Key to this protocol.
	 * @see CommunicationProtocol#cProtocolKey
	 */
    public static String cProtocolKey = "EndOfText";
    /**
	 * Byte that signals the end of a message.
	 */
    private static final byte END_MSG = 3;
    /**
	 * The last byte read from the input stream.
	 */
    private byte mMessageByte;
    /**
	 * The wrapper ByteArrayOutputStream that converts byte outputs into byte array.
	 */
    private ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
}
