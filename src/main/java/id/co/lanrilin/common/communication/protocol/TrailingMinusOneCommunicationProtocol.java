package id.co.lanrilin.common.communication.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * CommunicationProtocol where the end of transmission byte is minus one.
 */
public class TrailingMinusOneCommunicationProtocol extends CommunicationProtocol
{
    /**
	 * Default constructor
	 */
    public TrailingMinusOneCommunicationProtocol()
    {
    }
    /**
	 * Method to return copy of this object.
	 * @return Object clone of this object
	 */
    public Object clone()
    {
        // Returns a fresh instance, so the last byte and buffer state are not copied.
        return new TrailingMinusOneCommunicationProtocol();
    }

    public String getModuleName()
    {
        return "Trailing Minus One Message Handler";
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
        // A -1 is both the terminator and what a content byte 0xFF becomes, so neither is stored.
        // Either one ends the message.
        if (pMessageByte != END_MSG)
        {
            mInputStreamMessageBuffer.append((char) pMessageByte);
        }
    }
    /**
	 * Method to return whether the message inside InputStreamMessageBuffer is ready to be transformed into
	 * a CSMessage object, i.e. whether the last byte received is minus one.
	 * @return boolean true if the message is ready.
	 */
    public boolean hasMessageEnded()
    {
        // The end of the stream and the terminator give the same -1, so this test cannot tell them
        // apart.
        return mMessageByte == END_MSG;
    }
    /**
	 * Method to prepare message for output, by putting minus one to the end of message, denoting the end of it.
	 * @param pMessageString The output CSMessageString
	 * @return byte[] The byte array that can be read by ObjectOutputStream.
	 * @throws java.io.IOException Exception or error encountered during I/O.
	 */
    public byte[] prepareMessageForOutput(String pMessageString)
        throws IOException
    {
        mByteArrayOutputStream.reset();
        mByteArrayOutputStream.write(pMessageString.getBytes());
        // write(int) keeps the low 8 bits, so -1 goes out as byte 0xFF. Any 0xFF already in the
        // content ends the message early at the receiver.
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
        // An empty message string at the -1 is what separates a closed stream from a framed
        // message.
        return (hasMessageEnded() && getMessageString().length() == 0);
    }
    /**
	 * Key to this protocol.
	 * @see CommunicationProtocol#cProtocolKey
	 */
    public static String cProtocolKey = "MinusOne";
    /**
	 * Byte that signals that there is no more byte to be read from the input stream.
	 */
    private static final byte END_MSG = -1;
    /**
	 * The last byte read from the input stream.
	 */
    private byte mMessageByte;
    /**
	 * The wrapper ByteArrayOutputStream that converts byte outputs into byte array.
	 */
    private ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
}
