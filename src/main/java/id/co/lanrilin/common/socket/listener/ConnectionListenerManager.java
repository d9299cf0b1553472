package id.co.lanrilin.common.socket.listener;

import id.co.lanrilin.common.communication.IncomingMessagePacketQueue;
import id.co.lanrilin.common.communication.SocketType;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Singleton class that handles listening for connections.
 * @version $Revision: 6972 $
 */
public class ConnectionListenerManager extends Thread
{
	public static final String cRevisionNumber = "$Revision: 6972 $";

	/**
	 * Map of list handlers.<br>
	 * The key is the socket/port, the entry is the active listener for the relevant socket/port
	 */
	protected HashMap<String, SocketListenerHandler> mSocketHandlerMap = new HashMap<String, SocketListenerHandler>();
	
	/**
	 * Constructor, starts the connection listener manager thread.
	 */
	protected ConnectionListenerManager()
	{
		start();
	}
	
	/**
	 * Connection listener manager thread execution, keeps the listener handlers in line with the configured sockets/ports.
	 */
	public void run()
	{
		do
		{
		
			try
			{
				ArrayList<Object> tConfigSocketPortList = SystemConfig.getNameSpace("connection-config").getArrayParameter("connection/port");
				ArrayList<Object> tConfigSocketTypeList = SystemConfig.getNameSpace("connection-config").getArrayParameter("connection/socket-type");
				ArrayList<Object> tConfigSocketIncQueueList = SystemConfig.getNameSpace("connection-config").getArrayParameter("connection/incoming-request-queue");
				ArrayList<Object> tConfigSocketMsgTypeList = SystemConfig.getNameSpace("connection-config").getArrayParameter("connection/socket-msg-type");
				ArrayList<Object> tConfigEncryptionTypeList = SystemConfig.getNameSpace("connection-config").getArrayParameter("connection/encryption-type");
				ArrayList<Object> tConfigEncryptionKeyList = SystemConfig.getNameSpace("connection-config").getArrayParameter("connection/encryption-key");
				Set<String> tSocketHandlerMapKeySet = mSocketHandlerMap.keySet();
				Set<String> tRemovedMapKeySet = new HashSet<String>();
				/* identify map entries that need to be removed */
				for(String tSocketHandlerMapKey : tSocketHandlerMapKeySet)
				{
					if(!tConfigSocketPortList.contains(tSocketHandlerMapKey))
						tRemovedMapKeySet.add(tSocketHandlerMapKey);
				}
				/* remove map entries */
				for(String tRemovedMapKey : tRemovedMapKeySet)
				{
					SocketListenerHandler tRemovedSocketHandler = mSocketHandlerMap.remove(tRemovedMapKey);
					if(tRemovedSocketHandler != null)
					{
						tRemovedSocketHandler.shutdown();
						tRemovedSocketHandler = null;
					}
				}
		
				/* identify config socket/port entries for new sockets/ports and execute */
				for(int i = 0; i < tConfigSocketPortList.size(); i++)
				{
					String tSocketPortString = (String)tConfigSocketPortList.get(i);
					if(!mSocketHandlerMap.containsKey(tSocketPortString))
					{
						int tSocketHandlerPort = Integer.parseInt(tSocketPortString);
						String tSocketHandlerTypeString = (String)tConfigSocketTypeList.get(i);
						String tSocketHandlerMsgTypeString = "ISOMessage";
						String tSocketEncryptionTypeString = "NONE";
						String tSocketEncryptionKeyString = "NONE";
						int tSocketIncomingQueueSize = 100;

						if(tConfigSocketMsgTypeList != null && i < tConfigSocketMsgTypeList.size() && tConfigSocketMsgTypeList.get(i) != null)
							tSocketHandlerMsgTypeString = (String)tConfigSocketMsgTypeList.get(i);
						
						if(tConfigEncryptionTypeList != null && i < tConfigEncryptionTypeList.size() && tConfigEncryptionTypeList.get(i) != null)
							tSocketEncryptionTypeString = (String)tConfigEncryptionTypeList.get(i);
						
						if(tConfigEncryptionKeyList != null && i < tConfigEncryptionKeyList.size() && tConfigEncryptionKeyList.get(i) != null)
							tSocketEncryptionKeyString = (String)tConfigEncryptionKeyList.get(i);
						
						if(tConfigSocketIncQueueList != null && i < tConfigSocketIncQueueList.size() && tConfigSocketIncQueueList.get(i) != null)
							tSocketIncomingQueueSize = Integer.valueOf((String)tConfigSocketIncQueueList.get(i));
						
						SocketType tSocketHandlerType  = SocketType.parseTypeString(tSocketHandlerTypeString);

						SystemLog.getSingleton().log(this, LogType.TRACE, "add connection packet queue.. config: "+tSocketHandlerPort + ", "+tSocketHandlerMsgTypeString + ", "+tSocketIncomingQueueSize);
						if(IncomingMessagePacketQueue.getConnectionPacketQueue(tSocketHandlerMsgTypeString) == null)
						{
							SystemLog.getSingleton().log(this, LogType.TRACE, "add connection packet queue.. for "+tSocketHandlerMsgTypeString);
							IncomingMessagePacketQueue.addConnectionPacketQueue(new ArrayBlockingQueue<>(tSocketIncomingQueueSize), tSocketHandlerMsgTypeString);
						}
						
						mSocketHandlerMap.put(tSocketPortString, SocketListenerHandler.createHandler(tSocketHandlerPort, tSocketHandlerType, tSocketHandlerTypeString, tSocketHandlerMsgTypeString, tSocketEncryptionTypeString, tSocketEncryptionKeyString));
					}
				}
				/** if the "halt-connection-manager" property in "connection-config" is set to "true" (the default), then the connection manager will pause
				 * for 500ms, else it won't do anything.
				 */
				if(SystemConfig.getNameSpace("connection-config").getBooleanParameter("halt-connection-manager", true))
				{
					try
					{
						Thread.sleep(500);
					}
					catch(InterruptedException ex)
					{
						/* Ignore */
					}
				}
			}
			catch(Exception ex)
			{
				SystemLog.getSingleton().log(this, LogType.ERROR, "Exception in Connection Manager thread.", ex);
			}
		}
		while(true);
	}
				
    /**
     * Inner class that implements the singleton pattern.
     */
	private static class SingletonHolder
	{
		private static final ConnectionListenerManager INSTANCE = new ConnectionListenerManager();
	}

	/**
	 * Get the singleton instance of the class.
	 * @return ConnectionListenerManager instance
	 */
	public static ConnectionListenerManager getInstance()
	{
		return SingletonHolder.INSTANCE;
	}
}
