package id.co.lanrilin.common.communication.protocol;

import java.io.IOException;

/**
 * 
 * This class is used for developing class which is responsible for socket
 * stream reading and protocol detection.
 * 
 */
public abstract class CommunicationProtocol {

	/**
	 * Buffer for message read from socket stream.
	 */
	protected StringBuffer mInputStreamMessageBuffer;

	/**
	 * In the subclasses here the buffer holds only the body, never the header bytes.
	 */
	protected CommunicationProtocol() {
		mInputStreamMessageBuffer = new StringBuffer();
	}

	/**
	 * This method is used to get a cloned object of an instance. Protocol
	 * instances registered on CommunicationProtocolManager can be cloned if
	 * they are needed.
	 * 
	 * @return Cloned protocol instance
	 */
	public abstract Object clone();

	/**
	 * This method is used to get the name of the module from the protocol.
	 * 
	 * @return Protocol module name
	 */
	public abstract String getModuleName();

	/**
	 * This method check whether a protocol has conclude that the message stream
	 * has ended.
	 * 
	 * @return True: Message has ended, False: Otherwise
	 */
	public abstract boolean hasMessageEnded();

	/**
	 * True once enough body has been read; each subclass sets its own threshold.
	 */
	public abstract boolean isMessageLengthAdequate();

	/**
	 * True once the body passes the subclass's own limit.
	 */
	public abstract boolean isMessageTooLong();

	/**
	 * This method check whether a protocol has conclude that the connection has
	 * ended.
	 * 
	 * @return True: Connection has ended, False: Otherwise
	 */
	public abstract boolean connectionTerminationSuspected();

	/**
	 * This method is used to add a byte into supposed byte array.
	 * 
	 * @param pMessageByte
	 *            Byte to be added
	 */
	public abstract void putMessageByte(byte pMessageByte);

	/**
	 * This method is used to prepare message string before sending it by using
	 * supposed protocol.
	 * 
	 * @param pMessageString
	 *            Message string for output stream
	 * @return Processed output stream
	 * @throws IOException
	 */
	public abstract byte[] prepareMessageForOutput(String pMessageString) throws IOException;

	/**
	 * Get text of input stream message buffer
	 * 
	 * @return Text of input stream message buffer
	 */
	public String getMessageString() {
		return mInputStreamMessageBuffer.toString();
	}

	/**
	 * Clean input stream message buffer
	 */
	public void resetInputStreamMessageBuffer() {
		// Subclasses that override this call super to clear the body, then reset their own header
		// state.
		mInputStreamMessageBuffer.delete(0, mInputStreamMessageBuffer.length());
	}

	/**
	 * Same value as Common.cTemporaryLog; subclasses pass it to LogType.useTemporaryType.
	 */
	public static final String cTemporaryLog = "conn-oriented-stream";
}
