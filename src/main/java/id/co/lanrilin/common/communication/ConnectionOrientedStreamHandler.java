/*
 * Base for a thread that services one socket with a framing protocol, using a packet queue it
 * shares with other code. Two handlers can be linked as partners. Stopping raises a flag and then
 * calls the subclass's closeStream.
 */
package id.co.lanrilin.common.communication;

import id.co.lanrilin.common.communication.packet.ConnectionPacket;
import id.co.lanrilin.common.communication.protocol.CommunicationProtocol;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;

public abstract class ConnectionOrientedStreamHandler extends Thread {
	public static final String cRevisionNumber = "$Revision: 6970 $";
	
	protected boolean mIsHandlerStopped;
	protected Socket mConnectionSocket;
	protected CommunicationProtocol mCommunicationProtocol;
	protected ArrayBlockingQueue<ConnectionPacket> mConnectionPacketQueue;
	protected ConnectionOrientedStreamHandler mCoupledStreamHandler;
	public ConnectionOrientedStreamHandler(Socket pConnectionSocket, CommunicationProtocol pCommunicationProtocol,
			ArrayBlockingQueue<ConnectionPacket> pConnectionPacketQueue) {
		mConnectionSocket = pConnectionSocket;
		mCommunicationProtocol = pCommunicationProtocol;
		mConnectionPacketQueue = pConnectionPacketQueue;
	}

	/**
	 * Links a partner handler. The link is one-way, so each side of a pair must be set separately.
	 */
	public void setCoupledStreamHandler(ConnectionOrientedStreamHandler pCoupledStreamHandler) {
		mCoupledStreamHandler = pCoupledStreamHandler;
	}
	
	public void orderToStop() {
		// The flag is set before closing, so it is already true when the close takes effect. An
		// IOException from closing is ignored and the flag stays set.
		mIsHandlerStopped = true;
		try {
			closeStream();
		} catch (IOException ex) {
		}
	}
	
	public abstract void shutdown();
	
	public abstract void closeStream() throws IOException;
}
