/*
 * Handles one request-and-reply exchange over an accepted socket, where each message ends with a
 * 0xFF byte and may pass through the crypto handler. getRequestMessage reads and decrypts the
 * request once and caches it. A reply then goes out through putResponseMessage0, and
 * finalizeConnection closes the socket and drops it.
 */
package id.co.lanrilin.common.communication.packet;

import id.co.lanrilin.common.crypto.SymetricCryptoHandler;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * <p>
 * 
 * Class for interacting with communication request and response
 * 
 * </p>
 *
 */
public class ConnectionlessPacket extends ConnectionPacket {
	/**
	 * Cached request text: null until the first read, and null again if decryption fails.
	 */
	protected String mMessageStream;
	protected Socket mMessageSocket;
	protected ByteArrayOutputStream mByteArrayStream;
	/**
	 * Written as one byte, this is 0xFF. The reader casts each read to byte, so both a 0xFF data
	 * byte and end of stream (read returning -1) stop the loop.
	 */
	protected static final int cStreamEndByte = -1;
	protected static final int cEncTypeIndex = 0;
	protected static final int cEncModeIndex = 1;
	protected static final int cEncPaddingIndex = 2;
	
	/**
	 * <p>
	 * Constructor for {@link ConnectionlessPacket}
	 * </p>
	 */
	public ConnectionlessPacket(Socket pAcceptedSocket, SymetricCryptoHandler pCryptoHandler) {
		super(pCryptoHandler);
		mMessageSocket = pAcceptedSocket;
		mByteArrayStream = new ByteArrayOutputStream();
	}

	/**
	 * When a crypto handler is set, the response is encrypted first; if that fails, nothing is
	 * sent and an IOException is thrown. It is then sent in a single write with the terminator
	 * byte appended.
	 */
	protected void putResponseMessage0(String pResponseMessage) throws IOException {
		if (isPakcetEncrypted()) {
			SystemLog.getSingleton().log(this, LogType.TRACE, "raw message: " + pResponseMessage);
			
			try {
				pResponseMessage = mCryptoHandler.getCryptoMessage(SymetricCryptoHandler.ACTION_ENCRYPT, pResponseMessage);
			} catch (Exception ex) { 
				SystemLog.getSingleton().log(this, LogType.ERROR, "Failed when trying to encrypt message: " + mMessageStream, ex);
				throw new IOException("Failed when trying to encrypt the response", ex);
			}
			
			SystemLog.getSingleton().log(this, LogType.TRACE, "encrypted message: " + pResponseMessage);
		} 
		
		// Reset before use so leftovers from an earlier reply are not resent, and reset after so
		// the buffer holds nothing between replies.
		mByteArrayStream.reset();
		mByteArrayStream.write(pResponseMessage.getBytes());
		mByteArrayStream.write(cStreamEndByte);
		mMessageSocket.getOutputStream().write(mByteArrayStream.toByteArray());
		mByteArrayStream.reset();
	}

	public String getRequestMessage() throws IOException {
		// Reads only on the first call; later calls return the cached text without touching the
		// socket.
		if (mMessageStream == null) {
			mMessageStream = "";

			// Each byte becomes one char, so bytes 0x00 to 0x7F map to the same characters. The
			// terminator is not kept.
			for (byte tByte = (byte) mMessageSocket.getInputStream().read(); tByte != cStreamEndByte; tByte = 
					(byte) mMessageSocket.getInputStream().read())
				mMessageStream += (char) tByte;
			
			if (isPakcetEncrypted()) {
				SystemLog.getSingleton().log(this, LogType.TRACE, "raw message: " + mMessageStream);
				
				try {
					mMessageStream = 
							mCryptoHandler.getCryptoMessage(SymetricCryptoHandler.ACTION_DECRYPT, mMessageStream);
				} catch (Exception ex) { 
					SystemLog.getSingleton().log(this, LogType.ERROR, "Failed when trying to decrypt message: " + mMessageStream, ex);
					// On a decrypt failure the method returns null rather than throwing, so
					// callers must check for null.
					mMessageStream = null;
				}
				
				SystemLog.getSingleton().log(this, LogType.TRACE, "decrypted message: " + mMessageStream);
			} 
		}

		return mMessageStream;
	}

	public void finalizeConnection() throws IOException {
		mMessageSocket.close();
		// After this, calls that use the socket, such as getMessageOriginAddress, fail with a
		// NullPointerException.
		mMessageSocket = null;
	}

	public String getMessageOriginAddress() {
		return mMessageSocket.getInetAddress().getHostAddress();
	}

	protected String[] getEncryptionParam(String pParam) {
		return pParam.split("/");
	}
}
