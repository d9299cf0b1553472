package id.co.lanrilin.common.socket.listener;

import id.co.lanrilin.common.communication.SocketType;
import id.co.lanrilin.common.crypto.SymetricCryptoHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.spec.IvParameterSpec;

/**
 * 
 * Abstract class that defines a socket listener handler
 * 
 * @version $Revision: 6973 $
 */
public abstract class SocketListenerHandler extends Thread
{
	public static final String cRevisionNumber = "$Revision: 6973 $";

	/**
	 * The server socket bound to the specified socket/port.
	 */
	protected ServerSocket mServerSocket;
	
	/**
	 * The socket or port to bind to and listen to all activities on the specified socket.
	 */
	protected int mSocketPort;

	/**
	 * Message type of the target incoming message queue.
	 */
	protected String mSocketIncMsgType = "ISOMessage";

	/**
	 * Symetric crypto handler used to encrypt/decrypt incoming packet
	 */
	protected SymetricCryptoHandler mCryptoHandler = null;

	/**
	 * Array index of crypto type in encryption param
	 */
	protected static final int cEncTypeIndex = 0;
	
	/**
	 * Array index of crypto mode in encryption param
	 */
	protected static final int cEncModeIndex = 1;
	
	/**
	 * Array index of crypto padding in encryption param
	 */
	protected static final int cEncPaddingIndex = 2;
	
	/**
	 * Byte value indicating that a stream has ended.
	 */
	protected static final int cStreamEndByte = -1;

	/**
	 * Constructor for the listener handler.
	 * @param pSocketPort socket or port that the handler will bind to.
	 */
	public SocketListenerHandler(int pSocketPort)
	{
		mSocketPort = pSocketPort;
	}
	
	/**
	 * Abstract thread execution decalaration for socket listener handlers.
	 */
	public abstract void run();
	
	public abstract SocketType getSocketType();

	/**
	 * Returns the message type of the target incoming message queue.
	 */
	public String getIncomingMessageType()
	{
		return mSocketIncMsgType;
	}

	/**
	 * Shuts down the handler.
	 */
	public abstract void shutdown();
	
	/**
	 * Factory method for socket listener handler.
	 * @param pSocketHandlerPort socket or port that the instantiated handler will bind to.
	 * @param pSocketHandlerType socket type used by the handler.
	 * @return instantiated listener handler
	 */
	public static SocketListenerHandler createHandler(int pSocketHandlerPort, SocketType pSocketHandlerType, String pSocketHandlerTypeString)
	{
		return createHandler(pSocketHandlerPort, pSocketHandlerType, pSocketHandlerTypeString, "ISOMessage", "NONE", "NONE");
	}

	/**
	 * Factory method for socket listener handler.
	 * @param pSocketHandlerPort socket or port that the instantiated handler will bind to.
	 * @param pSocketHandlerType socket type used by the handler.
	 * @return instantiated listener handler, or null for a connectionless port whose configured encryption cannot be set up
	 */
	public static SocketListenerHandler createHandler(int pSocketHandlerPort, SocketType pSocketHandlerType, String pSocketHandlerTypeString, String pSocketIncMsgType, String pSocketEncrypType, String pSocketEncrypKey)
	{
		SymetricCryptoHandler tCryptoHandler;
		switch(pSocketHandlerType)
		{

		case CONNECTION_ORIENTED:
			return new ConnectionOrientedSocketListenerHandler(pSocketHandlerPort, pSocketHandlerTypeString, pSocketIncMsgType);
		case CONNECTIONLESS:
			tCryptoHandler = createCryptoHandler(pSocketHandlerPort, pSocketEncrypType, pSocketEncrypKey);
			//A port configured with encryption is not opened without it
			if(tCryptoHandler == null && !pSocketEncrypType.equals("NONE") && !pSocketEncrypKey.equals("NONE"))
				return null;
			return new ConnectionlessSocketListenerHandler(pSocketHandlerPort, pSocketIncMsgType, tCryptoHandler);
		default:
			return new ConnectionlessSocketListenerHandler(pSocketHandlerPort, pSocketIncMsgType, createCryptoHandler(pSocketHandlerPort, pSocketEncrypType, pSocketEncrypKey));
		}
	}

	/**
	 * Binds the protected {@link java.net.ServerSocket ServerSocket} to the
	 * {@link java.net.InetSocketAddress InetSocketAddress} {@code ("0.0.0.0", mSocketPort)}.
	 * 
	 */
	protected void bindServerSocket()
	{
		try
		{
			mServerSocket = new ServerSocket();
			mServerSocket.setReuseAddress(true);
			//0.0.0.0 binds to any local address
			mServerSocket.bind(new InetSocketAddress("0.0.0.0", mSocketPort));
		}
		catch(IOException ex)
		{
			System.out.println(mLogDateFormatter.format(new Date()) + " Exception " + ex.getClass() + ", message : " + ex.getMessage() + ", stack trace :");
		}
	}

	public static String[] getEncryptionParam(String pParam)
	{
		return pParam.split("/");
	}

	private SimpleDateFormat mLogDateFormatter = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS]");

	/**
	 * Creates crypto handler based on the socket config.
	 * @param pSocketHandlerPort socket or port the handler is created for, used in the error message
	 * @param pSocketEncrypType the encryption type as algorithm/mode/padding, or "NONE" when encryption is not used
	 * @param pSocketEncrypKey the encryption key, or "NONE" when encryption is not used
	 * @return the crypto handler, will return null if creation not success, caller should check it
	 */
	public static SymetricCryptoHandler createCryptoHandler(int pSocketHandlerPort, String pSocketEncrypType, String pSocketEncrypKey)
	{
		SymetricCryptoHandler tCryptoHandler = null;
		if((pSocketEncrypType.equals("NONE") || pSocketEncrypKey.equals("NONE")))
			return tCryptoHandler;
		
		String[] tEncParam = getEncryptionParam(pSocketEncrypType);
		
		AlgorithmParameterSpec tSpec = null;
		if(tEncParam[cEncModeIndex].equals("CBC"))
			tSpec = new IvParameterSpec(pSocketEncrypKey.getBytes());

		try
		{
			tCryptoHandler = new SymetricCryptoHandler(tEncParam[cEncTypeIndex], tEncParam[cEncModeIndex], tEncParam[cEncPaddingIndex], pSocketEncrypKey, tSpec);
		}
		catch(Exception ex)
		{
			System.out.println("[ERROR] Failed when trying to initialize encryption for port : " + pSocketHandlerPort + " with encryption type : " + pSocketEncrypType + ". Error message : " + ex.getMessage());
			ex.printStackTrace();
		}
		return tCryptoHandler;
	}
}
