/*
 * Holds string constants that other code uses as configuration keys under the "connection-config"
 * namespace, plus a halt key and a log type name. The log name has the same value as
 * CommunicationProtocol.cTemporaryLog.
 */
package id.co.lanrilin.common.communication;

public class Common {
	public static final String cConnectionNameSpace = "connection-config";
	
	public static final String cSystemPortKey = "connection/port";
	public static final String cSystemSocketTypeKey = "connection/socket-type";
	public static final String cSystemSocketMsgTypeKey = "connection/socket-msg-type";
	public static final String cIncomingRequestQueueSize = "connection/incoming-request-queue";
	public static final String cEncryptionTypeKey = "connection/encryption-type";
	public static final String cEncryptionkeyKey = "connection/encryption-key";
	
	public static final String cHaltConnectionManagerKey = "halt-connection-manager";
	
	public static final String cTemporaryLog = "conn-oriented-stream";
}
