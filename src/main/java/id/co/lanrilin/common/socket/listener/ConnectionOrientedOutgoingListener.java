package id.co.lanrilin.common.socket.listener;

import id.co.lanrilin.common.communication.ConnectionOrientedStreamHandler;
import id.co.lanrilin.common.communication.packet.ConnectionPacket;
import id.co.lanrilin.common.communication.protocol.CommunicationProtocol;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Class that extends {@link ConnectionOrientedStreamHandler} to implement an outbound stream handler for connection
 * oriented communications.
 * Once an instance of this class is constructed and started, the thread sits idle until a message to
 * be sent to a client is queued. When a message is queued, the thread sends off the message immediately.
 * 
 * @version $Revision: 6973 $
 */
public class ConnectionOrientedOutgoingListener extends ConnectionOrientedStreamHandler
{
	public static final String cRevisionNumber = "$Revision: 6973 $";

	/**
	 * Queue of messages to be sent to the client for this connection
	 */
	private LinkedBlockingQueue<String> mOutgoingStreamList = new LinkedBlockingQueue<String>();

	/**
	 * Timestamp of the last time a queued message was taken for sending.
	 */
	private long mLastIdleTimeStamp;
	
	/**
	 * Constructor that builds an outgoing listener.
	 * @param pConnectionSocket connection socket
	 * @param pCommunicationProtocol communication protocol that will handle the message framing and delimiting
	 */
	public ConnectionOrientedOutgoingListener(Socket pConnectionSocket, CommunicationProtocol pCommunicationProtocol, ArrayBlockingQueue<ConnectionPacket> pConnectionPacketQueue)
	{
		super(pConnectionSocket, pCommunicationProtocol, pConnectionPacketQueue);
	}

	/**
	 * Thread implementation that repeatedly polls the queue of messages to be sent to the client.
	 * When a message is polled, it is immediately sent using the client's output stream.
	 */
	@Override
	public void run()
	{
		do
		{
			String tMessageStream = null;
			try
			{
				tMessageStream = mOutgoingStreamList.poll(500, TimeUnit.MILLISECONDS);
			}
			catch(InterruptedException ex)
			{
				//Ignore
			}
			if(mIsHandlerStopped) //Handler is stopped
			{
				break; //Get out of continuous running loop
			}
			if(tMessageStream != null) //Send request is queued
			{
				mLastIdleTimeStamp = System.currentTimeMillis(); 
				//Parse request message and send it out to client
				try
				{
					byte[] tOutputBytes = mCommunicationProtocol.prepareMessageForOutput(tMessageStream);
					mConnectionSocket.getOutputStream().write(tOutputBytes);
				}
				catch(IOException ex)
				{
					SystemLog.getSingleton().log(this, LogType.ERROR, "Cannot write to " + mConnectionSocket + ". Message : " + ex.getMessage(), ex);
					try
					{
						mConnectionSocket.close();
					}
					catch(IOException iex)
					{
						//Ignore
					}
					break;
				}
			}
		}
		while(true);
		if(mOutgoingStreamList != null)
			mOutgoingStreamList.clear();
		mOutgoingStreamList = null;
	}

	/**
	 * Queues a message to be sent immediately to the client.
	 * @param pOutgoingStream outgoing message to send
	 */
	public void queueOutgoingStream(String pOutgoingStream)
	{
		SystemLog.getSingleton().log(this, LogType.TRACE, "Adding priority send off request for stream [" + pOutgoingStream + "]");
		//The queue is released when the handler exits; its connection can then carry no more messages
		LinkedBlockingQueue<String> tOutgoingStreamList = mOutgoingStreamList;
		if(tOutgoingStreamList == null)
		{
			SystemLog.getSingleton().log(this, LogType.ERROR, "Cannot send to " + mConnectionSocket + ", its handler has stopped. Discarding stream [" + pOutgoingStream + "]");
			return;
		}
		try
		{
			tOutgoingStreamList.put(pOutgoingStream);
		}
		catch(InterruptedException ex)
		{
			SystemLog.getSingleton().log(this, LogType.ERROR, "Interrupted exception in OutgoingStreamHandler");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void shutdown()
	{
		try
		{
			closeStream();
		}
		catch(IOException ex)
		{
			//Ignore
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void closeStream() throws IOException
	{
		mConnectionSocket.getOutputStream().close();
	}

	/**
	 * Returns the IP address of the client from which the handler's connection originated.
	 * @return IP address of client
	 */
	public String getMessageOriginAddress()
	{
		return mConnectionSocket.getInetAddress().getHostAddress();
	}
}
