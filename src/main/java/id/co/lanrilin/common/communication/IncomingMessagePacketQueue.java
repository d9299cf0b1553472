/*
 * Process-wide registry that maps a message type string to the packet queue serving it. It is
 * reached through static methods on one lazily created instance.
 */
package id.co.lanrilin.common.communication;

import id.co.lanrilin.common.communication.packet.ConnectionPacket;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

public class IncomingMessagePacketQueue {

	public static final String cRevisionNumber = "$Revision: 4439 $";

	protected HashMap<String, ArrayBlockingQueue<ConnectionPacket>> mIncomingConnectionPacketQueue;

	protected IncomingMessagePacketQueue() {
		mIncomingConnectionPacketQueue = new HashMap<String, ArrayBlockingQueue<ConnectionPacket>>();
	}

	/**
	 * The holder class creates the instance on the first getInstance call, and JVM class
	 * initialization makes that happen once.
	 */
	private static class SingletonHolder {
		private final static IncomingMessagePacketQueue INSTANCE = new IncomingMessagePacketQueue();
	}

	public static IncomingMessagePacketQueue getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Returns null for a type that was never registered.
	 */
	public static ArrayBlockingQueue<ConnectionPacket> getConnectionPacketQueue(String pMsgType) {
		return getInstance().mIncomingConnectionPacketQueue.get(pMsgType);
	}
	
	/**
	 * A second call with the same type replaces the earlier queue.
	 */
	public static void addConnectionPacketQueue(ArrayBlockingQueue<ConnectionPacket> pQueue, String pMsgType) {
		getInstance().mIncomingConnectionPacketQueue.put(pMsgType, pQueue);
	}

	@Override
	public String toString() {
		return mIncomingConnectionPacketQueue.toString();
	}
}
