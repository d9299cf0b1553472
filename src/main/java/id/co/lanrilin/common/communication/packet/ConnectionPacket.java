/*
 * Base packet that stamps its creation time and can hold a crypto handler. Replies go through a
 * template method in which subclasses supply the write and the close.
 */
package id.co.lanrilin.common.communication.packet;

import id.co.lanrilin.common.crypto.SymetricCryptoHandler;
import id.co.lanrilin.common.systemcore.MessageHolder;

import java.io.IOException;
import java.util.Date;

public abstract class ConnectionPacket implements MessageHolder {
	protected Date mMessageTimeStamp;
	protected SymetricCryptoHandler mCryptoHandler = null;
	
	public ConnectionPacket(SymetricCryptoHandler pCryptoHandler) {
		mMessageTimeStamp = new Date();
		mCryptoHandler = pCryptoHandler;
	}
	
	public ConnectionPacket() {
		mMessageTimeStamp = new Date();
	}

	protected abstract void putResponseMessage0(String pResponseMessage) throws IOException;

	public abstract String getRequestMessage() throws IOException;

	public abstract void finalizeConnection() throws IOException;

	/**
	 * Always closes the connection after sending; call putResponseMessage with false to keep it
	 * open for more replies.
	 */
	public void putOutgoingMessage(String pResponseMessage) throws IOException {
		putResponseMessage(pResponseMessage, true);
	}

	public void putResponseMessage(String pResponseMessage, boolean pAutoFinalizeConnection) throws IOException {
		// The write comes first; if it throws, finalizeConnection is skipped.
		putResponseMessage0(pResponseMessage);

		if (pAutoFinalizeConnection)
			finalizeConnection();
	}

	public Date getMessageTimeStamp() {
		return mMessageTimeStamp;
	}

	public abstract String getMessageOriginAddress();
	
	/**
	 * True only when a non-null handler was passed to the first constructor.
	 */
	public boolean isPakcetEncrypted() {
		return mCryptoHandler != null;
	}
}
