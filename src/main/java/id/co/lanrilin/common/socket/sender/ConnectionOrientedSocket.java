package id.co.lanrilin.common.socket.sender;

import id.co.lanrilin.common.communication.ConnectionOrientedStreamHandler;
import id.co.lanrilin.common.communication.SocketType;
import id.co.lanrilin.common.communication.protocol.CommunicationProtocol;
import id.co.lanrilin.common.communication.protocol.CommunicationProtocolManager;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Class <strong>ConnectionOrientedSocket</strong> is a TCP socket wrapper that handles to receive and read.
 * 
 */
public class ConnectionOrientedSocket extends Thread
{

	/* Version Control Variable */
	public static final String cRevisionNumber = "$Revision: 6974 $";

	/** Stream handler map. */
	private HashMap<String, ConnectionOrientedStreamHandler> mStreamHandlerMap = new HashMap<String, ConnectionOrientedStreamHandler>();

	/** Communication protocol. */
	private CommunicationProtocol mSocketCommunicationProtocol;

	/** Identifier of connection oriented socket handler. */
	private String mConnectionOrientedSocketHandlerID;

	/** Counter of connection oriented socket handler. */
	private static int mConnectionOrientedSocketHandlerCount = 0;

	/** Socket. */
	protected Socket mSocket;

	/** Socket IP address. */
	protected String mSocketIP;

	/** Socket port. */
	protected int mSocketPort;

	/** Timeout for socket connection. */
	protected int mConnectTimeout;

	/** Connection status flag between socket and handling threads. */
	protected boolean mIsSocketConnected;

	/** Incoming message queue. */
	protected LinkedBlockingQueue<String> mIncomingStreamQueue;

	/** Outgoing message queue. */
	protected LinkedBlockingQueue<String> mOutgoingStreamQueue;

	/** Writer of the current connection, stopped when a new connection replaces it. */
	protected ConnectionOrientedOutgoingSenderHandler mOutgoingStreamHandler;

	/**
	 * Constructor.
	 * 
	 * @param pSocketIP is the IP address of this connection oriented socket.
	 * @param pSocketPort is the port address of this connection oriented socket.
	 * @param pSocketHandlerTypeString is the socket handler type string.
	 * @param pConnectTimeout is the connection socket timeout in milliseconds.
	 * @param pOutgoingStreamQueue is the outgoing traffic, the one written to this connection oriented socket.
	 * @param pIncomingStreamQueue is incoming traffic, the one read from this connection oriented socket.
	 */
	public ConnectionOrientedSocket(String pSocketIP, int pSocketPort, String pSocketHandlerTypeString, int pConnectTimeout,
			LinkedBlockingQueue<String> pOutgoingStreamQueue, LinkedBlockingQueue<String> pIncomingStreamQueue)
	{
		/* Meneruskan parameter ke property object */
		mSocketIP = pSocketIP;
		// The timeout is in milliseconds, and 0 means the connect may wait indefinitely.
		mSocketPort = pSocketPort;
		mConnectTimeout = pConnectTimeout;
		mOutgoingStreamQueue = pOutgoingStreamQueue;
		mIncomingStreamQueue = pIncomingStreamQueue;

		/* Set connection status */
		mIsSocketConnected = false;

		/* Create ID for this socket handler */
		mConnectionOrientedSocketHandlerID = "ConnectionOrientedSocketHandler_" + (++mConnectionOrientedSocketHandlerCount);

		// The protocol found here is only a template, cloned for each new connection in run().
		mSocketCommunicationProtocol = CommunicationProtocolManager.getInstance().getCommunicationProtocol(pSocketHandlerTypeString);

		// The thread starts inside the constructor. Fields above are already set, but subclass
		// fields may not be when run() begins.
		start();
	}

	/**
	 * Method to get type of the stream handler.
	 * 
	 * @return socket type.
	 */
	public SocketType getSocketType()
	{
		return SocketType.CONNECTION_ORIENTED;
	}

