package id.co.lanrilin.common.socket.sender;

import id.co.lanrilin.common.communication.protocol.CommunicationProtocol;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Class <strong>ConnectionOrientedOutgoingSenderHandler</strong>
 * 
 */
public class ConnectionOrientedOutgoingSenderHandler extends ConnectionOrientedSenderHandler
{

	/* Version Control Variable */
	public static final String cRevisionNumber = "$Revision: 6974 $";

	/** TimeStamp of the last moment a message was taken from the outgoing queue. */
	private long mLastIdleTimeStamp;

	/**
	 * Constructor.
	 * 
	 * @param pConnectionSocket is the socket wrapper for the writer.
	 * @param pCommunicationProtocol is the communication protocol.
	 * @param pOutgoingStreamQueue is the outgoing traffic queue.
	 * @param pIncomingStreamQueue is the incoming traffic queue.
	 */
	public ConnectionOrientedOutgoingSenderHandler(ConnectionOrientedSocket pConnectionSocket, CommunicationProtocol pCommunicationProtocol,
			LinkedBlockingQueue<String> pOutgoingStreamQueue, LinkedBlockingQueue<String> pIncomingStreamQueue)
	{
		super(pConnectionSocket, pCommunicationProtocol, pOutgoingStreamQueue, pIncomingStreamQueue);
	}

	/**
	 * Single writer loop. It exits when stopped or on the first write failure.
	 */
	@Override
	public void run()
	{
		String tMessageStream = null;

		while (true)
		{
			try
			{
				// wait up to 500 ms for an outgoing message
				tMessageStream = null;
				SystemLog.getSingleton().log(this, LogType.useTemporaryType("comm-trace-sender"),
						"Thread #" + Thread.currentThread().getId() + " getting request from " + mOutgoingStreamQueue.toString());

				try
				{
					// The 500 ms poll limits how long a stop request can go unnoticed while the
					// queue is empty.
					tMessageStream = mOutgoingStreamQueue.poll(500, TimeUnit.MILLISECONDS);
				}
				catch (InterruptedException pInterruptedException)
				{}

				// Checked after polling. A message taken at the moment of stopping is still sent,
				// through the wrapper's current socket, and the handler ends at a poll that takes
				// none.
				if (mIsHandlerStopped && tMessageStream == null)
				{
					return;
				}

				if (tMessageStream == null)
				{
					continue;
				}
				else
				{
					mLastIdleTimeStamp = System.currentTimeMillis();
					SystemLog.getSingleton().log(this, LogType.useTemporaryType("comm-trace-sender"),
							"Thread #" + Thread.currentThread().getId() + " sending " + tMessageStream);

					try
					{
						// The protocol frames the message, and any exception here is caught below,
						// dropping just this message.
						byte[] tOutputBytes = mCommunicationProtocol.prepareMessageForOutput(tMessageStream);
						mConnectionSocket.getSocket().getOutputStream().write(tOutputBytes);
					}
					catch (IOException tIOException)
					{
						// The failed message is not requeued. Closing the socket makes the coupled
						// reader's blocked read fail too, so both threads end.
						SystemLog.getSingleton().log(this, LogType.ERROR,
								"Cannot write to " + mConnectionSocket + ". Message : " + tIOException.getMessage(), tIOException);

						// close this connection
						try
						{
							mConnectionSocket.getSocket().close();
						}
						catch (IOException pIOE)
						{}

						// calls notifyFailedConnection
						mConnectionSocket.notifyFailedConnection();
						// exit this thread
						return;
					}
				}
			}

			catch (Exception pException)
			{
				SystemLog.getSingleton().log(this, LogType.useTemporaryType("exception"),
						"Got exception in thread " + Thread.currentThread().getId(), pException);
				continue;
			}
			catch (Throwable pThrowable)
			{
				SystemLog.getSingleton().log(this, LogType.useTemporaryType("exception"),
						"Got throwable exception in thread " + Thread.currentThread().getId(), pThrowable);
				continue;
			}
		}

	}

	@Override
	public void shutdown()
	{
		try
		{
			closeStream();
		}
		catch (IOException pIOE)
		{}
	}

	@Override
	public void closeStream() throws IOException
	{
		// Closing a socket's output stream closes the whole socket, which ends the incoming
		// handler as well.
		mConnectionSocket.getSocket().getOutputStream().close();
	}

	/**
	 * Method to get message origin address.
	 * 
	 * @return an IP address of the message origin.
	 */
	public String getMessageOriginAddress()
	{
		// Needs a connected socket, since getInetAddress returns null otherwise.
		return mConnectionSocket.getSocket().getInetAddress().getHostAddress();
	}

}
