package id.co.lanrilin.common.socket.listener;

import id.co.lanrilin.common.communication.ConnectionOrientedStreamHandler;
import id.co.lanrilin.common.communication.packet.ConnectionOrientedPacket;
import id.co.lanrilin.common.communication.packet.ConnectionPacket;
import id.co.lanrilin.common.communication.protocol.CommunicationProtocol;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Class that extends {@link ConnectionOrientedStreamHandler} to implement an inbound stream handler for connection
 * oriented communications.
 * Once an instance of this class is constructed and started, it continuously reads data from the socket
 * input stream and builds a framed buffer. When the framed buffer contains a delimited message, the
 * thread queues this message for further processing by the system's application. 
 * @version $Revision: 6973 $
 */
public class ConnectionOrientedIncomingListener extends ConnectionOrientedStreamHandler
{
	public static final String cRevisionNumber = "$Revision: 6973 $";
	
	/**
	 * byte array stream, reset and released when the listener exits
	 */
	ByteArrayOutputStream mByteArrayStream;
	
	/**
	 * Constructor that builds an incoming listener.
	 * @param pConnectionSocket connection socket
	 * @param pCommunicationProtocol communication protocol that will handle the message framing and delimiting
	 * @param pConnectionPacketQueue queue that a read message should be placed on
	 */
	public ConnectionOrientedIncomingListener(Socket pConnectionSocket, CommunicationProtocol pCommunicationProtocol, ArrayBlockingQueue<ConnectionPacket> pConnectionPacketQueue)
	{
		super(pConnectionSocket, pCommunicationProtocol, pConnectionPacketQueue);
	}

	/**
	 * Thread execution implementation that is continuously reading socket input stream data and building framed messages
	 */
	@Override
	public void run()
	{
		boolean tFatalError = false;
		do
		{
			ConnectionOrientedPacket tConnOrientedPacket;
			SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"), "[listener] Ready.");
			mCommunicationProtocol.resetInputStreamMessageBuffer();
			try
			{
				byte tReadByte;
				do
				{
					//Read the byte from input stream; its end is not passed on as a byte, which would read as 0xFF
					int tReadInt = mConnectionSocket.getInputStream().read();
					if(tReadInt == -1)
						throw new EOFException("End of stream");
					tReadByte = (byte)tReadInt;
					SystemLog.getSingleton().log(this, LogType.useTemporaryType("conn-oriented-stream"), "[listener] Connection oriented handler is reading byte [" + tReadByte + "]");
					//Process the byte as part of current message
					mCommunicationProtocol.putMessageByte(tReadByte);
					if(mCommunicationProtocol.isMessageTooLong())
						throw new Exception("Message " + mCommunicationProtocol.getMessageString() + " is too long. Discarding message.");
				}
				while(!mCommunicationProtocol.hasMessageEnded());
				SystemLog.getSingleton().log(this, LogType.WARNING, "after message end: " + mCommunicationProtocol.connectionTerminationSuspected());
				
				if(!mCommunicationProtocol.connectionTerminationSuspected()) //Message received is a valid message
				{
					SystemLog.getSingleton().log(this, LogType.WARNING, "after conn term suspected");
					SystemLog.getSingleton().log(this, LogType.WARNING, "is length adequate " + mCommunicationProtocol.isMessageLengthAdequate());
					if(mCommunicationProtocol.isMessageLengthAdequate())
					{
						SystemLog.getSingleton().log(this, LogType.WARNING, "conn length adequate");
						tConnOrientedPacket = new ConnectionOrientedPacket(mCommunicationProtocol.getMessageString(), (ConnectionOrientedOutgoingListener)mCoupledStreamHandler);
						//queue the ConnectionPacket
						SystemLog.getSingleton().log(this, LogType.WARNING, "offering " + tConnOrientedPacket.getRequestMessage());
						mConnectionPacketQueue.offer(tConnOrientedPacket, 1, TimeUnit.DAYS);
					}
				}
				else //Message received is not a valid message
				{
					//Connection terminated
					SystemLog.getSingleton().log(this, LogType.WARNING, "Connection termination suspected, discarding message [" + mCommunicationProtocol.getMessageString() + "] and exiting IncomingStreamHandler.");
					break;
				}
				SystemLog.getSingleton().log(this, LogType.WARNING, "after conn length adequate");
			}
			catch(IOException ex)
			{
				SystemLog.getSingleton().log(this, LogType.ERROR, "Cannot read from " + mConnectionSocket + ". Message : " + ex.getMessage(), ex);
				try
				{
					mConnectionSocket.close();
				}
				catch(IOException iex)
				{
					//Ignore
				}
				tFatalError = true;
			}
			catch(InterruptedException ex)
			{
				SystemLog.getSingleton().log(this, LogType.ERROR, "Interrupted exception when trying to read from " + mConnectionSocket + ". Message : " + ex.getMessage(), ex);
			}
			catch(Exception ex)
			{
				SystemLog.getSingleton().log(this, LogType.ERROR, "Exception in incoming stream handler. Exception message : " + ex.getMessage(), ex);
			}
		}
		while(!tFatalError);
		//Stop the coupled outgoing handler; closing its stream also closes the socket
		mCoupledStreamHandler.orderToStop();
		if(mByteArrayStream != null)
			mByteArrayStream.reset();
		mByteArrayStream = null;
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
		mConnectionSocket.getInputStream().close();
	}
}
