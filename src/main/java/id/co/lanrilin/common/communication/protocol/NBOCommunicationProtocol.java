package id.co.lanrilin.common.communication.protocol;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Frames a message with a two-byte big-endian length that counts the two header bytes as well.
 */
public class NBOCommunicationProtocol extends CommunicationProtocol {

		
	public static String cProtocolKey = "NBO";
	
	private StringBuilder mMessageHeaderString;
	private ByteArrayOutputStream mByteArrayOutputStream;	
	private boolean mIsReadingHeader;
	
	private long mNBOMessageLength;
	private byte mMessageByte;
	
	/**
	 * Call resetInputStreamMessageBuffer before the first byte; until then header mode is off.
	 */
	public NBOCommunicationProtocol() {
		super();
		mByteArrayOutputStream = new ByteArrayOutputStream();
		mMessageHeaderString = new StringBuilder();
	}

	@Override
	public Object clone() {
		return new NBOCommunicationProtocol();
	}

	@Override
	public String getModuleName() {
		return "NBO Communication Handler";
	}
	
	@Override 
	protected void finalize () 
	throws Throwable
	{
		super.finalize();
	}
	
	/**
	 * The first two chars are the high and low bytes, and masking undoes sign extension. For
	 * example, 0x01 and 0x2C give 256 + 44 = 300.
	 */
	public long parseMessageLength(String pMessageHeaderString) {
		
		
		long tLength = 0;
		byte tFirstByte = (byte) pMessageHeaderString.charAt(0);
		int tFirstInt = 0xff & tFirstByte;
		
		
		
		byte tSecondByte = (byte) pMessageHeaderString.charAt(1);
		
		int tSecondInt = 0xff & tSecondByte;
		
		
		tLength = (tFirstInt * 256) + tSecondInt;
		return tLength;

	}

	@Override
	public void resetInputStreamMessageBuffer() {
		super.resetInputStreamMessageBuffer();
		mMessageHeaderString.delete(0, mMessageHeaderString.length());
		mIsReadingHeader = true;
		mNBOMessageLength = 0;
	}
	
	/**
	 * The first two bytes form the header and the rest is body; a 0xFF byte is data like any other.
	 */
	public void putMessageByte(byte pMessageByte) {
		mMessageByte = pMessageByte;
		
		if (connectionTerminationSuspected()) 
			return;
		
		if (mIsReadingHeader) {			
			mMessageHeaderString.append((char)pMessageByte);
			
			if (mMessageHeaderString.length() == 2) {
				mNBOMessageLength = parseMessageLength(mMessageHeaderString.toString());
				mIsReadingHeader = false;
			}
		} else {
			mInputStreamMessageBuffer.append((char)pMessageByte);
		}
	}

	/**
	 * The buffer excludes the header, so 2 is added: a declared length of 300 ends at 298 body
	 * chars.
	 */
	public boolean hasMessageEnded() {
		// input stream buffer do not count the first two length bytes
		SystemLog.getSingleton().log(this, LogType.TRACE, "Input stream buffer length + 2= "+
		(mInputStreamMessageBuffer.length() + 2) + ", mNBOMessageLength = " + mNBOMessageLength + ", input stream buffer content = "+mInputStreamMessageBuffer);
		return ((mInputStreamMessageBuffer.length() + 2) == mNBOMessageLength) || 
				connectionTerminationSuspected();
	}

	/**
	 * The length includes the two header bytes, so a 298-byte body gives 300, written as 0x01,
	 * 0x2C. Bodies must stay under 65534 bytes in the default charset.
	 */
	public byte[] prepareMessageForOutput(String pMessageString) throws IOException {
		// The buffer is shared per instance, so calls on one instance must not overlap.
		mByteArrayOutputStream.reset();
		// nbo message length should count the first two length bytes
		byte[] tMessageBytes = pMessageString.getBytes();
		int tMessageLength = tMessageBytes.length + 2;

		byte tFirstByteVal = (byte) (tMessageLength / 256);
		byte tSecondByteVal = (byte) (tMessageLength % 256);

		mByteArrayOutputStream.write(tFirstByteVal);
		mByteArrayOutputStream.write(tSecondByteVal);
		mByteArrayOutputStream.write(tMessageBytes);
		return mByteArrayOutputStream.toByteArray();
	}

	@Override
	public boolean isMessageTooLong() {
		return (mInputStreamMessageBuffer.length() > 1024);
	}
	
	@Override
	public boolean isMessageLengthAdequate() {
		return (mInputStreamMessageBuffer.length() > 20);
	}

	@Override
	public boolean connectionTerminationSuspected() {
		// the length alone frames the message, and the reader detects the end of the stream
		return false;
	}
}
