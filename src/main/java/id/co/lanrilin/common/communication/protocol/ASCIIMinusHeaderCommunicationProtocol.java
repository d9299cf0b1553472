/*
 * Frames messages with a four-digit ASCII decimal length header followed by the body, for example
 * "0005hello". putMessageByte feeds one incoming byte at a time, first into the header and then
 * into the inherited buffer. hasMessageEnded reports when the body reaches the declared length,
 * and prepareMessageForOutput builds the outgoing form. resetInputStreamMessageBuffer must run
 * before the first byte of each message, because the constructor leaves the header flag false.
 */
package id.co.lanrilin.common.communication.protocol;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ASCIIMinusHeaderCommunicationProtocol extends CommunicationProtocol {
	
	public static String cProtocolKey = "ASCIIMinusHeader";
	
	/**
	 * Declared body length from the header; it stays 0 until four header characters are parsed.
	 */
	private long mASCIIMessageLength;
	private StringBuilder mMessageHeaderString;
	private ByteArrayOutputStream mByteArrayOutputStream;
	private boolean mIsReadingHeader;
	private static boolean mIsFirstByte;
	
	private byte mMessageByte;
	
	
	public ASCIIMinusHeaderCommunicationProtocol() {
		mByteArrayOutputStream = new ByteArrayOutputStream();
		mMessageHeaderString = new StringBuilder();
	}

	@Override
	public Object clone() {
		// Returns a fresh instance with empty buffers, so no reading state is copied from this
		// one.
		return new ASCIIMinusHeaderCommunicationProtocol();
	}

	/**
	 * Never true: the length alone frames the message, so a byte 0xFF is data, and the reader
	 * detects the end of the stream.
	 */
	public boolean connectionTerminationSuspected() {
		return false;
	}

	@Override
	protected void finalize() 
	throws Throwable
	{
		super.finalize();
	}
	
	public String getModuleName() {
		return "ASCII Minus Header Length Communication Handler";
	}

	/**
	 * The message ends when the header is read and the body reaches the declared length.
	 */
	public boolean hasMessageEnded() {
		boolean tRetBool = false;
		// connectionTerminationSuspected returns false, so the result always comes from the second
		// branch.
		if (mIsFirstByte && connectionTerminationSuspected()) {
			tRetBool = true;
			SystemLog.getSingleton().log(this, LogType.useTemporaryType(cTemporaryLog), "[Message End]First Byte " + mMessageByte + " " + tRetBool);
		} else {
			// Example: header "0012" followed by 12 body bytes makes the length 12, equal to the
			// declared 12, so the 16th byte ends the message. A header of "0000" ends the message
			// at once with an empty body.
			tRetBool = !mIsReadingHeader && ( mInputStreamMessageBuffer.length() == mASCIIMessageLength || connectionTerminationSuspected() );
			SystemLog.getSingleton().log(
					this,
					LogType.useTemporaryType(cTemporaryLog), 
						"not reading header = " + !mIsReadingHeader
						+","
						+"mASCIIMessageLength reached = "+ (mInputStreamMessageBuffer.length() == mASCIIMessageLength)
						+ ","
						+ "Input stream buffer length= "+
						mInputStreamMessageBuffer.length() + ", mASCIIMinusHeader MessageLength = " 
						+ mASCIIMessageLength 
						+ ", input stream buffer content = " + mInputStreamMessageBuffer);
			
			SystemLog.getSingleton().log(this, LogType.useTemporaryType(cTemporaryLog), "has ended ? " + tRetBool);
		}
		
	return tRetBool;
	}

	public boolean isMessageLengthAdequate() {
		// Both limits count body characters only, since header bytes never enter the buffer.
		return mInputStreamMessageBuffer.length() > 20;
	}

	public boolean isMessageTooLong() {
		return mInputStreamMessageBuffer.length() > 1024;
	}

	/**
	 * The header is the body's byte count in the default charset, zero-padded to four digits, so
	 * 12 bytes gives "0012". Bodies must stay within 9999 bytes.
	 */
	public byte[] prepareMessageForOutput(String pMessageString) throws IOException {
	
		byte[] tMessageBytes = pMessageString.getBytes();
		int tMessageLength = tMessageBytes.length;

		// The output buffer is reused across calls, so each call resets it first and returns a
		// copy of its bytes.
		mByteArrayOutputStream.reset();
		
		mByteArrayOutputStream.write(String.format("%04d", tMessageLength).getBytes());
		mByteArrayOutputStream.write(tMessageBytes);
		SystemLog.getSingleton().log(this, LogType.useTemporaryType(cTemporaryLog), "length output: " + tMessageLength + ". writing out: " + mByteArrayOutputStream);
		return mByteArrayOutputStream.toByteArray();
	}

	public void putMessageByte(byte pMessageByte) {
		
			mMessageByte = pMessageByte;
			
			SystemLog.getSingleton().log(this, LogType.useTemporaryType(cTemporaryLog), "length: " + mASCIIMessageLength);
			if(connectionTerminationSuspected()) {
				return;
			}
			if (mIsReadingHeader) {
				
				
				// Each byte is kept as one char. At the fourth, the header is parsed as a decimal
				// number, so a header with a non-digit throws NumberFormatException.
				mMessageHeaderString.append((char) pMessageByte);
				SystemLog.getSingleton().log(this, LogType.useTemporaryType(cTemporaryLog), 
						"reading header length string = "+mMessageHeaderString);

				if (mMessageHeaderString.length() == 4) {
					SystemLog.getSingleton().log(this,	LogType.useTemporaryType(cTemporaryLog), "header length string = "+mMessageHeaderString);
					mASCIIMessageLength= Long.parseLong(mMessageHeaderString.toString());
					mIsReadingHeader = false;
				}
			} else {
				mInputStreamMessageBuffer.append((char) pMessageByte);
			}

			SystemLog.getSingleton().log(
					this,
					LogType.useTemporaryType(cTemporaryLog), 
					"mASCIIMinusHeader protocol has read header = "+ mASCIIMessageLength
					+ ", message = "+mInputStreamMessageBuffer);
				}
	
	

	public void resetInputStreamMessageBuffer() {
		super.resetInputStreamMessageBuffer();
		// Sets the header flag so the next four bytes are read as the length, and clears the old
		// header text.
		mIsReadingHeader = true;
		mIsFirstByte = true;
		mASCIIMessageLength = 0;
		mMessageHeaderString = new StringBuilder();
	}
}
