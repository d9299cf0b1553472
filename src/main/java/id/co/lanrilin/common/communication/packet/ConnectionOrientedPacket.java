/*
 * Packet for a long-lived connection: the request text is given at construction, and responses are
 * handed to an outgoing listener instead of being written here.
 */
package id.co.lanrilin.common.communication.packet;

import id.co.lanrilin.common.socket.listener.ConnectionOrientedOutgoingListener;

import java.io.IOException;

public class ConnectionOrientedPacket extends ConnectionPacket {
	protected String mMessageString;
	protected ConnectionOrientedOutgoingListener mResponseStreamHandler;
	
	/**
	 * Uses the parent constructor without a handler, so isPakcetEncrypted is false for this
	 * packet.
	 */
	public ConnectionOrientedPacket(String pMessageString, ConnectionOrientedOutgoingListener pResponseStreamHandler) {
		mMessageString = pMessageString;
		mResponseStreamHandler = pResponseStreamHandler;
	}
	
	protected void putResponseMessage0(String pResponseMessage) throws IOException {
		mResponseStreamHandler.queueOutgoingStream(pResponseMessage);
	}

	public String getRequestMessage() throws IOException {
		return mMessageString;
	}

	/**
	 * Does nothing, so putOutgoingMessage queues the reply and leaves the connection open.
	 */
	public void finalizeConnection() throws IOException {
	}
	
	public String getMessageOriginAddress() {
		return mResponseStreamHandler.getMessageOriginAddress();
	}

}
