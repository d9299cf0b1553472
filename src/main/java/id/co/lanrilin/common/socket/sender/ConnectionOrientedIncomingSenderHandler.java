package id.co.lanrilin.common.socket.sender;

import id.co.lanrilin.common.communication.protocol.CommunicationProtocol;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Class <strong>ConnectionOrientedIncomingSenderHandler</strong> handles
 * reading of messages from connection oriented socket.<br>
 * Handler will stop when one of these conditions occur :
 * <ul>
 * <li>isHandleStopped property is set to true</li>
 * <li>Socket is closed</li>
 * </ul>
 * 
 */
public class ConnectionOrientedIncomingSenderHandler extends ConnectionOrientedSenderHandler
{

	/* Version Control Variable */
	public static final String cRevisionNumber = "$Revision: 6974 $";

	ByteArrayOutputStream mByteArrayStream;

	/**
	 * Constructor.
	 * 
	 * @param pConnectionSocket is the socket wrapper for the writer.
	 * @param pCommunicationProtocol is the communication protocol.
	 * @param pOutgoingStreamQueue is the outgoing traffic queue.
	 * @param pIncomingStreamQueue is the incoming traffic queue.
	 */
	public ConnectionOrientedIncomingSenderHandler(ConnectionOrientedSocket pConnectionSocket, CommunicationProtocol pCommunicationProtocol,
			LinkedBlockingQueue<String> pOutgoingStreamQueue, LinkedBlockingQueue<String> pIncomingStreamQueue)
	{
		super(pConnectionSocket, pCommunicationProtocol, pOutgoingStreamQueue, pIncomingStreamQueue);
	}

	/**
	 * Reads framed messages until the socket fails or termination is suspected. The loop never
	 * reads mIsHandlerStopped, so orderToStop ends it only through the IOException raised once the
	 * stream is closed.
	 */
	@Override
	public void run()
	{
		while (true)
		{
			SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"), "Ready.");

			// Cleared before every message so bytes from a dropped or oversized message never
			// prefix the next one.
			mCommunicationProtocol.resetInputStreamMessageBuffer();

			try
			{
				do
				{
					// read byte; the end of the stream is not passed on as a byte, which would read as 0xFF
					int tReadInt = mConnectionSocket.getSocket().getInputStream().read();
					if (tReadInt == -1)
					{
						throw new EOFException("End of stream");
					}
					byte tReadByte = (byte) tReadInt;

					SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"),
							"Connection oriented handler is reading byte [" + tReadByte + "]");

					mCommunicationProtocol.putMessageByte(tReadByte);

					if (mCommunicationProtocol.isMessageTooLong())
					{
						// Caught by the generic handler below, which logs and restarts the loop,
						// so the oversized message is dropped and reading continues.
						throw new Exception("Message " + mCommunicationProtocol.getMessageString() + " is too long. Discarding message.");
					}
				}
				// check for message end
				while (mCommunicationProtocol.hasMessageEnded() == false);

				// check for connection trouble
				if (mCommunicationProtocol.connectionTerminationSuspected())
				{
					// Closes the socket and reports the failure, so that ConnectionOrientedSocket
					// reconnects, then leaves the loop and ends this thread.
					SystemLog.getSingleton().log(this, LogType.WARNING,
							"Connection termination suspected, discarding message [" + mCommunicationProtocol.getMessageString()
									+ "] and exiting IncomingStreamHandler.");
					try
					{
						mConnectionSocket.getSocket().close();
					}
					catch (IOException pIOE)
					{}

					mConnectionSocket.notifyFailedConnection();
					// exit this loop
					break;
				}
				// check for message validity
				else if (mCommunicationProtocol.isMessageLengthAdequate() == true)
				{
					// put incoming stream into the queue
					SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"),
							"accepting response stream [" + mCommunicationProtocol.getMessageString() + "]");

					// Waits up to one day for space if the queue is bounded. Messages that fail
					// the length check are dropped without logging.
					mIncomingStreamQueue.offer(mCommunicationProtocol.getMessageString(), 1l, TimeUnit.DAYS);
				}

				// read the next message
				continue;
			}
			catch (IOException tIOException)
			{
				// notifyFailedConnection makes ConnectionOrientedSocket stop the writer and build a
				// new socket and a new handler pair.
				SystemLog.getSingleton().log(this, LogType.ERROR,
						"Cannot read from " + mConnectionSocket + ". Message : " + tIOException.getMessage(), tIOException);

				// close this connection
				try
				{
					mConnectionSocket.getSocket().close();
				}
				catch (IOException pIOE)
				{}

				// calls notifyFailedConnection
				mConnectionSocket.notifyFailedConnection();
			}
			catch (InterruptedException tInterruptedException)
			{
				// Raised by the queue offer. The message being delivered is lost and reading
				// restarts.
				SystemLog.getSingleton().log(this, LogType.ERROR,
						"Interrupted exception when trying to read from " + mConnectionSocket + ". Message : "
								+ tInterruptedException.getMessage(), tInterruptedException);

				continue;
			}
			catch (Exception pE)
			{
				SystemLog.getSingleton().log(this, LogType.ERROR,
						"Exception in incoming stream handler. Exception message : " + pE.getMessage(), pE);
				continue;

			}
			// Reached only from the IOException path, since every other path continues or has
			// already broken out.
			break;

		}

		if (mByteArrayStream != null)
		{
			mByteArrayStream.reset();
		}

		mByteArrayStream = null;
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
		// Closing a socket's input stream closes the whole socket, so this also stops the outgoing
		// handler sharing it.
		mConnectionSocket.getSocket().getInputStream().close();
	}

}
