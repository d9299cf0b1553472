package id.co.lanrilin.common.socket.listener;

import id.co.lanrilin.common.communication.IncomingMessagePacketQueue;
import id.co.lanrilin.common.communication.SocketType;
import id.co.lanrilin.common.communication.packet.ConnectionlessPacket;
import id.co.lanrilin.common.crypto.SymetricCryptoHandler;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Socket listener handler for connectionless port bindings
 * 
 * @version $Revision: 6973 $
 */
public class ConnectionlessSocketListenerHandler extends SocketListenerHandler
{
	public static final String cRevisionNumber = "$Revision: 6973 $";
	
	public ConnectionlessSocketListenerHandler(int pSocketPort, String pSocketIncMsgType, SymetricCryptoHandler pCryptoHandler)
	{
		super(pSocketPort);
		mSocketIncMsgType = pSocketIncMsgType;
		mCryptoHandler = pCryptoHandler;
		start();
	}

	@Override
	public SocketType getSocketType()
	{
		return SocketType.CONNECTIONLESS;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run()
	{
		bindServerSocket();
		do
		{
			try
			{
				/**
				 * Add the ConnectionPacket to the queue, waiting up to 500 milliseconds, if necessary, for space to become available
				 */
				IncomingMessagePacketQueue.getConnectionPacketQueue(mSocketIncMsgType).offer(new ConnectionlessPacket(mServerSocket.accept(), mCryptoHandler), 500, TimeUnit.MILLISECONDS);
			}
			catch(InterruptedException ex)
			{
				//Ignore
			}
			catch(IOException ex)
			{
				//Stop once the server socket is closed by shutdown or was never bound; else ignore
				if(mServerSocket.isClosed() || !mServerSocket.isBound())
					break;
			}
		} while(true);
	}
	
	/**
	 * {@inheritDoc}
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
	}

}