	@Override
	public void run()
	{
		while (true)
		{
			// Runs after startup and after any handler or connect attempt has called
			// notifyFailedConnection.
			if (isSocketConnected() == false)
			{
				// The writer writes through whichever socket is current, so the previous one is
				// stopped before a new connection is made. The interrupt wakes it from its poll at
				// once, so that it ends instead of waiting on the shared queue.
				if (mOutgoingStreamHandler != null)
				{
					mOutgoingStreamHandler.orderToStop();
					mOutgoingStreamHandler.interrupt();
				}

				/* Check socket connection */
				checkAndConnectSocket();

				/* Create incoming and outgoing stream handlers */
				CommunicationProtocol tCommunicationProtocol = (CommunicationProtocol) mSocketCommunicationProtocol.clone();
				// A fresh clone per connection keeps buffer state from a broken connection out of
				// the new one. The reader and writer share this one clone.
				ConnectionOrientedIncomingSenderHandler tIncomingStreamHandler = new ConnectionOrientedIncomingSenderHandler(this,
						tCommunicationProtocol, mOutgoingStreamQueue, mIncomingStreamQueue);
				ConnectionOrientedOutgoingSenderHandler tOutgoingStreamHandler = new ConnectionOrientedOutgoingSenderHandler(this,
						tCommunicationProtocol, mOutgoingStreamQueue, mIncomingStreamQueue);
				// Set even when the connect attempt failed, and before the handlers start, so that
				// the new reader, failing on the unconnected socket, calls notifyFailedConnection
				// after it and triggers the next attempt.
				mIsSocketConnected = true;
				mOutgoingStreamHandler = tOutgoingStreamHandler;
				tIncomingStreamHandler.start();
				tOutgoingStreamHandler.start();
			}

			// don't run too fast
			try
			{
				// Sets the reconnect pace, 500 ms by default. A failure reported by a handler is
				// acted on within one interval.
				Thread.sleep(SystemConfig.getNameSpace("connection-config").getIntParameter("halt-connection-manager", 500));
			}
			catch (InterruptedException pInterruptedException)
			{}
		}
	}

	/**
	 * Method to shutdown the connection oriented socket.
	 */
	public void shutdown()
	{
		for (String tStreamHandlerMapKey : mStreamHandlerMap.keySet())
		{
			mStreamHandlerMap.get(tStreamHandlerMapKey).shutdown();
		}
	}

	/**
	 * Method to check socket connection status.<br>
	 * Reconnect if connection lost.
	 */
	protected void checkAndConnectSocket()
	{
		// The old socket is closed so the reader still blocked on it fails and exits.
		if (mSocket != null)
		{
			SystemLog.getSingleton().log(this, LogType.ERROR, "SocketHandler is disconnected, reconnecting..");

			try
			{
				mSocket.close();
			}
			catch (IOException pIOE)
			{}

			mSocket = null;
		}

		try
		{
			// A new Socket is created for every attempt, because a closed Socket cannot be
			// connected again.
			mSocket = new Socket();
			mSocket.connect(new InetSocketAddress(mSocketIP, mSocketPort), mConnectTimeout);

			SystemLog.getSingleton().log(this, LogType.TRACE,
					"SocketHandler is connected to " + mSocket.getInetAddress().getHostAddress() + ":" + mSocket.getPort());

		}
		catch (IOException pIOE)
		{
			SystemLog.getSingleton().log(this, LogType.ERROR, "SocketHandler reconnection attempt #? failed. Sleeping for ? seconds.", pIOE);
			notifyFailedConnection();
		}
	}

	/**
	 * Method to notify that current connection fails.
	 */
	public void notifyFailedConnection()
	{
		// Called from handler threads. The run loop notices it on its next pass and reconnects.
		mIsSocketConnected = false;
	}

	/**
	 * Method to get state whether socket is connected/disconnected.
	 * 
	 * @return true if connected. Otherwise, false.
	 */
	public boolean isSocketConnected()
	{
		return mIsSocketConnected;
	}

	/**
	 * Method to get socket.
	 * 
	 * @return the socket.
	 */
	public Socket getSocket()
	{
		return mSocket;
	}

	/**
	 * Method to get socket IP address.
	 * 
	 * @return socket IP address.
	 */
	public String getIPAddress()
	{
		return mSocketIP;
	}

	/**
	 * Method to get socket IP port.
	 * 
	 * @return socket IP port.
	 */
	public int getIPPort()
	{
		return mSocketPort;
	}

}
