package id.co.lanrilin.common.socket.sender;

import id.co.lanrilin.common.communication.protocol.CommunicationProtocol;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Class <strong>ConnectionOrientedSenderHandler</strong> handles outgoing and
 * incoming traffic in a connection oriented socket.
 * 
 */
abstract public class ConnectionOrientedSenderHandler extends Thread
{

	/* Version Control Variable */
	public static final String cRevisionNumber = "$Revision: 6974 $";

	/** Connection oriented socket wrapper for the writer. */
	protected ConnectionOrientedSocket mConnectionSocket;
	/** Communication protocol. */
	protected CommunicationProtocol mCommunicationProtocol;

	/** Coupled stream handler. */
	protected ConnectionOrientedSenderHandler mCoupledStreamHandler;

	/** Flag to mark if the handler has been stopped. */
	protected boolean mIsHandlerStopped;

	/** Incoming stream queue. */
	protected LinkedBlockingQueue<String> mIncomingStreamQueue;

	/** Outgoing stream queue. */
	protected LinkedBlockingQueue<String> mOutgoingStreamQueue;

	/**
	 * Constructor.
	 * 
	 * @param pConnectionSocket is the socket wrapper for the writer.
	 * @param pCommunicationProtocol is the communication protocol.
	 * @param pOutgoingStreamQueue is the outgoing traffic queue.
	 * @param pIncomingStreamQueue is the incoming traffic queue.
	 */
	public ConnectionOrientedSenderHandler(ConnectionOrientedSocket pConnectionSocket, CommunicationProtocol pCommunicationProtocol,
			LinkedBlockingQueue<String> pOutgoingStreamQueue, LinkedBlockingQueue<String> pIncomingStreamQueue)
	{
		// Both handlers of one connection receive the same protocol instance, so reader and writer
		// share its state.
		mConnectionSocket = pConnectionSocket;
		mCommunicationProtocol = pCommunicationProtocol;

		mIncomingStreamQueue = pIncomingStreamQueue;
		mOutgoingStreamQueue = pOutgoingStreamQueue;
	}

	/**
	 * Method to set the coupled handler. <br>
	 * Incoming stream handler can be coupled with outgoing stream handler vice versa.
	 * 
	 * @param pCoupledStreamHandler is the coupled stream handler.
	 */
	public void setCoupledStreamHandler(ConnectionOrientedSenderHandler pCoupledStreamHandler)
	{
		mCoupledStreamHandler = pCoupledStreamHandler;
	}

	/**
	 * Method to signal handler to stop.
	 */
	public void orderToStop()
	{
		// The flag is set before the stream is closed so the writer sees it at its next poll.
		// Closing either stream closes the shared socket and makes the reader's blocking read
		// fail.
		mIsHandlerStopped = true;

		try
		{
			closeStream();
		}
		catch (IOException pIOE)
		{}
	}

	/**
	 * Method to shutdown the stream handler.
	 */
	public abstract void shutdown();

	/**
	 * Method to close stream.
	 */
	public abstract void closeStream() throws IOException;

}
