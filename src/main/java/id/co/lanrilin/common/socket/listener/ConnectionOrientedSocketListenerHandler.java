package id.co.lanrilin.common.socket.listener;

import id.co.lanrilin.common.communication.ConnectionOrientedStreamHandler;
import id.co.lanrilin.common.communication.IncomingMessagePacketQueue;
import id.co.lanrilin.common.communication.SocketType;
import id.co.lanrilin.common.communication.protocol.CommunicationProtocol;
import id.co.lanrilin.common.communication.protocol.CommunicationProtocolManager;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

/**
 * Class extending {@link SocketListenerHandler} that waits for connections on a port.<br>
 * Each accepted connection gets a coupled pair of incoming and outgoing stream handlers.
 * @version $Revision: 6973 $
 */
public class ConnectionOrientedSocketListenerHandler extends SocketListenerHandler
{
	public static final String cRevisionNumber = "$Revision: 6973 $";
	
	/**
	 * Map of stream handlers, used to ensure stream handlers are cleaned up and closed nicely.<br>
	 * Stream data is keyed by their momentary ID.
	 */
	private HashMap<String, ConnectionOrientedStreamHandler> mStreamHandlerMap = new HashMap<String, ConnectionOrientedStreamHandler>();

	/**
	 * Reference to the communication protocol. The listener handler will clone this protocol for connections it accepts.
	 */
	private CommunicationProtocol mSocketCommunicationProtocol;

	/**
	 * Momentary ID of the handler, used to generate streamHandlerIDs
	 */
	private String mConnectionOrientedSocketHandlerID = "ConnectionOrientedSocketHandler_" + (++mConnectionOrientedSocketHandlerCount);

	/**
	 * Running count of created handlers. Used to generate handler IDs
	 */
	private static int mConnectionOrientedSocketHandlerCount = 0;
	
	/**
	 * Constructor that builds a connection oriented socket listener handler
	 * @param pSocketPort socket/port to listen on
	 * @param pSocketHandlerTypeString socket communication type
	 * @param pSocketIncMsgType message type for the incoming message queue to be used
	 */
	public ConnectionOrientedSocketListenerHandler(int pSocketPort, String pSocketHandlerTypeString, String pSocketIncMsgType)
	{
		super(pSocketPort);
		mSocketCommunicationProtocol = CommunicationProtocolManager.getInstance().getCommunicationProtocol(pSocketHandlerTypeString);
		mSocketIncMsgType = pSocketIncMsgType;
		start();
	}

	/**
	 * Returns the socket type of the handler, which should always be {@link SocketType#CONNECTION_ORIENTED} 
	 * @see id.co.lanrilin.common.socket.listener.SocketListenerHandler#getSocketType()
	 */
	@Override
	public SocketType getSocketType()
	{
		return SocketType.CONNECTION_ORIENTED;
	}

	/**
	 * Thread execution for the handler, it binds to the socket/port and starts accepting connections.
	 */
	@Override
	public void run()
	{
		bindServerSocket();
		int tAcceptedSocketCounter = 0;
		do
		{
			try
			{
				Socket tSocket = mServerSocket.accept();
				tAcceptedSocketCounter++;
				/* clones the initial communication protocol */
				CommunicationProtocol tCommunicationProtocol = (CommunicationProtocol)mSocketCommunicationProtocol.clone();
				/* instantiate input and output stream handlers and couple them together */
				ConnectionOrientedIncomingListener tIncomingStreamHandler = new ConnectionOrientedIncomingListener(tSocket, tCommunicationProtocol, IncomingMessagePacketQueue.getConnectionPacketQueue(mSocketIncMsgType));
				ConnectionOrientedOutgoingListener tOutgoingStreamHandler = new ConnectionOrientedOutgoingListener(tSocket, tCommunicationProtocol, IncomingMessagePacketQueue.getConnectionPacketQueue(mSocketIncMsgType));
				tIncomingStreamHandler.setCoupledStreamHandler(tOutgoingStreamHandler);
				tOutgoingStreamHandler.setCoupledStreamHandler(tIncomingStreamHandler);
				/* drop the stream handlers of ended connections, then save the new ones in the handler map */
				mStreamHandlerMap.values().removeIf(tStreamHandler -> !tStreamHandler.isAlive());
				mStreamHandlerMap.put(mConnectionOrientedSocketHandlerID + "_" + tAcceptedSocketCounter + "_Incoming", tIncomingStreamHandler);
				mStreamHandlerMap.put(mConnectionOrientedSocketHandlerID + "_" + tAcceptedSocketCounter + "_Outgoing", tOutgoingStreamHandler);
				tIncomingStreamHandler.start(); //Start input stream handler
				tOutgoingStreamHandler.start(); //Start output stream handler
			}
			catch(IOException ex)
			{
				//Stop once the server socket is closed by shutdown or was never bound; else ignore
				if(mServerSocket.isClosed() || !mServerSocket.isBound())
					break;
			}
		}
		while(true);

	}
	
	/**
	 * Closes the server socket, which ends the accepting thread, and all allocated input and output stream handlers so they can die nicely.
	 * @see id.co.lanrilin.common.socket.listener.SocketListenerHandler#shutdown()
	 */
	@Override
	public void shutdown()
	{
		try
		{
			mServerSocket.close();
		}
		catch(IOException ex)
		{
			//Ignore
		}
		for(String tStreamHandlerMapKey : mStreamHandlerMap.keySet())
		{
			mStreamHandlerMap.get(tStreamHandlerMapKey).shutdown();
		}
	}
}
